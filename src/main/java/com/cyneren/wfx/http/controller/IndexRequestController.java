package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;

/**
 * Requests of the post feed: the list, likes and the clicks on recommended posts.
 */
public class IndexRequestController extends BaseRequestController {

    public IndexRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    public IndexRequestController(IDataResponse dataResponse, Context context) {
        super(dataResponse, context);
    }

    /**
     * One page of the feed (offset, limit, max_id in datamaps). Reply: 5000.
     */
    public void requestNetData_list(Map<String, Object> datamaps, boolean isShow) {
        // datamaps is sent as given. The caller puts offset, limit and max_id in it.
        getSendRequest(ServerUrl.INDEX.team_posts_list, datamaps, 5000, isShow, "");
    }

    /**
     * Likes post id; the reply (5001) holds the post id.
     */
    public void requestNetData_like(Map<String, Object> datamaps, String id) {
        // The post id goes into the path by text replacement. Likes use reply id 5001 and unlikes
        // 5007.
        postSendRequest(ServerUrl.INDEX.team_posts_like.replace("${id}", id), datamaps, 5001, false, "");
    }

    /**
     * Takes back the like of post id; the reply (5007) holds the post id.
     */
    public void requestNetData_unlike(Map<String, Object> datamaps, String id) {
        postSendRequest(ServerUrl.INDEX.team_posts_unlike.replace("${id}", id), datamaps, 5007, false, "");
    }

    /**
     * Reports an action ("click" ...) on a recommended post. Reply: 5008.
     */
    public void requestNetData_click(Map<String, Object> datamaps, String id, String action) {
        // Both the post id and the action go into the path.
        String url = ServerUrl.INDEX.team_recommend_click.replace("${id}", id).replace("${action}", action);
        postSendRequest(url, datamaps, 5008, false, "");
    }
}
