/*
 * Base shop settings screen. Each row opens an editor or a related shop screen, and the logo opens
 * a 1:1 crop dialog. The activity is itself the camera callback, so a picked logo is uploaded
 * straight away through mQiNiuUploadHelper, and subclasses handle the upload result and fill
 * myShopDataBean. Editors started with one of the REQUEST_ codes return an updated bean that
 * refreshes the name, description and QQ texts. Pressing back always returns the current bean to
 * the caller with RESULT_OK.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.List;

public class BaseShopSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    /**
     * onActivityResult handles all five request codes the same way, by reading an updated bean
     * from the result data.
     */
    public static final int REQUEST_TITLE = 1;
    public static final int REQUEST_DESC = 2;
    public static final int REQUEST_QQ = 3;
    public static final int REQUEST_DECORAROR = 4;
    public static final int REQUEST_QRCODE = 5;

    protected SimpleDraweeView iv_logo;
    protected View view_shop_name, view_shop_desc, view_weixin_qrcode, view_shop_qq, view_shop_decorator, view_shop_qrcode;
    protected View view_shop_preview, view_shopqrcode_preview;
    protected TextView tv_shop_name, tv_shop_desc, tv_shop_qq;
    protected CameraCore mCameraCore;
    /**
     * Several click handlers read myShopDataBean.vshop, so a subclass must set it before the rows
     * can be used.
     */
    protected MyShopDataBean myShopDataBean;
    protected DialogPlus mPhotoDialog;
    protected GalleryHelper mGalleryHelper;
    protected QiNiuUploadHelper mQiNiuUploadHelper;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("店铺设置");
        tv_bar_right_title.setText("分享店铺");
        iv_logo = (SimpleDraweeView) findViewById(R.id.iv_logo);
        view_shop_name = findViewById(R.id.view_shop_name);
        view_shop_desc = findViewById(R.id.view_shop_desc);
        view_weixin_qrcode = findViewById(R.id.view_weixin_qrcode);
        view_shop_qq = findViewById(R.id.view_shop_qq);
        view_shop_decorator = findViewById(R.id.view_shop_decorator);
        view_shop_qrcode = findViewById(R.id.view_shop_qrcode);
        view_shop_preview = findViewById(R.id.view_shop_preview);
        view_shopqrcode_preview = findViewById(R.id.view_shopqrcode_preview);

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_desc = (TextView) findViewById(R.id.tv_shop_desc);
        tv_shop_qq = (TextView) findViewById(R.id.tv_shop_qq);

        tv_bar_right_title.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        view_shop_name.setOnClickListener(this);
        view_shop_desc.setOnClickListener(this);
        view_weixin_qrcode.setOnClickListener(this);
        view_shop_qq.setOnClickListener(this);
        view_shop_decorator.setOnClickListener(this);
        view_shop_qrcode.setOnClickListener(this);
        view_shop_preview.setOnClickListener(this);

        // The share action starts hidden; the enterprise subclasses make it visible again after
        // calling this method.
        tv_bar_right_title.setVisibility(View.GONE);

        mGalleryHelper = new GalleryHelper();
        // Passing this activity as the camera result callback routes picked photos to onSuccess
        // and onGetListSuccess below.
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_logo:
                showPhotoDialog();
                break;
            case R.id.view_shop_name:
                String name = tv_shop_name.getText().toString();
                // Each editor is started with its own request code and the current bean, so its
                // result can refresh this screen in onActivityResult.
                UiHelper.startModifyInfoBaseActivity(this, "店铺名称", name, 20, myShopDataBean, REQUEST_TITLE);
                break;
            case R.id.view_shop_desc:
                String introduction = tv_shop_desc.getText().toString();
                UiHelper.startModifyInfoBaseActivity(this, "店铺介绍", introduction, 200, myShopDataBean, REQUEST_DESC);
                break;
            case R.id.view_shop_qq:
                String qq = tv_shop_qq.getText().toString();
                UiHelper.startModifyInfoBaseActivity(this, "客服QQ", qq, 0, myShopDataBean, REQUEST_QQ);
                break;
            case R.id.view_weixin_qrcode:
                UiHelper.startShopQRcodeActivity(this, myShopDataBean);
                break;
            case R.id.view_shop_decorator:
                UiHelper.startShopDecoratorActivity(this, myShopDataBean);
                break;
            case R.id.view_shop_qrcode:
                UiHelper.startShopQRSaveActivity(this, myShopDataBean.vshop);
                break;
            case R.id.view_shop_preview:
                UiHelper.startShopPreviewActivity(this, myShopDataBean.vshop.getShopUrl());
                break;
            case R.id.tv_bar_right_title:
                shareShop();
                break;
        }
    }

    private void shareShop() {
        ShareDialog shareDialog = new ShareDialog(this);
        BaseSharePresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareShopRepository(myShopDataBean));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    private void showPhotoDialog() {
        if (mPhotoDialog == null) {
            // Created once and reused, with a 1:1 crop producing a 400 by 400 image for the logo.
            mPhotoDialog = mGalleryHelper.getPhotoCropDialog(this, mCameraCore, 1, 1, 400, 400);
        }
        mPhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera core sees every result first; the bean refresh below runs only when result
        // data is present.
        mCameraCore.onResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_TITLE:
                case REQUEST_DESC:
                case REQUEST_QQ:
                case REQUEST_DECORAROR:
                case REQUEST_QRCODE:
                    MyShopDataBean b = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
                    // A result without a bean keeps the current one and leaves the texts
                    // unchanged.
                    if (b != null) {
                        myShopDataBean = b;
                        tv_shop_name.setText(myShopDataBean.vshop.shop_title);
                        tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
                        tv_shop_qq.setText(myShopDataBean.vshop.info.qq);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bean is returned on every back press, including after edits that only refreshed it
        // from child screens.
        Intent i = new Intent();
        i.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    @Override
    public void onSuccess(String path) {
        // A picked logo is uploaded immediately without any preview; completion is reported to the
        // OnFinishListener methods.
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onGetListSuccess(List<String> items) {
        // Only the first item of a list result is uploaded.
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

    }

    @Override
    public void onUploadFailed() {

    }
}
