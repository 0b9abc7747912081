package com.cyneren.wfx.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.logic.precache.executors.CacheExecutorFactory;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.FragmentContainerActivity;
import com.cyneren.wfx.module.MMTuanMainActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.brand.BrandProductListActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.groupCombination.EditGroupProductActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.message.im.MentionMemberListActivity;
import com.cyneren.wfx.module.message.im.chat.PrivateChatActivity;
import com.cyneren.wfx.module.message.im.contacts.SearchContactsActivity;
import com.cyneren.wfx.module.message.im.service.ImService;
import com.cyneren.wfx.module.mine.CustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.login.BindPhoneActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.VipPermissionActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultActivity;
import com.cyneren.wfx.module.order.SelfMutiReceiverOrderActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.invoice.InvoiceSettingActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.post.PostIndexActivity;
import com.cyneren.wfx.module.post.ReportActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.EnterpriseProductAllActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.SupplierSelectProductActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.RecentSaleActivity;
import com.cyneren.wfx.module.shop.ShopQRSaveActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.ShopProduct.EditProductTagActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.publish.ProductCategoryListActivity;
import com.cyneren.wfx.module.shop.publish.PublishProductActivity;
import com.cyneren.wfx.module.shop.setting.BaseShopTextActivity;
import com.cyneren.wfx.module.shop.setting.ShopDecoratorActivity;
import com.cyneren.wfx.module.shop.setting.ShopQRcodeActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.BaseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseVShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.VShopSettingActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.NewTeamInfoActivity;
import com.cyneren.wfx.module.team.SendNoticeActivity;
import com.cyneren.wfx.module.team.SupplierListActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamMessageProductActivity;
import com.cyneren.wfx.module.team.TeamMessageProductSearchResultActivity;
import com.cyneren.wfx.module.team.TeamProductManageActivity;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.cyneren.wfx.module.team.memberManager.MemberManagerActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.MMZLUploadTokenWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * The app's navigation: every screen that is opened from more than one place is opened here, with
 * the extras its target reads; plus the background services started after login and a few view
 * helpers shared by the screens.
 */
public class UiHelper {

    // ------------------------------------------------------------------ main shell, login, services

    /**
     * The main shell of this build: the YL platform build has MainActivity; an enterprise build
     * takes its shell from the login's init info: H5 tabs (ent_menu) give MMTuanMainActivity, an
     * enterprise homepage (ent_homepage) gives EnterpriseMainTabHostActivity, and without either
     * the platform shell PlatformMainActivity with its fixed tabs.
     */
    public static Intent getMainIntent(Context context) {
        Class<?> shell;
        if (JalvaDorConstant.isYLPlatform()) {
            shell = MainActivity.class;
        } else {
            HttpInfo httpInfo = null;
            String initInfo = PreferenceUtil.getInstance().getInitInfoStr();
            if (!TextUtils.isEmpty(initInfo)) {
                httpInfo = JSON.parseObject(initInfo, HttpInfo.class);
            }
            if (httpInfo != null && httpInfo.ent_menu != null && Utils.isListNotEmpty(httpInfo.ent_menu.menus)) {
                shell = MMTuanMainActivity.class;
            } else if (httpInfo != null && httpInfo.ent_homepage != null && Utils.isListNotEmpty(httpInfo.ent_homepage.menus)) {
                shell = EnterpriseMainTabHostActivity.class;
            } else {
                shell = PlatformMainActivity.class;
            }
        }
        return new Intent(context, shell);
    }

    public static void startMainPage(Context context) {
        Intent intent = getMainIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    /**
     * Back to the main shell on its discovery tab.
     */
    public static void startFoundPage(Context context) {
        DataSource.setGoToFound(true);
        startMainPage(context);
    }

    public static void startMainOfFound(Context context) {
        startFoundPage(context);
    }

    /**
     * The login screen in a new task, closing every screen of the old session.
     */
    public static void startLoginPage() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), MobileLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    /**
     * Restarts from the splash screen, which logs in again with the stored account.
     */
    public static void startAutoLogin() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    public static void startBindPhoneActivity(Activity activity, String nick_name, String headimgurl, String open_id) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("nick_name", nick_name);
        intent.putExtra("headimgurl", headimgurl);
        intent.putExtra("open_id", open_id);
        activity.startActivity(intent);
    }

    public static void startProfileCompleteActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CompleteProfileActivity.class));
    }

    /**
     * Connects to the IM server with the stored token.
     */
    public static void startImService(Context context) {
        context.startService(new Intent(context, ImService.class));
    }

    /**
     * Fills the local caches after login (groups, and unless onlyContact also official accounts,
     * customers, friends, shop info and covers, tabs, banners, categories).
     */
    public static void startPreRefresh(boolean onlyContact, int loginType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("onlyContact", onlyContact);
        startCacheService(Constants.BACKGROUND_CACHE_PEOPLE_INFO, bundle);
    }

    /**
     * Fetches the server time.
     */
    public static void startUpdateTime() {
        startCacheService(Constants.BACKGROUND_GET_SERVER_TIME, new Bundle());
    }

    /**
     * Resolves the API domain again.
     */
    public static void startParseDomainService() {
        startCacheService(Constants.BACKGROUND_SERVICE_PARSE_DOMAIN, new Bundle());
    }

    /**
     * Refreshes the stored zone (region) data.
     */
    public static void startUpdateZoneService() {
        startCacheService(Constants.BACKGROUND_SERVICE_UPDATE_ZONE, new Bundle());
    }

    /**
     * Refreshes the followed official accounts.
     */
    public static void startRequestOfficialAccountInBackGround(Context context) {
        startCacheService(Constants.BACKGROUND_REQUEST_OFFICIAL_ACCOUNT, new Bundle());
    }

    private static void startCacheService(String action, Bundle bundle) {
        Context context = JalvadorApplication.getInstance();
        bundle.putString(CacheExecutorFactory.ACTION, action);
        Intent intent = new Intent(context, CacheBackgroundService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    // ------------------------------------------------------------------ web pages

    public static void startYLBaseWebViewActivity(Context context, String url) {
        startYLBaseWebViewActivity(context, url, true);
    }

    public static void startYLBaseWebViewActivity(Context context, String url, boolean isPullToRefresh) {
        start(context, getWebViewIntent(context, url, isPullToRefresh));
    }

    public static void startYLBaseWebViewActivityForResult(Activity activity, String url, boolean isPullToRefresh, int requestCode) {
        activity.startActivityForResult(getWebViewIntent(activity, url, isPullToRefresh), requestCode);
    }

    private static Intent getWebViewIntent(Context context, String url, boolean isPullToRefresh) {
        Intent intent = new Intent(context, YLBaseWebViewActivity.class);
        intent.putExtra(Constants.KEY_URL, url);
        intent.putExtra(Constants.KEY_IS_PULL_TO_REFRESH, isPullToRefresh);
        return intent;
    }

    /**
     * The public profile page of the shop b_id.
     */
    public static void startProfileWebView(Context context, String b_id) {
        startYLBaseWebViewActivity(context, ServerUrl.GetPersonInfo(b_id));
    }

    /**
     * The profile of the other side of a private chat.
     */
    public static void startPrivateChatDetail(Context context, String targetId) {
        startProfileWebView(context, targetId);
    }

    /**
     * A member's page in a team (source "team", ...).
     */
    public static void startMemberInfoWebViewActivity(Context context, String teamId, String b_id, String source) {
        startYLBaseWebViewActivity(context, ServerUrl.GetMemberInfoUrl(teamId, b_id, source));
    }

    public static void startMemberInfoWebViewActivityForResult(Activity activity, String teamId, String b_id, String source, int requestCode) {
        startYLBaseWebViewActivityForResult(activity, ServerUrl.GetMemberInfoUrl(teamId, b_id, source), true, requestCode);
    }

    /**
     * The shop's pre-deposit accounts.
     */
    public static void startDepositAccount(Context context) {
        startYLBaseWebViewActivity(context, WebViewProcessHelper.replaceSpecialUrl(ServerUrl.MY.DEPOSIT_ACCOUNT));
    }

    /**
     * The enterprise's "about" page.
     */
    public static void startAboutPage(Context context) {
        startYLBaseWebViewActivity(context, Constants.getAboutEnterpriseUrl());
    }

    /**
     * A team announcement, a web page.
     */
    public static void startTextDetail(Activity activity, String team_id, String url) {
        Intent intent = getWebViewIntent(activity, url, false);
        intent.putExtra("team_id", team_id);
        activity.startActivity(intent);
    }

    /**
     * The paid membership page.
     */
    public static void startVipMainActivity(Activity activity) {
        Intent intent = new Intent(activity, VipPermissionActivity.class);
        intent.putExtra(Constants.KEY_URL, Constants.getVipPermission());
        intent.putExtra(Constants.KEY_IS_PULL_TO_REFRESH, false);
        activity.startActivity(intent);
    }

    /**
     * The offline payment page where the payer uploads the transfer voucher.
     */
    public static void startMMZLUploadTokenWebViewActivity(Activity activity, String url, String trade_id, String trans_id, boolean isFromBatch) {
        Intent intent = new Intent(activity, MMZLUploadTokenWebViewActivity.class);
        intent.putExtra(Constants.KEY_URL, url);
        intent.putExtra("trade_id", trade_id);
        intent.putExtra("trans_id", trans_id);
        intent.putExtra("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        intent.putExtra(Constants.IS_FROM_BATCH, isFromBatch);
        activity.startActivity(intent);
    }

    /**
     * The preview of the user's own shop.
     */
    public static void startShopPreviewActivity(Activity activity) {
        startShopPreviewActivity(activity, ServerUrl.SHOP.getShopShareUrl());
    }

    public static void startShopPreviewActivity(Activity activity, String shopUrl) {
        startYLBaseWebViewActivity(activity, shopUrl);
    }

    // ------------------------------------------------------------------ outside apps

    public static void callPhone(Activity activity, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startOutside(activity, intent, "无法拨打电话");
    }

    /**
     * A QQ chat with the given number.
     */
    public static void startQQ(Activity activity, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        startOutside(activity, intent, "请先安装QQ");
    }

    /**
     * Opens a tbopen:// link in the Taobao app.
     */
    public static void startTaoBaoApp(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startOutside(activity, intent, "请先安装淘宝");
    }

    private static void startOutside(Activity activity, Intent intent, String notInstalled) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(activity, notInstalled);
        }
    }

    // ------------------------------------------------------------------ orders and payment

    /**
     * The shop's orders, on the tab of the given status (0 all, 1 to pay, 2 to ship, ...).
     */
    public static void startMyOrder(Context context, int status) {
        Intent intent = new Intent(context, MyOrdersListActivity.class);
        intent.putExtra(Constants.KEY_MY_ORDER_INDEX, status);
        start(context, intent);
    }

    public static void startOrderDetail(Context context, String trade_id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(Constants.KEY_TRADE_ID, trade_id);
        start(context, intent);
    }

    public static void startOrderConfirmActivity(Context context, String order_id, boolean isFromShopCart) {
        startOrderConfirmActivity(context, order_id, isFromShopCart, false);
    }

    public static void startOrderConfirmActivity(Context context, String order_id, boolean isFromShopCart, boolean isSpecial) {
        Intent intent = new Intent(context, OrdersConfirmActivity.class);
        intent.putExtra(Constants.ORDER_ID, order_id);
        intent.putExtra(Constants.KEY_IS_FROM_SHOPCART, isFromShopCart);
        intent.putExtra("isSpecial", isSpecial);
        start(context, intent);
    }

    /**
     * The order sheet of a product.
     */
    public static void startOrderMainActivity(Context context, String product_id, String team_id) {
        startOrderMainActivity(context, false, product_id, team_id, false);
    }

    public static void startOrderMainActivity(Context context, boolean isPintuan, String product_id, String team_id, boolean isSpecial) {
        Intent intent = new Intent(context, OrderMainActivity.class);
        intent.putExtra(Constants.KEY_PRODUCT_ID, product_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.INTENT_KEY_IS_SPECIAL, isSpecial);
        intent.putExtra(Constants.ISPT, isPintuan);
        start(context, intent);
    }

    /**
     * Orders one sku of a product for several receivers; receivers of a group-buy (接龙) list whose
     * command is on the clipboard are offered for import.
     */
    public static void startMultiReceiverOrderActivity(Context context, String product_id, String team_id, String sku_id, long quantity, boolean isFromShopCart) {
        Intent intent = new Intent(context, SelfMutiReceiverOrderActivity.class);
        intent.putExtra(Constants.KEY_PRODUCT_ID, product_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_SELECTED_SKU_ID, sku_id);
        intent.putExtra(Constants.KEY_QUANTITY, quantity);
        intent.putExtra(Constants.KEY_IS_FROM_SHOPCART, isFromShopCart);
        start(context, intent);
    }

    public static void startPayResultPage(Context context, boolean isPaySuccess, String trade_id, boolean isFromBatch) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(Constants.PAY_RESULT, isPaySuccess);
        intent.putExtra(Constants.ORDER_ID, trade_id);
        intent.putExtra(Constants.IS_FROM_BATCH, isFromBatch);
        start(context, intent);
    }

    /**
     * The invoice of a sub-order; the chosen invoice comes back under key_invoice_detail.
     */
    public static void startInvoiceSettingActivity(Activity activity, InvoiceDetail invoiceDetail, ArrayList allowTypes) {
        Intent intent = new Intent(activity, InvoiceSettingActivity.class);
        intent.putExtra(Constants.KEY_INVOICE_DETAIL, invoiceDetail);
        intent.putExtra(Constants.KEY_ALLOW_TYPE, allowTypes);
        activity.startActivityForResult(intent, Constants.REQUEST_INVOICE);
    }

    /**
     * The user's own addresses, to manage them.
     */
    public static void startAddressManager(Context context) {
        Intent intent = new Intent(context, MemberAddressActivity.class);
        intent.putExtra(Constants.INTENT_KEY_ADDRESS_MANAGER, true);
        start(context, intent);
    }

    public static void startShopCart(Context context) {
        start(context, new Intent(context, ShoppingCartActivity.class));
    }

    public static void startCustomerDetail(Context context, String customer_id) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra(Constants.KEY_CUSTOMER_ID, customer_id);
        start(context, intent);
    }

    // ------------------------------------------------------------------ products

    public static void startProductDetail(Context context, String product_id) {
        startProductDetail(context, null, false, product_id);
    }

    public static void startProductDetail(Context context, String team_id, String product_id) {
        startProductDetail(context, team_id, false, product_id);
    }

    /**
     * @param pselect the page is opened to pick the product for the team
     */
    public static void startProductDetail(Context context, String team_id, boolean pselect, String product_id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(Constants.KEY_PRODUCT_ID, product_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.INTENT_KEY_PSELECT, pselect);
        start(context, intent);
    }

    /**
     * Forwards a supplier product into the shop with the shop's own prices.
     */
    public static void startCreateForwardActivity(Context context, String product_id, String team_id) {
        Intent intent = new Intent(context, CreateForwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_PRODUCT_ID, product_id);
        bundle.putString(Constants.KEY_TEAM_ID, team_id);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /**
     * All products of a supplier.
     */
    public static void startProductAll(Context context, String supplier_id) {
        Intent intent = new Intent(context, ProductAllActivity.class);
        intent.putExtra(Constants.SUPPLIER_ID_TAG, supplier_id);
        start(context, intent);
    }

    /**
     * The supplier's products to pick from for the team.
     */
    public static void startSupplierSelectProduct(Context context, String supplier_id, String team_id) {
        Intent intent = new Intent(context, SupplierSelectProductActivity.class);
        intent.putExtra(Constants.SUPPLIER_ID_TAG, supplier_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        start(context, intent);
    }

    public static void startEnterpriseProductAllActivity(Context context) {
        start(context, new Intent(context, EnterpriseProductAllActivity.class));
    }

    public static void startPreStoreProductAllActivity(Context context, String supplier_id, String prestore_id) {
        Intent intent = new Intent(context, PreStoreProductAllActivity.class);
        intent.putExtra(Constants.KEY_SUPPLIER_ID, supplier_id);
        intent.putExtra(Constants.KEY_PRESTORE_ID, prestore_id);
        start(context, intent);
    }

    /**
     * Product search in a supplier's (or team's) products.
     */
    public static void startSearchTagActivity(Context context, String supplier_id, String team_id) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(Constants.SUPPLIER_ID_TAG, supplier_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        start(context, intent);
    }

    public static void startTeamProductSearchResultActivity(Context context, String supplier_id, String team_id) {
        startSearchTagActivity(context, supplier_id, team_id);
    }

    /**
     * Search over everything (products, teams, posts), starting with key.
     */
    public static void startGlobalSearch(Context context, String key) {
        Intent intent = new Intent(context, FindMainSearchActivity.class);
        intent.putExtra(Constants.SEARCH_KEY, key);
        start(context, intent);
    }

    /**
     * The products recently on sale in the shop, with a search bar when asked.
     */
    public static void startRecentSaleActivity(Context context, boolean isNeedSearch) {
        Intent intent = new Intent(context, RecentSaleActivity.class);
        intent.putExtra(Constants.KEY_IS_NEED_SEARCH, isNeedSearch);
        start(context, intent);
    }

    public static void startBrandProductListActivity(Context context, BrandBean.SpecialArrBean specialArrBean) {
        Intent intent = new Intent(context, BrandProductListActivity.class);
        intent.putExtra("SpecialArrBean", specialArrBean);
        start(context, intent);
    }

    /**
     * A page made of one fragment, named by type ("brandlist": the brand specials).
     */
    public static void startFragmentActivity(Context context, String type) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT_TYPE, type);
        start(context, intent);
    }

    /**
     * Publishes a supplier product into the shop, or edits the published one.
     */
    public static void startPublishProduct(Activity activity, String product_id, String team_id, boolean isEdit, int requestCode) {
        Intent intent = new Intent(activity, PublishProductActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.KEY_SHOP_IS_EDIT, isEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks the shop categories of a product; they come back as a JSON list under
     * product_category_list with result code 22.
     */
    public static void startProductCategoryList(Activity activity, List<ProductCategoryBean> selected) {
        Intent intent = new Intent(activity, ProductCategoryListActivity.class);
        intent.putExtra(Constants.PRODUCT_CATEGORY_LIST, JSON.toJSONString(selected));
        activity.startActivityForResult(intent, 22);
    }

    /**
     * Adds (empty tag_id) or renames a product tag of the shop; the tag comes back under
     * product_category with result code 302.
     */
    public static void startEditProductTag(Activity activity, String tag_id, String name, int requestCode) {
        Intent intent = new Intent(activity, EditProductTagActivity.class);
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    // ------------------------------------------------------------------ shops

    /**
     * A shop run for a supplier (a vshop), as opposed to the user's own shop.
     */
    public static boolean isVShop(MyShopDataBean myShopDataBean) {
        return myShopDataBean != null && myShopDataBean.vshop != null
                && myShopDataBean.vshop.shopType != MyShopDataBean.Vshop.SHOP_TYPE_MY_OWN;
    }

    /**
     * The shops the user runs; showMyOwnShop also lists the user's own shop.
     */
    public static void startMyShop(Context context, boolean showMyOwnShop) {
        Intent intent = new Intent(context, MyShopActivity.class);
        intent.putExtra(MyShopActivity.SHOW_MY_OWN_SHOP, showMyOwnShop);
        start(context, intent);
    }

    /**
     * The products of the user's own shop.
     */
    public static void startShopProductActivity(Context context) {
        startShopProductActivity(context, PreferenceUtil.getInstance().getShopId());
    }

    public static void startShopProductActivity(Context context, String shop_id) {
        Intent intent = new Intent(context, ShopProductActivity.class);
        intent.putExtra(Constants.KEY_SHOP_ID, shop_id);
        start(context, intent);
    }

    public static void startShopProductActivityForResult(Fragment fragment, String shop_id, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopProductActivity.class);
        intent.putExtra(Constants.KEY_SHOP_ID, shop_id);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The settings of a shop: a vshop's, or (bean null) the user's own shop; the changed shop comes
     * back under MyShopDataBean.
     */
    public static void startShopSettingActivity(Activity activity, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, isVShop(myShopDataBean) ? VShopSettingActivity.class : ShopSettingActivity.class);
        if (myShopDataBean != null) {
            intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The enterprise's shop settings: its vshop shop_id for supplier_id, or the user's own shop.
     */
    public static void startEnterpriseShopSettingActivity(Activity activity, String shop_id, String supplier_id, boolean isVshop) {
        Intent intent;
        if (isVshop) {
            MyShopDataBean myShopDataBean = new MyShopDataBean();
            myShopDataBean.supplier = new MyShopDataBean.Supplier();
            myShopDataBean.supplier.supplier_id = supplier_id;
            myShopDataBean.vshop = new MyShopDataBean.Vshop();
            myShopDataBean.vshop.v_shop_id = shop_id;
            intent = new Intent(activity, EnterpriseVShopSettingActivity.class);
            intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
        } else {
            intent = new Intent(activity, EnterpriseShopSettingActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Edits one text of the shop (title, description or QQ, by requestCode 1, 2, 3) with at most
     * maxLength characters (0: no limit); the changed shop comes back under MyShopDataBean.
     */
    public static void startModifyInfoBaseActivity(Activity activity, String title, String content, int maxLength, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, BaseShopTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra(BaseShopTextActivity.TEXTNUM, maxLength);
        intent.putExtra(BaseShopTextActivity.REQUEST_CODE, requestCode);
        intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The shop's decoration (cover, background, product list style).
     */
    public static void startShopDecoratorActivity(Activity activity, MyShopDataBean myShopDataBean) {
        Intent intent = new Intent(activity, ShopDecoratorActivity.class);
        intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
        activity.startActivityForResult(intent, BaseShopSettingActivity.REQUEST_DECORAROR);
    }

    /**
     * The shop's WeChat QR code picture.
     */
    public static void startShopQRcodeActivity(Activity activity, MyShopDataBean myShopDataBean) {
        Intent intent = new Intent(activity, ShopQRcodeActivity.class);
        intent.putExtra(Constants.MY_SHOP_DATA_BEAN, myShopDataBean);
        activity.startActivityForResult(intent, BaseShopSettingActivity.REQUEST_QRCODE);
    }

    /**
     * The shop's QR code card, to save or share.
     */
    public static void startShopQRSaveActivity(Context context, MyShopDataBean.Vshop vshop) {
        Intent intent = new Intent(context, ShopQRSaveActivity.class);
        intent.putExtra("vshop", vshop);
        start(context, intent);
    }

    /**
     * The shop's group buys.
     */
    public static void startGroupCombinationActivity(Context context) {
        start(context, new Intent(context, GroupCombinationActivity.class));
    }

    /**
     * Creates or edits the group buy of a shop product.
     */
    public static void startEditGroupProductByActivity(Activity activity, String bproduct_id, String team_id, int type, int pt_product_type, int requestCode) {
        Intent intent = new Intent(activity, EditGroupProductActivity.class);
        intent.putExtra(Constants.KEY_SHOP_PRODUCT, bproduct_id);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_TYPE_TYPE, type);
        intent.putExtra("pt_product_type", pt_product_type);
        activity.startActivityForResult(intent, requestCode);
    }

    // ------------------------------------------------------------------ users

    public static void startMyBasicInfo(Context context, String passport_id, String shop_id) {
        Intent intent = new Intent(context, MyBasicInfoActivity.class);
        intent.putExtra("passport_id", passport_id);
        intent.putExtra("shop_id", shop_id);
        start(context, intent);
    }

    /**
     * Reports a post or a chat (report_type "posts", "group_chat", "single_chat").
     */
    public static void goReport(Context context, String report_type, String report_id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_type", report_type);
        intent.putExtra("report_id", report_id);
        start(context, intent);
    }

    // ------------------------------------------------------------------ posts

    public static void startIndexDetailActivity(Context context, String post_id) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("id", post_id);
        start(context, intent);
    }

    /**
     * A post named by a system notice, in the team owner_id.
     */
    public static void startIndexDetail(Context context, String post_id, String owner_id) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("id", post_id);
        intent.putExtra(Constants.KEY_TEAM_ID, owner_id);
        start(context, intent);
    }

    /**
     * @param isComment opens the post with the comment box
     */
    public static void startIndexDetailActivityForResult(Activity activity, String post_id, boolean isComment, PostBean postBean, int requestCode) {
        activity.startActivityForResult(getIndexDetailIntent(activity, post_id, isComment, postBean), requestCode);
    }

    public static void startIndexDetailActivityForResult(Fragment fragment, String post_id, boolean isComment, PostBean postBean, int requestCode) {
        fragment.startActivityForResult(getIndexDetailIntent(fragment.getActivity(), post_id, isComment, postBean), requestCode);
    }

    private static Intent getIndexDetailIntent(Context context, String post_id, boolean isComment, PostBean postBean) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("id", post_id);
        intent.putExtra("flag", isComment);
        intent.putExtra(Constants.KEY_POST, postBean);
        return intent;
    }

    /**
     * Writes a new post in the team, from its group chat targetId when given.
     */
    public static void startPostIndex(Context context, String team_id, String targetId) {
        Intent intent = new Intent(context, PostIndexActivity.class);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.KEY_TARGET_ID, targetId);
        start(context, intent);
    }

    // ------------------------------------------------------------------ teams and suppliers

    public static void startSupplierTeamHostActivityBySupplierId(Context context, String supplier_id) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        intent.putExtra(Constants.SUPPLIER_ID_TAG, supplier_id);
        start(context, intent);
    }

    /**
     * A team: its info page when teamInfoId is given, else its home (chat and posts) for teamId.
     */
    public static void startTeamBusinessPage(Context context, String teamInfoId, String team_background, String teamId) {
        startTeamBusinessPage(context, teamInfoId, team_background, teamId, false);
    }

    /**
     * @param isFirstCreate the team was just created, so its home greets the creator
     */
    public static void startTeamBusinessPage(Context context, String teamInfoId, String team_background, String teamId, boolean isFirstCreate) {
        Intent intent;
        if (!TextUtils.isEmpty(teamInfoId)) {
            intent = new Intent(context, NewTeamInfoActivity.class);
            intent.putExtra("team_id", teamInfoId);
            intent.putExtra(Constants.TEAM_BACKGROUND, team_background);
        } else {
            intent = new Intent(context, TeamBusinessActivity.class);
            intent.putExtra("team_id", teamId);
            intent.putExtra(Constants.TEAM_BACKGROUND, team_background);
            intent.putExtra(Constants.KEY_CREATE_TEAM, isFirstCreate);
        }
        start(context, intent);
    }

    /**
     * The team home opened from an invitation or an application: agreeId is the application,
     * sourceId who invited, isFromManager how (see TeamBusinessActivity).
     */
    public static void startTeamBusinessActivityForResult(Activity activity, String teamId, boolean isInvite, int isFromManager, String agreeId, String sourceId, int requestCode) {
        Intent intent = new Intent(activity, TeamBusinessActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra(Constants.IS_INVITE, isInvite);
        intent.putExtra(Constants.IS_FROM_MANAGER_TAG, isFromManager);
        intent.putExtra(Constants.AGREE_ID_TAG, agreeId);
        intent.putExtra(Constants.SOURCE_ID, sourceId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The same for an invitation that tells only whether a manager sent it.
     */
    public static void startTeamBusinessActivityForResult(Activity activity, String teamId, boolean isInvite, boolean isFromManager, String agreeId, String sourceId, int requestCode) {
        startTeamBusinessActivityForResult(activity, teamId, isInvite,
                isFromManager ? TeamBusinessActivity.INVITE_LEAD_OR_MANAGER : TeamBusinessActivity.INVITE_FROM_MEMBER,
                agreeId, sourceId, requestCode);
    }

    /**
     * The team's info page; the banner view moves into the page.
     */
    public static void startNewTeamInfoActivity(Activity activity, SimpleDraweeView bannerView, String team_background, String team_id, int requestCode) {
        Intent intent = new Intent(activity, NewTeamInfoActivity.class);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.TEAM_BACKGROUND, team_background);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, bannerView, Constants.TEAM_BACKGROUND);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    /**
     * An application to join the team, for a manager to approve or refuse.
     */
    public static void startApplyingInfoActivity(Context context, MemberVerify memberVerify, String member_id) {
        Intent intent = new Intent(context, ApplyingInfoActivity.class);
        intent.putExtra("member_verify", memberVerify);
        intent.putExtra("member_id", member_id);
        start(context, intent);
    }

    /**
     * Invites contacts into the team.
     */
    public static void goAddMembersActivity(Context context, String team_name, String team_avatar, boolean isAdmin, String team_id) {
        Intent intent = new Intent(context, SearchContactsActivity.class);
        intent.putExtra("inviter", true);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.INTENT_KEY_TEAM_NAME, team_name);
        intent.putExtra(Constants.KEY_TEAM_AVATAR, team_avatar);
        intent.putExtra(Constants.KEY_IS_ADMIN, isAdmin);
        start(context, intent);
    }

    /**
     * The team's members, managed by its owner and managers.
     */
    public static void startMemberManagerActivity(Context context, String team_id, String team_name, String team_avatar) {
        Intent intent = new Intent(context, MemberManagerActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_TEAM_GROUP_ID, team_id);
        intent.putExtra(Constants.KEY_TEAM_NAME, team_name);
        intent.putExtra(Constants.KEY_TEAM_AVATAR, team_avatar);
        start(context, intent);
    }

    public static void startMemberLevelSettingActivity(Activity activity, String team_id, String team_member_ids, int requestCode) {
        Intent intent = new Intent(activity, MemberLevelSettingActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_TEAM_MEMBER_IDS, team_member_ids);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The team members to mention (@) in the group chat.
     */
    public static void startMentionMemberListActivity(Context context, String group_id, String team_id, String team_name, String team_avatar) {
        Intent intent = new Intent(context, MentionMemberListActivity.class);
        intent.putExtra(Constants.KEY_TEAM_GROUP_ID, group_id);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.KEY_TEAM_NAME, team_name);
        intent.putExtra(Constants.KEY_TEAM_AVATAR, team_avatar);
        start(context, intent);
    }

    /**
     * Edits the team announcement; the sent text comes back under "notice" with the result code
     * 45.
     */
    public static void startSendNoticePage(Activity activity, String team_id, String announcement, int requestCode) {
        Intent intent = new Intent(activity, SendNoticeActivity.class);
        intent.putExtra("team_id", team_id);
        intent.putExtra(Constants.INTENT_KEY_NOTICE_CONTENT, announcement);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The team's products, to send one into the group chat; it comes back under shop_arr.
     */
    public static void startTeamMessageProductActivity(Activity activity, String team_id, String team_name, String group_id, String team_type, int requestCode) {
        Intent intent = new Intent(activity, TeamMessageProductActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_TEAM_NAME, team_name);
        intent.putExtra(Constants.KEY_TEAM_GROUP_ID, group_id);
        intent.putExtra(Constants.KEY_TEAM_TYPE, team_type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startTeamMessageProductSearchResultActivity(Activity activity, String team_id, String team_name, String group_id, int requestCode) {
        Intent intent = new Intent(activity, TeamMessageProductSearchResultActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        intent.putExtra(Constants.KEY_TEAM_NAME, team_name);
        intent.putExtra(Constants.KEY_TEAM_GROUP_ID, group_id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The team's product management.
     */
    public static void startTeamProductManageActivity(Context context, String team_id) {
        Intent intent = new Intent(context, TeamProductManageActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        start(context, intent);
    }

    /**
     * The suppliers that supply the team as agents.
     */
    public static void startSupplierListActivity(Context context, String team_id) {
        Intent intent = new Intent(context, SupplierListActivity.class);
        intent.putExtra(Constants.KEY_TEAM_ID, team_id);
        start(context, intent);
    }

    // ------------------------------------------------------------------ chat

    /**
     * A conversation: a team's group chat lives in the team home, a private chat in its own page.
     */
    public static void goChat(Context context, String team_id, String targetId, String name, String avatar, Conversation.ConversationType conversationType) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId(targetId);
        chatUserInfo.setName(name);
        chatUserInfo.setPortraitUri(avatar);
        Intent intent;
        if (conversationType == Conversation.ConversationType.GROUP) {
            intent = new Intent(context, TeamBusinessActivity.class);
            intent.putExtra("team_id", team_id);
        } else {
            intent = new Intent(context, PrivateChatActivity.class);
        }
        intent.putExtra(Constants.KEY_SENDER, chatUserInfo);
        intent.putExtra(Constants.KEY_CONVERSATION_TYPE, JSON.toJSONString(conversationType));
        start(context, intent);
    }

    public static void startPrivateChat(Context context, String targetId, String name, String avatar) {
        goChat(context, null, targetId, name, avatar, Conversation.ConversationType.PRIVATE);
    }

    // ------------------------------------------------------------------ view helpers

    /**
     * A grey strip that separates list blocks.
     */
    public static View getDividerView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10)));
        view.setBackgroundColor(context.getResources().getColor(R.color.color_f6));
        return view;
    }

    /**
     * A count badge: hidden for 0, "99+" above 99.
     */
    public static void showRedNum(TextView textView, int num) {
        if (textView == null) {
            return;
        }
        if (num > 0) {
            textView.setText(num > 99 ? "99+" : String.valueOf(num));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a supplier's credit level as that many stars.
     */
    public static void addViewToLevelLayout(int level, LinearLayout levelLayout) {
        levelLayout.removeAllViews();
        levelLayout.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < level; i++) {
            TextView star = new TextView(levelLayout.getContext());
            star.setText("★");
            star.setTextSize(12);
            star.setTextColor(levelLayout.getContext().getResources().getColor(R.color.color_ff512b));
            levelLayout.addView(star);
        }
    }

    /**
     * Shows a supplier's auth badge: its name on a background of its colour, with its icon.
     */
    public static void setAuthInfo(Context context, String name, String color, String icon, View badgeLayout, SimpleDraweeView iconView, TextView nameView) {
        if (TextUtils.isEmpty(name)) {
            badgeLayout.setVisibility(View.GONE);
            return;
        }
        badgeLayout.setVisibility(View.VISIBLE);
        nameView.setText(name);
        if (!TextUtils.isEmpty(color)) {
            try {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(Utils.dp2px(context, 2));
                background.setColor(Color.parseColor(color));
                badgeLayout.setBackground(background);
            } catch (IllegalArgumentException e) {
                // An unknown colour keeps the layout's own background.
            }
        }
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageURI(Uri.parse(icon));
        }
    }

    /**
     * From a context that is not an activity the screen opens in a new task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
