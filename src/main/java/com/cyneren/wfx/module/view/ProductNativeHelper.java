/*
 * Builds a product share poster off-screen and opens a share dialog for it. The constructor copies
 * the product bean into a ShareInfo and inflates the poster layout without a parent.
 * createShareImage shows a progress dialog and downloads the product image. When the download
 * finishes, the poster is filled with tags, title, prices, coupon and a QR code of the product
 * link, drawn to a bitmap and saved as a temporary PNG. That file becomes the share image, and the
 * dialog opens with a WebViewSharePresenter; if the download fails, a toast appears and the
 * progress dialog is dismissed.
 */
package com.cyneren.wfx.module.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.comm.BlurBitmap;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.SpannableStringUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductNativeHelper {

    /**
     * Inflated with no parent and never attached to a window, so getViewBitmap has to measure and
     * lay it out itself.
     */
    private View view;

    private ImageView iv_background;//背景
    private ImageView iv_bigimage;//上面的图片
    private ImageView iv_qrcode;//二维码
    private TextView tv_title;//标题
    private TextView tv_price;//价格
    private TextView tv_old_price;//原价
    private TextView tv_discount;//优惠券

    private DownLoadFilesLogic downLoadFilesLogic;
    /**
     * Receives the download result and drives the rest of the poster pipeline.
     */
    private DownLoadFileTask downLoadFileTask;
    private ProductShareBean shareBean;
    private String productImagePath;
    private Context context;
    private ShareInfo shareInfo;
    private ShareDialog shareDialog;

    public ProductNativeHelper(Context context, ProductShareBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        downLoadFilesLogic = new DownLoadFilesLogic();
        downLoadFileTask = new DownLoadFileTask();
        initProductShareBean();
        initShareInfo();
        initView();
    }

    private void initProductShareBean() {
        // A null bean is replaced by an empty one so the field reads in initShareInfo and later do
        // not throw.
        if (shareBean == null) {
            shareBean = new ProductShareBean();
        }
    }

    /**
     * Calling this again replaces shareInfo with a new object and drops the image paths set by
     * setShareInfo.
     */
    public ShareInfo initShareInfo() {
        shareInfo = new ShareInfo();
        shareInfo.setTitle(shareBean.content);
        shareInfo.setImgPath(shareBean.imageUrl);
        shareInfo.retail_price = shareBean.salePrice;
        shareInfo.url = shareBean.infoUrl;
        shareInfo.product_id = shareBean.product_id;
        shareInfo.setShare_uiType(7);
        return shareInfo;
    }


    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_product_native, null);
        iv_bigimage = ((ImageView) view.findViewById(R.id.iv_bigimage));
        iv_qrcode = ((ImageView) view.findViewById(R.id.iv_qrcode));
        tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_price = ((TextView) view.findViewById(R.id.tv_price));
        tv_old_price = ((TextView) view.findViewById(R.id.tv_old_price));
        tv_discount = ((TextView) view.findViewById(R.id.tv_discount));
    }

    private void setImageValue() {
        List<String> tags = shareBean.tags;
        // The title is built as each tag on a red rounded background with white text, each
        // followed by a space, and then the content: tags ["A","B"] with content "X" give "A B X".
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
        if (tags != null) {
            for (String str : tags) {
                builder.append(str).setBackgroundRadiusColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_d82007)).setForegroundColor(Color.WHITE);
                builder.append(" ");
            }
        }
        // productImagePath is the downloaded file's absolute path.
        iv_bigimage.setImageURI(Uri.parse(productImagePath));

        tv_title.setText(builder.append(shareBean.content).create());
        tv_price.setText(shareBean.salePrice);
        tv_discount.setText(shareBean.coupon);

        if (!TextUtils.isEmpty(shareBean.originalPrice))
            tv_old_price.setText(shareBean.originalPrice);
        else
            tv_old_price.setText("");

        // The coupon badge is hidden when there is no coupon; otherwise it keeps the coupon text.
        if (TextUtils.isEmpty(shareBean.coupon)) {
            tv_discount.setVisibility(View.GONE);
        } else {
            tv_discount.setText(shareBean.coupon);
        }

        // The QR code encodes infoUrl as a square bitmap 100dp wide, converted to pixels for this
        // device.
        int width = Utils.dp2px(context, 100);
        Bitmap mBitmap = QRCode.create2DCode(shareBean.infoUrl, width, width);
        iv_qrcode.setImageBitmap(mBitmap);
    }

    private void blur() {
        Bitmap mTempBitmap = BitmapFactory.decodeFile(productImagePath);
        if (mTempBitmap != null) {
            Bitmap mFinalBitmap = BlurBitmap.blur(context, mTempBitmap);
            iv_background.setBackground(new BitmapDrawable(context.getResources(), mFinalBitmap));
        }
    }

    private void downLoad(String url) {
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        // The single URL is wrapped in a list because the download logic takes a list and reports
        // back through downLoadFileTask.
        downLoadFilesLogic.downLoadFiles(urlList, downLoadFileTask);
    }


    private void setShareInfo() {
        // Must run after createFinalFile, since it reads the finalFilePath that method sets.
        shareInfo.setImgPath(finalFilePath);
        List<String> list = new ArrayList<>();
        list.add(finalFilePath);
        shareInfo.setShare_imageurls(list);
    }

    public class DownLoadFileTask extends SimpleDownLoadFiles {
        @Override
        public void downLoadFileFinished(List<File> downLoadFiles) {
            super.downLoadFileFinished(downLoadFiles);
            // A null or empty result counts as failure: the user is told, the progress dialog
            // closes and no share dialog opens.
            if (!Utils.isListNotEmpty(downLoadFiles)) {
                ToastUtil.showMessage(JalvadorApplication.instance, "图片下载失败");
                LoadingDialogController.getInstance().dismissProgressDialog();
                return;
            }

            // Only the first downloaded file is used, matching the single URL passed to downLoad.
            productImagePath = downLoadFiles.get(0).getAbsolutePath();
            setImageValue();
            // Views must be filled before the poster is drawn, and the file must exist before the
            // share info points at it.
            createFinalFile();
            setShareInfo();
            LoadingDialogController.getInstance().dismissProgressDialog();
            showDialog();
        }
    }

    private void showDialog() {
        shareDialog = new ShareDialog(context);
        BaseShareModelRepository shareModelRepository = new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo);
        BaseSharePresenter presenter = new WebViewSharePresenter(shareDialog, shareModelRepository);

        shareDialog.setPresenter(presenter);
        shareDialog.show();

        // The dialog is destroyed when the activity reports its own destruction; setting this
        // field replaces any listener the activity already had.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String cookieStr) {

                }

                @Override
                public void onDestroy(String cookieStr) {
                    if (shareDialog != null)
                        shareDialog.onDestroy();
                }
            };
        }

    }


    private String finalFilePath;

    private void createFinalFile() {
        view.invalidate();
        Bitmap bitmap = getViewBitmap(view);
        // The file name comes from the current time in milliseconds, so each poster gets a new
        // temporary PNG; 2048 is passed to bitmap2File as is.
        File file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".png"), bitmap, 2048);
        finalFilePath = file.getAbsolutePath();
    }

    public void createShareImage() {
        // view is set in the constructor, so this check only matters if it is cleared later.
        if (view != null) {
            LoadingDialogController.getInstance().showProgressDialog("", context);
            downLoad(shareBean.imageUrl);
        }
    }

    /**
     * 获取一个 View 的缓存视图
     */
    public Bitmap getViewBitmap(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view can't be null.");
        }

        // UNSPECIFIED lets the view size itself to its content, and that measured size becomes its
        // layout bounds.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // When the drawing cache gives no bitmap, for example for a very large view, the view is
        // drawn through Utils.getBitmapFromView instead.
        if (null == bitmap) {
            bitmap = Utils.getBitmapFromView(view);
        }
        return bitmap;
    }

}
