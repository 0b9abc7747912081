/*
 * Shows a centred dialog with a share title, a QR code built from the share content URL, a product
 * image and a horizontal row of share buttons. The presenter is started as soon as it is set, and
 * it then supplies the options through setData and the content through onGetShareInfo.
 * onGetShareInfo renders the QR bitmap and loads the product image through Fresco while a loading
 * dialog is shown. Clicking a button passes the position to the presenter. A ShareQrPresenter
 * first receives the path of a JPEG snapshot of the dialog's root view, which is made once and
 * then reused.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.simplelistview.SimpleListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.BaseShareView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareQrPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareQRView extends BaseShareView {
    private ShareQRDialog mDialog;
    private TextView tv_share_title;
    private ImageView iv_qr;
    private SimpleDraweeView iv_product_icon;
    private ImageView iv_advertisement_close;
    private SimpleListView simpleListView;
    /**
     * Cached snapshot of the dialog content, created on the first button click and never reset, so
     * later clicks share the same file even if the dialog content changed.
     */
    private File fileFromView;


    public ShareQRView(Context context) {
        super(context);
        mContext = context;
        // The dialog must exist before initView because every widget is looked up inside the
        // dialog's layout.
        mDialog = new ShareQRDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();
    }

    private void initView() {
        iv_product_icon = (SimpleDraweeView) mDialog.findViewById(R.id.iv_product_icon);
        tv_share_title = (TextView) mDialog.findViewById(R.id.tv_share_title);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);
        iv_advertisement_close = (ImageView) mDialog.findViewById(R.id.iv_advertisement_close);
        iv_advertisement_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Only the close icon posts ShareResumeEvent on the default EventBus; dismiss()
                // closes the dialog without posting it.
                EventBus.getDefault().post(new ShareResumeEvent());
            }
        });
        simpleListView = (SimpleListView) mDialog.findViewById(R.id.lv_qr_bottom);
        simpleListView.setOrientation(LinearLayout.HORIZONTAL);
        simpleListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // The snapshot path is handed over before share(position) so the QR presenter
                // already has the image when it shares; other presenters get only the position.
                if (mPresenter instanceof ShareQrPresenter) {
                    ShareQrPresenter presenter = (ShareQrPresenter) mPresenter;
                    String path = getFileFromView().getPath();
                    presenter.setImageFromView(path);
                }
                mPresenter.share(position);
            }
        });
    }

    /**
     * Assigned in the constructor right after super(context).
     */
    protected Context mContext;

    private void loadImage(String mImage) {
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        // The image URL goes through Utils.qiniuUrlProcess with 0 and the pixel size of 230dp, and
        // the previous controller is passed in so Fresco can reuse it.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener)
                .setUri(Utils.qiniuUrlProcess(mImage, 0, Utils.dp2px(getContext(), 230)))
                .setOldController(iv_product_icon.getController())
                .build();
        iv_product_icon.setController(draweeController);
    }

    /**
     * Both the final image and a failure end the loading dialog, so it closes whatever the
     * outcome; intermediate images leave it showing.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String s, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFinalImageSet(String s,
                                    @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable anim) {
            onLoadingFinish();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }
    };

    private void onLoadingFinish() {
        // The progress dialog is dismissed 240 ms later; new Handler() binds to the looper of the
        // thread that calls onLoadingFinish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        }, 240);
    }

    /**
     * Kept so onDestroy can recycle the QR pixels.
     */
    private Bitmap qr_bitmap;

    private File getFileFromView() {
        if (fileFromView == null) {
            long currentTime = System.currentTimeMillis();
            // The file is named by the current time in milliseconds, such as <millis>.jpg, inside
            // the folder that DataSource.getWfxTmpFile resolves.
            File dirPicName = DataSource.getWfxTmpFile(currentTime + ".jpg");
            // Renders the root view of the dialog layout as it currently looks, so the image shows
            // whatever the dialog displays at the first click.
            Bitmap viewBitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(dirPicName, viewBitmap, 2048);
        }
        return fileFromView;
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        super.setPresenter(presenter);
        // The presenter is started at once, which is possible because initView already ran in the
        // constructor and every widget exists.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        // Nulled after recycling so a second onDestroy does not recycle the same bitmap again.
        if (qr_bitmap != null) {
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void setData(List<ShareOptionBean> shareOptionBeen) {
        super.setData(shareOptionBeen);
        // Each call builds a new adapter, replacing the previous row of buttons.
        ShareQRAdapter adapter = new ShareQRAdapter(shareOptionBeen);
        simpleListView.setAdapter(adapter);
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {
        super.onGetShareInfo(shareInfo);
        tv_share_title.setText(shareInfo.getQrTitle());
        // The QR code encodes the content URL, while the image path separately drives the product
        // picture.
        qr_bitmap = QRCode.createQRCode(shareInfo.getContentUrl());
        iv_qr.setImageBitmap(qr_bitmap);
        loadImage(shareInfo.getImgPath());
    }

    @Override
    public void show() {
        super.show();
        mDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialog.dismiss();
    }

    private class ShareQRDialog extends BaseDialog {
        public ShareQRDialog(Context context) {
            super(context, R.layout.dialog_share_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            //设置显示位置
            params.gravity = Gravity.CENTER;
            // Width is JalvadorApplication.mWidth minus 40dp; with centre gravity this leaves 20dp
            // on each side.
            params.width = JalvadorApplication.mWidth - Utils.dp2px(context, 40);
            params.windowAnimations = R.style.anim_menu_bottombar; //设置窗口动画
        }
    }

    private class ShareQRAdapter extends BaseAdapter {
        private List<ShareOptionBean> shareOptionBeen;

        public ShareQRAdapter(List<ShareOptionBean> shareOptionBeen) {
            this.shareOptionBeen = shareOptionBeen;
        }

        @Override
        public int getCount() {
            return shareOptionBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return shareOptionBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item is inflated for every position with no convertView reuse, and weight 1
            // splits the horizontal row evenly among the options.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_qrdialog_share_item, parent, false);
            ((LinearLayout.LayoutParams) v.getLayoutParams()).weight = 1;
            ImageView imageView = (ImageView) v.findViewById(R.id.shareQrImageView);
            // share_option holds a drawable resource id as a string; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            imageView.setImageResource(Integer.valueOf(shareOptionBeen.get(position).share_option));
            return v;
        }
    }
}
