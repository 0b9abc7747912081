/*
 * Shows the device's images in a four-column grid and lets the user pick up to a count given by
 * the caller. Picked paths are returned under FILE_LIST in the launching intent. Images load
 * through CameraCore.getAlbumData for the current bucket id, where 0 means all pictures, and each
 * batch is appended to GalleryAdapter. Tapping the title asks for storage permission, then toggles
 * a dropdown of albums. Choosing an album stores its id and name, clears the grid and reloads.
 * Tapping the right title reads the adapter's path-to-number map, sorts the paths by their pick
 * number and finishes with RESULT_OK.
 */
package com.cyneren.wfx.comm.Gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.module.view.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 相机胶卷界面。
 */
public class GalleryActivity extends BaseActivity implements CameraCore.CameraResult {
    // 默认请求码
    public static final int KEY_GALLERY_REQUEST = 2000;
    // 裁剪图片
    public static final int KEY_GALLERY_CROP_REQUEST = 2001;
    // 这个是选择图片最多张数,默认是1张
    public static final String KEY_PICTURE_NUM = "key_pic_num";
    /**
     * Message code that the handler below treats as a batch of album items to append.
     */
    private static final int ON_GETTING_PHOTO_FINISH = 100;
    private RecyclerView galleryGridView;
    private CameraCore mCameraCore;// 相机对象
    private GalleryAdapter mAdapter;
    /**
     * Bucket id 0 is the same id the synthetic "all pictures" entry carries, so the first load
     * shows every image.
     */
    private long lastBucketId = 0; //默认为0
    private int lastBucketCount = 0;//上次选择的相册图片总数。
    private String lastBucketName = "所有图片";//上次选择的图片相册名称。
    private DialogPlus mDialog;
    /**
     * The album load in flight. It is replaced on each loadData call and unsubscribed in onStop.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryGridView = (RecyclerView) findViewById(R.id.galleryGridView);
        // Four columns with 4dp gaps, matching the adapter's cell size, which it computes from
        // four images and five gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        galleryGridView.addItemDecoration(new SpacesItemDecoration(4, Utils.dp2px(getBaseContext(), 4), true));
        galleryGridView.setLayoutManager(gridLayoutManager);
        mCameraCore = new CameraCore(this, this);
        // The count must be stored as a byte extra. When it is absent it defaults to 1, and a
        // value of 1 makes the adapter single-select.
        byte pic_num = getIntent().getByteExtra(KEY_PICTURE_NUM, (byte) 1);
        mAdapter = new GalleryAdapter(this,pic_num);
        // The manager lets the adapter refresh only the visible rows after each tap.
        mAdapter.setManager(gridLayoutManager);
        galleryGridView.setAdapter(mAdapter);
        loadData();
        // The title is centred so that the dropdown arrow drawable stays beside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_bar_title.setLayoutParams(params);
        tv_bar_title.setGravity(Gravity.CENTER);
        setTitle("相机胶卷");
        setRightTitle("完成");
        tv_bar_title.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);
        setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
    }
    private void loadData() {
       // Dropping the previous load keeps an earlier album's items from being appended after the
       // user switches albums.
       if (subscription != null) subscription.unsubscribe();
       subscription= getAlbums(this, lastBucketId, new Action1<List<AlbumItem>>() {
            @Override
            public void call(List<AlbumItem> albumItems) {
                // Items are appended. When the album changes, the grid is cleared before the
                // reload.
                mAdapter.addAll(albumItems);
            }
        });
    }
    /**
     * 设置标题栏右边图标。
     */
    private void setTitleTvRightDrawable(int res) {
        tv_bar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0,res,0);
    }
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_title:
                // Permission is requested on every tap. When it is denied, the dropdown does not
                // open.
                RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean)
                            onTitleBarClick();
                    }
                });
                break;
            case R.id.tv_bar_right_title://完成
                onFinishSelect();
                break;
        }
    }

    /**
     * 点击titlebar事件。
     */
    private void onTitleBarClick() {
        // The dialog is built once, so the album list and counts are read only the first time it
        // opens.
        if (mDialog == null) {
            DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(this);
            dialogBuilder.setGravity(Gravity.TOP);
            List<AlbumItem> items = mCameraCore.getAlbumList(this);
            // The "all pictures" entry is placed first, ahead of the real albums.
            items.add(0, getNameAllAlbumItem());
            GalleryAlbumAdapter adapter = new GalleryAlbumAdapter(this, items);
            dialogBuilder.setAdapter(adapter);
            dialogBuilder.setOutMostMargin(0, Utils.dp2px(this, 50), 0, 0);
            dialogBuilder.setContentHeight(JalvadorApplication.mHeight / 2);
            dialogBuilder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    AlbumItem albumItem = (AlbumItem) item;
                    lastBucketId = albumItem.mBucketId;
                    lastBucketCount=albumItem.mCount;
                    lastBucketName=albumItem.mBucketName;
                    setTitleRes(lastBucketName);
                    // The grid is cleared before initDatas reloads it for the chosen bucket id.
                    mAdapter.clear();
                    initDatas();
                    dialog.dismiss();
                }
            });
            // Outside taps dismiss the dialog too, so the arrow is reset here as well as in the
            // toggle below.
            dialogBuilder.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialogPlus) {
                    setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
                }
            });
            mDialog = dialogBuilder.create();
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
        } else {
            mDialog.show();
            setTitleTvRightDrawable(R.drawable.arrow_top_platform);
        }
    }

    /**
     * 获取“所有图片”对象。
     */
    private AlbumItem getNameAllAlbumItem() {
        AlbumItem item = new AlbumItem();
        item.setId(0);
        item.setmBucketName("所有图片");
        item.setmBucketId(0L);
        // The count covers all images. A cover path is set only when CameraCore has recorded a
        // last image path.
        item.setmCount(mCameraCore.getCount(this));
        if (!TextUtils.isEmpty(mCameraCore.mLastImagePath)) {
            item.setmImagePath(mCameraCore.mLastImagePath);
        }
        return item;
    }

    private void onFinishSelect() {
        // The cast holds because the adapter creates this field as a HashMap.
        HashMap<String, Integer> maps = (HashMap<String, Integer>) mAdapter.pathSelectNumMap;
        if (maps.size() == 0) {
            ToastUtil.showMessage(this,R.string.component_need_choose_picture_tip);
        } else {
            ArrayList<Map.Entry<String, Integer>> l = new ArrayList<>(maps.entrySet());
            // Sorting ascending by pick number returns paths in the order they were tapped. For
            // example, {a=2, b=1, c=3} becomes [b, a, c].
            if (maps.size() > 1) {
                Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return o1.getValue() - o2.getValue();
                    }
                });
            }
            ArrayList<String> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : l)
                list.add(e.getKey());
            mAdapter.clear();
            // Reusing the launching intent sends the caller's own extras back with the list, such
            // as the aspectX and outputX values that YLCameraCore reads for cropping.
            Intent i = getIntent();
            i.putStringArrayListExtra("FILE_LIST", list);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    public void initDatas() {
        setTitleRes(lastBucketName);
        loadData();
    }
    /**
     * CameraCore needs a CameraResult. This page takes no action on its callbacks.
     */
    @Override
    public void onSuccess(String path) {

    }

    @Override
    public void onGetListSuccess(List<String> models) {

    }

    @Override
    public void onFail(String error) {

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops delivery of the current album load when the page leaves the foreground.
        subscription.unsubscribe();
    }
    public Subscription getAlbums(final Activity activity, long lastBucketId, Action1<List<AlbumItem>> list) {
         // Loads images of the given bucket with the sort order "desc", passing each result list
         // to the action.
         return mCameraCore.getAlbumData(activity, lastBucketId, "desc", list);
    }
    /**
     * Appends a posted list of album items. A message with a null obj is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_GETTING_PHOTO_FINISH://加载更多。
                    if (msg.obj != null) {
                        List<AlbumItem> list = (List<AlbumItem>) msg.obj;
                        mAdapter.addAll(list);
                    }
                    break;
            }
        }
    };
}
