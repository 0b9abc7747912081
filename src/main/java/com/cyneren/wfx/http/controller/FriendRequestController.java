package com.cyneren.wfx.http.controller;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Friend requests: the applications sent to the shop and their approval.
 */
public class FriendRequestController extends BaseRequestController {

    public FriendRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * One page of the friend applications sent to shop b_id (count and mrl_arr). Reply: 7003.
     */
    public void getMyFriendApplyList(String b_id, LimitBean limitBean, SortBean sortBean) {
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", b_id);
        // The page limit goes as JSON text. A null sortBean leaves order_by out, and the server's
        // default order applies.
        params.put("limit", JSON.toJSONString(limitBean));
        if (sortBean != null)
            params.put("order_by", JSON.toJSONString(sortBean));
        getSendRequest(ServerUrl.FRIEND.APPLY_FRIEND, params, 7003, false, "");
    }

    /**
     * Approves a friend application. Reply: 2131.
     */
    public void approveFriend(String apply_id) {
        // The application id goes only in the path. The body is empty.
        postSendRequest(ServerUrl.FRIEND.APPROVE_APPLY.replace("${apply_id}", apply_id), new TreeMap<String, Object>(), 2131, true, "");
    }
}
