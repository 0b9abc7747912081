package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests about a shop's membership in a team.
 */
public class MemberInfoRequestController extends BaseRequestController {

    public MemberInfoRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The relation of shop b_id to the team (tm, with its status). Reply: 3160.
     */
    public void requestMemberTeamRelation(String team_id, String b_id) {
        // Both ids are sent as query parameters, and the URL has no placeholders.
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("b_id", b_id);
        getSendRequest(ServerUrl.TEAM.MEMBER_TEAM_RELATION, params, 3160, true, "");
    }
}
