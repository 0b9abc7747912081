/*
 * Fetches the bottom tab list from the server and stores its update time and the list, as a JSON
 * string, in preferences. The bundle is not read, and destroy has nothing to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

/**
 * 预加载底部Tab数据
 */

public class PreCacheAppTabLogic implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {

        NetworkRepository.requestAppTabList(new BaseHttpCallBack<HttpMaterialTabBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onResponse(HttpMaterialTabBean response) {
                super.onResponse(response);

                // A null response leaves both stored values unchanged.
                if (response != null) {
                    PreferenceUtil.saveAppTabLastUpdateTime(Long.parseLong(response.getLast_updated_at()));

                    // An empty or missing tab list keeps the previously cached list, and only the
                    // update time is refreshed.
                    if (Utils.isListNotEmpty(response.getApptab_list())) {
                        PreferenceUtil.saveApptabList(JSON.toJSONString(response.getApptab_list()));
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
