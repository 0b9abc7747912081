/*
 * Renders a feed of posts in a RecyclerView and routes every tap on a row to a web page, an in-app
 * link handler, the post detail screen or the picture viewer. Each bind fills one row section by
 * section: header, ad badge, title and text, link card, image grid and action bar. It then sets
 * visibility from the row's list_type and the adapter-wide POST_TYPE. curClickPost holds the post
 * last opened, so that onActivityResult can copy updated counts back into it or remove it from the
 * list. Like and unlike requests report back through onResponseSuccess and onResponseFail, which
 * find the matching post by id and refresh the list. The host must forward onActivityResult and
 * onDestroy to this adapter.
 */
package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.PostShareDialogHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPostsAdapter extends BaseRecyclerAdapter<PostBean> implements IDataResponse {
	/**
	 * Built fresh each time the more-menu opens; it is kept in a field so the menu's click
	 * handlers can dismiss it.
	 */
	private PopupWindow popupwindow;
	/**
	 * Holds the most recently created share dialog, so that onDestroy can release it.
	 */
	protected ShareDialog shareDialog;
	/**
	 * Set through setIsAdminAndFromTeam; in TEAM mode an admin sees the modify button on every
	 * post.
	 */
	private boolean isAdmin;
	/**
	 * Pixel size of the ten-dp screen margin. It is filled only by the three-argument constructor,
	 * so it stays zero with the two-argument one.
	 */
	private int tenDp;
	/**
	 * Side length in pixels of one square thumbnail when three fit across the screen inside the
	 * margins and gaps.
	 */
	private int imageSize;
	/**
	 * Created with this adapter as its response callback, so like and unlike results arrive at
	 * onResponseSuccess or onResponseFail.
	 */
	private IndexRequestController requestController;
	private POST_TYPE mPostType;
	/**
	 * Request code for the detail screen; onActivityResult acts on RESULT_OK only when the request
	 * code matches this value.
	 */
	public static final int REQUEST_POSTDETAIL = 1000;
	/**
	 * The post last passed to onUrlClick or startPostDetail. PostWebProcess and onActivityResult
	 * both read it, so it must be set before the detail screen starts.
	 */
	private PostBean curClickPost;
	private Fragment fragment;
	private PostWebProcess baseWebViewProcess = new PostWebProcess();
	private OnTeamPostModifyListener onTeamPostModifyListener;

	/**
	 * Sets up only the list. It leaves tenDp, imageSize, the request controller and the post type
	 * unset, so it is not enough for binding rows that show images or a like button.
	 */
	public NewPostsAdapter(Activity context, ArrayList<PostBean> list) {
		super(context, list);
	}

	public NewPostsAdapter(Activity context, POST_TYPE postType, Fragment fragment) {
		this(context, null);
		tenDp = context.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
		int fourDp = context.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
		// The screen width minus both side margins and two gaps, split three ways. For example, a
		// width of 1080 px with a 30 px margin and a 12 px gap gives (1080 - 60 - 24) / 3 = 332 px
		// per thumbnail.
		imageSize = (JalvadorApplication.mWidth - tenDp * 2 - fourDp * 2) / 3;
		// Uses mContext, which the superclass constructor has already stored by this point.
		requestController = new IndexRequestController(this,mContext);
		this.mPostType = postType;
		this.fragment = fragment;
	}
	public void setOnTeamPostModifyListener(OnTeamPostModifyListener listener){
		this.onTeamPostModifyListener = listener;
	}

	/**
	 * Chooses whose info the header shows, whether avatars are round, and the rules for the modify
	 * button.
	 */
	public enum POST_TYPE {
		YOULIAO, TEAM, SUPPLIER_TEAM
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflated without a parent view group, so the layout_ attributes on the root of the item
		// layout are not resolved against the RecyclerView.
		View itemView = inflater.inflate(R.layout.layout_posts, null, false);
		return new ViewHolder(itemView,1);
	}

	@Override
	public void onBind(final RecyclerView.ViewHolder holder, final int RealPosition, PostBean data) {
		final PostBean post = mList.get(RealPosition);
		String type = post.list_type;
		ViewHolder viewHolder = (ViewHolder) holder;
		onBindViewHolder(RealPosition, post, type, viewHolder);
	}

	/**
	 * Every section setter sets both its visible and its hidden state, because holders are
	 * recycled and may still carry a previous post's layout.
	 */
	protected void onBindViewHolder(int RealPosition, final PostBean post, String type, ViewHolder viewHolder) {
		setupHeaderView(viewHolder, post);
		setAdvertisementView(viewHolder, post);
		setTitleContent(viewHolder, post);
		setCardView(viewHolder, post);
		setGridView(viewHolder, post);
		setBottomView(viewHolder, post);
		// The divider above a row is hidden only for the first row.
		if (RealPosition != 0) {
			viewHolder.line_top.setVisibility(View.VISIBLE);
		}else {
			viewHolder.line_top.setVisibility(View.GONE);
		}
		// Replaces the adapter-wide row click listener on every bind. The listener opens the row's
		// link and reports a "click" event for every list type other than plain "posts", as long
		// as the post has an id.
		setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object data) {
				PostBean postBean = (PostBean) data;
				onUrlClick(postBean.posts.click_url,postBean.posts.click_url1,postBean,false);
				if (!postBean.list_type.equals("posts") &&!TextUtils.isEmpty(postBean.posts.id)) {
					requestNetData_click("click",postBean.posts.id);
				}
			}
		});
		if (post.posts.is_essence == 1) {
			viewHolder.ivEssence.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivEssence.setVisibility(View.GONE);
		}
		viewHolder.modifyPostTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTeamPostModifyListener != null) {
					onTeamPostModifyListener.onTeamPostModify(post.posts);
				}
			}
		});
		// Resets to the default layout first, since a recycled holder may have come from a rec_ad
		// or rec_team row.
		viewHolder.postsBottomLayout.setVisibility(View.VISIBLE);
		viewHolder.bottomSpace.setVisibility(View.GONE);
		// Only rec_ad and rec_team rows swap the action bar for a blank spacer. The other listed
		// types keep the defaults set just above.
		switch (type) {
			case "posts":
				break;
			case "supplier_posts":
				break;
			case "rec_ad":
				viewHolder.postsBottomLayout.setVisibility(View.GONE);
				viewHolder.bottomSpace.setVisibility(View.VISIBLE);
				break;
			case "rec_posts":
				break;
			case "rec_team":
				viewHolder.postsBottomLayout.setVisibility(View.GONE);
				viewHolder.bottomSpace.setVisibility(View.VISIBLE);
				break;
			case "rec_supplier_posts":
				break;
		}
		if (mPostType == POST_TYPE.SUPPLIER_TEAM) {

		}else if (mPostType == POST_TYPE.TEAM) {
			// Team feeds draw the avatar as a circle by changing the rounding parameters on the
			// drawee hierarchy.
			viewHolder.postAvatarImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
		}

	}
	/**
	 * Both values affect every row, so the whole list is rebound.
	 */
	public void setIsAdminAndFromTeam(boolean isAdmin,POST_TYPE postType) {
		this.isAdmin = isAdmin;
		this.mPostType = postType;
		notifyDataSetChanged();
	}

	/**
	 * The ad badge appears only when rec_info is present, and its icon is requested at a 16 dp
	 * size.
	 */
	private void setAdvertisementView(ViewHolder holder, PostBean post) {
		if (post.rec_info != null) {
			holder.layout_ad.setVisibility(View.VISIBLE);
			holder.tv_ad_title.setText(post.rec_info.title);
			holder.iv_ad_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.rec_info.icon, Utils.dp2px(mContext, 16))));
		}else {
			holder.layout_ad.setVisibility(View.GONE);
		}

	}

	/**
	 * The header shows the group by default. It switches to the publisher in TEAM mode and for
	 * supplier list types, and the whole header is hidden when the chosen info is null.
	 */
	private void setupHeaderView(ViewHolder holder, final PostBean post) {
		PostBean.PersonInfo personInfo = post.group;
		if(mPostType == POST_TYPE.TEAM||"supplier_posts".equals(post.list_type) ||"rec_supplier_posts".equals(post.list_type)){
			personInfo = post.publisher;
		}
		if (personInfo != null) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.postAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(personInfo.avatar)));
			holder.postNameTv.setText(personInfo.name);
			holder.postTimeTv.setText(post.fetchDateFormatted());
			holder.postReadNumTv.setText(post.posts.views_str);
			final PostBean.PersonInfo finalPersonInfo = personInfo;
			holder.postAvatarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Avatar taps open a link only on the YL platform or in a team feed. In every
					// other case the tap does nothing.
					if (JalvaDorConstant.isYLPlatform() || mPostType == POST_TYPE.TEAM) {
						onUrlClick(finalPersonInfo.click_url,finalPersonInfo.click_url1,post,false);
					}
				}
			});
		}else {
			holder.headerView.setVisibility(View.GONE);
		}
	}

	private void setTitleContent(ViewHolder holder, final PostBean post) {
		setContent(holder, post);
		// A title or body that is null or empty hides its TextView, so a post with neither shows
		// only its header, media and action bar.
		if (TextUtils.isEmpty(post.posts.title)) {
			holder.postTitleTv.setVisibility(View.GONE);
		}else {
			holder.postTitleTv.setVisibility(View.VISIBLE);
			holder.postTitleTv.setText(post.posts.title);
		}
	}

	private void setContent(ViewHolder holder, PostBean post) {
		if (TextUtils.isEmpty(post.posts.content)) {
			holder.postContentTv.setVisibility(View.GONE);
		}else {
			holder.postContentTv.setVisibility(View.VISIBLE);
			holder.postContentTv.setText(post.posts.content);
		}
	}

	/**
	 * Three layouts are possible: with no card, both card views are hidden. A card on a post that
	 * has images shows a single text link. A card on a post without images shows the full card
	 * with image, title, optional subtitle and description.
	 */
	private void setCardView(ViewHolder holder, final PostBean post) {
		if (post.posts.card != null) {
			if (Utils.isListNotEmpty(post.posts.images)) {
				holder.postCardLayout.setVisibility(View.GONE);
				holder.cardTvHasPhoto.setVisibility(View.VISIBLE);
				holder.cardTvHasPhoto.setText(post.posts.card.title);
				holder.cardTvHasPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUrlClick(post.posts.card.click_url,post.posts.card.click_url1,post,false);
					}
				});
			}else {
				holder.cardTvHasPhoto.setVisibility(View.GONE);
				holder.postCardLayout.setVisibility(View.VISIBLE);
				holder.postCardLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUrlClick(post.posts.card.click_url,post.posts.card.click_url1,post,false);
					}
				});
				holder.cardViewImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.posts.card.img)));
				// Cards of type "other" get a dark single-line title over lighter text. All other
				// cards swap this, with a lighter two-line title over darker text.
				if (post.posts.card.type.equals("other")) {
					holder.cardViewTitle.setTextSize(14);
					holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
					holder.cardViewTitle.setMaxLines(1);
					holder.cardViewContent.setTextSize(13);
					holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_777));
				}else {
					holder.cardViewTitle.setTextSize(13);
					holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_777));
					holder.cardViewTitle.setMaxLines(2);
					holder.cardViewContent.setTextSize(14);
					holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_333));
				}
				holder.cardViewTitle.setText(post.posts.card.title);
				String subtitle = post.posts.card.subtitle;
				if (TextUtils.isEmpty(subtitle)) {
					holder.tv_subtitle.setVisibility(View.GONE);
				}else {
					holder.tv_subtitle.setText(subtitle);
					holder.tv_subtitle.setVisibility(View.VISIBLE);
				}
				holder.cardViewContent.setText(post.posts.card.desc);
			}
		}else {
			holder.postCardLayout.setVisibility(View.GONE);
			holder.cardTvHasPhoto.setVisibility(View.GONE);
		}

	}

	/**
	 * The grid is shown when the post has images or a front cover. A cover fills one full-width
	 * column. Otherwise columns = min(size, 3); for example, 2 images give 2 columns and a grid
	 * width of imageSize * 2.
	 */
	private void setGridView(final ViewHolder holder, final PostBean post) {
		if ( Utils.isListNotEmpty(post.posts.images) || post.posts.front_cover != null) {
			holder.photosLayout.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.postPhotosGridView.getLayoutParams();
			List<PostBean.PostImage> imagesToShow = new ArrayList<>();
			holder.imageNumTv.setVisibility(View.GONE);
			params.width = JalvadorApplication.mWidth - tenDp*2;
			boolean isFrontCover = false;
			if (post.posts.front_cover != null) {
				holder.postPhotosGridView.setNumColumns(1);
				imagesToShow.add(post.posts.front_cover);
				isFrontCover = true;
			}else {
				int size = post.posts.images.size();
				int column = size<=3?size:3;
				holder.postPhotosGridView.setNumColumns(column);
				if (column<3) {
					params.width = imageSize * column;
				}
				if (size>3) {
					holder.imageNumTv.setVisibility(View.VISIBLE);
					// When there are more than three images, the label shows the total count
					// before any trimming below.
					holder.imageNumTv.setText(size+"图");
				}
				// This removes an entry from the post's own image list. Because the list itself
				// shrinks, a list of eleven loses one entry on each bind until nine remain.
				if (post.posts.images.size()>9) {
					post.posts.images.remove(post.posts.images.size()-1);
				}
				// At most the first three images are placed in the grid, whatever the total.
				for (int i=0;i<post.posts.images.size()&&i<3;i++) {
					imagesToShow.add(post.posts.images.get(i));
				}
			}
			holder.postPhotosGridView.setLayoutParams(params);
			holder.postPhotosGridView.setAdapter(new ImagesAdapter((Activity) mContext,imagesToShow,isFrontCover));
			holder.postPhotosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					List<PostBean.PostImage> realImages = post.posts.images;
					// The viewer receives all images, not just the three shown. Only when the post
					// has a cover but no images does a tap open the detail screen instead.
					if (Utils.isListNotEmpty(realImages)||post.posts.front_cover == null) {
						Feed_Img[] imgs = new Feed_Img[realImages.size()];
						int count = realImages.size();
						for (int i=0;i<count;i++) {
							PostBean.PostImage img = realImages.get(i);
							Feed_Img image = new Feed_Img();
							// finalW and finalH are written by ImagesAdapter.getView. Images past
							// the third are never laid out there, so they keep whatever size the
							// bean already held.
							image.w = String.valueOf(img.finalW);
							image.h = String.valueOf(img.finalH);
							image.url = img.url;
							// Only cells that actually exist in the grid supply on-screen bounds.
							// Images beyond the visible cells have no bounds set.
							View childAt = parent.getChildAt(i);
							if (childAt != null) {
								Rect bound = new Rect();
								childAt.getGlobalVisibleRect(bound);
								image.bounds = bound;
							}
							imgs[i] = image;
						}
						PicturesActivity.launch(mContext, imgs, position,view);
					}else {
						startPostDetail(post.posts.id, post, false);
					}
				}
			});
		}else {
			holder.photosLayout.setVisibility(View.GONE);
		}
	}

	protected void setBottomView(final ViewHolder holder, final PostBean post) {
		// Re-enabled on each bind because a like tap disables it until the list refreshes. After a
		// failed request it stays disabled until the row is bound again.
		holder.tv_zan_numLayout.setEnabled(true);
		int comment_num = post.posts.comment_num;
		holder.tv_comment_num.setText(String.valueOf(comment_num));
		// The like count goes through get10ThousandsStr, while the comment count is shown as the
		// plain number.
		holder.tv_zan_num.setText(Utils.get10ThousandsStr(post.posts.liked_num));
		holder.tv_zan_num.setChecked(post.is_liked == 1);
		holder.tv_popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPopLayoutClick(holder, post);
			}
		});

		holder.tv_comment_numLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPostDetail(post);
			}
		});

		holder.tv_zan_numLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot send another request while one is pending.
				// The current is_liked value decides whether to like or unlike.
				holder.tv_zan_numLayout.setEnabled(false);
				if (post.is_liked == 1) {
					requestNetData_unagree(post.posts.id);
				} else {
					requestNetData_agree(post.posts.id);
				}
			}
		});
		// In TEAM mode an admin can modify any post, and other members only posts whose b_id
		// matches the stored shop id. Every other mode hides the button.
		if (mPostType == POST_TYPE.TEAM) {
			if (!isAdmin) {
				if (PreferenceUtil.getInstance().getShopId().equals(post.posts.b_id)) {
					holder.modifyPostTv.setVisibility(View.VISIBLE);
				}else {
					holder.modifyPostTv.setVisibility(View.GONE);
				}
			}else {
				holder.modifyPostTv.setVisibility(View.VISIBLE);
			}
		}else if (mPostType == POST_TYPE.SUPPLIER_TEAM) {
			holder.modifyPostTv.setVisibility(View.GONE);
		}else {
			holder.modifyPostTv.setVisibility(View.GONE);
		}

	}
	//其他地方传递过来的按钮统一在这里处理
	private void onUrlClick(String click_url_old, String click_url_new, PostBean post,boolean isComment) {
		curClickPost = post;
		String click_url = click_url_new;
		if (TextUtils.isEmpty(click_url)) {
			click_url = click_url_old;
		}
		if (click_url.startsWith("http")) {
			UiHelper.startYLBaseWebViewActivity(mContext, click_url);
		}else {
			boolean result = WebViewProcessHelper.processInnerUrl(null, (Activity) mContext, click_url,baseWebViewProcess);
			if (!result) {
				startPostDetail(post.posts.id,post,isComment);
			}
		}
	}

	/**
	 * Handles in-app links to a post by extracting the post id from the URL and opening the detail
	 * screen for the post last clicked.
	 */
	private class PostWebProcess extends BaseWebViewProcess {
		@Override
		public void onPosts(Activity activity, String url) {
			String post_id = getParamByKey("posts_id", url);
			if (TextUtils.isEmpty(post_id)) { //如果key找不到，就按下标2取
				post_id = getSingleParam(url, 2);
			}
			startPostDetail(post_id,curClickPost,false);
		}
	}

	/**
	 * The comment button path, so the detail screen opens with isComment true.
	 */
	private void startPostDetail(PostBean post) {
		String id = post.posts.id;
		startPostDetail(id, post,true);
	}

	/**
	 * Does nothing when the id is empty. When a fragment was supplied, it launches through the
	 * fragment so the result reaches the fragment's onActivityResult.
	 */
	private void startPostDetail(String id, PostBean postBean, boolean isComment) {
		if (!TextUtils.isEmpty(id)) {
			curClickPost = postBean;
			if (fragment == null) {
				UiHelper.startIndexDetailActivityForResult((Activity) mContext, id, isComment,postBean, REQUEST_POSTDETAIL);
			}else {
				UiHelper.startIndexDetailActivityForResult(fragment, id, isComment,postBean, REQUEST_POSTDETAIL);
			}
		}
	}


	/**
	 * On RESULT_OK with data, the returned post's counts are merged into curClickPost. A custom
	 * result code of 1000 instead removes curClickPost from the list.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_POSTDETAIL&&data != null) {
				PostBean post = (PostBean) data.getSerializableExtra("key_post");
				if (curClickPost != null) {
					replacePost(post);
				}
			}
		}else if (resultCode == 1000) {
			mList.remove(curClickPost);
			notifyDataSetChanged();
		}
	}

	/**
	 * Copies only the comment count, like count and liked flag. Every other field of the in-list
	 * post keeps its earlier value.
	 */
	private void replacePost(PostBean post) {
		curClickPost.posts.comment_num = post.posts.comment_num;
		curClickPost.posts.liked_num = post.posts.liked_num;
		curClickPost.is_liked = post.is_liked;
		notifyDataSetChanged();
	}


	/**
	 * Looks up every row view once, so binding reuses these references instead of searching the
	 * view tree each time.
	 */
	class ViewHolder extends BaseRecyclerAdapter.Holder{
		public static final int BOTTOM_TYPE_YL = 1;
		public static final int BOTTOM_TYPE_MMZL = 2;
		LinearLayout contentLayout;
		TextView postTitleTv;
		TextView postContentTv;
		NoScrollGridView postPhotosGridView;
		SimpleDraweeView postAvatarImage;
		TextView postNameTv;
		TextView postTimeTv;
		SimpleDraweeView cardViewImage;
		TextView cardViewTitle;
		TextView cardViewContent;
		TextView tv_comment_num;
		CheckBox tv_zan_num;
		TextView tv_pop;
		View tv_comment_numLayout;
		View tv_zan_numLayout;
		View tv_popLayout;
		TextView tv_subtitle;
		View postCardLayout;
		TextView cardTvHasPhoto;
		View layout_index_bottom;
		View modifyPostTv;
		ImageView ivEssence;
		View layout_ad;
		SimpleDraweeView iv_ad_logo;
		TextView tv_ad_title;
		View headerView;
		View postsBottomLayout;
		View line_top;
		TextView postReadNumTv;
		TextView imageNumTv;
		View photosLayout;
		View bottomSpace;
		View itemView;
		public ViewHolder(View itemView,int bottomType) {
			super(itemView);
			this.itemView = itemView;
			layout_index_bottom = itemView.findViewById(R.id.layout_index_bottom);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
			postTitleTv = (TextView)itemView.findViewById(R.id.postTitleTv);
			postContentTv = (TextView)itemView.findViewById(R.id.postContentTv);
			postPhotosGridView = (NoScrollGridView) itemView.findViewById(R.id.postPhotosGridView);
			ivEssence = (ImageView) itemView.findViewById(R.id.iv_essence);
			postAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.postAvatarImage);
			postNameTv = (TextView)itemView.findViewById(R.id.postNameTv);
			postTimeTv = (TextView)itemView.findViewById(R.id.postTimeTv);
			cardViewImage = (SimpleDraweeView)itemView.findViewById(R.id.cardViewImage);
			cardViewTitle = (TextView)itemView.findViewById(R.id.cardViewTitle);
			cardViewContent = (TextView)itemView.findViewById(R.id.cardViewContent);
			// The count and action views are searched inside layout_index_bottom, so the layout
			// must nest them there.
			tv_comment_num= (TextView)layout_index_bottom.findViewById(R.id.tv_comment_num);
			tv_zan_num= (CheckBox)layout_index_bottom.findViewById(R.id.tv_zan_num);
			tv_pop = (TextView)layout_index_bottom.findViewById(R.id.tv_pop);
			tv_comment_numLayout = layout_index_bottom.findViewById(R.id.tv_comment_numLayout);
			tv_zan_numLayout = layout_index_bottom.findViewById(R.id.tv_zan_numLayout);
			tv_popLayout = layout_index_bottom.findViewById(R.id.tv_popLayout);
			tv_subtitle = (TextView)itemView.findViewById(R.id.cardViewSubtitle);
			postCardLayout = itemView.findViewById(R.id.postCardLayout);
			cardTvHasPhoto = (TextView)itemView.findViewById(R.id.cardTvHasPhoto);
			modifyPostTv = itemView.findViewById(R.id.modifyPostTv);
			layout_ad = itemView.findViewById(R.id.layout_ad);
			iv_ad_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_logo);
			tv_ad_title = (TextView) itemView.findViewById(R.id.tv_ad_title);
			headerView = itemView.findViewById(R.id.headerView);
			postsBottomLayout = itemView.findViewById(R.id.postsBottomLayout);
			line_top = itemView.findViewById(R.id.line_top);
			postReadNumTv = (TextView) itemView.findViewById(R.id.postReadNumTv);
			imageNumTv = (TextView) itemView.findViewById(R.id.imageNumTv);
			photosLayout = itemView.findViewById(R.id.photosLayout);
			bottomSpace = itemView.findViewById(R.id.bottomSpace);
		}
	}

	/**
	 * Sizes each grid cell and writes the final pixel size back into the PostImage, where both the
	 * image URL request and the picture viewer read it.
	 */
	private class ImagesAdapter extends ArrayListAdapter<PostBean.PostImage> {
		private boolean isFrontCover;
		public ImagesAdapter(Activity context) {
			super(context);
		}
		ImagesAdapter(Activity context, List<PostBean.PostImage> list,boolean isFrontCover) {
			super(context, list);
			this.isFrontCover = isFrontCover;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostBean.PostImage postImage = mList.get(position);
			RelativeLayout.LayoutParams params;
			ImageViewHolder holder;
			// The size is computed only when a new cell is inflated. A reused convertView keeps
			// the layout params it was first given.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_single_image, null);
				holder = new ImageViewHolder();
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.postImage);
				if (isFrontCover) {
					int w = JalvadorApplication.mWidth - tenDp*2;
					// A cover keeps its aspect ratio at full content width. For example, w = 1020
					// with an 800 x 600 image gives h = 1020 / 800 * 600 = 765.
					int h = (int) (w/Float.valueOf(Integer.valueOf(postImage.w))*Integer.valueOf(postImage.h));
					params = new RelativeLayout.LayoutParams(w, h);
					postImage.finalH = h;
					postImage.finalW = w;
				}else {
					setImageFinalSize(postImage);
					params = new RelativeLayout.LayoutParams(postImage.finalW, postImage.finalH);
				}
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			}else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			// The image is requested at the cell's final size, so the download matches what is
			// drawn.
			holder.imageView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(postImage.url, postImage.finalW, postImage.finalH)));
			return convertView;
		}

		private void setImageFinalSize(PostBean.PostImage postImage){
			postImage.finalH= postImage.finalW = imageSize;
		}
		class ImageViewHolder{
			SimpleDraweeView imageView;
		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String result) {
		switch (connectionId) {
			case 5007:
				onLikeOrUnLike(2,result);
				break;
			case 5001:
				onLikeOrUnLike(1,result);
				break;
		}
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	/**
	 * Reads "id" from the response and adjusts the first post in the list with that id: its like
	 * count goes up or down by one and is_liked is set. A parse error or a missing id is only
	 * printed, and the list is left unchanged.
	 */
	private void onLikeOrUnLike(int isLiked,String result) {
		try {
			JSONObject obj = new JSONObject(result);
			for (PostBean postBean : mList) {
				if(obj.get("id").equals(postBean.posts.id)){
					if (isLiked == 1) {
						postBean.posts.liked_num++;
					}else {
						postBean.posts.liked_num--;
					}
					postBean.is_liked = isLiked;
					break;
				}
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		switch (connectionId) {
			case 5007:
				ToastUtil.showMessage(mContext, "取消点赞失败");
				break;
			case 5001:
				ToastUtil.showMessage(mContext, "点赞失败");
				break;
		}
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	/**
	 * Builds a focusable, outside-touchable popup with share and save actions, so tapping outside
	 * closes it. The popup is placed beside the row's more button.
	 */
	protected void onPopLayoutClick(ViewHolder viewholder, final PostBean post) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_popupwindow, null);
		View layoutContent = view.findViewById(R.id.layoutPopContent);
		TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
		TextView tv_savePicAndWords = (TextView) view.findViewById(R.id.tv_savePicAndWords);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
		params.width = Utils.dp2px(mContext,200);
		tv_share.setVisibility(View.VISIBLE);
		layoutContent.setLayoutParams(params);
		popupwindow=new PopupWindow(mContext);
		popupwindow.setContentView(view);
		popupwindow.setBackgroundDrawable(new ColorDrawable(0x0000)); 
		popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog = PostShareDialogHelper.getPostShareDialog((Activity) mContext, post);
				shareDialog.show();
				popupwindow.dismiss();
			}
		});
		tv_savePicAndWords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSavePictures(post);
				popupwindow.dismiss();
			}
		});

		// Here x moves the popup left by its full width, which depends on the platform. y =
		// (more-button height + bar height) / 2 + popup height / 2 - 5 dp; for example, heights of
		// 60, 120 and 100 with 5 dp = 15 px give 90 + 50 - 15 = 125 px upward.
		float width, height;
		if (JalvaDorConstant.isYLPlatform()) {
			width = mContext.getResources().getDimension(R.dimen.index_popupwindow_width);
		}else {
			width = mContext.getResources().getDimension(R.dimen.popupWindowSmallWidth);
		}
		height = mContext.getResources().getDimension(R.dimen.index_popupwindow_height);
		int x = (int) width;
		int bottomHeight = (int) mContext.getResources().getDimension(R.dimen.index_item_bottom);
		int y =  viewholder.tv_pop.getHeight() +bottomHeight;
		y = y/2+(int)height/2-com.cyneren.wfx.comm.commomUtil.Utils.dip2px(mContext, 5);
		popupwindow.setAnimationStyle(R.style.index_popupwindow);
		popupwindow.showAsDropDown(viewholder.tv_pop, -x, -y);
	}
	/**
	 * Only the most recent share dialog is released, since the field holds just one.
	 */
	public void onDestroy() {
		if (shareDialog != null) {
			shareDialog.onDestroy();
		}
	}
	/**
	 * Collects the image URLs, or passes null when there are none, together with the post text. A
	 * small view bridge maps the helper's toasts and loading dialog onto this screen, and its
	 * simple dialog always shows the copy-complete dialog.
	 */
	private void onSavePictures(PostBean post) {
		if (post != null) {
			List<String> urls = null;
			if (Utils.isListNotEmpty(post.posts.images)) {
				urls = new ArrayList<>();
				for (PostBean.PostImage image :post.posts.images) {
					urls.add(image.url);
				}
			}
			new SavePictureAndContentHelper(new IBaseShareView() {
				@Override
				public void setPresenter(Object presenter) {

				}
				@Override
				public void onDestroy() {

				}

				@Override
				public void showToast(int content) {
					ToastUtil.showMessage(mContext,content);
				}

				@Override
				public void showToast(String content) {
					ToastUtil.showMessage(mContext,content);
				}

				@Override
				public void showSimpleDialog(String title, String content) {
					Utils_Dialog.ShowCopyCompleteDialog(mContext);
				}

				@Override
				public void showLoadingDialog() {
					LoadingDialogController.getInstance().showProgressDialog("", mContext);
				}

				@Override
				public void dismissLoadingDialog() {
					LoadingDialogController.getInstance().dismissProgressDialog();
				}
			}, urls, post.posts.content).save();
		}
	}

	/**
	 * The TreeMap iterates its keys in sorted order (b_id, id, passport_id). The id is also passed
	 * on separately to the controller.
	 */
	private void requestNetData_click(String action,String id) {
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("passport_id",PreferenceUtil.getInstance().getPassport_id());
		datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
		datamaps.put("id", id);
		requestController.requestNetData_click(datamaps, id,action);
	}
	private void requestNetData_unagree(String id) {
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("passport_id",PreferenceUtil.getInstance().getPassport_id());
		datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
		datamaps.put("id", id);
		requestController.requestNetData_unlike(datamaps, id);
	}
	private void requestNetData_agree(String id) {
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("passport_id",PreferenceUtil.getInstance().getPassport_id());
		datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
		datamaps.put("id", id);
		requestController.requestNetData_like(datamaps, id);
	}

	/**
	 * Implemented by the screen that edits team posts; the modify button passes it the tapped
	 * post's posts object.
	 */
	public interface OnTeamPostModifyListener{
		void onTeamPostModify(PostBean.Posts posts);
	}
}
