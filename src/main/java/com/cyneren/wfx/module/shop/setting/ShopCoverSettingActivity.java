/*
 * Lets the user pick a shop cover from a horizontal list, or add one by camera or gallery, preview
 * it large and save it. Covers come from a local cache or, when none is cached, from the server,
 * with the current cover put first and selected. Added photos are uploaded with QiNiuUploadHelper,
 * and the returned URL is inserted at the top of the list. Selection flows from the adapter
 * listener into selectedUrl. Saving sends it either as a cover update or inside the whole bean,
 * depending on UiHelper.isVShop, and returns the bean with RESULT_OK.
 */
package com.cyneren.wfx.module.shop.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopCoverSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {

    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private QiNiuUploadHelper mQiNiuUploadHelper;
    private DialogPlus mPhotoDialog;
    /**
     * Shared with the adapter, which keeps this same list object.
     */
    private List<String> mDatas = new ArrayList<>();
    private SimpleDraweeView imageBig;
    private View view_add;
    private Button btn_enter_shop;
    private RecyclerView recyclerView;
    private RecycleImageAdapter adapter;
    private MyShopDataBean myShopDataBean;
    /**
     * Set only by the adapter listener, so it stays null until a row is bound as selected; saving
     * does nothing while it is empty.
     */
    private String selectedUrl;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_cover_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("封面设置");
        tv_bar_right_title.setText("保存");
        myShopDataBean = (MyShopDataBean) this.getIntent().getSerializableExtra("MyShopDataBean");
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
        imageBig = (SimpleDraweeView) findViewById(R.id.imageBig);
        view_add = findViewById(R.id.view_add);
        btn_enter_shop = (Button) findViewById(R.id.btn_enter_shop);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(this, 10)));
        tv_bar_right_title.setOnClickListener(this);
        view_add.setOnClickListener(this);
        btn_enter_shop.setOnClickListener(this);
        // Must run before getListData, because it creates the adapter that getListData fills.
        setBottomView();
        // Shows the current cover large before the list loads.
        imageBig.setImageURI(Utils.qiniuUrlProcess(myShopDataBean.vshop.info.cover, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
        getListData();
    }

    /**
     * Uses the cached covers when present. For example, cache [a, b] with current cover c becomes
     * [c, a, b] with c selected; with current cover b the list stays [a, b] and b is selected.
     */
    private void getListData() {
        List<String> list = CommonUtils.getListCovers();
        if (list == null || myShopDataBean.vshop.info == null) {
            requestDefaultCovers();
        } else {
            if (!TextUtils.isEmpty(myShopDataBean.vshop.info.cover) && !list.contains(myShopDataBean.vshop.info.cover)) {
                list.add(0, myShopDataBean.vshop.info.cover);
            }
            adapter.addList(list);
            adapter.setSelectedPosition(myShopDataBean.vshop.info.cover);
        }
    }

    private void requestDefaultCovers() {
        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                List<String> list = JSONArray.parseArray(response, String.class);
                // The parsed list is cached before the null check, so later visits read it in
                // getListData instead of calling the server.
                CommonUtils.saveListCovers(list);
                if (list != null && myShopDataBean != null) {
                    if (!TextUtils.isEmpty(myShopDataBean.vshop.info.cover) && !list.contains(myShopDataBean.vshop.info.cover)) {
                        list.add(0, myShopDataBean.vshop.info.cover);
                    }
                    adapter.addList(list);
                    adapter.setSelectedPosition(myShopDataBean.vshop.info.cover);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                disMissLoadingDialog();
                super.onError(call, e);
            }
        });
    }

    private void requestShopCover() {
        // Sends only selectedUrl; the bean's cover is updated and saved locally only after
        // success.
        NetworkRepository.requestUpdateShopCover(selectedUrl, null, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                myShopDataBean.vshop.info.cover = selectedUrl;
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                onRequestResult();

            }
        });
    }

    private void requestVShopCover() {
        // Written into the bean first, because the whole bean is the request body.
        myShopDataBean.vshop.info.cover = selectedUrl;
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                onRequestResult();

            }
        });
    }

    private void onRequestResult() {
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Initialized when the activity object is built, so it already exists when setBottomView hands
     * it to the adapter.
     */
    RecycleImageAdapter.OnItemSelectedLitener litener = new RecycleImageAdapter.OnItemSelectedLitener() {
        @Override
        public void onItemSelected(int position) {
            // Keeps selectedUrl and the large preview in step with the adapter's selection.
            selectedUrl = adapter.getData().get(position);
            imageBig.setImageURI(Utils.qiniuUrlProcess(selectedUrl, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_add:
                showPhotoDialog();
                break;
            case R.id.tv_bar_right_title:
                // No request is made until some cover has been selected.
                if (!TextUtils.isEmpty(selectedUrl)) {
                    if(UiHelper.isVShop(myShopDataBean)){
                        requestVShopCover();
                    }else{
                        requestShopCover();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Confirming returns the bean with RESULT_CANCELED; the other button
        // leaves the screen open.
        Utils_Dialog.ShowTips(this, "您尚未保存店铺封面，是否继续返回？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("MyShopDataBean", myShopDataBean);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void setBottomView() {
        // Item width is two ninths of the screen width less 50 dp. For a 1080 px screen where 50
        // dp is 150 px: 930 * 2 / 9 = 206, and the height is 206 * 7 / 6 = 240.
        final int ITEM_WIDHT = (JalvadorApplication.mWidth - Utils.dp2px(this, 50)) * 2 / 9;
        int recycleHigh = ITEM_WIDHT * 7 / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_WIDHT, recycleHigh);
        int paddding = Utils.dp2px(this, 10);
        params.leftMargin = paddding;
        params.rightMargin = paddding;
        // The add button gets the same size as a list item, plus 10 dp on each side.
        view_add.setLayoutParams(params);
        adapter = new RecycleImageAdapter(this, ITEM_WIDHT, recycleHigh, mDatas, litener);
        recyclerView.setAdapter(adapter);
    }


    private void showPhotoDialog() {
        // Built once and reused on later taps. In the last argument the division rounds first: for
        // 1080 px, 1080 / 7 = 154, and times 12 gives 1848.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoCropDialog(this, mCameraCore, 7, 12, JalvadorApplication.mWidth, JalvadorApplication.mWidth / 7 * 12);
        }

        mPhotoDialog.show();
    }


    @Override
    public void onSuccess(String path) {
        // A picked or taken photo is uploaded right away.
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onGetListSuccess(List<String> items) {
        // Only the first picked path is used.
        onSuccess(items.get(0));
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSinglePhotoSuccess(int position, String url) {

    }

    @Override
    public void onUploadSuccess(List<String> result) {
        // addToTop selects the new URL, and the rebind reports it through litener, which updates
        // selectedUrl and the preview.
        adapter.addToTop(result.get(0));
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the camera core.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    /**
     * Adds space only on the right of each item, which makes the gap between covers.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }


}
