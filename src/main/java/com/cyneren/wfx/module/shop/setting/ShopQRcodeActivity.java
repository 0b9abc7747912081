/*
 * Lets the shop owner pick or take a picture, shows it, uploads it and saves the uploaded address
 * as the shop's WeChat QR code. The button opens a photo dialog tied to cameraCore, and
 * onActivityResult hands every result to cameraCore, which calls back onSuccess or
 * onGetListSuccess with a local path. onSuccess shows the file and starts the upload, whose
 * listener is this page. onUploadSuccess sends the first url to the server, and only that reply
 * closes the page. A loading dialog runs from the upload start until the upload fails or the save
 * answers.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

/**
 * The shop's WeChat QR code picture: a picture picked or taken is uploaded and saved as the
 * shop's wexin_qrcode; the page then closes with RESULT_OK and the shop under MyShopDataBean.
 */
public class ShopQRcodeActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {

    private MyShopDataBean myShopDataBean;
    private SimpleDraweeView qrcodeImage;
    private CameraCore cameraCore;
    private DialogPlus photoDialog;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_text_action;
    }

    @Override
    protected void initView() {
        super.initView();
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra(Constants.MY_SHOP_DATA_BEAN);
        cameraCore = new CameraCore(this, this);
        setTitle("微信二维码");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        qrcodeImage = (SimpleDraweeView) findViewById(R.id.actionImage);
        qrcodeImage.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.actionTextTv)).setText("上传微信二维码，方便顾客加你为好友");
        TextView choose = (TextView) findViewById(R.id.actionFirstBtn);
        choose.setText("选择二维码图片");
        choose.setVisibility(View.VISIBLE);
        choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.actionFirstBtn) {
            // The dialog is built on the first tap and reused after that.
            if (photoDialog == null) {
                photoDialog = new GalleryHelper().getPhotoDialog(this, cameraCore);
            }
            photoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, pictures picked or taken would never reach the callbacks below.
        cameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String path) {
        // Shows the local file at once, before it is uploaded.
        qrcodeImage.setImageURI("file://" + path);
        showLoadingDialog("");
        new QiNiuUploadHelper(this, this).startUpload(path);
    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        // From a list only the first path is used; a null or empty list does nothing.
        if (paths != null && !paths.isEmpty()) {
            onSuccess(paths.get(0));
        }
    }

    @Override
    public void onFail(String error) {
    }

    @Override
    public void onSinglePhotoSuccess(int position, String url) {
    }

    @Override
    public void onUploadSuccess(List<String> urls) {
        NetworkRepository.requestUpdateShopWexinQrcode(urls.get(0), new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                showToast("保存成功");
                Intent data = new Intent();
                // The bean passed back is the one this page was started with.
                data.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                disMissLoadingDialog();
                // On a server error the page stays open, so another picture can be tried.
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onUploadFailed() {
        disMissLoadingDialog();
        showToast("图片上传失败");
    }
}
