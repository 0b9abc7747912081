package com.cyneren.wfx.module.post.postDetail;

/**
 * The requests of the post detail screen; each answer goes to the presenter under its connection
 * id: 5002 detail, 5001 agree, 5007 take back the agree, 5003 comment, 5008 comment deleted, 3160
 * the shop's relation to the post's team.
 */
public interface PostDetailDataSource {

    /**
     * Answers come back through the presenter, not as return values, and are told apart by the
     * connection ids listed above.
     */
    void getPostDetail(String postId);

    void requestNetData_agree(String postId);

    void requestNetData_unagree(String postId);

    /**
     * @param comment_id   the comment replied to, empty for a comment on the post
     * @param commentsType PostDetailPresenter.COMMENT_MAIN or COMMENT_SUB
     */
    void requestNetData_detailcomment(String postId, String comment_id, int commentsType, String content);

    void requestNetData_comment_click_delete(String commentId);

    void requestNetData_teamRelation(String teamId);
}
