/*
 * BaseWebViewProcess turns requests from a web page into native app actions by implementing the
 * IWebViewProcess callbacks. Each handler receives the current Activity plus either a
 * custom-scheme URL or a JSON message. It pulls parameters out with the static string helpers at
 * the end of the class, then opens a screen through UiHelper or an Intent, posts an EventBus
 * event, shows a share dialog, or reloads the WebView. Shared state is read from and written to
 * the PreferenceUtil singleton: shop, passport and supplier ids, the enterprise info, and the
 * OAuth agent token with its expiry. The OAuth path is the only asynchronous one, and it finishes
 * inside a network callback.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.AchievementBean;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.JS_ShareBean;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.MD5Util;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.achievement.AchievementFragment;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareInfoFromJS;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless default implementation: it holds no fields, so one instance can serve any number of
 * pages. The handlers with empty bodies do nothing unless a subclass overrides them.
 */
public class BaseWebViewProcess implements IWebViewProcess {

    @Override
    public void onTransmit(Activity activity, String url) {
        // getParamByKey never returns null; a missing key gives an empty string, which is passed
        // on to UiHelper unchanged.
        String good_id = getParamByKey("good_id", url);
        String team_id = getParamByKey("team_id", url);
        UiHelper.startCreateForwardActivity(activity, good_id, team_id);
    }

    @Override
    public void onTakeOrder(Activity activity, String url) {
        String good_id = getParamByKey("good_id", url);
        String team_id = getParamByKey("team_id", url);
        String is_special = getParamByKey("is_special", url);
        // Only the exact string "1" counts as special; a missing or other value gives false.
        boolean isSpecial = "1".equals(is_special);
        String takeordertype = getParamByKey("takeordertype", url);

        // takeordertype "2" selects the pintuan flow; any other value, including a missing one,
        // starts a normal order.
        boolean isPintuan = "2".equals(takeordertype);
        UiHelper.startOrderMainActivity(activity, isPintuan, good_id, team_id, isSpecial);
    }

    @Override
    public void onBatchOrder(Activity activity, String url) {
    }

    @Override
    public void onSetting(Activity activity, String url) {
        Intent intent = new Intent(activity, MySettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onGoods(Activity activity, String url) {
        // The product id comes from the good_id query key or, failing that, from the third
        // colon-separated segment. For example "ylwfx:goods:123" yields "123".
        String product_id = getParamByKey("good_id", url);
        if (TextUtils.isEmpty(product_id)) {
            product_id = getSingleParam(url, 2);
        }
        String team_id = getParamByKey("team_id", url);

        String support_type = getParamByKey("support_type", url);
        int supportTypeInt = 0;
        if (!TextUtils.isEmpty(support_type)) {
            // A non-numeric support_type makes Integer.valueOf throw NumberFormatException. A
            // missing one leaves 0, which maps to false below.
            supportTypeInt = Integer.valueOf(support_type);
        }
        UiHelper.startProductDetail(activity, team_id, supportTypeInt == 1, product_id);
    }

    @Override
    public void onSupplier(Activity activity, String url) {
        String supplierId = getParamByKey("supplier_id", url);
        if (TextUtils.isEmpty(supplierId)) {
            // Same fallback as onGoods: the third colon segment is used when supplier_id is
            // absent.
            supplierId = getSingleParam(url, 2);
        }
        UiHelper.startSupplierTeamHostActivityBySupplierId(activity, supplierId);
    }

    @Override
    public void onPosts(Activity activity, String url) {
        String post_id = getParamByKey("posts_id", url);
        if (TextUtils.isEmpty(post_id)) {
            post_id = getSingleParam(url, 2);
        }
        UiHelper.startIndexDetailActivity(activity, post_id);
    }

    @Override
    public void onTeam(Activity activity, String url) {
        String teamid = getParamByKey("team_id", url);
        if (TextUtils.isEmpty(teamid)) {
            teamid = getSingleParam(url, 2);
        }
        // The team id goes in the fourth argument here, while onTeamInfo passes its team id in the
        // second; the two handlers therefore call startTeamBusinessPage differently.
        UiHelper.startTeamBusinessPage(activity, "", "", teamid);
    }

    @Override
    public void onReport(Activity activity, String url) {
        String report_id = getParamByKey("report_id", url);
        String report_type = getParamByKey("report_type", url);

        // With no report_id, the id is taken from the third colon segment and the type is forced
        // to "posts". With a report_id, numeric codes 1, 2 and 3 map to "posts", "group_chat" and
        // "single_chat". Any other code is passed through as is.
        if (TextUtils.isEmpty(report_id)) {
            report_id = getSingleParam(url, 2);
            report_type = "posts";
        } else {
            // report_type is never null because getParamByKey returns "" when the key is absent,
            // so equals cannot throw here.
            if (report_type.equals("1")) {
                report_type = "posts";
            } else if (report_type.equals("2")) {
                report_type = "group_chat";
            } else if (report_type.equals("3")) {
                report_type = "single_chat";
            }
        }
        UiHelper.goReport(activity, report_type, report_id);
    }

    @Override
    public void onPersonInfo(Activity activity, String url) {
        String shop_id = getParamByKey("shop_id", url);
        UiHelper.startProfileWebView(activity, shop_id);
    }

    @Override
    public void onMember(Activity activity, String url) {
        // The member URL carries no key=value pairs. After the "ylwfx:member:" prefix is removed,
        // the rest is "passport_id,shop_id". For example "ylwfx:member:p1,s9" gives passport "p1"
        // and shop "s9". A string without a comma makes params[1] throw
        // ArrayIndexOutOfBoundsException.
        String mix = url.replace("ylwfx:member:", "");
        String[] params = mix.split(",");
        String passport_id = params[0];
        String shop_id = params[1];
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // If either id matches the logged-in user stored in PreferenceUtil, the user's own info
        // screen opens with the stored ids. Otherwise the other member's profile web page opens.
        if (preferenceUtil.getShopId().equals(shop_id)
                || preferenceUtil.getPassport_id().equals(passport_id)) {
            UiHelper.startMyBasicInfo(activity, preferenceUtil.getPassport_id(), preferenceUtil.getShopId());
        } else {
            UiHelper.startProfileWebView(activity, shop_id);
        }
    }

    @Override
    public void onSendtopic(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        UiHelper.startPostIndex(activity, team_id, "");
    }

    @Override
    public void onOrderInfo(Activity activity, String url) {
        String order_id = getParamByKey("order_id", url);
        UiHelper.startOrderDetail(activity, order_id);
    }

    @Override
    public void onCustomerInfo(Activity activity, String url) {
        String custominfo_id = getParamByKey("custominfo_id", url);
        UiHelper.startCustomerDetail(activity, custominfo_id);
    }

    @Override
    public void onChat(Activity activity, String url) {
        String chatType = getParamByKey("conversationType", url);
        String sourceTargetID = getParamByKey("sourceTargetID", url);
        String chatName = getParamByKey("chatName", url);
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        // Only conversationType "1" selects a private chat. A missing or any other value falls
        // back to GROUP.
        if (chatType.equals("1")) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        UiHelper.goChat(activity, "", sourceTargetID, chatName, "", conversationType);
    }

    @Override
    public void onQIYUChat(Activity activity, String url) {
        QiyuHelper.getInstance().openServiceActivity(activity);
    }

    @Override
    public void onShopCart(Activity activity, String url) {
        UiHelper.startShopCart(activity);
    }

    @Override
    public void onDiscover(Activity activity, String url) {
        UiHelper.startFoundPage(activity);
    }

    @Override
    public void onImageShow(Activity activity, JSDataBean dataBean) {
        // The array is sized from imageUrls and filled in list order, so position always matches
        // the list index. Every entry gets the string "-1" for both h and w, and selectIndex is
        // passed through unchanged.
        Feed_Img[] urlPaths = new Feed_Img[dataBean.imageUrls.size()];
        int position = 0;
        for (String imageUrl : dataBean.imageUrls) {
            Feed_Img feed_img = new Feed_Img();
            feed_img.url = imageUrl;
            feed_img.h = "-1";
            feed_img.w = "-1";
            urlPaths[position] = feed_img;
            position++;
        }
        PicturesActivity.launch(activity, urlPaths, dataBean.selectIndex);
    }

    /**
     * 其他 URL
     *
     * @return 返回 true 表示已自行处理该 URL。
     */
    @Override
    public boolean onOtherUrl(WebView view, Activity activity, String url) {
        // Returns true when this method has already loaded the URL itself, and false to let the
        // caller continue with it.
        boolean returnBoolean = true;
        if (view != null) {
            // A WebView that returns no hit-test result causes the URL to be loaded through
            // WebViewUtil.loadDefaultUrl and reported as handled, without checking the logout rule
            // below.
            WebView.HitTestResult hit = view.getHitTestResult();
            if (hit == null) {
                WebViewUtil.loadDefaultUrl(url, view, activity);
                return returnBoolean;
            }
        }
        // A URL under the stored domain followed by "/apps/logout?" is loaded through WebViewUtil
        // and reported as handled. Every other URL returns false.
        if (url.contains(PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/logout?")) {
            WebViewUtil.loadDefaultUrl(url, view, activity);
        } else {
            returnBoolean = false;
        }
        return returnBoolean;
    }

    @Override
    public boolean onJSOtherUrl(WebView view, Activity activity, String url) {
        // Always false: script-originated URLs are never claimed by this default implementation.
        return false;
    }

    @Override
    public void onTel(Activity activity, String url) {
        String tel = getParamByKey("telphone", url);
        UiHelper.callPhone(activity, tel);
    }

    @Override
    public void onQQ(Activity activity, String url) {
        String qq = getParamByKey("qq", url);
        UiHelper.startQQ(activity, qq);
    }

    @Override
    public void onAllGoods(Activity activity, String url) {
        String supplierId = getParamByKey("supplier_id", url);

        String team_id = getParamByKey("team_id", url);

        String support_type = getParamByKey("support_type", url);

        if ("2".equals(support_type)) {
            UiHelper.startSupplierSelectProduct(activity, supplierId,team_id);
        } else {
            UiHelper.startProductAll(activity, supplierId);
        }
    }

    @Override
    public void onFindShopHomeUrl(Activity activity, String url) {
        // The supplier id is the text between "sindex/" and "/source". For example
        // ".../sindex/42/source/app" yields "42". Nothing happens unless "/source" is present, and
        // in that case the current activity is finished after the supplier page starts.
        int index = url.indexOf("sindex/");
        index += "sindex/".length();
        int source = url.indexOf("/source");
        if (source > -1) {
            String supplierId = url.substring(index, source);
            UiHelper.startSupplierTeamHostActivityBySupplierId(activity, supplierId);
            activity.finish();
        }
    }

    @Override
    public void onFindProductDetailUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // The product id is the last path segment of the URL, cut at the first '&' by
        // getProductId. The team id is read as a normal query key.
        intent.putExtra("key_product_id", getProductId(url));
        intent.putExtra("key_team_id", getParamByKey("team_id", url));
        activity.startActivity(intent);
    }

    public void onInvite(Activity activity, String url) {
        // Both markers must appear, with "/team/" before "/source/", or substring throws. For
        // example ".../team/9/source/3/" gives teamId "9" and source "3", since the trailing
        // slashes are stripped. The result comes back to the activity under request code 200.
        int pos = url.indexOf("/team/");
        int pos1 = url.indexOf("/source/");
        String teamId = url.substring(pos + "/team/".length(), pos1);
        String source = url.substring(pos1 + "/source/".length(), url.length()).replace("/", "");
        UiHelper.startTeamBusinessActivityForResult(activity, teamId, true, 1, "", source, 200);
    }

    @Override
    public void onOauth(WebView webView, Activity activity, String url) {
        final String client_id = getParamByKey("client_id", url);
        // A cached token is reused only while the stored expiry is greater than
        // System.currentTimeMillis() and a token exists for this client_id. Otherwise a new one is
        // requested over the network.
        long agent_token_endtime = PreferenceUtil.getInstance().getAgentTokenExpire();
        String lastAgentToken = PreferenceUtil.getInstance().getLastAgentToken(activity, client_id);
        if (agent_token_endtime > System.currentTimeMillis() && !TextUtils.isEmpty(lastAgentToken)) {
            Map<String, String> extraHeaders = new HashMap<>();
            // Header format is token-seconds-sign, where seconds is the current Unix time in
            // seconds. getSign folds its own reading of the clock into the signature.
            String oauth_Agent = lastAgentToken + "-" + System.currentTimeMillis() / 1000 + "-" + getSign(lastAgentToken, client_id);
            extraHeaders.put("X-OAuth-Agent", oauth_Agent);
            webView.loadUrl(url, extraHeaders);
        } else {
            OAuthNetWorkController oAuthNetWorkController = new OAuthNetWorkController(new IDataResponse() {
                @Override
                public void onResponseSuccess(int connectionId, String info) {
                    // Only connection id 3210 is handled. Responses with any other id are ignored,
                    // and the page stays as it was.
                    switch (connectionId) {
                        case 3210:
                            if (webView != null) {
                                try {
                                    JSONObject jObj = new JSONObject(info);
                                    //获取错误代码
                                    String error = jObj.getString("error");
                                    // The request counts as successful when "error" is empty or
                                    // the text "null"; org.json getString returns "null" for a
                                    // JSON null value. A missing "error" key throws JSONException
                                    // and falls into the catch below, which blanks the page.
                                    if (TextUtils.isEmpty(error) || error.equals("null")) {
                                        JSONObject jResult = jObj.getJSONObject("result");

                                        String new_agent_token = jResult.getString("agent_token");
                                        long new_agent_token_endtime = jResult.getLong("expires_in");

                                        Map<String, String> extraHeaders = new HashMap<>();
                                        String new_oauth_Agent = new_agent_token + "-" + System.currentTimeMillis() / 1000 + "-" + getSign(new_agent_token, client_id);
                                        extraHeaders.put("X-OAuth-Agent", new_oauth_Agent);

                                        // The new token is stored per client_id before the page
                                        // loads, so the next onOauth call inside the expiry window
                                        // skips the network request.
                                        PreferenceUtil.getInstance().setLastAgentToken(activity, client_id, new_agent_token);
                                        // The stored expiry is expires_in minus 300. For example
                                        // expires_in 10000 stores 9700, and the next call compares
                                        // that value directly against System.currentTimeMillis().
                                        PreferenceUtil.getInstance().setAgentTokenExpire(new_agent_token_endtime - 5 * 60);

                                        webView.loadUrl(url, extraHeaders);
                                    } else {
                                        // Any failure, whether a server error, unparsable JSON or
                                        // a network failure, loads about:blank so the protected
                                        // page is never shown without the header.
                                        webView.loadUrl("about:blank");
                                    }
                                } catch (Exception e) {
                                    webView.loadUrl("about:blank");
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onResponseFail(String errMsg, int connectionId, String info) {
                    if (webView != null) {
                        webView.loadUrl("about:blank");
                    }
                }
            }
            );
            // The context must be set before requestOauth is called, because the request is
            // started only after this line.
            oAuthNetWorkController.setContext(activity);
            oAuthNetWorkController.requestOauth();
        }
    }

    @Override
    public void onConfig(WebView webView, Activity activity, String passport_id) {
    }

    @Override
    public void onEnterApp(Activity activity) {
        UiHelper.startMainPage(activity);
    }

    @Override
    public void onTeamMemberInfo(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        String vShopId = getParamByKey("shop_id", url);
        String source = getParamByKey("source", url);
        UiHelper.startMemberInfoWebViewActivity(activity, teamId, vShopId, source);
    }

    @Override
    public void onNativeSelector(WebView webView, Activity activity, String message, NativeSelectorMethod nativeSelectorMethod) {

        JSONObject rootObject;
        try {
            // The raw message is logged at error level before parsing, so every selector message
            // appears in the log.
            MLog.e("onNativeSelector", "data======>" + message);
            rootObject = new JSONObject(message);
            String methodName = rootObject.optString("type");
            // A missing "type" or a null nativeSelectorMethod skips the whole switch, including
            // popViewController, which needs no callback. Unknown type strings are ignored.
            if (!TextUtils.isEmpty(methodName) && nativeSelectorMethod != null) {
                switch (methodName) {
                    case "popViewController":
                        activity.finish();
                        break;
                    case "teamCreateFinish":
                        nativeSelectorMethod.teamCreateFinish(activity, message);
                        break;
                    case "setTeamManager":
                        nativeSelectorMethod.setTeamManager(activity, message);
                        break;
                    case "removeTeamMember":
                        nativeSelectorMethod.removeTeamMember(activity, message);
                        break;
                    case "orderRefundApplySuccess":
                        nativeSelectorMethod.orderRefundApplySuccess(activity);
                        break;
                    case "native_goodsTemplateWithParams":
                        nativeSelectorMethod.goodsTemplateWithParams(activity, message);
                        break;
                    case "native_PopViewController":
                        nativeSelectorMethod.reloadWebView(activity, message);
                        break;
                    case "nativeMethod_vShopOpen":
                        nativeSelectorMethod.vShopOpen(activity, message);
                        break;
                    case "native_UploadPayTokenFinish":
                        nativeSelectorMethod.uploadPayTokenFinished(activity, message);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; no callback runs and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderList(Activity activity, String url) {
        String seletedtab = getParamByKey("seletedtab", url);
        Intent intent = new Intent(activity, MyOrdersListActivity.class);
        if (!TextUtils.isEmpty(seletedtab)) {
            // seletedtab must be numeric, or Integer.valueOf throws NumberFormatException. When it
            // is absent, no extra is added and the orders list uses its own default tab.
            intent.putExtra("key_myorder_index", Integer.valueOf(seletedtab));
        }
        activity.startActivity(intent);
    }

    @Override
    public void onTeamList(Activity activity) {
        Intent intent = new Intent(activity, TeamListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCustomerList(Activity activity) {
        Intent intent = new Intent(activity, MyCustomerActivity2.class);
        activity.startActivity(intent);
    }

    @Override
    public void onMyCapital(Activity activity) {
        Intent intent = new Intent(activity, MyIncomeOrWithdrawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRecentSale(Activity activity, String url) {
        String key = getParamByKey("supportSearchBar", url);
        int isNeedSearch = 0;
        if (!TextUtils.isEmpty(key)) {
            // Only the value 1 enables the search bar. Absence gives 0, and a non-numeric value
            // throws NumberFormatException.
            isNeedSearch = Integer.valueOf(key);
        }
        UiHelper.startRecentSaleActivity(activity, isNeedSearch == 1);
    }

    @Override
    public void onPageShare(Activity activity, String message) {
        // The message is parsed with fastjson into JS_ShareBean, and the share SDK is initialised
        // on every call before dispatching. share_type values outside 1 to 5 do nothing.
        JS_ShareBean shareBean = JSON.parseObject(message, JS_ShareBean.class);
        JalvadorApplication.instance.initShareSDK();
        switch (shareBean.share_type) {
            case 1://qq
                // share_content_type 1 shares a link with title, content and image, and 2 shares
                // the image alone. Any other content type does nothing for this target.
                if (shareBean.share_content_type == 1) {//链接
                    ShareUtil.tencentQQAppShare(shareBean.share_title, shareBean.share_url,
                            shareBean.share_content, shareBean.share_image, null);
                } else if (shareBean.share_content_type == 2) {//小图
                    ShareUtil.qqPictureShare(shareBean.share_image, null);
                }
                break;
            case 2://qq空间
                ShareUtil.qqZoneShare(activity, shareBean.share_title, shareBean.share_url,
                        shareBean.share_content, shareBean.share_image, "", "", null);
                break;
            case 3://微信
                // For targets 3 and 4, share_source 1 or 2 chooses which ShareUtil configuration
                // is applied before sharing. Other values keep whatever configuration is currently
                // set.
                if (shareBean.share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (shareBean.share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }
                if (shareBean.share_content_type == 1) {//链接
                    ShareUtil.wechatAppShare(shareBean.share_title, shareBean.share_content,
                            shareBean.share_image, shareBean.share_url, null);
                } else if (shareBean.share_content_type == 2) {//小图
                    ShareUtil.wechatPictureShare(shareBean.share_image, null);
                }
                break;
            case 4://朋友圈
                if (shareBean.share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (shareBean.share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }
                if (shareBean.share_content_type == 1) {//链接
                    ShareUtil.wechatMomentShare(shareBean.share_title, shareBean.share_content,
                            shareBean.share_image, shareBean.share_url, null);
                } else if (shareBean.share_content_type == 2) {//小图
                    ShareUtil.wechatMomentPictureShare(shareBean.share_image, null);
                }
                break;
            case 5://微博
                // For target 5 the link is appended directly to the content text with no
                // separator. For example content "Hi" and url "u" become "Hi" followed by "u". The
                // bean is modified in place.
                shareBean.share_content = shareBean.share_content + shareBean.share_url;
                ShareUtil.sinaAppShare(activity, shareBean.share_content, shareBean.share_image, null);
                break;
        }
    }

    @Override
    public void onChooseImage(Activity activity, String message) {
    }

    //团队主页
    @Override
    public void onTeamIndex(Activity activity, String url) {
        // is_create "1" marks the team page as newly created; a missing or other value gives
        // false.
        boolean isFirstCreate = "1".equals(getParamByKey("is_create", url));
        UiHelper.startTeamBusinessPage(activity, "", "", getParamByKey("team_id", url), isFirstCreate);
    }
    @Override
    public void onAgentSupply(Activity activity, String url) {
        UiHelper.startSupplierListActivity(activity,getParamByKey("team_id", url));
    }

    //全局搜索
    @Override
    public void onGlobalSearch(Activity activity) {
        Intent intent = new Intent(activity, FindMainSearchActivity.class);
        activity.startActivity(intent);
    }

    //文本内容复制到系统剪切板中
    @Override
    public void onPaste(Activity activity, String url) {
        // Copies the value of the "string" key. Because getParamByKey stops at the first '&' after
        // the value's first character, text containing '&' is cut at that point.
        String param = getParamByKey("string", url);
        Utils.copyContent(activity, param);

    }

    //团队基本信息
    @Override
    public void onTeamInfo(Activity activity, String url) {

        // Here the team id is passed as the second argument with the fourth left empty, the
        // reverse of onTeam.
        UiHelper.startTeamBusinessPage(activity, getParamByKey("team_id", url), "", "");
    }

    //选择商品
    @Override
    public void onProductSelect(Activity mActivity, String message) {
        ProductSelectJsData productSelectJsData = JSON.parseObject(message, ProductSelectJsData.class);
        // The parsed selection is broadcast on the default EventBus. Whichever component is
        // registered for ProductSelectEvent at that moment receives it, and this handler neither
        // opens nor closes anything itself.
        EventBus.getDefault().post(new ProductSelectEvent(productSelectJsData));
    }

    @Override
    public void onAddPeople(Activity activity, String url) {
        UiHelper.goAddMembersActivity(activity, "", "", false, getParamByKey("team_id", url));
    }

    @Override
    public void onShop(Activity activity, String url) {
        UiHelper.startShopProductActivity(activity);
    }

    @Override
    public void onPublishProduct(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        String product_id = getParamByKey("product_id", url);
        // Publish and edit share one entry point. Publish passes the edit flag false with request
        // code 202, and edit passes true with 200, so results can be told apart in
        // onActivityResult.
        UiHelper.startPublishProduct(activity, product_id, team_id, false, 202);
    }

    @Override
    public void onEditProduct(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        String product_id = getParamByKey("product_id", url);
        UiHelper.startPublishProduct(activity, product_id, team_id, true, 200);
    }

    @Override
    public void onShopProductSelect(Activity mActivity, String message) {
        // A message that fails to parse still posts an event, carrying an empty state string. A
        // missing "state" key also gives "".
        String result = "";
        try {
            JSONObject rootObject = new JSONObject(message);
            result = rootObject.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ShopProductStateEvent(result));
    }

    @Override
    public void onOpenSharePage(Activity activity, String url) {
        ShareInfo shareInfo = null;
        // multi_params is read with ignoreSignal set, so the value runs to the end of the URL. A
        // JSON payload containing '&' therefore stays whole. When it is present, every individual
        // share_* key is ignored.
        String multi_params = BaseWebViewProcess.getParamByKey("multi_params", url, true);
        if (!TextUtils.isEmpty(multi_params)) {
            ShareInfoFromJS shareInfoFromJS = JSON.parseObject(multi_params, ShareInfoFromJS.class);
            shareInfo = ShareInfo.obatin(shareInfoFromJS);
        } else {
            String share_title = BaseWebViewProcess.getParamByKey("share_title", url);
            String share_infourl = BaseWebViewProcess.getParamByKey("share_infourl", url);
            String share_imageurl = BaseWebViewProcess.getParamByKey("share_imageurl", url);
            String share_content = BaseWebViewProcess.getParamByKey("share_content", url);
            String share_type = BaseWebViewProcess.getParamByKey("share_type", url);
            String share_uitype = BaseWebViewProcess.getParamByKey("share_uitype", url);
            shareInfo = new ShareInfo();
            // share_type is applied only when it is all digits. share_uitype has no such check, so
            // a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(share_type) && TextUtils.isDigitsOnly(share_type))
                shareInfo.share_type = Integer.valueOf(share_type);
            shareInfo.setTitle(share_title);
            shareInfo.setShare_infourls(share_infourl);
            // The same share_infourl value is used as both the full share URL and the short URL.
            shareInfo.setShort_url(share_infourl);
            shareInfo.setImgPath(share_imageurl);
            shareInfo.setMessage(share_content);
            if (!TextUtils.isEmpty(share_uitype))
                shareInfo.setShare_uiType(Integer.valueOf(share_uitype));
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        BaseSharePresenter presenter = new WebViewSharePresenter(shareDialog, new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
        // Assigning the listener replaces any lifecycle listener the activity already had, so only
        // the most recent share dialog is destroyed with the activity.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).componentLifeStateListener = new ComponentLifeStateListener() {

                @Override
                public void onStart(String resultInfo) {

                }

                @Override
                public void onDestroy(String resultInfo) {
                    if (null != shareDialog) {
                        shareDialog.onDestroy();
                    }
                }
            };
        }
    }

    @Override
    public void onMyShop(Activity activity, String url) {
        String myshop_nonopen = getParamByKey("myshop_nonopen", url);
        UiHelper.startMyShop(activity, !"1".equals(myshop_nonopen));
    }

    @Override
    public void onOpenAchievement(Activity activity, String url) {
        getParamByKey("type", url);
        // content is read to the end of the URL so the embedded JSON is not cut at '&'. It is
        // parsed into AchievementBean and shown as a fragment with an empty tag.
        String content = getParamByKey("content", url, true);
        AchievementBean achievementBean = JSON.parseObject(content, AchievementBean.class);
        AchievementFragment achievementFragment = AchievementFragment.getInstance(achievementBean);
        achievementFragment.show(activity.getFragmentManager(), "");
    }

    @Override
    public void onGroupCombination(Activity activity, String url) {
        UiHelper.startGroupCombinationActivity(activity);
    }

    @Override
    public void onCreateGroupCombination(Activity activity, String url) {
        String bproduct_id = getParamByKey("bproduct_id", url);
        String team_id = getParamByKey("team_id", url);
        String pintuan_type = getParamByKey("pintuan_type", url);
        // Defaults give type 2 and pt_product_type 3 for pintuan_type "0", missing or unknown.
        // Only "1" switches to type 3 and pt_product_type 2. The value is never null, so the
        // string switch cannot throw.
        int type = 2;
        int pt_product_type = 3;
        switch (pintuan_type) {
            case "1": {
                type = 3;
                pt_product_type = 2;
                break;
            }
            case "0":
            default:
                break;
        }
        UiHelper.startEditGroupProductByActivity(activity, bproduct_id, team_id, type, pt_product_type, 10);
    }

    @Override
    public void onCreateOrder(Activity activity, String url) {
        String order_id = getParamByKey("tempOrderID", url);
        UiHelper.startOrderConfirmActivity(activity, order_id, false);
    }

    //ylwfx:goodsmanage:team_id=...(团队管理界面-商品管理)
    @Override
    public void onStartTeamGoodsManage(Activity activity, String url) {
        UiHelper.startTeamProductManageActivity(activity, getParamByKey("team_id", url));
    }

    //ylwfx:allgoods:supplier_id=...&prestore_id=... (备货聚合页)
    @Override
    public void onPreStoreGoods(Activity activity, String url) {
        String supplier_id = getParamByKey("supplier_id", url);
        String prestore_id = getParamByKey("prestore_id", url);
        UiHelper.startPreStoreProductAllActivity(activity, supplier_id, prestore_id);
    }

    //ylwfx:enterpriseshopsetting:(企业设置)
    @Override
    public void onEnterpriseShopSetting(Activity activity, String url) {
        // Nothing happens when no enterprise info can be obtained from preferences. Otherwise the
        // stored shop type chooses the settings variant in goToShopSetting.
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        if (entInfo == null) {
            return;
        }
        String vshop_id = entInfo.vshop_id;
        String shopType = entInfo.shop_type;
        String supplierId = PreferenceUtil.getInstance().getSupplierId();
        goToShopSetting(activity, shopType, vshop_id, supplierId);
    }

    /**
     * Shared by the enterprise and shop setting handlers. "vshop" and "self" open the same
     * settings activity with the last flag true or false, and any other type does nothing. A null
     * type would make the string switch throw NullPointerException.
     */
    private void goToShopSetting(Activity activity, String settingType, String shop_id, String supplier_id) {
        switch (settingType) {
            case "vshop":
                UiHelper.startEnterpriseShopSettingActivity(activity, shop_id, supplier_id, true);
                break;
            case "self":
                UiHelper.startEnterpriseShopSettingActivity(activity, shop_id, supplier_id, false);
                break;
        }
    }

    //ylwfx:enterpriseshopmanage:(企业商品管理)
    @Override
    public void onEnterpriseShopManage(Activity activity, String url) {
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        if (entInfo != null) {
            // Only a "vshop" shop type opens the enterprise product list; every other non-null
            // enterprise opens the ordinary shop product screen.
            if ("vshop".equals(entInfo.shop_type)) {
               UiHelper.startEnterpriseProductAllActivity(activity);
            } else {
                UiHelper.startShopProductActivity(activity);
            }
        }
    }

    //ylwfx:shopsetting:setting_type=#{}&shop_id=#{}&supplier_id=#{} (店铺设置)
    @Override
    public void onShopSetting(Activity activity, String url) {
        String settingType = getParamByKey("setting_type", url);
        String shop_id = getParamByKey("shop_id", url);
        String supplier_id = getParamByKey("supplier_id", url);
        goToShopSetting(activity, settingType, shop_id, supplier_id);
    }

    //ylwfx:pay:order_type=#{}&order_id=#{}&total_price=#{} (支付)
    @Override
    public void onPayView(Activity activity, String url) {
        String orderType = getParamByKey("order_type", url);
        Integer.valueOf(orderType);
         getParamByKey("order_id", url);
         getParamByKey("total_price", url);
    }

    //ylwfx:enthome (企业首页)
    @Override
    public void onEntHome(Activity activity, String url) {
        Intent intent = UiHelper.getMainIntent(activity);
        // CLEAR_TOP brings an existing main activity forward and removes the activities above it.
        // Finishing the current activity then removes the web page as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }


    //企业个人中心
    @Override
    public void onEntMy(Activity activity, String url) {
    }

    @Override
    public void onTaoBaoApp(Activity activity, String url) {
        // The launch is skipped silently when Utils.checkTaobaoExist returns false. The full URL,
        // not a parsed parameter, is handed to UiHelper.
        if(Utils.checkTaobaoExist())
        UiHelper.startTaoBaoApp(activity,url);
    }

    //ylwfx:brandlist(品牌专场)
    //品牌专场列表
    @Override
    public void onBrandList(Activity activity, String url) {
        UiHelper.startFragmentActivity(activity, "brandlist");
    }

    //品牌代理商品列表
    @Override
    public void onBrandProductList(Context context, String url) {
        // Everything after the fixed prefix becomes the special id. For example
        // "ylwfx:brandproductlist:brand_id=77" yields "77". URLs without the prefix do nothing.
        String brand = "ylwfx:brandproductlist:brand_id=";
        if (url.contains(brand)) {
            String brand_id = url.replace(brand, "");
            BrandBean.SpecialArrBean specialArrBean = new BrandBean.SpecialArrBean();
            specialArrBean.setSpecial_id(brand_id);
            UiHelper.startBrandProductListActivity(context, specialArrBean);
        }
    }


    /**
     * Builds the signature input by concatenating token, client id, the client secret from the
     * active app keys and the current Unix seconds, then passes it to MD5Util.string2MD5. The
     * server can only verify it when the seconds match the value placed in the header.
     */
    private String getSign(String agent_token, String clientId) {
        JalvaDorConstant.AppKeys mode = JalvaDorConstant.getAppKeys();
        String client_secret = mode.getClient_secret();
        String origin_sign = agent_token + clientId + client_secret + System.currentTimeMillis() / 1000;
        return MD5Util.string2MD5(origin_sign);
    }


    /**
     * Returns the text from just after the last '/' to the first '&', or to the end when there is
     * no '&'. For example ".../p/88&team_id=3" gives "88". The first '&' must come after the last
     * '/', or substring throws StringIndexOutOfBoundsException.
     */
    public static String getProductId(String url) {
        int lastPoint = url.lastIndexOf("/") + 1;
        int endPoint = url.indexOf("&");
        if (endPoint == -1) {
            endPoint = url.length();
        }
        return url.substring(lastPoint, endPoint);
    }

    /**
     * Convenience overload: the value ends at the next '&'.
     */
    public static String getParamByKey(String key, String url) {
        return getParamByKey(key, url, false);
    }

    /**
     * Finds the first occurrence of key anywhere in the URL, so a key that is part of a longer
     * name or value matches there first. Returns "" for an empty URL or a missing key, and never
     * null.
     */
    public static String getParamByKey(String key, String url, boolean ignoreSignal) {
        String value = "";

        if (TextUtils.isEmpty(url))
            return value;

        int firstindex = url.indexOf(key);

        if (firstindex == -1) {
            return value;
        }
        // firstindex now points at the character after the key, normally '='. Trace for key
        // "team_id" in "a:b:good_id=5&team_id=7": it lands on the '=' before "7", the loop finds
        // no '&', and the substring from the next index gives "7".
        firstindex += key.length();
        int lastIndex = -1;
        if (!ignoreSignal) {
            // The scan starts two characters past the key, skipping the '=' and the value's first
            // character. With ignoreSignal set, the scan is skipped and the value runs to the end
            // of the URL.
            for (int i = (firstindex + 2); i < url.length(); i++) {
                if (url.charAt(i) == '&') {
                    lastIndex = i;
                    break;
                }
            }
        }
        if (lastIndex == -1) {
            lastIndex = url.length();
        }
        // The replace removes a repeated "key=" from the extracted text; a normal single
        // occurrence is unaffected.
        value = url.substring(firstindex + 1, lastIndex).replace(key + "=", "");
        return value;
    }

    public static String getSingleParam(String url, int position) {
        String value = "";
        String[] split = url.split(":");
        if (position < split.length)
            value = split[position];

        return value;
    }
}
