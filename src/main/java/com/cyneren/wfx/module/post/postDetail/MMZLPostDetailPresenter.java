/*
 * Presenter variant that opens the comment input for a tapped topic comment link, and after each
 * post detail load hides the bottom bar for posts of type 3 and shows it for others.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;

public class MMZLPostDetailPresenter extends PostDetailPresenter {

	public MMZLPostDetailPresenter(Activity mActivity, PostDetailContract.View mView) {
		super(mActivity, mView);
	}

	@Override
	protected void onTopicComment(String url, int pos) {
		comment_id = url.substring(pos + WDWD_TOPICCOMMENT.length());
		mView.showInputPopBar();
	}

	@Override
	protected void onGetDetailBean(PostBean postBean) {
		// The base method stores postBean and requests the team relation before the bottom bar is
		// toggled here.
		super.onGetDetailBean(postBean);
		if (postBean.posts.type == 3) {
			mView.hideBottomView();
		} else {
			mView.showBottomView();
		}
	}

}
