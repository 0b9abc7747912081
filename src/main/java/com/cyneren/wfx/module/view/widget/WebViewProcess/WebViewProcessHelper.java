/*
 * Routes messages from a WebView's JavaScript bridge, and app-specific URLs, to handlers on an
 * IWebViewProcess. A host builds the helper with its WebView and processor and may attach
 * right-button, share-menu and native-selector callbacks. It then passes each bridge message to
 * startProcessJS, which parses the JSON payload and calls the processor, a listener, or the static
 * URL router processInnerUrl. processInnerUrl matches ylwfx: and service: schemes, supplier paths,
 * OAuth pages and Taobao links by prefix or substring, and otherwise hands the URL to onOtherUrl.
 * The remaining static helpers build javascript: bridge URLs, fill {PLACEHOLDER} tokens, rewrite a
 * Taobao pid and map a bridge type to a Fragment.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.brand.BrandFragment;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * js与Java交互消息处理
 * 分发不同消息
 */
public class WebViewProcessHelper {
    //退出登录key
    public static final String KEY_LOGOUT = "ylwfx:logout";
    //订单列表
    public static final String ORDER_LIST = "orderlist";
    //团队串
    public static final String TEAM = "team";
    //报货串
    public static final String REPORT = "report";
    //我的会员
    public static final String MEMBER_SOURCE_TEAM = "team";
    //资讯视图
    public static final String TOPICINDEX = "topicindex";
    /**
     * Prefix after "ylwfx:" that processInnerUrl routes to onPosts.
     */
    public static final String POSTS = "posts";
    public static final String MEMBER_SOURCE_TOPICINDEX = "topicindex";
    public static final String MEMBER_SOURCE_TOPICINFO = "topicinfo";
    //供货
    public static final String AGENTSUPPLY = "agentsupply";
    //淘宝域名
    public static final String TAOBAO_COM = "taobao.com";
    //淘宝推广pid
    public static final String TAOBAO_PID = "YOUR_TAOBAO_PID";
    //发表话题
    public static final String SENDTOPIC = "sendtopic";
    //telphone
    public static final String TELPHONE = "telphone";
    //订货单列表
    public static final String BATCHORDER = "batchorder";
    /**
     * ylwfx: prefix routed to onOrderInfo; it does not overlap "orderlist", so the two branches
     * never compete.
     */
    public static final String ORDER_INFO = "orderinfo";
    /**
     * processUrl action type that sends its data through the URL router.
     */
    public static final String NATIVE = "native";
    /**
     * Used three ways: as a bridge message name whose payload action is routed, as the prefix of
     * service: URLs in processInnerUrl, and as a processUrl action type.
     */
    public static final String SERVICE = "service";
    //个人信息
    public static final String PRESONINFO = "personinfo";
    //我的成员
    public static final String MEMBER = "member";
    //设置
    public static final String SETTING = "setting";
    //商品管理
    public static final String GOODSMANAGER_MMZL = "goodsmanager_mmzl";
    /**
     * Bridge message name; the payload url opens in a new web view activity.
     */
    public static final String WEB_VIEW = "webView";
    /**
     * Bridge message name whose parsed payload bean goes to onImageShow.
     */
    public static final String PREVIEW_IMAGE = "previewImage";
    /**
     * processUrl action type that opens its data as a web page.
     */
    public static final String LINK = "link";
    /**
     * ylwfx: prefix; "goodsmanager_mmzl" also starts with it and is separated inside the same
     * branch.
     */
    public static final String GOODS = "goods";
    public static final String SUPPLIER = "supplier";
    /**
     * Sub-command of service: URLs, routed to onQQ.
     */
    public static final String QQ = "qq";
    /**
     * Sub-command of service: URLs, routed to onPaste.
     */
    public static final String PASTE = "paste";
    //转发
    public static final String TRANSMIT = "transmit";
    //提单
    public static final String TAKEORDER = "takeorder";
    //上传照片
    public static final String PHOTO_UPLOAD = "upload";
    //选择照片
    public static final String PHOTO_CHOOSE = "choose";
    //预览照片
    public static final String PHOTO_PREVIEW = "preview";
    /**
     * ylwfx: prefix routed to onChat; "qiyuchat" does not start with it, so the later qiyuchat
     * test still matches.
     */
    public static final String CHAT = "chat";
    //七鱼聊天
    public static final String QIYUCHAT = "qiyuchat";
    public static final String CUSTOMERINFO = "customerinfo";
    public static final String SHOPCART = "shopcart";
    public static final String DISCOVER = "discover";
    /**
     * Matched with equals, not startsWith, so the stripped URL must be exactly this text.
     */
    public static final String MY_CAPITAL = "mycapital";
    //全部商品
    public static final String ALLGOODS = "allgoods";
    //我的顾客
    public static final String CUSTOMER_LIST = "customerlist";
    //库存串
    public static final String REPOSITORY = "repository";
    //最近销售串
    public static final String RECENTSALE = "recentsale";
    /**
     * Routed to onGlobalSearch, which receives no URL.
     */
    public static final String GLOBAL_SEARCH = "globalsearch";
    //添加成员
    public static final String ADD_PEOPLE = "addpeople";
    //发布商品
    public static final String PUBLISH_PRODUCT = "fxpublishproduct";

    //编辑商品
    public static final String FXEDIT_PRODUCT = "fxeditproduct";

    //分享页面
    public static final String DEFAULT_SHARE_PAGE = "share";

    //团队商品管理
    public static final String TEAM_GOODS_MANAGER = "teamgoodsmanager";
    //我的店铺
    public static final String SHOP_MANAGE = "fxshopindex";
    //预铺货
    public static final String PRE_STORE_GOODS = "prestoregoods";
    /**
     * ylwfx: prefix routed to onMyShop.
     */
    public static final String MY_SHOP = "myshopindex";
    //团队列表
    public static final String TEAM_LIST = "teamlist";
    //团队详情
    public static final String TEAMINDEX = "teamindex";
    //队友信息
    public static final String TEAMINFO = "teaminfo";
    //队友成员信息
    public static final String TEAMMEMBER_INFO = "teammemberinfo";
    /**
     * ylwfx: prefix routed to onEntHome.
     */
    public static final String ENTHOME = "enthome";
    /**
     * ylwfx: prefix routed to onEntMy.
     */
    public static final String ENTMY = "entmy";
    //成就页面
    public static final String ACHIEVEMENT_INFO = "achieveinfo";
    //品牌商品列表
    public static final String BRANDPRODUCTLIST = "brandproductlist";
    //品牌列表
    public static final String BRANDLIST = "brandlist";

    //设置分享界面
    public static final String JS_SHARE = "share";

    //拼团集合
    public static final String GROUP_COMBINATION = "pintuanindex";
    //开团
    public static final String GROUP_COMBINATION_CREATE = "createpintuan";
    //创建订单
    public static final String CREATE_ORDER = "createorder";
    /**
     * Bridge message name handled by onEnterApp with no payload fields.
     */
    public static final String ENTER_APP = "enterApp";
    /**
     * Bridge message names that only toggle the share menu through HandleShareMenuListener.
     */
    public static final String HIDE_SHAREMENU = "hideShareMenu";
    public static final String SHOW_SHAREMENU = "showShareMenu";
    /**
     * Bridge message name whose raw payload goes to onChooseImage.
     */
    public static final String SYSTEM_PHOTO = "systemPhoto";
    /**
     * Matched anywhere in a URL, not as a prefix, so ordinary web links containing this path are
     * intercepted.
     */
    public static final String FIND_SHOPHOMEURL = "supplier/sindex/";
    /**
     * Also matched anywhere in a URL; processInnerUrl tests it before the shop-home path.
     */
    public static final String FIND_PRODUCTDETAILURL = "supplier/show/";
    //企业店铺设置
    public static final String ENTERPRISE_SHOP_SETTING = "shopsetting_mmzl";
    /**
     * processInnerUrl tests the literal "ylwfx" text instead of reading this constant.
     */
    public static final String YLWFX = "ylwfx";
    /**
     * Bridge message name whose payload is read field by field into a ShareInfo.
     */
    public static final String YLWFX_SHARE = "ylwfx:share";
    //选择产品
    public static final String YLWFX_PRODUCT_SELECT = "ylwfx:productSelect";
    //选择店铺产品
    public static final String YLWFX_SHOP_PRODUCT_SELECT = "ylwfx:shopProductSelect";
    //店铺设置
    public static final String SHOP_SETTING = "shopsetting";
    //H5支付
    public static final String PAY_VIEW = "payview";
    //打开页面
    public static final String SHOW_PAGE = "showPage";
    //原生选择器
    public static final String NATIVE_SELECTOR = "nativeSelector";
    public static final String CONFIG = "config";
    //设置右侧按钮
    public static final String CONFIG_RIGHTBAR_BUTTONITEMS = "configRightBarButtonItems";
    /**
     * 处理JS消息的工具类
     */
    private IWebViewProcess mProcess;

    /**
     * Source WebView of the messages; passed to processor callbacks that need it, such as the
     * native selector and onJSOtherUrl.
     */
    private WebView mWebView;

    /**
     * Host Activity taken from the WebView's context; every processor call in startProcessJS
     * receives it.
     */
    private Activity mActivity;

    /**
     * Optional; a configRightBarButtonItems message is dropped while it is null.
     */
    private HandleRightButtonListener mHandleRightButtonListener;

    /**
     * Optional; show, hide and ylwfx:share messages are dropped while it is null.
     */
    private HandleShareMenuListener mListener;

    /**
     * Stored only to be handed to onNativeSelector, and may stay null.
     */
    private NativeSelectorMethod mNativeSelectorMethod;

    public void setHandleRightButtonListener(HandleRightButtonListener listener) {
        this.mHandleRightButtonListener = listener;
    }

    public void setShareMenuHandleListener(HandleShareMenuListener listener) {
        this.mListener = listener;
    }

    public void setNativeSelector(NativeSelectorMethod nativeSelectorMethod) {
        this.mNativeSelectorMethod = nativeSelectorMethod;
    }


    /**
     * 构造方法
     *
     * @param webView      WebView
     * @param mWebProcess mWebProcess
     */
    public WebViewProcessHelper(WebView webView, IWebViewProcess mWebProcess) {
        // In a layout editor preview all three fields stay null. Elsewhere the WebView's context
        // must be an Activity, or the cast throws ClassCastException.
        if (!webView.isInEditMode()) {
            this.mProcess = mWebProcess;
            this.mWebView = webView;
            this.mActivity = (Activity) webView.getContext();
        }
    }

    /**
     * Replaces the processor used by startProcessJS; the static routers take their processor as an
     * argument instead.
     */
    public void setProcess(IWebViewProcess mProcess) {
        this.mProcess = mProcess;
    }

    /**
     * 开始处理
     *
     * @param uri  消息类型
     * @param data data
     */
    public void startProcessJS(String uri, String data) {
        // A null payload is ignored outright. A non-null payload that fails to parse leaves
        // dataBean null, and the cases below that read it then do nothing.
        if (data != null) {
            // Parsed once for every case; cases such as systemPhoto, nativeSelector and share
            // ignore the bean and pass the raw text.
            JSDataBean dataBean = parseData(data);
            // A switch on a String throws NullPointerException when uri is null, so callers must
            // always pass a message name.
            switch (uri) {
                // showPage sends the payload url through the same router used for intercepted
                // links, so it accepts ylwfx:, service: and every other form that router knows.
                case SHOW_PAGE:
                    if (dataBean != null) {
                        processInnerUrl(mWebView, mActivity, dataBean.url, mProcess);
                    }
                    break;
                case ENTER_APP:
                    // Reads no payload fields, but still runs only when data is non-null.
                    mProcess.onEnterApp(mActivity);
                    break;
                case WEB_VIEW:
                    if (dataBean != null) {
                        String url = dataBean.url;
                        newWebViewActivity(url);
                    }
                    break;
                case SERVICE:
                    if (dataBean != null) {
                        // service messages carry their link in the action field rather than url.
                        processInnerUrl(mWebView, mActivity, dataBean.action, mProcess);
                    }
                    break;
                case PREVIEW_IMAGE:
                    if (dataBean != null) {
                        mProcess.onImageShow(mActivity, dataBean);
                    }
                    break;
                case HIDE_SHAREMENU:
                    if (mListener != null) {
                        mListener.onHideShareMenu();
                    }
                    break;
                case SHOW_SHAREMENU:
                    if (mListener != null) {
                        mListener.onShowShareMenu();
                    }
                    break;
                case SYSTEM_PHOTO:
                    mProcess.onChooseImage(mActivity, data);
                    break;
                case CONFIG_RIGHTBAR_BUTTONITEMS:
                    if (this.mHandleRightButtonListener != null && dataBean != null) {
                        mHandleRightButtonListener.onRightButton(dataBean.buttons);
                    }
                    break;
                case NATIVE_SELECTOR:
                    // The selector callback is passed as stored and may be null.
                    mProcess.onNativeSelector(mWebView, mActivity, data, mNativeSelectorMethod);
                    break;
                case YLWFX_SHARE:
                    try {
                        // Parsed with org.json rather than into JSDataBean, and optString gives an
                        // empty string for a missing key. Example: {"share_type":"2"} sets share
                        // type 2. Without share_type, Integer.valueOf("") throws
                        // NumberFormatException, the catch logs it, and onShare is not called.
                        JSONObject jsonObject = new JSONObject(data);
                        String share_image = jsonObject.optString("share_image");
                        String share_title = jsonObject.optString("share_title");
                        String share_desc = jsonObject.optString("share_desc");
                        String share_url = jsonObject.optString("share_url");
                        String share_type = jsonObject.optString("share_type");
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(share_title);
                        shareInfo.setShare_infourls(share_url);
                        shareInfo.setMessage(share_desc);
                        shareInfo.setImgPath(share_image);
                        shareInfo.setShare_type(Integer.valueOf(share_type));
                        // The ShareInfo is built before this check, so a missing listener only
                        // skips delivery.
                        if (mListener != null) {
                            mListener.onShare(shareInfo);
                        }
                    } catch (Exception e) {
                        MLog.printStackTrace(e);
                    }
                    break;
                case JS_SHARE:
                    // The raw JSON goes to the processor here, unlike ylwfx:share, which becomes a
                    // ShareInfo for the share-menu listener.
                    mProcess.onPageShare(mActivity, data);
                    break;
                case YLWFX_PRODUCT_SELECT:
                    mProcess.onProductSelect(mActivity, data);
                    break;
                case YLWFX_SHOP_PRODUCT_SELECT:
                    mProcess.onShopProductSelect(mActivity, data);
                    break;
                default:
                    // Any other message name is handled only when its payload has a non-empty url;
                    // otherwise it is dropped without notice.
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.url)) {
                        mProcess.onJSOtherUrl(mWebView, mActivity, dataBean.url);
                    }
                    break;
            }
        }

    }

    /**
     * 生成调用JsBridge的url
     *
     * @param path 桥接方法名
     * @return javascript url
     */
    public static String getJsLoadUrl(String path) {
        // The path is wrapped in single quotes and used twice. Example: "getUser" gives
        // javascript:android.__yl_bridge_invoke('getUser',android.__yl_bridge_exec('getUser')).
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append("javascript:android.__yl_bridge_invoke('").append(path).append("',android.__yl_bridge_exec('").append(path).append("'))").toString();
    }

    /**
     * Same shape as getJsLoadUrl but without quotes, so path must already be a JavaScript
     * expression. Example: "'a'" gives
     * javascript:android.__yl_bridge_invoke('a',android.__yl_bridge_exec('a')).
     */
    public static String getJsLoadUrlByTotal(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append("javascript:android.__yl_bridge_invoke(").append(path).append(",android.__yl_bridge_exec(").append(path).append("))").toString();
    }


    /**
     * Returns null when fastjson throws; startProcessJS relies on that null to skip bean-based
     * cases.
     */
    private JSDataBean parseData(String data) {
        JSDataBean dataBean = null;
        try {
            dataBean = JSON.parseObject(data, JSDataBean.class);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return dataBean;
    }

    /**
     * Always returns true; the URL is handed to UiHelper.startYLBaseWebViewActivity unchanged.
     */
    public boolean newWebViewActivity(String uri) {
        UiHelper.startYLBaseWebViewActivity(mActivity, uri);
        return true;
    }

    /**
     * 处理内部urls
     *
     * @param view    WebView
     * @param context context
     * @param url     url
     * @return 消息处理如果被消耗了，return true; 反之return false
     */
    public static boolean processInnerUrl(@Nullable WebView view, Activity context, String url, IWebViewProcess process) {
        // Starts true so each matched branch counts as consumed, and only the final fallback lets
        // the processor decide. A ylwfx: or service: URL matching no sub-command also returns true
        // with no handler called. url must be non-null, since startsWith is called on it directly.
        boolean interceptMsg = true;
        String urlContent = url;
        MLog.e("processInnerUrl", "urlContent=====>" + url);
        // Only URLs that start with "ylwfx" land here. Only the "ylwfx:" prefix is stripped; the
        // original url is still what gets passed to each handler.
        if (urlContent.startsWith("ylwfx")) {
            // "shopsetting_mmzl" also starts with "shopsetting"; it reaches
            // onEnterpriseShopSetting only because that test precedes the plain shop-setting test.
            // Likewise "goodsmanager_mmzl" first matches the goods prefix.
            urlContent = urlContent.replace("ylwfx:", "");

            // Branch order matters because prefixes overlap. TEAM_GOODS_MANAGER ("teamgoodsmanager")
            // is tested before TEAM ("team"), which it starts with.
            // SHOP_SETTING comes after ENTERPRISE_SHOP_SETTING, whose value starts differently, so
            // the two do not collide.
            if (urlContent.startsWith("transmit")) {
                //转发
                process.onTransmit(context, url);
            } else if (urlContent.startsWith("takeorder")) {
                //提单
                process.onTakeOrder(context, url);
            } else if (urlContent.startsWith("batchorder")) {
                process.onBatchOrder(context, url);
            } else if (urlContent.startsWith(SETTING)) {
                process.onSetting(context, url);
            } else if (urlContent.startsWith(GOODS)) {
                // Example: "ylwfx:goodsmanager_mmzl" goes to onEnterpriseShopManage, and
                // "ylwfx:goods/5" goes to onGoods.
                if (urlContent.contains(GOODSMANAGER_MMZL)) {
                    //企业商品管理
                    process.onEnterpriseShopManage(context, url);
                } else {
                    process.onGoods(context, url);
                }
            } else if (urlContent.startsWith(SUPPLIER)) {
                process.onSupplier(context, url);
            } else if (urlContent.startsWith(POSTS)) {
                process.onPosts(context, url);
            }else if (urlContent.startsWith(TEAM_GOODS_MANAGER)){
                //团队商品管理
                process.onStartTeamGoodsManage(context,url);
            } else if (urlContent.startsWith(TEAM)) {
                // The sub-checks use contains, so any team URL whose text includes "teamlist"
                // anywhere goes to onTeamList, which receives no URL.
                if (urlContent.contains(TEAM_LIST)) {
                    //团队列表
                    process.onTeamList(context);
                } else if (urlContent.contains(TEAMINDEX)) {
                    //团队详情
                    process.onTeamIndex(context, url);
                } else if (urlContent.contains(TEAMINFO)) {
                    //队友信息
                    process.onTeamInfo(context, url);
                } else if (urlContent.contains(TEAMMEMBER_INFO)) {
                    //队友成员信息
                    process.onTeamMemberInfo(context, url);
                } else {
                    //团队串
                    process.onTeam(context, url);
                }
            } else if (urlContent.startsWith(AGENTSUPPLY)) {
                process.onAgentSupply(context, url);
            } else if (urlContent.startsWith(REPORT)) {
                process.onReport(context, url);
            } else if (urlContent.startsWith(PRESONINFO) || urlContent.startsWith(MEMBER)) {
                // personinfo and member URLs share the same handler.
                process.onPersonInfo(context, url);
            } else if (urlContent.startsWith(SENDTOPIC)) {
                //发表资讯
                process.onSendtopic(context, url);
            } else if (urlContent.startsWith(ORDER_INFO)) {
                process.onOrderInfo(context, url);
            } else if (urlContent.startsWith(CUSTOMERINFO)) {
                process.onCustomerInfo(context, url);
            } else if (urlContent.startsWith(CHAT)) {
                process.onChat(context, url);
            } else if (urlContent.startsWith(QIYUCHAT)) {
                process.onQIYUChat(context, url);
            } else if (urlContent.startsWith(SHOPCART)) {
                process.onShopCart(context, url);
            } else if (urlContent.startsWith(DISCOVER)) {
                process.onDiscover(context, url);
            } else if (urlContent.startsWith(ALLGOODS)) {
                process.onAllGoods(context, url);
            } else if (urlContent.startsWith(ORDER_LIST)) {
                process.onOrderList(context, url);
            } else if (urlContent.equals(MY_CAPITAL)) {
                process.onMyCapital(context);
            } else if (urlContent.equals(CUSTOMER_LIST)) {
                //我的顾客列
                process.onCustomerList(context);
            } else if (urlContent.startsWith(REPOSITORY)) {
                //库存串
                ToastUtil.showMessage(context, "功能开发中!");
            } else if (urlContent.startsWith(RECENTSALE)) {
                //最近销售串
                process.onRecentSale(context, url);
            } else if (urlContent.startsWith(GLOBAL_SEARCH)) {
                // No URL is passed, so any query after "globalsearch" is discarded here.
                process.onGlobalSearch(context);
            } else if (urlContent.startsWith(ADD_PEOPLE)) {
                process.onAddPeople(context, url);
            } else if (urlContent.startsWith(SHOP_MANAGE)) {
                process.onShop(context, url);
            } else if (urlContent.startsWith(MY_SHOP)) {
                process.onMyShop(context, url);
            } else if (urlContent.startsWith(PUBLISH_PRODUCT)) {
                process.onPublishProduct(context, url);
            } else if (urlContent.startsWith(FXEDIT_PRODUCT)) {
                process.onEditProduct(context, url);
            } else if (urlContent.startsWith(DEFAULT_SHARE_PAGE)) {
                // This "share" is a ylwfx: URL prefix, separate from the identical JS_SHARE
                // message name that startProcessJS handles.
                process.onOpenSharePage(context, url);
            } else if (urlContent.startsWith(ACHIEVEMENT_INFO)) {
                process.onOpenAchievement(context, url);
            } else if (urlContent.startsWith(GROUP_COMBINATION)) {
                //组团
                process.onGroupCombination(context, url);
            } else if (urlContent.startsWith(GROUP_COMBINATION_CREATE)) {
                //组团
                process.onCreateGroupCombination(context, url);
            } else if (urlContent.startsWith(CREATE_ORDER)) {
                //创建订单
                process.onCreateOrder(context, url);
            }
            else if (urlContent.startsWith(PRE_STORE_GOODS)){
                //预铺货
                process.onPreStoreGoods(context, url);
            }  else if (urlContent.startsWith(ENTERPRISE_SHOP_SETTING)) {
                //企业店铺设置
                process.onEnterpriseShopSetting(context, url);
            } else if (urlContent.startsWith(SHOP_SETTING)) {
                //店铺设置
                process.onShopSetting(context, url);
            } else if (urlContent.startsWith(PAY_VIEW)) {
                //H5支付
                process.onPayView(context, url);
            } else if (urlContent.startsWith(ENTHOME)) {
                // "enthome" and "entmy" share only "ent", so neither test can catch the other's
                // URLs.
                process.onEntHome(context, url);
            } else if (urlContent.startsWith(BRANDLIST)) {
                //品牌列表
                process.onBrandList(context, url);
            }else if (urlContent.startsWith(BRANDPRODUCTLIST)) {
                //品牌详情
                process.onBrandProductList(context, url);
            }
            else if (urlContent.startsWith(ENTMY)) {
                process.onEntMy(context, url);
            }

        } else if (urlContent.startsWith(SERVICE)) {
            // String.replace removes every "service:" occurrence. The check above only requires
            // "service", so text like "servicex" enters here, matches no sub-command and returns
            // true. Example: "service:qq..." goes to onQQ.
            urlContent = urlContent.replace("service:", "");

            if (urlContent.startsWith(TELPHONE)) {
                process.onTel(context, url);
            } else if (urlContent.startsWith(QQ)) {
                process.onQQ(context, url);
            } else if (urlContent.startsWith(PASTE)) {
                process.onPaste(context, url);
            }
        } else if (urlContent.contains(FIND_PRODUCTDETAILURL)) {
            // Both supplier paths are substring tests on the whole URL, so ordinary http links
            // reach these handlers.
            process.onFindProductDetailUrl(context, url);
        } else if (urlContent.contains(FIND_SHOPHOMEURL)) {
            process.onFindShopHomeUrl(context, url);
        } else if (urlContent.contains("/oauth/authorize")) {
            // OAuth pages are handed over only when a WebView exists and WebViewUtil accepts the
            // host; otherwise the URL still counts as consumed.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (view != null && WebViewUtil.containsHost(host)) {
                process.onOauth(view, context, url);
            }
        } else if (urlContent.contains(TAOBAO_COM) && urlContent.startsWith("tbopen://")) {
            process.onTaoBaoApp(context, url);
        } else {
            //剩余的其他
            interceptMsg = process.onOtherUrl(view, context, url);
        }
        return interceptMsg;
    }

    /**
     * 处理内部urls
     *
     * @param view    WebView
     * @param context context
     * @param url     url
     * @return 始终返回true
     */
    public static boolean processInnerUrl(@Nullable WebView view, Context context, String url, IWebViewProcess process) {
        // The compiler picks this overload only when the caller's static type is Context, not
        // Activity; startProcessJS and processUrl reach the other one. It matches "ylwfx"
        // anywhere, handles only brandproductlist, and reports every URL as consumed.
        String urlContent = url;
        MLog.e("processInnerUrl", "urlContent=====>" + url);
        if (urlContent.contains("ylwfx")) {
            urlContent = urlContent.replace("ylwfx:", "");
            if (urlContent.startsWith(BRANDPRODUCTLIST)) {
                //品牌详情
                process.onBrandProductList(context, url);
            }

        }
        return true;
    }


    //处理淘宝特殊域名的替换
    public static String getSpecialTaoBaoUrl(Uri uri) {
        // The names are unique, so a key repeated in the query keeps only its first value after
        // the rebuild. Example: ?pid=abc&id=5 becomes ?pid=YOUR_TAOBAO_PID&id=5. Other values are
        // decoded by getQueryParameter and re-encoded by appendQueryParameter.
        Set<String> keySet = uri.getQueryParameterNames();
        // clearQuery keeps scheme, host, path and fragment; only the query is rebuilt.
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
        for (String key : keySet) {
            String value;
            if (key.equals("pid")) {
                value = "YOUR_TAOBAO_PID";
            } else {
                value = uri.getQueryParameter(key);
            }
            uriBuilder.appendQueryParameter(key, value);
        }
        uri = uriBuilder.build();
        return uri.toString();

    }

    /**
     * 跳转相应的url
     *
     * @param context     context
     * @param action_type action_type
     * @param data        data
     */
    public static void processUrl(Context context, String action_type, String data) {
        // Native and service actions go through the Activity router with no WebView and a new
        // BaseWebViewProcess, so context must be an Activity and onOauth is never reached from
        // here.
        if (NATIVE.equals(action_type) || SERVICE.equals(action_type)) {
            processInnerUrl(null, (Activity) context, data, new BaseWebViewProcess());
        } else if ("menu".equals(action_type)) {

        } else if (LINK.equals(action_type)) {
            // Other action types, including "menu", do nothing.
            UiHelper.startYLBaseWebViewActivity(context, data);
        }
    }


    /**
     * 统一处理{DOMAIN}等
     *
     * @param url 解析前的
     * @return 解析完的
     */
    public static String replaceSpecialUrl(String url) {
        // Passing null data selects the preference branch below.
        return replaceSpecialUrl(url, null);
    }

    /**
     * 统一处理{DOMAIN}等
     *
     * @param url 解析前的
     * @return 解析完的
     */
    public static String replaceSpecialUrl(String url, String data) {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(data)) {
                //域名
                url = replaceRegexToKey(url, "{DOMAIN}", PreferenceUtil.getInstance().getYLDomainUrl());
                //supplierId
                url = replaceRegexToKey(url, "{SUPPLIER_ID}", PreferenceUtil.getInstance().getSupplierId());
                //shopId
                url = replaceRegexToKey(url, "{SHOP_ID}", PreferenceUtil.getInstance().getShopId());
                //passportId
                url = replaceRegexToKey(url, "{PASSPORT_ID}", PreferenceUtil.getInstance().getPassport_id());
                //买否域名
                url = replaceRegexToKey(url, "{MAIFOU_DOMAIN}", PreferenceUtil.getInstance().getMaiFouDomain());
                //brand title
                url = replaceRegexToKey(url, "{SUPPLIER_TITLE}", PreferenceUtil.getInstance().getSupplierTitle());


            } else {
                // With data, all eight item placeholders get the same value and preference
                // placeholders such as {DOMAIN} stay as they are. "{GOODS}" is not a substring of
                // "{GOODS_ID}" because of the closing brace, so the order of these calls does not
                // change the result.
                url = replaceRegexToKey(url, "{GOODS}", data);
                url = replaceRegexToKey(url, "{GOODS_URL}", data);
                url = replaceRegexToKey(url, "{GOODS_ID}", data);
                url = replaceRegexToKey(url, "{SUPPLIER}", data);
                url = replaceRegexToKey(url, "{SUPPLIER_URL}", data);
                url = replaceRegexToKey(url, "{TEAM_ID}", data);
                url = replaceRegexToKey(url, "{B_PRODUCT_ID}", data);
                url = replaceRegexToKey(url, "{V_SHOP_ID}", data);
            }
        }
        return url;
    }

    /**
     * 解析{DOMAIN}
     *
     * @param url   解析前
     * @param placeholder 占位符
     * @param value       参数
     * @return 解析后的
     */
    public static String replaceRegexToKey(String url, String placeholder, String value) {
        // An empty replacement value leaves the placeholder in place rather than removing it, so a
        // missing preference shows up as the literal "{DOMAIN}" and so on. The placeholder is
        // plain text, not a regular expression.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            // String.replace swaps every occurrence. Example: ("x/{GOODS_ID}/{GOODS_ID}",
            // "{GOODS_ID}", "42") gives "x/42/42".
            if (url.contains(placeholder)) {
                url = url.replace(placeholder, value);
            }
        }
        return url;
    }


    /**
     * Receives the buttons list parsed from a configRightBarButtonItems payload.
     */
    public interface HandleRightButtonListener {
        void onRightButton(List<JSDataBean.Buttons> button);
    }

    /**
     * onShare is fed from ylwfx:share messages; the other two come from showShareMenu and
     * hideShareMenu.
     */
    public interface HandleShareMenuListener {
        void onShare(ShareInfo infoBean);

        void onShowShareMenu();

        void onHideShareMenu();
    }


    /**
     * Only "brandlist" yields a fragment; any other type returns null, and a null bridgeType
     * throws NullPointerException in the switch.
     */
    public static Fragment getFragmentByBridgeSdk(String bridgeType) {
        Fragment fragment = null;
        switch (bridgeType) {
            case BRANDLIST:
                fragment = BrandFragment.newInstance(true, "", null, true);
                break;
        }
        return fragment;
    }

}
