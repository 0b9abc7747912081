package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.jalvador.comm.PreferenceUtil;

import java.io.Serializable;

/**
 * A row of "my shops": a supplier and the shop (vshop) the user runs for it. A supplier whose
 * shop is not opened yet comes without vshop.
 */
public class MyShopDataBean implements Serializable {

    private static final long serialVersionUID = -6937151625233617530L;

    /** Row with an opened shop. */
    public static final int TYPE_SHOP = 1;
    /** Row of a supplier whose shop can still be opened. */
    public static final int TYPE_OPEN_SHOP = 2;

    public Supplier supplier;
    public Vshop vshop;

    /**
     * This is not serialized, so JSON written from a row carries supplier and vshop, but not the
     * values derived from them.
     */
    @JSONField(serialize = false)
    public int getType() {
        return vshop == null ? TYPE_OPEN_SHOP : TYPE_SHOP;
    }

    /**
     * This returns the shop's picture, else the supplier's logo. It is null when the row has
     * neither.
     */
    @JSONField(serialize = false)
    public String getAvatar() {
        if (vshop != null) {
            return vshop.pic_path;
        }
        return supplier == null ? null : supplier.logo;
    }

    /**
     * This returns the shop's title, else the supplier's. It is null when the row has neither.
     */
    @JSONField(serialize = false)
    public String getTitle() {
        if (vshop != null) {
            return vshop.shop_title;
        }
        return supplier == null ? null : supplier.supplier_title;
    }

    /**
     * The shop's description, or the supplier's for a shop not opened yet.
     */
    @JSONField(serialize = false)
    public String getMessage() {
        if (vshop != null) {
            return vshop.shop_desc;
        }
        return supplier == null ? null : supplier.desc;
    }

    /**
     * The supplier stays in the row after its shop is opened, but its fields are shown only while
     * vshop is null.
     */
    public static class Supplier implements Serializable {

        private static final long serialVersionUID = 2390731406622457713L;

        public String supplier_id;
        public String supplier_title;
        public String logo;
        public String desc;
    }

    public static class Vshop implements Serializable {

        private static final long serialVersionUID = -4519502730458386286L;

        /** shopType of the user's own shop; supplier shops are 1. */
        public static final int SHOP_TYPE_MY_OWN = 0;

        public String v_shop_id;
        public String b_id;
        public String passport_id;
        public String shop_title;
        public String shop_desc;
        public String pic_path;
        public String shop_banner;
        public String shop_url_rule;
        public ShopInfoBean info;
        /**
         * This defaults to 1, so a shop parsed without shopType counts as a supplier shop.
         */
        public int shopType = 1;

        /**
         * The user's own shop, built from what the login stored.
         */
        public static Vshop GetMyOwnShop() {
            PreferenceUtil pu = PreferenceUtil.getInstance();
            Vshop vshop = new Vshop();
            vshop.shopType = SHOP_TYPE_MY_OWN;
            vshop.v_shop_id = pu.getShopId();
            // The user's own shop uses its stored shop id for both ids.
            vshop.b_id = pu.getShopId();
            vshop.passport_id = pu.getPassport_id();
            vshop.shop_title = pu.getShopTitle();
            vshop.shop_desc = pu.getShopDesc();
            vshop.pic_path = pu.getShopLogo();
            vshop.shop_banner = pu.getShopBanner();
            vshop.shop_url_rule = pu.getShopUrlRule();
            String shopItem = PreferenceUtil.getShopItem();
            // info stays null when the login stored no shop item.
            if (!TextUtils.isEmpty(shopItem)) {
                // Malformed stored text makes the parser throw here.
                vshop.info = JSON.parseObject(shopItem, ShopInfoBean.class);
            }
            return vshop;
        }

        /**
         * Link of the shop's page: the own shop's from the stored rule, a supplier shop's from its
         * rule with its id filled in.
         */
        @JSONField(serialize = false)
        public String getShopUrl() {
            // shopType alone picks the branch, so shop_url_rule and v_shop_id are ignored for the
            // user's own shop.
            if (shopType == SHOP_TYPE_MY_OWN) {
                return ServerUrl.SHOP.getShopShareUrl();
            }
            return ServerUrl.SHOP.getShopShareUrl(shop_url_rule, v_shop_id);
        }
    }
}
