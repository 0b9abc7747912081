/*
 * Reads the stored JSON, parses it into an AdvertisementBean and returns quietly when the JSON,
 * the bean or its picture URL is empty. The picture is loaded as a Bitmap through Glide bound to
 * the activity. The dialog is created only in the load callback, so it never opens without its
 * picture.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.login.AdvertisementBean;

/**
 * Shows the start advertisement that the login's init info stored (if any) in an
 * AdvertisementDialog, once its picture has loaded.
 */
public class AdvertisementUtils {

    public void showAdvertisement(final Activity activity) {
        String adsJson = PreferenceUtil.getInstance().getStartAds();
        if (TextUtils.isEmpty(adsJson)) {
            return;
        }
        final AdvertisementBean advertisementBean = JSON.parseObject(adsJson, AdvertisementBean.class);
        if (advertisementBean == null || TextUtils.isEmpty(advertisementBean.src_url)) {
            return;
        }
        Glide.with(activity).load(advertisementBean.src_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The load finishes later, and if the activity is finishing by then, no dialog is
                // opened over the closing screen.
                if (!activity.isFinishing()) {
                    new AdvertisementDialog(activity, advertisementBean).showDialog(resource);
                }
            }
        });
    }
}
