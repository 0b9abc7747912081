/*
 * Shows one advertisement image in a full-screen dialog built on BaseDialog and reports closings
 * to the ads server. The constructor wires views and listeners only when it is given an
 * AdvertisementBean. showDialog, which also returns early on a null bean, sizes the image box from
 * the bean's w and h, clears the stored start-ad preference, draws the bitmap and shows the
 * dialog. The close button and the back key both dismiss and then call requestClickAdvertisement,
 * which reports the close for ad_id and recycles the bitmap. Tapping the image runs the bean's
 * click action instead. destroy is the other path that recycles the bitmap handed to showDialog.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.AdsClickActionBean;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.AdsRequestController;
import com.cyneren.wfx.module.view.widget.RoundedImageView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class AdvertisementDialog extends BaseDialog implements View.OnClickListener, IDataResponse{
    private RoundedImageView iv_advertisement;
    private ImageView iv_close;
    private Bitmap bitmap;

    private Context context;

    private AdsRequestController adsRequestController;
    private AdvertisementBean advertisementBean;

    private RelativeLayout rl_advertisement;

    public AdvertisementDialog(final Context context, AdvertisementBean advertisementBean) {
        super(context, R.layout.dialog_advertisement_view, R.style.MyDialog);
        this.context = context;
        this.adsRequestController = new AdsRequestController(this, context);
        this.advertisementBean = advertisementBean;
        // With a null bean the constructor stops before any view lookup or listener, so the view
        // fields stay null and the dialog has no key listener.
        if(advertisementBean == null) return;
        iv_advertisement = (RoundedImageView) findViewById(R.id.iv_advertisement);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rl_advertisement = (RelativeLayout) findViewById(R.id.rl_advertisement);

        iv_close.setOnClickListener(this);
        iv_advertisement.setOnClickListener(this);

        // The layout parameters come from BaseDialog's getParams and are changed here to bottom
        // gravity with MATCH_PARENT width and height.
        WindowManager.LayoutParams wl = getParams();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key dismisses first and then reports the close, the same order the
                // close button uses.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    requestClickAdvertisement();
                }
                // Returning true for every key code, not only back, marks each key event as
                // handled, so none reaches the dialog's default key handling.
                return true;
            }
        });
    }

    /**
     * Sends closeAdvertisement for the bean's ad_id through the controller built with this dialog
     * as its IDataResponse. It then recycles the bitmap and nulls the field, so a later destroy
     * skips the second recycle.
     */
    private void requestClickAdvertisement() {
        adsRequestController.closeAdvertisement(advertisementBean.ad_id);

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * A successful close report needs no action.
     */
    @Override
    public void onResponseSuccess(int connectionId, String result) {

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String result) {
        ToastUtil.showMessage(JalvadorApplication.instance, result);
    }

    /**
     * Keeps the bitmap, which this dialog later recycles, so the caller should not reuse it after
     * closing. getScreenPictureSize receives the bean's w and h plus the fixed numbers 0, 0, 40
     * and 50, and the Point it returns sizes the image and its container.
     */
    public void showDialog(Bitmap bitmap) {
        if(advertisementBean == null) return;
        this.bitmap = bitmap;
        updateItemHeight(Utils.getScreenPictureSize(advertisementBean.w, advertisementBean.h, 0, 0, 40, 50));
        PreferenceUtil.getInstance().setStartAds(null);
        // The two extra arguments are each 3 dp converted to pixels, for example 6 px on a screen
        // of density 2.
        iv_advertisement.setImage(bitmap, Utils.dp2px(JalvadorApplication.instance, 3), Utils.dp2px(JalvadorApplication.instance, 3));
        show();
    }

    /**
     * Dismisses without reporting a close. The bitmap is recycled only if a close report has not
     * already done so and nulled it.
     */
    public void destroy() {
        dismiss();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Gives both the image and rl_advertisement the size p.x by p.y, and only the container is
     * centred in its RelativeLayout parent. For example, Point(600, 800) makes both 600 by 800 px.
     * New parameter objects replace whatever rules the layout XML set.
     */
    private void updateItemHeight(Point p) {
        RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(p.x,p.y);
        iv_advertisement.setLayoutParams(LP);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p.x, p.y);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_advertisement.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only the close button reports a close. An image tap runs the click action and dismisses,
        // and a tap on an ad with no click data leaves the dialog open.
        switch (v.getId()) {
            case R.id.iv_advertisement:
                if (advertisementBean.click != null) {
                    AdsClickActionBean clickData = advertisementBean.click;
                    WebViewProcessHelper.processUrl(context, clickData.action_type, clickData.action_param);
                    dismiss();
                }
                break;
            case R.id.iv_close:
                dismiss();
                requestClickAdvertisement();
                break;
            default:
                break;
        }
    }
}
