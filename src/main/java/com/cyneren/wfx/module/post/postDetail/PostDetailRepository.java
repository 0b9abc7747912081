/*
 * Turns each PostDetailDataSource call into a GET or POST through BaseRequestController, tagged
 * with the connection id the presenter dispatches on. Post and comment ids are put into the URL by
 * replacing a placeholder in the ServerUrl template. Comment and team-relation data go as params,
 * with the shop id.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * The post detail requests over the team post API; the answers go to the given presenter.
 */
public class PostDetailRepository extends BaseRequestController implements PostDetailDataSource {

    /**
     * The presenter receives every answer; the activity is handed to the base controller with it.
     */
    public PostDetailRepository(Activity activity, IDataResponse presenter) {
        super(presenter, activity);
    }

    @Override
    public void getPostDetail(String postId) {
        // The detail URL is filled through the "{id}" token, while like, unlike and comment delete
        // use "${id}". Changing a ServerUrl template needs the matching token here.
        getSendRequest(ServerUrl.INDEX.team_posts_detail.replace("{id}", postId), new TreeMap<String, Object>(), 5002, false, "");
    }

    @Override
    public void requestNetData_agree(String postId) {
        postSendRequest(ServerUrl.INDEX.team_posts_like.replace("${id}", postId), new TreeMap<String, Object>(), 5001, false, "");
    }

    @Override
    public void requestNetData_unagree(String postId) {
        postSendRequest(ServerUrl.INDEX.team_posts_unlike.replace("${id}", postId), new TreeMap<String, Object>(), 5007, false, "");
    }

    @Override
    public void requestNetData_detailcomment(String postId, String comment_id, int commentsType, String content) {
        // A TreeMap keeps the params in key order.
        Map<String, Object> params = new TreeMap<>();
        params.put("posts_id", postId);
        // For a comment on the post itself, comment_id is left out entirely rather than sent
        // empty.
        if (!TextUtils.isEmpty(comment_id)) {
            params.put("comment_id", comment_id);
        }
        params.put("comments_type", commentsType);
        params.put("content", content);
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        postSendRequest(ServerUrl.INDEX.team_posts_detail_comment, params, 5003, true, "");
    }

    @Override
    public void requestNetData_comment_click_delete(String commentId) {
        postSendRequest(ServerUrl.INDEX.team_posts_detail_comment_click.replace("${id}", commentId), new TreeMap<String, Object>(), 5008, true, "");
    }

    @Override
    public void requestNetData_teamRelation(String teamId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        getSendRequest(ServerUrl.TEAM.MEMBER_TEAM_RELATION, params, 3160, false, "");
    }
}
