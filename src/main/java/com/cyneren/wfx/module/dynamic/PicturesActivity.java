/*
 * Shows feed images full screen in a pager, opened through the static launch methods. launch keeps
 * the Feed_Img array in a static field and puts only the URLs and the start position in the
 * intent. onCreate inflates one page per URL and tags each image view with its Feed_Img, and the
 * adapter loads the picture with Glide when a page is instantiated. On window attach
 * OpenPictureHelper zooms in from the thumbnail bounds; a tap zooms back out, or without bounds
 * goes straight to zoomImageOutEnd, which hides the views and calls onBackPressed.
 */
package com.cyneren.wfx.module.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.OpenPictureHelper;
import com.cyneren.wfx.module.view.widget.dialog.PictureOperationDialog;
import com.cyneren.wfx.module.view.widget.photoview.PhotoView;
import com.cyneren.wfx.module.view.widget.photoview.PhotoViewAttacher;

import io.rong.imkit.plugin.image.HackyViewPager;

import org.greenrobot.eventbus.Subscribe;

public class PicturesActivity extends BaseActivity implements View.OnLongClickListener, ViewPager.OnPageChangeListener,
		PhotoViewAttacher.OnViewTapListener {
	private int img_position = 0;
	@ViewInject(R.id.pager)
	private HackyViewPager pager;
	private View[] mImageViews;
	private String[] imgIdArray;
	private PictureOperationDialog pictureOperationDialog = null;
	private TextView tv_number_count;

	/**
	 * Static so the Feed_Img objects, with their bounds, reach the new activity outside the
	 * intent; it is indexed in parallel with the "pic" URL array, and both come from the same
	 * array in launch.
	 */
	private static Feed_Img[] feed_imgIdArray;

	/**
	 * The shorter overloads fill the remaining view arguments with null.
	 */
	public static void launch(Context contexts, Feed_Img[] imgIdArray, int img_position) {
		launch(contexts, imgIdArray, img_position, null);
	}

	public static void launch(Context contexts, Feed_Img[] imgIdArray, int img_position,
							  View oraginView) {
		launch(contexts, imgIdArray, img_position, oraginView, null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setPictureNum(position);
	}


	private void setPictureNum(int position) {
		// The counter is 1-based: position 2 of 5 pages shows 3/5.
		tv_number_count.setText((position + 1) + "/" + mImageViews.length);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public static void launch(Context context, Feed_Img[] imgIdArray, int position,
							  View oraginView, View[] startViews) {
		Intent intent = new Intent(context, PicturesActivity.class);
		feed_imgIdArray = imgIdArray;
		// Only the URLs go into the intent; everything else about each image is read from
		// feed_imgIdArray.
		String[] img = new String[imgIdArray.length];
		for (int i = 0; i < img.length; i++) {
			img[i] = imgIdArray[i].url;
		}
		intent.putExtra("pic", img);
		intent.putExtra("img_position", position);
		context.startActivity(intent);
	}

	@Override
	protected boolean takeBackAnimation() {
		return true;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// The tag is set in onCreate and again in instantiateItem; without bounds there is no
		// thumbnail to animate back to, so the close path runs directly.
		Feed_Img mImg = (Feed_Img) view.getTag(R.id.iv_pic);
		if (mImg.bounds == null)
			iZoomImageListener.zoomImageOutEnd();
		else
			openPictureHelper.closeZoomAnim(mImg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT for both width and height, making the window full screen.
		getWindow().setLayout(-1, -1);
		JalvadorApplication.instance.initShareSDK();
		// Any exception during setup is logged and the activity closes instead of showing a
		// half-built pager.
		try {
			openPictureHelper = new OpenPictureHelper(findViewById(R.id.lv_container));
			tv_number_count = (TextView) findViewById(R.id.tv_number_count);
			imgIdArray = getIntent().getStringArrayExtra("pic");
			if (imgIdArray != null) {
				img_position = getIntent().getIntExtra("img_position", 0);
				mImageViews = new View[imgIdArray.length];
				LayoutInflater inflater = getLayoutInflater();
				for (int i = 0, size = mImageViews.length; i < size; i++) {
					View view = inflater.inflate(R.layout.item_picture, null);
					View imgView = view.findViewById(R.id.iv_pic);
					mImageViews[i] = view;
					// All page views are inflated up front, but images are only requested when the
					// adapter instantiates a page.
					imgView.setTag(R.id.iv_pic, feed_imgIdArray[i]);
				}
				pager.setAdapter(new MyAdapter());
				pager.setCurrentItem(img_position);
				pager.addOnPageChangeListener(this);
				setPictureNum(img_position);
			}

		} catch (Exception ex) {
			MLog.printStackTrace(ex);
			this.finish();
		}

	}

	public class MyAdapter extends PagerAdapter {


		/**
		 * Removes the page and clears its Glide request so the bitmap can be released; the view
		 * stays in mImageViews and is reused on the next instantiation.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
			Glide.clear((View) mImageViews[position].findViewById(R.id.iv_pic));
		}



		@Override
		public Object instantiateItem(View container, int position) {
			// Listeners and the tag are reattached every time a page is instantiated, and the
			// image is requested again after destroyItem cleared it.
			final PhotoView tImgView = (PhotoView) mImageViews[position].findViewById(R.id.iv_pic);
			tImgView.setLongClickable(true);
			tImgView.setOnViewTapListener(PicturesActivity.this);
			tImgView.setOnLongClickListener(PicturesActivity.this);
			tImgView.setTag(R.id.iv_pic, feed_imgIdArray[position]);
			requestImage(position, tImgView);
			((ViewPager) container).addView(mImageViews[position]);
			return mImageViews[position];
		}

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are matched by identity because instantiateItem returns the page view itself
			// as its key.
			return arg0 == arg1;
		}
	}


	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click; the operation dialog is opened from the
		// LongPressPhotoViewEvent handler instead.
		return true;
	}

	private void requestImage(int i, final PhotoView photoView) {
		Feed_Img imgId = (Feed_Img) photoView.getTag(R.id.iv_pic);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// atMost with override caps the decoded bitmap at 1400 by 1400 while keeping its aspect
		// ratio; a smaller variant of the same URL from Utils.qiniuUrlProcess is shown until the
		// full image arrives.
		Glide.with(this)
				.load(imgId.url)
				.asBitmap()
				.atMost()
				.override(1400,1400)
				.thumbnail(Glide.with(this)
						.load(Utils.qiniuUrlProcess(imgId.url, 40))
						.asBitmap())
				.into(photoView);
	}

	@Override
	@Subscribe
	public void onEventMainThread(LongPressPhotoViewEvent longPressPhotoViewEvent) {
		// A view without a Feed_Img tag is not one of these pages, so the event is ignored.
		Feed_Img mImg = (Feed_Img) longPressPhotoViewEvent.getView().getTag(R.id.iv_pic);
		if (mImg != null) {
			pictureOperationDialog = new PictureOperationDialog(this);
			ShareInfo mShareInfo = new ShareInfo();
			mShareInfo.setMessage("");
			mShareInfo.setTitle("");
			mShareInfo.setImgPath(mImg.url);
			pictureOperationDialog.showPictureOperation(this, mShareInfo);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving its activity window.
		if (pictureOperationDialog != null) {
			pictureOperationDialog.dismiss();
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.pictures_activity;
	}

	private OpenPictureHelper openPictureHelper;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the zoom-in from the bounds of the image opened at launch, then registers the
		// listener that handles the zoom-out end.
		openPictureHelper.zoomImageFromThumb(feed_imgIdArray[img_position].bounds, pager);
		openPictureHelper.setiZoomImageListener(iZoomImageListener);
	}

	OpenPictureHelper.IZoomImageListener iZoomImageListener = new OpenPictureHelper.IZoomImageListener() {
		@Override
		public void zoomImageInEnd() {

		}

		@Override
		public void zoomImageOutEnd() {
			// The background and views are hidden before onBackPressed, and the listener is
			// cleared so the zoom-out end is not handled twice.
			rootView.setBackgroundResource(R.color.transparent);
			rootView.setVisibility(View.GONE);
			tv_number_count.setVisibility(View.GONE);
			openPictureHelper.setiZoomImageListener(null);
			onBackPressed();
		}

	};

}
