/*
 * Gives typed access to cached lists and saves values into the cache. Each getter reads a JSON
 * string from PreferenceUtil and parses it into a list of the given bean class. The save methods
 * write fastjson strings back, and getListCovers reads back what saveListCovers wrote. Every
 * getter returns a list, never null.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the per-shop caches that PreferenceUtil keeps as JSON strings.
 */
public class CommonUtils {

    public static List<HttpMaterialTabBean.ApptabListBean> getApptabList() {
        return parseList(PreferenceUtil.getApptabList(), HttpMaterialTabBean.ApptabListBean.class);
    }

    public static List<HttpMaterialBanner.BannersBean> getMaterialBanner() {
        return parseList(PreferenceUtil.getMaterialBanner(), HttpMaterialBanner.BannersBean.class);
    }

    public static List<HttpMaterialProduct.GoodscatListBean> getMaterialGoodscatListBeen() {
        return parseList(PreferenceUtil.getMaterialProject(), HttpMaterialProduct.GoodscatListBean.class);
    }

    public static List<String> getListCovers() {
        return parseList(PreferenceUtil.getListCovers(), String.class);
    }

    public static void saveListCovers(List<String> covers) {
        PreferenceUtil.saveListCovers(JSON.toJSONString(covers));
    }

    public static void saveShopInfoBean(ShopInfoBean shopInfoBean) {
        PreferenceUtil.saveShopInfo(JSON.toJSONString(shopInfoBean));
    }

    /**
     * An empty or unreadable cache gives an empty list.
     */
    private static <T> List<T> parseList(String json, Class<T> clazz) {
        // A null or empty string means nothing is cached yet.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            // parseArray can return null; this and a parse error both turn into a new empty list,
            // so callers may iterate without checks.
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
