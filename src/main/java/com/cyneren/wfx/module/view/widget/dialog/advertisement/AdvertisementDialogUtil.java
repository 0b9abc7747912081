/*
 * Shows an advertisement in a centred DialogPlus popup and loads the image from the bean's src_url
 * with a Fresco SimpleDraweeView, not from a ready bitmap. Each call to show inflates a new
 * layout, builds a new dialog and stores it in dialogPlus, which the click listeners read when
 * they fire. The close button and the back key both report the close for ad_id through
 * requestClickAdv. Tapping the image runs its click action and dismisses without a report. Server
 * replies are ignored.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.AdsClickActionBean;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.http.controller.AdsRequestController;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class AdvertisementDialogUtil implements IDataResponse {
    private AdvertisementBean advertisementBean;
    private Context context;

    private DialogPlus dialogPlus;

    private AdsRequestController adsRequestController;

    /**
     * The bean is not checked here, but show reads its src_url and ad_id, so it must be non-null
     * by then.
     */
    public AdvertisementDialogUtil(AdvertisementBean advertisementBean, Context context) {
        this.advertisementBean = advertisementBean;
        this.context = context;
        adsRequestController =new AdsRequestController(this,context);
    }

    public void show() {
        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_advertisement, null);
        builder.setContentHolder(new ViewHolder(contentView));
        builder.setGravity(Gravity.CENTER);
        builder.setContentBackgroundResource(context.getResources().getColor(R.color.transparent));

        SimpleDraweeView mAdvertisementIv = (SimpleDraweeView) contentView.findViewById(R.id.iv_advertisement);
        ImageButton mCloseIv = (ImageButton) contentView.findViewById(R.id.iv_close);

        mAdvertisementIv.setImageURI(advertisementBean.src_url);

        // Reports before dismissing. dialogPlus is read when the click happens, and by then create
        // has assigned it.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClickAdv();
                dialogPlus.dismiss();
            }
        });
        // The back handler only sends the close report; whether the popup also closes is left to
        // DialogPlus.
        builder.setOnBackPressListener(new OnBackPressListener() {
            @Override
            public void onBackPressed(DialogPlus dialogPlus) {
                requestClickAdv();
            }
        });
        // create() comes after the back-press listener is set on the builder, so it takes it.
        dialogPlus = builder.create();

        // This listener is attached to the view rather than the builder, so setting it after
        // create still works, and dialogPlus is already assigned.
        mAdvertisementIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisementBean.click != null) {
                    AdsClickActionBean clickData = advertisementBean.click;
                    WebViewProcessHelper.processUrl(context, clickData.action_type, clickData.action_param);
                    dialogPlus.dismiss();
                }
            }
        });

        dialogPlus.show();
    }


    /**
     * Builds a fresh AdsRequestController on every report, replacing the one made in the
     * constructor, then sends closeAdvertisement for ad_id.
     */
    private void requestClickAdv(){
        adsRequestController = new AdsRequestController(this,context);
        adsRequestController.closeAdvertisement(advertisementBean.ad_id);
    }

    /**
     * Replies to the close report need no handling, whether they succeed or fail.
     */
    @Override
    public void onResponseSuccess(int connectionId, String result) {

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String result) {

    }
}
