/*
 * The set of callbacks a web page can drive in the app. BaseWebClient passes an implementation,
 * along with each intercepted URL, to WebViewProcessHelper.processInnerUrl. Most methods receive
 * the hosting Activity and a string that is either the raw URL or, judging by several parameter
 * names, a JSON argument. A few also receive the WebView so they can act on the page. Implementers
 * must supply every method, since none has a default body.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface IWebViewProcess {


    //自定义商品选择（商品列表）
    void onProductSelect(Activity context, String url);

    /**
     * Like most entries, this gets only the Activity and the string argument, without the WebView.
     */
    void onAddPeople(Activity context, String url);

    /**
     * onConfig and onOauth also get the WebView, so an implementation can act on the page that
     * sent the request.
     */
    void onConfig(WebView webView, Activity context, String url);

    void onOauth(WebView webView, Activity context, String url);
    //创建订单
    void onCreateOrder(Activity context, String url);
    //访问朋友圈
    void onPosts(Activity context, String url);
    //进入appui
    void onEnterApp(Activity context);
    //分享
    void onPageShare(Activity context, String url);

    //转发分享
    void onTransmit(Activity context, String url);

    /**
     * This is the only method here that takes a plain Context instead of an Activity.
     */
    void onBrandProductList(Context context, String url);

    void onBrandList(Activity context, String url);

    void onShopCart(Activity context, String url);

    void onDiscover(Activity context, String url);

    void onPayView(Activity context, String url);

    void onOrderList(Activity context, String url);

    void onOrderInfo(Activity context, String url);

    void onShop(Activity context, String url);

    void onShopSetting(Activity context, String url);

    void onSetting(Activity context, String url);

    void onChat(Activity context, String url);

    void onChooseImage(Activity context, String url);

    void onGoods(Activity context, String url);

    void onSupplier(Activity context, String url);

    /**
     * onJSOtherUrl and onOtherUrl are the only methods with a boolean result, and both receive the
     * WebView.
     */
    boolean onJSOtherUrl(WebView webView, Activity context, String url);

    boolean onOtherUrl(WebView webView, Activity context, String url);

    void onFindShopHomeUrl(Activity context, String findShopUrlJson);

    void onFindProductDetailUrl(Activity context, String findProductDetail);

    /**
     * This receives an already built JSDataBean instead of a string.
     */
    void onImageShow(Activity context, JSDataBean json);

    void onMyShop(Activity context, String shopJson);

    void onEnterpriseShopManage(Activity context, String enterpriseShopJson);

    void onCreateGroupCombination(Activity context, String groupCombinationJson);

    void onStartTeamGoodsManage(Activity context, String teamJson);

    void onEnterpriseShopSetting(Activity context, String shopSettingJson);

    void onGroupCombination(Activity context, String groupCombinationJson);

    void onEditProduct(Activity context, String productJson);

    void onPublishProduct(Activity context, String publishJson);

    //用于跳转已购商品
    void onAgentSupply(Activity context, String agent_supply);

    void onAllGoods(Activity context, String all_goods);

    void onOpenSharePage(Activity context, String share);

    void onOpenAchievement(Activity context, String share);
    //返回当前webview的html
    void onPaste(Activity context, String html);
    //跳转到商品列表页面，包含搜索的情况
    void onShopProductSelect(Activity activity, String arg);

    void onBatchOrder(Activity activity, String arg);

    void onEntMy(Activity activity, String arg);

    void onTeam(Activity activity, String arg);

    void onTaoBaoApp(Activity activity, String arg);

    //正常跳相关的uni页面
    void onEntHome(Activity activity, String arg);

    /**
     * onMyCapital, onCustomerList, onTeamList, onGlobalSearch and onEnterApp take only the
     * Activity, with no argument string.
     */
    void onMyCapital(Activity activity);

    void onCustomerList(Activity activity);
    //直接选择
    void onNativeSelector(WebView webView,Activity activity,String result, NativeSelectorMethod method);

    /**
     * The entries from here to the end all take the Activity and a single string argument.
     */
    void onQQ(Activity activity, String arg);

    void onRecentSale(Activity activity, String arg);

    void onPersonInfo(Activity activity, String arg);

    void onCustomerInfo(Activity activity, String arg);

    void onTeamList(Activity activity);

    void onGlobalSearch(Activity activity);

    void onTeamInfo(Activity activity, String arg);

    void onPreStoreGoods(Activity activity, String arg);

    void onTeamMemberInfo(Activity activity, String arg);

    void onSendtopic(Activity activity, String arg);

    void onTeamIndex(Activity activity, String arg);

    void onReport(Activity activity, String arg);

    void onTel(Activity activity, String arg);

    // 七鱼
    void onQIYUChat(Activity activity, String s);

    void onMember(Activity activity, String s);

    void onTakeOrder(Activity activity, String s);
}
