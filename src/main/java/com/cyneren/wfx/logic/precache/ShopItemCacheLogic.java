package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

/**
 * 预加载店铺信息: fetches the shop's info item and keeps it in the local cache.
 */
public class ShopItemCacheLogic implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestShopItem("info", new BaseHttpCallBack<ShopInfoBean>() {
            @Override
            public void onResponse(ShopInfoBean response) {
                super.onResponse(response);
                if (response != null) {
                    CommonUtils.saveShopInfoBean(response);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
