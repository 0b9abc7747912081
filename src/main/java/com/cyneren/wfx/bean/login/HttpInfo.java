/*
 * Login or initialisation response data, which save copies into PreferenceUtil key by key. Each
 * part is checked for null on its own, so only the parts that are present are written. The
 * passport and shop fields are written together, only when both exist, and that step also
 * registers the shop id with the push helper. Setters return this so calls can be chained.
 */
package com.cyneren.wfx.bean.login;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.YZH;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.LeeJPushUtil;
import com.ralnebex.redpacketsdk.RedPacket;

public class HttpInfo {

    public YZH yzh_info;
    public Passport passport;
    public HttpInfoShop_WFX shop_wfx;
    public EntInfo ent_info;
    public EntHome ent_homepage;
    public EntHome.EntMenu ent_menu;
    private String start_url;
    private String im_token;
    public AdvertisementBean start_ads;

    public Passport getPassport() {
        return passport;
    }

    /**
     * Returns this, so setters can be chained, as in new HttpInfo().setPassport(p).setShop_wfx(s).
     */
    public HttpInfo setPassport(Passport passport) {
        this.passport = passport;
        return this;
    }

    public HttpInfoShop_WFX getShop_wfx() {
        return shop_wfx;
    }

    public HttpInfo setShop_wfx(HttpInfoShop_WFX shop_wfx) {
        this.shop_wfx = shop_wfx;
        return this;
    }

    public String getIm_token() {
        return im_token;
    }

    public HttpInfo setIm_token(String im_token) {
        this.im_token = im_token;
        return this;
    }

    public String getStart_url() {
        return start_url;
    }

    public HttpInfo setStart_url(String start_url) {
        this.start_url = start_url;
        return this;
    }

    /**
     * A null argument writes nothing; otherwise each branch writes only the keys for its own part,
     * leaving the keys of an absent part untouched by this call.
     */
    public static void save(HttpInfo HttpInfo) {
        if (HttpInfo != null) {
            PreferenceUtil pu = PreferenceUtil.getInstance();
            if (HttpInfo.yzh_info != null) {
                // The yzh_info part sets the stored user id and also switches the red packet SDK's
                // debug mode to match MLog.DEBUG.
                PreferenceUtil.getInstance().setUserId(HttpInfo.yzh_info.user_id);
                RedPacket.getInstance().setDebugMode(MLog.DEBUG);
            }
            if (HttpInfo.ent_homepage != null) {
                // Stores the entire response as fastjson text, not just the homepage, so this
                // single key holds every part that fastjson serialises.
                pu.setInitInfoStr(JSON.toJSONString(HttpInfo));
                pu.setSupplierTitle(HttpInfo.ent_info.supplier_title);
            }
            if (HttpInfo.start_ads != null) {
                pu.setStartAds(JSON.toJSONString(HttpInfo.start_ads));
            }
            if (HttpInfo.ent_info != null) {
                // Reads passport only when it is present; otherwise the stored value stays.
                if (HttpInfo.passport != null) {
                    pu.setUserProtected(HttpInfo.passport.is_protected);
                }
                pu.setSupplierId(HttpInfo.ent_info.supplier_id);
                pu.setEnt_Info(JSON.toJSONString(HttpInfo.ent_info));
                if (HttpInfo.ent_info.msg_tags != null) {
                    pu.setMsgTags(JSON.toJSONString(HttpInfo.ent_info.msg_tags));
                }
                pu.setPassportSpliteRule(HttpInfo.ent_info.split_rule);
                if (HttpInfo.ent_info.pay_types != null) {
                    pu.setPay_types(JSON.toJSONString(HttpInfo.ent_info.pay_types));
                }
                pu.setPrestore_open(HttpInfo.ent_info.prestore_open);
                pu.setYzh_open(HttpInfo.ent_info.yzh_open);
                pu.setQiyu_open(HttpInfo.ent_info.qiyu_open);
                if (HttpInfo.ent_info.qiyu_info != null) {
                    pu.setQiyuAppKey(HttpInfo.ent_info.qiyu_info.app_id);
                    pu.setQiyuTitle(HttpInfo.ent_info.qiyu_info.session_title);
                }
                pu.setBStatus(HttpInfo.ent_info.b_status);
                pu.setB_auth_open(HttpInfo.ent_info.b_auth_open);
            }
            // Shop and passport values are written as one set; if either part is missing, none of
            // the keys below are updated.
            if (HttpInfo.passport != null && HttpInfo.shop_wfx != null) {

                pu.setPassportInfo(JSON.toJSONString(HttpInfo.passport));
                pu.setShopId(HttpInfo.shop_wfx.shop_id);
                // Pushes reach the device by its shop (the JPush alias).
                new LeeJPushUtil(JalvadorApplication.getInstance()).sendJPushTagAlias(HttpInfo.shop_wfx.shop_id);
                pu.setPassportId(HttpInfo.passport.getPassport_id());
                // The int flag becomes a boolean: only is_seed == 1 stores true, and any other
                // value stores false.
                pu.setIsSeed(HttpInfo.passport.is_seed == 1);
                // String concatenation stores the numeric authenticated flag as text, so a value
                // of 1 is saved as "1".
                pu.setAuth("" + HttpInfo.shop_wfx.authenticated);
                pu.setIMToken(HttpInfo.getIm_token());
                pu.setStartUrl(HttpInfo.getStart_url());
                pu.setShopUrlRule(HttpInfo.shop_wfx.shop_url_rule);
                pu.setProductUrlRule(HttpInfo.shop_wfx.product_url_rule);
                pu.setShopLogo(HttpInfo.shop_wfx.shop_logo);
                pu.setShopDesc(HttpInfo.shop_wfx.desc);
                pu.setShopTitle(HttpInfo.shop_wfx.shop_title);
                pu.setShopBanner(HttpInfo.shop_wfx.shop_banner);
                pu.setBind(HttpInfo.passport.has_bind);

            }
        }
    }

}
