package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests of the team member management.
 */
public class MemberManagerRequestController extends BaseRequestController {

    public MemberManagerRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * One page of pageSize members of the team with the given status, whose nickname matches when
     * given. show_manager: 1 without the founder, 2 with. Reply: 3130.
     */
    public void requestMemberList(int pageSize, String status, int show_manager, int page, String team_id, String nickname, boolean isShow) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("status", status);
        params.put("show_manager", show_manager);
        // An empty nickname is left out, so members with every nickname match.
        if (!TextUtils.isEmpty(nickname))
            params.put("nickname", nickname);
        JSONObject limit = new JSONObject();
        // page counts from 0: page 2 with pageSize 20 gives offset 40.
        limit.put("offset", page * pageSize);
        limit.put("limit", pageSize);
        params.put("limit", limit.toJSONString());
        getSendRequest(ServerUrl.TEAM.TEAM_MEMBER, params, 3130, isShow, "");
    }
}
