/*
 * Builds the list of share options for a share dialog and filters each option by platform switches
 * as it is added. add is the single entry point for every option. It creates the list lazily,
 * drops WeChat-family options when the WeChat preference hides them and always drops QQ and Weibo
 * options, since their switches return false; the remaining options are appended in call order.
 * getListByUiType fills the list once from a preset chosen by an int UI type, using addDefault and
 * addShopType as shared presets, and later calls return that same list.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareOptionAddingHelper {

    /**
     * Created on the first add call even when that option is filtered out, so it stays null only
     * until add runs. Entries are not deduplicated, so one platform can appear twice.
     */
    private List<ShareOptionBean> list;
    /**
     * Set after the first getListByUiType call and never cleared, so later calls ignore their
     * uiType and return the first list.
     */
    private boolean isSetup;

    /**
     * Returns this so calls chain. A null bean, or a bean whose type is null, throws
     * NullPointerException at the enum switch. Types not listed in the switch, such as SHARE_COPY,
     * SAVE_PIC_WORDS, SHARE_PRODUCT_QR and the _NATIVE types, are always kept.
     */
    public ShareOptionAddingHelper add(ShareOptionBean shareOptionBean) {
        if (null == list) {
            list = new ArrayList<ShareOptionBean>();
        }
        switch (shareOptionBean.type) {
            case SHARE_WEIBO:
                if (!isShowWeiBo()) {
                    return this;
                }
                break;
            case SHARE_NINE_TO_MOMENT:
            case SHARE_NINE_TOFRIEND:
            case SHARE_WECHAT:
            case SHARE_WECHAT_MOMENTS:
                if (!isShowWeChat()) {
                    return this;
                }
                break;
            case SHARE_QQ:
            case SHARE_QQ_ZONE:
                if (!isShowQQ()) {
                    return this;
                }
                break;
            default:
                break;
        }
        list.add(shareOptionBean);
        return this;
    }

    /**
     * Returns the live list, or null if add was never called, so changes a caller makes to it
     * change this helper's state.
     */
    public List<ShareOptionBean> getList() {
        return list;
    }

    // 按界面类型只初始化一次选项列表
    public List<ShareOptionBean> getListByUiType(int uiType) {
        if (isSetup) {
            return list;
        }
        // Options appear in the order they are added. For example, uiType 4 with WeChat shown
        // yields WECHAT, WECHAT_MOMENTS, SHARE_COPY and SHARE_PRODUCT_QR, because add drops QQ, QQ
        // zone and Weibo; with WeChat hidden, only SHARE_COPY and SHARE_PRODUCT_QR remain.
        switch (uiType) {
            case 1:
                // The NINE types are WeChat-filtered inside add as well, so this guard only skips
                // building the beans; the save option below is added either way.
                if (isShowWeChat()) {
                    this.add(ShareOptionBean.newInstance().share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2130838504").type(SharePlatform.SHARE_NINE_TOFRIEND))
                            .add(ShareOptionBean.newInstance().share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2130838505").type(SharePlatform.SHARE_NINE_TO_MOMENT));
                }
                this.add(ShareOptionBean.newInstance().share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2130838496").type(SharePlatform.SAVE_PIC_WORDS));
                break;

            // Although it sits above later cases, default only matches values that no case lists,
            // such as 0 or 2. Its own break keeps it from running into case 6.
            default:
                addDefault();
                break;

            // Same candidates as addDefault but without WECHAT_MOMENTS, so with WeChat shown the
            // surviving options are WECHAT and SHARE_COPY.
            case 6:
                this.add(ShareOptionBean.newInstance().share_item("微信好友")
                        .share_option("res://com.cyneren.wfx/2130838504").type(SharePlatform.SHARE_WECHAT));
                this.add(ShareOptionBean.newInstance().share_item("QQ好友")
                        .share_option("res://com.cyneren.wfx/2130838498").type(SharePlatform.SHARE_QQ))
                        .add(ShareOptionBean.newInstance().share_item("QQ空间")
                                .share_option("res://com.cyneren.wfx/2130838497").type(SharePlatform.SHARE_QQ_ZONE));
                this.add(ShareOptionBean.newInstance().share_item("微博")
                        .share_option("res://com.cyneren.wfx/2130838503").type(SharePlatform.SHARE_WEIBO));
                this.add(ShareOptionBean.newInstance().share_item("复制链接")
                        .share_option("res://com.cyneren.wfx/2130838495").type(SharePlatform.SHARE_COPY));
                break;

            //分享商品时的二维码功能
            case 4:
                addDefault();
                this.add(ShareOptionBean.newInstance()
                        .share_item("商品二维码")
                        .share_option("res://com.cyneren.wfx/2130838499")
                        .type(SharePlatform.SHARE_PRODUCT_QR));
                break;

            // The extra option uses SHARE_NINE_TO_MOMENT, so add filters it by the WeChat switch
            // like the default WeChat pair.
            case 5:
                addDefault();
                this.add(ShareOptionBean.newInstance().share_item("图文分享")
                        .share_option("res://com.cyneren.wfx/2130838496").type(SharePlatform.SHARE_NINE_TO_MOMENT));
                break;

            case 7:
                // Unlike case 1, this guard is the only WeChat check here: the _NATIVE types reach
                // add's default branch and would be kept even with WeChat hidden.
                if (isShowWeChat()) {
                    this.add(ShareOptionBean.newInstance().share_item("微信好友")
                            .share_option("res://com.cyneren.wfx/2130838504").type(SharePlatform.SHARE_NINE_TOFRIEND_NATIVE))
                            .add(ShareOptionBean.newInstance().share_item("朋友圈")
                                    .share_option("res://com.cyneren.wfx/2130838505").type(SharePlatform.SHARE_NINE_TO_MOMENT_NATIVE));
                }
                this.add(ShareOptionBean.newInstance().share_item("保存图文")
                        .share_option("res://com.cyneren.wfx/2130838496").type(SharePlatform.SAVE_PIC_WORDS_NATIVE));
                break;

            case 3:
                addShopType();
                break;
        }
        isSetup = true;
        return list;
    }

    /**
     * Preset for uiType 3. SHARE_NINE_TO_MOMENT is added twice under different labels, so with
     * WeChat shown the list holds WECHAT, both of those entries, SHARE_COPY and SHARE_PRODUCT_QR;
     * with WeChat hidden, only SHARE_COPY and SHARE_PRODUCT_QR remain.
     */
    private void addShopType() {
        this.add(ShareOptionBean.newInstance().share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2130838504").type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance().share_item("朋友圈九图")
                        .share_option("res://com.cyneren.wfx/2130838505").type(SharePlatform.SHARE_NINE_TO_MOMENT));

        this.add(ShareOptionBean.newInstance().share_item("QQ好友")
                .share_option("res://com.cyneren.wfx/2130838498").type(SharePlatform.SHARE_QQ))
                .add(ShareOptionBean.newInstance().share_item("QQ空间")
                        .share_option("res://com.cyneren.wfx/2130838497").type(SharePlatform.SHARE_QQ_ZONE));
        this.add(ShareOptionBean.newInstance().share_item("微博")
                .share_option("res://com.cyneren.wfx/2130838503").type(SharePlatform.SHARE_WEIBO));
        this.add(ShareOptionBean.newInstance().share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2130838495").type(SharePlatform.SHARE_COPY));
        this.add(ShareOptionBean.newInstance().share_item("图文分享")
                .share_option("res://com.cyneren.wfx/2130838496").type(SharePlatform.SHARE_NINE_TO_MOMENT));
        this.add(ShareOptionBean.newInstance().share_item("商品二维码")
                .share_option("res://com.cyneren.wfx/2130838499").type(SharePlatform.SHARE_PRODUCT_QR));
    }

    /**
     * Shared by the default, 4 and 5 presets, which append their extra options after these six
     * candidates.
     */
    private void addDefault(){
        this.add(ShareOptionBean.newInstance().share_item("微信好友")
                .share_option("res://com.cyneren.wfx/2130838504").type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance().share_item("朋友圈")
                        .share_option("res://com.cyneren.wfx/2130838505").type(SharePlatform.SHARE_WECHAT_MOMENTS));

        this.add(ShareOptionBean.newInstance().share_item("QQ好友")
                .share_option("res://com.cyneren.wfx/2130838498").type(SharePlatform.SHARE_QQ))
                .add(ShareOptionBean.newInstance().share_item("QQ空间")
                        .share_option("res://com.cyneren.wfx/2130838497").type(SharePlatform.SHARE_QQ_ZONE));
        this.add(ShareOptionBean.newInstance().share_item("微博")
                .share_option("res://com.cyneren.wfx/2130838503").type(SharePlatform.SHARE_WEIBO));
        this.add(ShareOptionBean.newInstance().share_item("复制链接")
                .share_option("res://com.cyneren.wfx/2130838495").type(SharePlatform.SHARE_COPY));
    }

    //是否需要显示隐藏微信的开关
    private boolean isShowWeChat() {
        // Any stored value other than 0 hides WeChat options. The preference is read on every
        // call, so the filter follows changes made between adds.
        return PreferenceUtil.getInstance().getWechatShareHide() == 0;
    }

    //是否需要显示QQ的开关
    private boolean isShowQQ() {
        // Always false, so add discards every SHARE_QQ and SHARE_QQ_ZONE option whatever the
        // preset.
        return false;
    }

    /**
     * Always false, so add discards every SHARE_WEIBO option.
     */
    private boolean isShowWeiBo() {
        return false;
    }
}
