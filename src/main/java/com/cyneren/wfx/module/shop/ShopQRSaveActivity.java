/*
 * Shows a shareable card for one shop passed in as the "vshop" extra. The card has the shop's
 * avatar, title, an optional QQ line and a 260dp QR code built from the shop URL. The save button
 * renders the whole card to a timestamp-named JPEG and hands it to Utils.saveImageToMedia. A
 * loading dialog stays up while the avatar loads. It closes 350ms after the image finally loads or
 * fails, through a handler whose pending callbacks onDestroy removes.
 */
package com.cyneren.wfx.module.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.album.BitmapUtils;

import java.io.File;

public class ShopQRSaveActivity extends BaseActivity {

    private MyShopDataBean.Vshop vshop;
    private Bitmap qr_bitmap;
    private SimpleDraweeView iv_shop_icon;
    private TextView tv_shop_title;
    private ImageView iv_qr;
    private View btn_save_picture;
    private View card_root;
    private File file;
    private TextView tv_qq;

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_qr_view;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleRes("店铺二维码");

        iv_shop_icon = (SimpleDraweeView) findViewById(R.id.iv_shop_icon);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        btn_save_picture = findViewById(R.id.btn_save_picture);

        card_root = findViewById(R.id.card_root);

        // Must run before the QR and title code below, which read vshop.
        loadData();

        // The QR bitmap is square, 260dp on each side.
        int qrWidth = Utils.dp2px(this, 260);
        qr_bitmap = QRCode.create2DCode(vshop.getShopUrl(), qrWidth, qrWidth);

        iv_qr.setImageBitmap(qr_bitmap);
        tv_shop_title.setText(vshop.shop_title);
        loadImg();

        btn_save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the whole card view, not only the QR image. This local shadows the
                // qr_bitmap field.
                Bitmap qr_bitmap = Utils.getBitmapFromView(card_root);
                // The file name comes from the current time in milliseconds, so repeated saves do
                // not share a name.
                file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), qr_bitmap, 2048);
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "保存成功");
                Utils.saveImageToMedia(ShopQRSaveActivity.this, file);
            }
        });

        ShopInfoBean shopInfoBean = vshop.info;
        // The QQ line is set only when info exists and its qq is non-empty. Otherwise the layout's
        // own text stays.
        if (shopInfoBean != null) {
            if (!TextUtils.isEmpty(shopInfoBean.qq)) {
                tv_qq.setText("QQ：" + shopInfoBean.qq);
            }
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        vshop = (MyShopDataBean.Vshop) intent.getSerializableExtra("vshop");
    }

    private void loadImg() {
        showLoadingDialog("");
        // The request reuses the view's previous controller, and its listener closes the loading
        // dialog.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener)
                .setUri(Utils.qiniuUrlProcess(vshop.pic_path, 0, Utils.dp2px(this, 61)))
                .setOldController(iv_shop_icon.getController())
                .build();
        iv_shop_icon.setController(controller);
    }

    /**
     * Both the final-image and failure callbacks end loading. The intermediate callback does
     * nothing, so the dialog stays up until one of them fires.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            onLoadingFinish();
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }
    };

    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed dismiss so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void onLoadingFinish() {
        // Dismisses the dialog 350ms after loading ends instead of straight away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disMissLoadingDialog();
            }
        },350);
    }
}
