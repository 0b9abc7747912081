/*
 * Requests the default shop cover list as a raw JSON string, parses it into a list of strings and
 * hands it to CommonUtils for storage. The bundle is not read, and destroy has nothing to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.util.List;

/**
 * 预加载商铺封面数据
 */

public class ShopCoverCacheLogic implements CacheExecutor {

    public static final String TAG = "ShopCoverCacheLogic";


    @Override
    public void execute(Bundle bundle) {
        TextUtils.isEmpty(PreferenceUtil.getListCovers());

        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // The body must be a JSON array of strings; for example ["a.jpg","b.jpg"] becomes
                // a two-element list.
                List<String> defalutCoverList = JSONArray.parseArray(response, String.class);
                CommonUtils.saveListCovers(defalutCoverList);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
