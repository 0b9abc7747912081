package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.TreeMap;

/**
 * Requests about a team's membership applications.
 */
public class TeamInfoController extends BaseRequestController {

    public TeamInfoController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The detail of a membership application. Reply: 7004.
     */
    public void requestMemberVifyDetail(String apply_id) {
        // apply_id becomes a path segment exactly as given. A null id becomes the text "null"
        // through string concatenation.
        getSendRequest(ServerUrl.TEAM.MEMBER_VERIFY + "/" + apply_id, new TreeMap<String, Object>(), 7004, true, "");
    }
}
