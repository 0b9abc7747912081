/*
 * Fetches the discovery banners and stores their last update time and the banner list, serialized
 * to JSON, in preferences. The bundle is ignored, and destroy does nothing because no state is
 * kept.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PreCacheMaterialBannerLogic implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {

        NetworkRepository.requestDiscoveryBanners(new BaseHttpCallBack<HttpMaterialBanner>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onResponse(HttpMaterialBanner response) {
                super.onResponse(response);

                // Nothing is saved for a null response.
                if (response != null) {
                    PreferenceUtil.saveMaterialBannerUpdateTime(Long.parseLong(response.getLast_updated_at()));

                    // An empty banner list does not overwrite the stored one, so the previous
                    // banners stay cached.
                    if (Utils.isListNotEmpty(response.getBanners())) {
                        PreferenceUtil.saveMaterialBanner(JSON.toJSONString(response.getBanners()));
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
