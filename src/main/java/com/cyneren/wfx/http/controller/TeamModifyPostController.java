package com.cyneren.wfx.http.controller;

import android.app.Activity;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.TreeMap;

/**
 * A team manager's actions on a post.
 */
public class TeamModifyPostController extends BaseRequestController {

    public TeamModifyPostController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * Applies action ("top", "essence" or "delete") to the post, showing the loading dialog on
     * activity. Reply: 3116 (the id the post detail screen reads).
     */
    public void requestModifyPost(Activity activity, String postId, String action) {
        // The context is set before posting, so that this request, sent with isShow true, can show
        // its loading dialog on this activity.
        setContext(activity);
        postSendRequest(ServerUrl.TEAM.getTEAM_POST_MODIFY_URL(postId, action), new TreeMap<String, Object>(), 3116, true, "");
    }
}
