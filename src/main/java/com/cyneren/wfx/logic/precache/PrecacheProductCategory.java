/*
 * Fetches the material product category list and stores its update time and the categories, as
 * JSON, in preferences. It ignores the bundle and keeps no state to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

/**
 * 预加载商品项目
 */

public class PrecacheProductCategory implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestMaterialProductCategory(new BaseHttpCallBack<HttpMaterialProduct>() {
            @Override
            public void onResponse(HttpMaterialProduct response) {
                super.onResponse(response);

                if (response != null) {
                    PreferenceUtil.saveMaterialProductTime(Long.parseLong(response.getLast_updated_at()));

                    // There are three cases: a non-empty list replaces the cache, an empty list
                    // clears it by saving null, and a null list leaves the cached value as it was.
                    // Unlike the tab and banner jobs, an empty result here does erase the old
                    // data.
                    if (Utils.isListNotEmpty(response.getGoodscat_list())) {
                        PreferenceUtil.saveMaterialProject(JSON.toJSONString(response.getGoodscat_list()));
                    } else if (response.getGoodscat_list() != null && response.getGoodscat_list().size() == 0) {
                        PreferenceUtil.saveMaterialProject(null);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }
        });

    }

    @Override
    public void destroy() {

    }
}
