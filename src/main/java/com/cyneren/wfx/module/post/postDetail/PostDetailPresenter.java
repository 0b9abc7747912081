/*
 * Drives the post detail screen. It loads the post through a PostDetailRepository, fills the view,
 * and handles likes, comments, saving, sharing and team actions. Each request goes out through
 * mDataSource and comes back to onResponseSuccess or onResponseFail, which dispatch on the
 * connection id. The post detail response stores postBean and then requests the team relation,
 * which decides the title's right-hand action, so handlers that read postBean depend on that first
 * response. Links tapped in the page pass through Index2WebClient, which turns comment and delete
 * markers into native actions.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.ModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情逻辑交给这里处理.
 */
public class PostDetailPresenter implements PostDetailContract.PostDetailPresenter, IDataResponse {

	/**
	 * right_type starts at 0 and is set by the 3160 response; onRightLayoutClick treats every
	 * value but RIGHT_TYPE_TEAM as share.
	 */
	protected static final int RIGHT_TYPE_SHARE = 1;
	protected static final int RIGHT_TYPE_TEAM = 2;
	protected int right_type = 0;
	protected PostDetailContract.View mView;
	protected Activity mActivity;
	protected PostDetailDataSource mDataSource;

	/**
	 * Page links carry one of these prefixes, and the text after the prefix is the comment id to
	 * reply to or delete.
	 */
	public static final String WDWD_TOPICCOMMENT = "ylwfx:topiccomment:";
	public static final String WDWD_COMMENTDELETE = "ylwfx:commentdelete:";

	public static final int COMMENT_MAIN = 1;// 主评论
	public static final int COMMENT_SUB = 2;// 子评论
	protected int comments_type;
	/**
	 * The post passed in under "key_post", or null. Its like and comment fields are kept in step
	 * with the server and returned through the activity result.
	 */
	protected final PostBean paramPost;
	protected final Intent resultDataIntent;
	protected PostBean postBean;
	protected String mPostId;
	/**
	 * The id of the comment being replied to. A null or empty value makes the next send a main
	 * comment.
	 */
	protected String comment_id;
	protected final String b_id;

	protected WebViewProcess webviewprocess = new WebViewProcess();
	protected final boolean flag;

    protected ModifyPostsDialog modifyPostsDialog;
	/**
	 * The script is built when a delete link is tapped and runs only once the 5008 delete
	 * succeeds, after which it is cleared.
	 */
	protected String jsToRun;
	protected ShareDialog shareDialog;
	protected DownLoadFilesLogic downLoadFilesLogic;
	protected DownLoadSharePictures downLoadPicturesTask;
	/**
	 * Filled by the 3160 response; ShowDialog does nothing while it is null.
	 */
	protected MemberTeamRelation memberTeamRelation;

	public PostDetailPresenter(Activity activity, PostDetailContract.View view) {
		mActivity = activity;
		mView = view;
		mDataSource = new PostDetailRepository(activity, this);
		downLoadFilesLogic = new DownLoadFilesLogic();
		downLoadPicturesTask = new DownLoadSharePictures();
		b_id = PreferenceUtil.getInstance().getShopId();
		paramPost = (PostBean) activity.getIntent().getSerializableExtra("key_post");
		flag = mActivity.getIntent().getBooleanExtra("flag", false);
		resultDataIntent = new Intent();
		// start() requests the detail with this id, and onGetDetailBean later replaces it with the
		// id from the server.
		mPostId = mActivity.getIntent().getStringExtra("id");

		// Hooks into the activity's lifecycle so that an open share dialog is destroyed along with
		// the activity.
		if (activity instanceof ComponentActivity) {
			((ComponentActivity) activity).componentLifeStateListener = new ComponentLifeStateListener() {
				@Override
				public void onDestroy(String type) {
					if (shareDialog != null) {
						shareDialog.onDestroy();
					}
				}
				@Override
				public void onStart(String type) {

				}
			};
		}


	}

	@Override
	public void start() {
		mDataSource.getPostDetail(mPostId);
	}

	@Override
	public void onLayoutAgreeClick() {
		if (!Utils.isFastDoubleClick()) {
			// A checked box means the post is already liked, so a tap sends unlike; otherwise it
			// sends like.
			if (mView.isAgreeCbChecked()) {
				mDataSource.requestNetData_unagree(mPostId);
			} else {
				mDataSource.requestNetData_agree(mPostId);
			}
			// The checkbox stays disabled until a 5001 or 5007 answer re-enables it, on success or
			// failure.
			mView.setAgreeCBEnabled(false);
		}
	}

	@Override
	public void onSaveClick() {
		// Does nothing before the detail has loaded. With images, every image URL is downloaded
		// and the loading dialog stays up until DownLoadSharePictures finishes; without images,
		// the text is copied at once.
		if (postBean != null) {
			LoadingDialogController.getInstance().showProgressDialog("", mActivity);
			if (com.cyneren.wfx.comm.Utils.isListNotEmpty(postBean.posts.images)) {
				List<String> urls = new ArrayList<>();
				for (PostBean.PostImage image : postBean.posts.images) {
					urls.add(image.url);
				}
				downLoadFilesLogic.downLoadFiles(urls, downLoadPicturesTask);
			} else {
				LoadingDialogController.getInstance().dismissProgressDialog();
				com.cyneren.wfx.comm.Utils.copyContent(mActivity, postBean.posts.content);
				mView.showSaveSuccessDialog();
			}
		}
	}

	@Override
	public void onSendBtnClick(String commentContent) {
		// Empty text sends nothing.
		if (!TextUtils.isEmpty(commentContent)) {
			int commentType = getCommentType();
			mDataSource.requestNetData_detailcomment(mPostId, comment_id, commentType, commentContent);
		}
	}

	private int getCommentType() {
		// For example, after tapping "ylwfx:topiccomment:42", comment_id is "42", which gives
		// COMMENT_SUB; after onLayoutCommentClick it is null, which gives COMMENT_MAIN.
		return TextUtils.isEmpty(comment_id) ? COMMENT_MAIN : COMMENT_SUB;
	}

	@Override
	public void onLayoutCommentClick() {
		// Clearing the reply target makes the next send a main comment.
		comment_id = null;
		mView.showInputPopBar();
	}

	@Override
	public WebViewClient getWebClient() {
		return new Index2WebClient();
	}

	@Override
	public void onRightLayoutClick() {
		// Before the team relation arrives, right_type is still 0, so a click falls through to
		// sharing.
		if (right_type == RIGHT_TYPE_TEAM) {
			ShowDialog();
		} else {
			onShareClick(postBean.posts);
		}
	}

	/**
	 * The dialog is kept in a field so the lifecycle listener can destroy it.
	 */
	protected void onShareClick(PostBean.Posts posts) {
		shareDialog = new ShareDialog(mActivity);
		ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(postBean);
		BaseSharePresenter presenter = new SharePostPresenter(shareDialog, new PostShareRepository(posts)).setShareIndex(shareIndex);
		shareDialog.setPresenter(presenter);
		shareDialog.show();
	}

	private void ShowDialog() {
		if (memberTeamRelation != null) {
			// The dialog records the chosen action in its action field, which the 3116 handler
			// reads when the server answers.
			modifyPostsDialog = new ModifyPostsDialog((BaseActivity) mActivity, postBean.posts, memberTeamRelation.isManagerOrOwner(), this, new ModifyPostsDialog.ModifyPostsDelegate() {
				@Override
				public void onShare(PostBean.Posts posts) {
					onShareClick(posts);
				}
			});
			modifyPostsDialog.show();
		}
	}

	protected void onTopicComment(String url, int pos) {
		// Example: for "…ylwfx:topiccomment:42", pos is the index of the prefix, so the substring
		// after the prefix is "42".
		comment_id = url.substring(pos + WDWD_TOPICCOMMENT.length());
		mView.showInputPopBar();
	}

	@Override
	public void onDestroy() {
		mActivity = null;
		mDataSource = null;
		mView = null;
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		// The loading dialog is dismissed for every successful response, including those that
		// never showed it.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			case 3116:
				// For 3116, essence changes call the page's app.setEssence and update the local
				// flag, top changes only update the flag, and delete sets result 1000 and
				// finishes. The dialog receives the response in every case.
				if ("essence".equals(modifyPostsDialog.action)) {
					String js = "javascript:app.setEssence(1);";
					mView.webViewLoadUrl(js);
					postBean.posts.is_essence = 1;
				} else if ("cancel_essence".equals(modifyPostsDialog.action)) {
					String js = "javascript:app.setEssence(0);";
					mView.webViewLoadUrl(js);
					postBean.posts.is_essence = 0;
				} else if ("top".equals(modifyPostsDialog.action)) {
					postBean.posts.is_top = 1;
				} else if ("cancel_top".equals(modifyPostsDialog.action)) {
					postBean.posts.is_top = 0;
				} else if ("delete".equals(modifyPostsDialog.action)) {
					setResultIntent(true);
					mActivity.finish();
				}
				modifyPostsDialog.onResponseSuccess(connectionId, response);
				break;
			case 5002:
				onGetPostDetail(response);
				break;
			case 5001:
				onLikeOrUnLike(1);
				break;
			case 5008:// 评论删除
				// Removes the comment from the page with the script stored when the link was
				// tapped, then refreshes the detail.
				mView.webViewLoadUrl(jsToRun);
				jsToRun = "";
				mView.showToast("删除成功");
				// 同时调用详情接口刷新;
				mDataSource.getPostDetail(mPostId);
				break;
			case 5007:
				onLikeOrUnLike(0);
				break;
			case 5003:
				onGetPostComment(response);
				break;
			case 3160:
				// The more icon opens team actions for a manager or owner, or when the post's b_id
				// equals the stored shop id. Otherwise the share icon appears on the YL platform,
				// and the right layout is hidden elsewhere.
				memberTeamRelation = JSON.parseObject(response, MemberTeamRelation.class);
				mView.showTitleRightLayout();
				if (memberTeamRelation.isManagerOrOwner() || (postBean.posts.b_id != null && postBean.posts.b_id.equals(PreferenceUtil.getInstance().getShopId()))) {
					mView.setRightTvBackgroundRes(R.drawable.more_dynamic);
					right_type = RIGHT_TYPE_TEAM;
				} else {
					if (JalvaDorConstant.isYLPlatform()) {
						mView.setRightTvBackgroundRes(R.drawable.topbar_share);
						right_type = RIGHT_TYPE_SHARE;
					} else {
						mView.hideTitleRightLayout();
					}
				}
				break;
		}
	}

	private void onGetPostComment(String response) {
		// The new comment is drawn locally from the returned id and the input text. created_at is
		// copied from the post, liked_num starts at 0, and the author comes from stored
		// preferences.
		String content = mView.getPopWindowEditTextContent();
		String js = "javascript:app.add(${data});";
		try {
			JSONObject tm = new JSONObject(response);
			JSONObject info = new JSONObject();
			info.put("comment_id", comment_id);
			int comment_type = getCommentType();
			info.put("comments_type", comment_type);
			info.put("content", content);
			info.put("created_at", postBean.posts.created_at);
			info.put("id", tm.getString("id"));
			info.put("liked_num", 0);
			JSONObject dealer = new JSONObject();
			dealer.put("avatar", PreferenceUtil.getInstance().getAvatar());
			dealer.put("dealer_id", "");
			dealer.put("nickname", PreferenceUtil.getInstance().getNickName());
			JSONObject data = new JSONObject();
			data.put("dealer", dealer);
			data.put("info", info);
			js = js.replace("${data}", data.toString().replace("%", "\\u0025"));
			mView.webViewLoadUrl(js);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The input is cleared and closed even if building the script failed, and then the detail
		// is fetched again to refresh the counts.
		mView.setPopWindowEditTextContent("");
		mView.dismissPopWindow();
		// 刷新接口，同样去更新.
		mDataSource.getPostDetail(mPostId);
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).sendBroadcastToRefreshTeam(true);
		}
	}

	private void onLikeOrUnLike(int isLike) {
		// Example: with liked_num 10, a like gives 11 and an unlike gives 9. The new count is
		// mirrored into paramPost and shown through get10ThousandsStr.
		mView.setAgreeCBEnabled(true);
		postBean.is_liked = isLike;
		mView.setAgreeCheckBoxChecked(isLike == 1);
		int agreenumInt = postBean.posts.liked_num;
		postBean.posts.liked_num = isLike == 1 ? (agreenumInt + 1) : (agreenumInt - 1);
		if (paramPost != null) {
			paramPost.posts.liked_num = postBean.posts.liked_num;
			paramPost.is_liked = isLike;
			setResultIntent(false);
		}
		mView.setAgreeCBText(com.cyneren.wfx.comm.Utils.get10ThousandsStr(postBean.posts.liked_num));
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		// Only the listed ids get specific handling, while the loading dialog is dismissed for
		// every failure.
		switch (connectionId) {
			case 3116:
				modifyPostsDialog.onResponseFail(errorCode, connectionId, msg);
				break;
			case 5001:
			case 5007:
				mView.setAgreeCBEnabled(true);
				break;
			case 5003:
				mView.showToast(msg);
				break;
			case 5008:// 评论删除
				mView.showToast("删除失败");
				break;
		}
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	protected void onGetPostDetail(String response) {
		// Only the first element is used. A null or empty array hides the bottom view, and a parse
		// error is printed and leaves postBean unchanged.
		JSONArray array = JSON.parseArray(response);
		if (array != null && array.size() != 0) {
			if (array.size() > 0) {
				try {
					com.alibaba.fastjson.JSONObject obj = array.getJSONObject(0);
					onGetDetailBean(JSON.parseObject(obj.toJSONString(), PostBean.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			mView.hideBottomView();
		}
	}

	protected void onGetDetailBean(PostBean postBean) {
		this.postBean = postBean;
		// A negative comment count is shown as 0, but the raw value is what gets copied into
		// paramPost.
		int comment_num = postBean.posts.comment_num;
		if (comment_num < 0) {
			comment_num = 0;
		}
		mView.setCommentText(String.valueOf(comment_num));
		mView.setAgreeNum(String.valueOf(postBean.posts.liked_num));
		if (paramPost != null) {
			paramPost.posts.liked_num = postBean.posts.liked_num;
			paramPost.posts.comment_num = postBean.posts.comment_num;
			paramPost.is_liked = postBean.is_liked;
		}
		setResultIntent(false);
		this.mPostId = postBean.posts.id;
		// Only a liked post checks the box; an unliked one leaves the box as it was.
		if (postBean.is_liked == 1) {// 改成根据返回的参数设置.
			mView.setAgreeCheckBoxChecked(true);
		}
		// 获取帖子所属团队关系.
		mDataSource.requestNetData_teamRelation(postBean.posts.team_id);
	}

	private static String toJsString(String value) {
		// quote wraps the value in double quotes and escapes it as a JSON string, so for example
		// the id 7 becomes "7" inside app.del(...).
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	private void setResultIntent(boolean isDeleted) {
		// A deleted post returns code 1000. Otherwise the result is RESULT_OK carrying paramPost
		// when one was passed in, and RESULT_CANCELED when none was.
		if (isDeleted) {
			mActivity.setResult(1000);
		} else {
			if (paramPost != null) {
				resultDataIntent.putExtra("key_post", paramPost);
				mActivity.setResult(Activity.RESULT_OK, resultDataIntent);
			} else {
				mActivity.setResult(Activity.RESULT_CANCELED);
			}
		}
	}

	class WebViewProcess extends BaseWebViewProcess {

		@Override
		public boolean onOtherUrl(WebView view, Activity activity, String url) {
			// When the base class leaves the link unhandled, topic pages on the YL domain (URLs
			// containing "forum/topic") load in this page and every other link opens a new
			// activity. Returning true always marks the link as handled.
			if (!super.onOtherUrl(view, activity, url)) {
				// 本域名下的话题页在当前页加载,其余链接新开页面打开
				if(!url.contains(PreferenceUtil.getInstance().getYLDomainUrl())
						|| !url.contains("forum/topic")){
					UiHelper.startYLBaseWebViewActivity(activity, url);
				}else {
					mView.loadDefaultUrl(url);
				}
			}
			return true;
		}
	}

	/**
	 * 加载h5
	 *
	 */
	class Index2WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: for "…ylwfx:commentdelete:7", id is "7", jsToRun becomes
			// javascript:app.del("7");, and the delete request is sent.
			int pos = url.indexOf(WDWD_TOPICCOMMENT);
			if (pos != -1) {
				onTopicComment(url, pos);
			} else if (((pos = url.indexOf(WDWD_COMMENTDELETE)) != -1)) {
				pos = pos + WDWD_COMMENTDELETE.length();
				String id = url.substring(pos);
				String js = "javascript:app.del(${id});";
				jsToRun = js.replace("${id}", toJsString(id));
				mDataSource.requestNetData_comment_click_delete(id);
			}
			// Every link, including the marker links, is also passed to the shared inner-URL
			// processing. Returning true stops the WebView from loading the URL itself.
			WebViewProcessHelper.processInnerUrl(mView.getWebView(), mActivity, url, webviewprocess);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}


	public class DownLoadSharePictures extends SimpleDownLoadFiles {
		@Override
		public void downLoadFileFinished(List<File> downLoadFiles) {
			// An empty download result shows a failure toast. Otherwise the post text is copied
			// and the success dialog appears, matching the no-image path of onSaveClick.
			super.downLoadFileFinished(downLoadFiles);
			LoadingDialogController.getInstance().dismissProgressDialog();
			if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(downLoadFiles)) {
				mView.showToast("文件下载失败");
			} else {
				com.cyneren.wfx.comm.Utils.copyContent(mActivity, postBean.posts.content);
				mView.showSaveSuccessDialog();
			}
		}
	}
}
