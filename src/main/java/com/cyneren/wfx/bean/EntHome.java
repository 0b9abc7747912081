/*
 * Holds home-page configuration: bottom menus, a banner and carousel, and feature, tool and
 * horizontal menus. Each menu entry carries an Actions object with a click type and parameter. For
 * "native" or "service" clicks, the parameter first passes through
 * WebViewProcessHelper.replaceSpecialUrl. It is then either handed to in-app URL processing or
 * matched by "ylwfx" prefix to a fragment class. "link" clicks open the parameter in a web view
 * activity. Menus.getBundle and Actions.getFragmentClass match the same prefixes, so a tab's
 * fragment class and its arguments are chosen by the same rules.
 */
package com.cyneren.wfx.bean;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.brand.BrandFragment;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.EnterpriseMineFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

/**
 *  首页配置信息
 */
public class EntHome {

    /**
     * Entries for the bottom tab bar; each one is turned into a fragment via its actions and
     * getBundle.
     */
    public List<Menus> menus;// 底部菜单
    public String supplier_id;
    public int Updated_at;// 最后更新时间


    public String id;// 页面ID
    public String banner;// 主图
    public List<Features> banners;// 图片轮播

    public List<Features> features;// 菜单
    public List<Features> tools;// 菜单
    /**
     * Rows of horizontal menu items: the outer list holds rows, each inner list holds one row's
     * items.
     */
    public List<List<HoriFeatures>> hori_features;// 菜单

    /**
     * One bottom tab: its label, its two icons, and the action that decides which page it shows.
     */
    public static class Menus {
        public String label;// tab标签
        public String img;// 未选中图标
        public String url_title;// 所属PAGE
        public Actions actions;// 所属动作
        public String selected_img;// 选中图标

        /**
         * 获取此页面的跳转bundle
         *
         * @param supplierId 主体ID
         * @return 跳转参数
         */
        public Bundle getBundle(String supplierId) {
            Bundle b = new Bundle();
            // Every tab gets this flag, including "link" tabs and URLs that match no prefix.
            b.putBoolean("key_is_loadcache", true);
            // actions, actions.click and action_type must be non-null here, or this throws. Only
            // "native" and "service" types add page-specific extras.
            if (actions.click.action_type.equals("native")
                    || actions.click.action_type.equals("service")) {
                String url = WebViewProcessHelper.replaceSpecialUrl(actions.click.action_param);
                // replace drops every "ylwfx:" occurrence, so "ylwfx:brandlist?id=1" becomes
                // "brandlist?id=1" and matches the brandlist branch. A URL that contains "ylwfx"
                // with no colon is left unchanged.
                if (url.contains("ylwfx")) {
                    String urlContent = url.replace("ylwfx:", "");
                    // 首页，无额外参数
                    if (urlContent.startsWith("enthome")) {
                    }
                    // 品牌
                    else if (urlContent.startsWith("brandlist")) {
                        // Only the brand page receives the tab label and the caller's supplier id.
                        b.putAll(BrandFragment.getBrandBundle(true, label, supplierId, false));
                    }
                    // 动态
                    else if (urlContent.startsWith("topicindex")) {
                        b.putAll(PostFragment.getPostFragmentBundle(true, false, false));
                    }
                    // 我的，无额外参数
                    else if (urlContent.startsWith("entmy")) {

                    }
                    // 品牌商品页
                    else if (urlContent.startsWith("brandproductlist")) {
                        // Brand-product and all-goods tabs get identical arguments, with both
                        // string parameters empty.
                        b.putAll(ProductAllFragment.getProductAllBundle(true, false, "", ""));
                    }
                    // 所有商品页
                    else if (urlContent.startsWith("allgoods")) {
                        b.putAll(ProductAllFragment.getProductAllBundle(true, false, "", ""));
                    }
                }
            }
            return b;
        }
    }

    public static class HoriFeatures {
        public String name;// 名称
        public String value;// 具体值
        public String label;// 标签
        public Actions actions;// 动作类型
    }

    public static class Features {
        public String name;// 名称

        public String img;// 图片地址
        public String label;// 标签

        public Actions actions;// 动作类型
    }

    /**
     * Click behaviour shared by menus, features and horizontal features.
     */
    public static class Actions {

        public Click click;// 点击事件
        public static class Click {
            public String action_type;// 触发类型  native、service或者link
            public String action_param;// 触发参数

        }

        /**
         * Types other than native, service and link do nothing, as does a link whose parameter is
         * empty.
         */
        public void processAction(Activity context) {
            if (click.action_type.equals("native")
                    || click.action_type.equals("service")) {
                String url = WebViewProcessHelper.replaceSpecialUrl(click.action_param);

                // The first argument is passed as null, so processing runs with only the activity
                // and a fresh BaseWebViewProcess.
                WebViewProcessHelper.processInnerUrl(null, context, url, new BaseWebViewProcess());

            }
            else if (click.action_type.equals("link")) {
                if (!TextUtils.isEmpty(click.action_param)) {
                    UiHelper.startYLBaseWebViewActivity(context, click.action_param);
                }
            }
        }

        /**
         * Returns null for link or unknown types, for URLs without "ylwfx", and for unmatched
         * prefixes; callers must handle null. Both "brandproductlist" and "allgoods" map to
         * ProductAllFragment.
         */
        public Class<?> getFragmentClass() {
            if (click.action_type.equals("native")
                    || click.action_type.equals("service")) {
                String url = WebViewProcessHelper.replaceSpecialUrl(click.action_param);
                if (url.contains("ylwfx")) {
                    String urlContent = url.replace("ylwfx:", "");
                    // 首页
                    if (urlContent.startsWith("enthome")) {
                        return EnterpriseFragment.class;
                    }
                    // 品牌
                    else if (urlContent.startsWith("brandlist")) {
                        return BrandFragment.class;
                    }
                    // 动态
                    else if (urlContent.startsWith("topicindex")) {
                        return PostFragment.class;
                    }
                    // 我的
                    else if (urlContent.startsWith("entmy")) {
                        return EnterpriseMineFragment.class;
                    }
                    // 品牌商品页
                    else if (urlContent.startsWith("brandproductlist")) {
                        return ProductAllFragment.class;
                    }
                    // 所有商品页
                    else if (urlContent.startsWith("allgoods")) {
                        return ProductAllFragment.class;
                    }
                }

            }
            return null;
        }
    }
    /**
     * 底部菜单数据
     */
    public static class EntMenu {
        /**
         * Wrapper holding just the bottom menus.
         */
        public List<Menus> menus;
    }
}
