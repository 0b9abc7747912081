/*
 * Builds and sends HTTP requests for shop, product, tag, team, member, order, payment, login and
 * account endpoints, and hands each response to the callback the caller passes in. Every method
 * follows the same path: it collects arguments into form or query fields, either with addParams or
 * as a prepared map, often packing nested values into JSON strings. It then sets a path taken from
 * ServerUrl, a literal, or a template whose placeholders are replaced, and runs buildRequest(),
 * build() and execute(callback). The class holds no state of its own, but many methods read the
 * current shop id from the PreferenceUtil singleton. The two OAuth helpers return an unsent
 * RequestCall instead of executing it.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.utils.StringUtils;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.JieLongAddressBean;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 统一发送网络请求,结果通过传入的回调返回.
 */

public class NetworkRepository {


    /**
     * 根据订单号,获取支付详情
     **/
    public static void getPayDetail(String tid, BaseHttpCallBack<PayResultBean> payResult) {
        // GET with the order id as the tid query field. The builder chain used across this class
        // starts with the verb factory, sets fields and path, turns them into a request with
        // buildRequest(), wraps that in a call with build(), and dispatches it with execute(),
        // which reports the parsed PayResultBean to the callback.
        NetWorkManager
                .get()
                .addParams("tid", tid)
                .url(ServerUrl.PAY.GET_PAY_DETAIL)
                .buildRequest()
                .build()
                .execute(payResult);
    }




    /**
     * 把供应商商品上架到商店
     **/
    public static void requestPublishProduct(String shopId, String bproduct_id, int published, BaseHttpCallBack<String> baseHttpCallBack) {
        // The int published flag goes out as its decimal string under the key publish, and the
        // product id string is sent unchanged under bproduct_ids.
        NetWorkManager.post()
                .addParams("shop_id", shopId)
                .addParams("bproduct_ids", bproduct_id)
                .addParams("publish", String.valueOf(published))
                .url("/api/wfx/wfx/bproduct/publish")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * The timestamp stored in preferences for material products is sent as last_updated_at, turned
     * into text with String.valueOf. This is the only field in the request.
     */
    public static void requestMaterialProductCategory(BaseHttpCallBack<HttpMaterialProduct> baseHttpCallBack) {
        NetWorkManager.post()
                .addParams("last_updated_at",String.valueOf(PreferenceUtil.getMaterialProductTime()))
                .url("/api/manager/discovery/goodscat")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    /**
     * The field list asked of the server is a fixed literal. last_update_at is sent as the decimal
     * text of the long the caller supplies.
     */
    public static void requestUserInfoById(String userId, long last_update_at, BaseHttpCallBack<MyUserInfoBean> baseHttpCallBack) {
        NetWorkManager.get().addParams("b_id", userId)
                .addParams("last_update_at", String.valueOf(last_update_at))
                .addParams("fields","updated_at,nickname,avatar,updated_at")
                .url(ServerUrl.FRIEND.GET_USER_INFO)
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }



    /*
    * 团队基础信息
    */
    public static void requestTeamInfo(String[] additional,String team_id, String b_id, BaseHttpCallBack<TeamInfo> baseHttpCallBack) {
        // A TreeMap keeps the query fields sorted by key, so b_id comes before additions whatever
        // order they are put in.
        Map<String, String> dataMaps = new TreeMap<>();
        // Accumulates the comma-separated additions value. With {"a","b","c"} the loop yields
        // "a,b,c".
        StringBuilder additionsStr = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        // With a null array the loop is skipped and additions goes out as an empty string.
        if (additional != null) {
            for (String s : additional) {
                sb.append(s);
                // A comma follows each element whose value differs from the array's last element,
                // and that last value gets no comma.
                if (!s.equals(additional[additional.length-1])) {
                    additionsStr.append(s).append(",");
                } else {
                    additionsStr.append(s);
                }
            }
        }
        // b_id is optional. A null or empty id leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(b_id))
            dataMaps.put("b_id", b_id);
        // additions is always sent, even when empty, unlike b_id.
        dataMaps.put("additions", additionsStr.toString());
        // The team id is not a field here. It only shapes the path built by
        // ServerUrl.TEAM.getTeamInfoUrl.
        NetWorkManager.get().params(dataMaps)
                .url(ServerUrl.TEAM.getTeamInfoUrl(team_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);

    }

    //获取手机号的登陆
    public static RequestCall getMobileOauthRequestCall(String user, String password) {
        // Builds the password-grant OAuth request from username and password but does not execute
        // it. The caller gets the RequestCall and decides when and how to run it.
        RequestCall oauthRequestCall = NetWorkManager.post()
                .addParams("password", password)
                .addParams("username", user)
                .addParams("grant_type", "password")
                .url(ServerUrl.OTHER.OAUTH)
                .buildRequest().build();
        // Returned unsent, so no callback is involved at this point.
        return oauthRequestCall;
    }

    //获取微信的登陆
    public static RequestCall getWeChatOauthRequestCall(String openid, String unionid) {
        // Same OAuth endpoint and password grant as the mobile login, but the identity is the
        // openid and unionid pair, tagged with platform wechat. It also returns the call without
        // executing it.
        RequestCall oauthRequestCall = NetWorkManager.post()
                .addParams("openid", openid)
                .addParams("unionid", unionid)
                .addParams("platform", "wechat")
                .addParams("grant_type", "password")
                .url(ServerUrl.OTHER.OAUTH)
                .buildRequest().build();
        // Returned unsent, for the caller to execute.
        return oauthRequestCall;
    }
    /**
     * GET to the group-buy product detail path for the id. It reuses the material-product
     * timestamp from preferences as last_updated_at.
     */
    public static void requestPtProductDetail(String pt_product_id, BaseHttpCallBack<HttpPTProductBean> baseHttpCallBack) {
        NetWorkManager.get()
                .addParams("last_updated_at", String.valueOf(PreferenceUtil.getMaterialProductTime()))
                .url(ServerUrl.SHOP.getPTProductDetailURL(pt_product_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);


    }

    /**
     * The whole group-buy bean is serialized by fastjson into one JSON string under the data
     * field, so its field names decide the keys the server receives.
     */
    public static void requestCreatePTProduct(HttpCreateGroupBuyBean ptProductDetailBean, BaseHttpCallBack<String> baseHttpCallBack){
        NetWorkManager.post()
                .addParams("data", JSON.toJSONString(ptProductDetailBean))
                .url(ServerUrl.SHOP.PT_PRODUCT_URL)
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);

    }
    /**
     * Lists shop products ten per page. The raw BaseHttpCallBack lets the caller choose the parsed
     * type.
     */
    public static void requestProductList(String shopId, String isPublished, String tagId, String type, String orderItem, String order,
                                          int page, BaseHttpCallBack callBack) {
        // A LinkedHashMap keeps fields in insertion order, so they go out as shop_id, published,
        // tag_id, type, order_by, limit, with the optional ones skipped.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", shopId);
        // published and tag_id are sent only when non-empty, so an empty string means no filter.
        if (!TextUtils.isEmpty(isPublished)) {
            params.put("published", isPublished);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tag_id", tagId);
        }
        // type is put unconditionally, even when the caller passes null or an empty value.
        params.put("type", type);
        // Sorting is added only when orderItem is set. order is copied as given, even if empty.
        if (!TextUtils.isEmpty(orderItem)) {
            JSONObject orderBy = new JSONObject();
            orderBy.put("item", orderItem);
            orderBy.put("order", order);
            params.put("order_by", orderBy.toJSONString());
        }
        // Paging is sent as a JSON object with the page scaled by ten. Page 0 gives offset 0, and
        // page 2 gives offset 20 with limit 10.
        JSONObject limit = new JSONObject();
        limit.put("offset", page*10);
        limit.put("limit", 10);
        params.put("limit", limit.toJSONString());
        NetWorkManager.get()
                .params(params)
                .url("/api/wfx/wfx/bproduct/list")
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
    * 停止拼团
    */
    public static void requestStopPinTuan(String pt_product_id, BaseHttpCallBack<String> baseHttpCallBack){
        // The group-buy id goes both into the stop path and into the form body.
        NetWorkManager.post()
                .addParams("pt_product_id", pt_product_id)
                .url(ServerUrl.SHOP.getStopPinTuan(pt_product_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);

    }

    /*
    * 编辑拼团信息
    */
    public static void requestUpdatePinTuranInfo(String pt_product_id,HttpCreateGroupBuyBean ptProductDetailBean, BaseHttpCallBack<String> baseHttpCallBack){
        // POST to the same detail path that requestPtProductDetail reads with GET. The edited bean
        // is sent as fastjson JSON under data, next to the id.
        NetWorkManager.post()
                .addParams("pt_product_id", pt_product_id)
                .addParams("data", JSON.toJSONString(ptProductDetailBean))
                .url(ServerUrl.SHOP.getPTProductDetailURL(pt_product_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    /*
    * 获取供应商商品详情(分享)
    */
    public static void requestSupplierProductDetailForShare(String fields,String pId, BaseHttpCallBack<SupplierProductShare> callBack) {
        // The field selector and product id go out as query fields. The id is also part of the
        // path from GetSupplierProductDetailUrl.
        NetWorkManager.get().addParams("fields",fields)
                .addParams("product_id", pId)
                .url(ServerUrl.SHOP.GetSupplierProductDetailUrl(pId))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
    * 获取供应商商品详情
    */
    public static void requestSupplierProductDetail(String pId,String teamId,String shop_id,int has_postage,int has_bulk,int pselect,int bselect,List<String> extras,String fields,BaseHttpCallBack<ProductDetail> callBack) {
        // Insertion order is kept, and only fields, extras, team_id and shop_id are optional.
        Map<String,String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(fields)) {
            params.put("fields", fields);
        }
        // The four int switches are always sent as decimal strings, so 0 is sent and not omitted.
        params.put("has_postage",String.valueOf(has_postage));
        params.put("has_bulk",String.valueOf(has_bulk));
        params.put("pselect",String.valueOf(pselect));
        params.put("bselect",String.valueOf(bselect));
        // extras becomes an org.json array string, for example ["a","b"] for a two-item list, and
        // is omitted when the list check fails.
        if (Utils.isListNotEmpty(extras)) {
            params.put("extras", new JSONArray(extras).toString());
        }
        params.put("product_id", pId);
        if (!TextUtils.isEmpty(teamId)) {
            params.put("team_id", teamId);
        }
        if (!TextUtils.isEmpty(shop_id)) {
            params.put("shop_id", shop_id);
        }
        // The product id appears both as a query field and inside the detail path.
        NetWorkManager.get().params(params)
                .url(ServerUrl.SHOP.GetSupplierProductDetailUrl(pId))
                .buildRequest()
                .build()
                .execute(callBack);

    }

    /*
    * 置顶商品
    */
    public static void requestTopProduct(String bproduct_id, BaseHttpCallBack<String> baseHttpCallBack) {
        // Pins a single shop product, identified only by the bproduct_id form field.
        NetWorkManager.post().addParams("bproduct_id", bproduct_id)
                .url("/api/wfx/wfx/bproduct/top")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
    * 删除商品
    */
    public static void requestDeleteShopProduct(String bproduct_id, BaseHttpCallBack<String> baseHttpCallBack){
            // DELETE with no body. The product id is carried only in the path from
            // GetBProductDelUrl.
            NetWorkManager.delete()
                .url(ServerUrl.SHOP.GetBProductDelUrl(bproduct_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
   * 商店标签
   */
    public static void requestProductTagList(String shop_id, BaseHttpCallBack<HttpProductTagBean> baseHttpCallBack) {
        // POST listing the tags of one shop. Compare with requestTeamProductTagList, which adds
        // team_id and uses the tproduct-tag path.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .url("/api/wfx/wfx/bproduct-tag/list")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
     * 团队产品管理标签
     */
    public static void requestTeamProductTagList(String shop_id, String team_id, BaseHttpCallBack<HttpProductTagBean> baseHttpCallBack){
        // Team variant of the tag list. Both shop_id and team_id are form fields.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .addParams("team_id", team_id)
                .url("/api/wfx/wfx/tproduct-tag/list")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }


    /**
     * Adds or removes tags on several shop products in one POST.
     */
    public static void requestEditProductTag(String shop_id, String[] product_ids, String[] tag_ids, boolean isAddoperator, BaseHttpCallBack<String> baseHttpCallBack) {
        // qiniu's StringUtils.join turns the arrays into comma lists, so {"1","2"} becomes "1,2".
        String str_product_ids = StringUtils.join(product_ids, ",");
        String str_tag_ids = StringUtils.join(tag_ids, ",");
        // true maps to operator add and false to sub. requestBproductEditTag uses the opposite
        // mapping for its flag.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .addParams("bproduct_ids", str_product_ids)
                .addParams("tag_ids", str_tag_ids)
                .addParams("operator", isAddoperator ? "add" : "sub")
                .url("/api/wfx/wfx/bproduct/edit-tag")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
   * 新建上架商品
   */
    public static void requestCreateBProduct(HttpCreateShopProduct productBean, BaseHttpCallBack<String> baseHttpCallBack) {
        // The product bean is serialized by fastjson into a single data field.
        NetWorkManager.post()
                .addParams("data", JSON.toJSONString(productBean))
                .url("/api/wfx/wfx/bproduct")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);

    }
    /*
   * 新建已上架标签
   */
    public static void requestAddProductTag(String shop_id, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        // Creates a shop tag from shop_id and name.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .addParams("name", name)
                .url("/api/wfx/wfx/bproduct-tag")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
   * 新建团队已上架标签
   */
    public static void requestAddTeamProductTag(String shop_id, String team_id, String name, BaseHttpCallBack<String> baseHttpCallBack){
        // Creates a team tag. It differs from requestAddProductTag only by the extra team_id and
        // the tproduct-tag path.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .addParams("team_id", team_id)
                .addParams("name", name)
                .url("/api/wfx/wfx/tproduct-tag")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * Sends the app-tab timestamp kept in preferences, which is a separate value from the material
     * timestamps.
     */
    public static void requestAppTabList(BaseHttpCallBack<HttpMaterialTabBean> baseHttpCallBack) {
        NetWorkManager.post()
                .addParams("last_updated_at", String.valueOf(PreferenceUtil.getAppTabLastUpdateTime()))
                .url("/api/manager/apptab/lists")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * GET to the same path builder that requestDeleteShopProduct uses with DELETE. The verb picks
     * the action, and the id is also repeated as the b_product_id query field.
     */
    public static void requestBProductDetail(String product_id, BaseHttpCallBack<HttpShopProductBean> baseHttpCallBack) {
        NetWorkManager.get().addParams("b_product_id", product_id)
                .url(ServerUrl.SHOP.GetBProductDelUrl(product_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
     * 获取店铺信息
     */
    public static void requestShopInfo(String shop_id, BaseHttpCallBack<ShopInfoBean> callBack) {
        // String.replace swaps the literal ${id} text without any regex, and a null shop_id makes
        // it throw NullPointerException before any request is built.
        NetWorkManager.get()
                .url("/api/nova-shop/admin/shop/${id}".replace("${id}",shop_id))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
   * 发现页横幅
   */
    public static void requestDiscoveryBanners(BaseHttpCallBack<HttpMaterialBanner> baseHttpCallBack) {
        // The banner timestamp from preferences is sent as last_updated_at. Setting the path
        // before the fields is fine here, because both are set before buildRequest.
        NetWorkManager.get()
                .url("/api/manager/discovery/banners")
                .addParams("last_updated_at",String.valueOf(PreferenceUtil.getMaterialBannerUpdateTime()))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
   *发现列表
   */
    public static void requestDiscovery(String apptab_id, int limit, int offset, BaseHttpCallBack<HttpMaterialDiscovery> baseHttpCallBack) {
        // The offset argument goes out under the key page, next to limit and the tab id.
        NetWorkManager.get()
                .url("/api/manager/discovery/projects_app")
                .addParams("limit", String.valueOf(limit))
                .addParams("page", String.valueOf(offset))
                .addParams("apptab_id", apptab_id)
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
     * 获取店铺信息(单项)
     */
    public static void requestShopItem(String item, BaseHttpCallBack<ShopInfoBean> callBack) {
        // Both placeholders are filled before sending. With item shop_title the path ends in
        // /shop/<current shop id>/shop_title, where the shop id comes from preferences.
        NetWorkManager.get()
                .url("/api/nova-shop/admin/shop/${id}/${item}".replace("${id}", PreferenceUtil.getInstance().getShopId()).replace("${item}", item))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    //编辑店铺信息
    public static void requestUpdateShopInfo(String shop_title, String desc, String pic_path, String shop_banner, String qq, BaseHttpCallBack<String> callBack) {
        // Only non-empty arguments become keys, so a field left empty stays unchanged in the body.
        // With title "A" and qq "1" the body is {"shop_title":"A","info":{"qq":"1"}}.
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(shop_title)) {
            object.put("shop_title", shop_title);
        }
        if (!TextUtils.isEmpty(desc)) {
            object.put("desc", desc);
        }
        if (!TextUtils.isEmpty(pic_path)) {
            object.put("pic_path", pic_path);
        }
        if (!TextUtils.isEmpty(shop_banner)) {
            object.put("shop_banner", shop_banner);
        }
        // qq is nested under info and not placed at the top level.
        if (!TextUtils.isEmpty(qq)) {
            JSONObject info = new JSONObject();
            info.put("qq", qq);
            object.put("info", info);
        }
        // requestShopInfoBase turns this object into the PUT for the current shop.
        requestShopInfoBase(object, callBack);
    }

    /**
     * cover and show_cover both go under info.
     */
    public static void requestUpdateShopCover(String cover, String show_cover, BaseHttpCallBack<String> callBack) {
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        if (!TextUtils.isEmpty(cover)) {
            info.put("cover", cover);
        }
        if (!TextUtils.isEmpty(show_cover)) {
            info.put("show_cover", show_cover);
        }
        // info is attached even when both values were empty, so the body can be {"info":{}}.
        object.put("info", info);
        requestShopInfoBase(object, callBack);
    }

    /**
     * Sends one info key, wexin_qrcode, or an empty info object when the value is empty.
     */
    public static void requestUpdateShopWexinQrcode(String wexin_qrcode, BaseHttpCallBack<String> callBack) {
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        if (!TextUtils.isEmpty(wexin_qrcode)) {
            info.put("wexin_qrcode", wexin_qrcode);
        }
        object.put("info", info);
        requestShopInfoBase(object, callBack);
    }
    /**
     * The banner image sits at the top level as shop_banner, while its style goes inside info as
     * shop_banner_style.
     */
    public static void requestUpdateShopBanner(String banner, String style, BaseHttpCallBack<String> callBack) {
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        if (!TextUtils.isEmpty(banner)) {
            object.put("shop_banner", banner);
        }
        if (!TextUtils.isEmpty(style)) {
            info.put("shop_banner_style", style);
        }
        // info is always attached, possibly empty.
        object.put("info", info);
        requestShopInfoBase(object, callBack);
    }

    /**
     * Sets info.product_list_style and nothing else.
     */
    public static void requestUpdateShopProductStyle(String style, BaseHttpCallBack<String> callBack) {
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        if (!TextUtils.isEmpty(style)) {
            info.put("product_list_style", style);
        }
        object.put("info", info);
        requestShopInfoBase(object, callBack);
    }



    /**
     * Shared sink for the shop-update methods above. The JSON is placed as the single data field
     * of an okhttp FormBody and sent with PUT.
     */
    public static void requestShopInfoBase(JSONObject object, BaseHttpCallBack<String> callBack) {
        // The body is supplied directly through requestBody instead of addParams, because this
        // request is a PUT.
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("data", object.toJSONString());
        // The target shop always comes from the preference-stored shop id, never from an argument.
        NetWorkManager.put()
                .requestBody(requestBodyBuilder.build())
                .url("/api/nova-shop/admin/shop/${id}".replace("${id}", PreferenceUtil.getInstance().getShopId()))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * Sends the full tag list as a JSON array of {tag_id, name} in list order, so the array order
     * is the order the server receives. An empty list sends [], and a null list throws in the
     * for-each.
     */
    public static void requestBulkEditTags(List<ProductCategoryBean> tag_ids, BaseHttpCallBack<String> baseHttpCallBack) {
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean tag_id : tag_ids) {
            JSONObject obj = new JSONObject();
            obj.put("tag_id", tag_id.tag_id);
            obj.put("name", tag_id.name);
            array.add(obj);
        }
        // The shop comes from preferences, and the path constant comes from
        // ServerUrl.SHOP.SHOP_PRODUCT_TAG_EDIT.
        NetWorkManager.post()
                .addParams("tags", array.toJSONString())
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .url(ServerUrl.SHOP.SHOP_PRODUCT_TAG_EDIT)
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
     * 批量修改 团队产品标签的顺序
     */
    public static void requestBulkEditTeamProductTags(List<ProductCategoryBean> tag_ids, String teamId,BaseHttpCallBack<String> baseHttpCallBack) {
        // Same array building as requestBulkEditTags, but scoped by team_id and sent to the team
        // tag bulk-edit path.
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean tag_id : tag_ids) {
            JSONObject obj = new JSONObject();
            obj.put("tag_id", tag_id.tag_id);
            obj.put("name", tag_id.name);
            array.add(obj);
        }
        NetWorkManager.post()
                .addParams("tags", array.toJSONString())
                .addParams("team_id", teamId)
                .url("/api/wfx/wfx/tproduct-tag/bulk-edit")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * 修改标签名
     */
    public static void requestEditName(String tag_id, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        // Renames a shop tag. Only the tag id and the new name are sent.
        NetWorkManager.post()
                .addParams("tag_id", tag_id)
                .addParams("name", name)
                .url("/api/wfx/wfx/bproduct-tag/edit-name")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    public static void requestEditTeamName(String tag_id, String name, BaseHttpCallBack<String> baseHttpCallBack){
        // Team counterpart of requestEditName, on the tproduct-tag path.
        NetWorkManager.post()
                .addParams("tag_id", tag_id)
                .addParams("name", name)
                .url("/api/wfx/wfx/tproduct-tag/edit-name")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * Edits tags for shop products whose ids the caller already joined.
     */
    public static void requestBproductEditTag(String bproduct_ids, String tag_ids, boolean isCategory, BaseHttpCallBack<String> baseHttpCallBack) {
        // Here true means sub and false means add, the reverse of requestEditProductTag's flag, so
        // check which flag a caller holds before reusing code.
        NetWorkManager.post()
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("bproduct_ids", bproduct_ids)
                .addParams("tag_ids", tag_ids)
                .addParams("operator", isCategory ? "sub" : "add")
                .url("/api/wfx/wfx/bproduct/edit-tag")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /*
    * 获取默认封面
    */
    public static void requestDefaultCovers(BaseHttpCallBack<String> callBack) {
        // Plain GET with no fields. The raw string result is left for the caller to parse.
        NetWorkManager.get()
                .url("/api/nova-shop/admin/shop/default-covers")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    //店铺名封面 编辑
    public static void requestUpdateShopItem(String item, String value, BaseHttpCallBack<String> callBack) {
        // PUTs a single value field to the item path of the current shop, for example
        // /shop/<id>/shop_title, through a FormBody as requestShopInfoBase does.
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("value", value);
        NetWorkManager.put()
                .requestBody(requestBodyBuilder.build())
                .url("/api/nova-shop/admin/shop/${id}/${item}".replace("${id}", PreferenceUtil.getInstance().getShopId()).replace("${item}", item))
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /*
     * 获取分享的店铺列表
     */
    public static void requestMyShopList(int page, BaseHttpCallBack<MyShopListResult> callBack) {
        // Page n asks for ten rows from offset n*10. The limit JSON is sent under the limit key.
        JSONObject obj = new JSONObject();
        obj.put("limit", 10);
        obj.put("offset", page * 10);
        NetWorkManager
                .get()
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("limit", obj.toJSONString())
                .url("/api/wfx/wfx/vshop/list")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /*
     * 获取分享的店铺信息
     */
    public static void requestVShop(String v_shop_id, BaseHttpCallBack<BShopInfoBean> callBack) {
        // GET of one shared shop. Its id is substituted into the path.
        NetWorkManager
                .get()
                .url("/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", v_shop_id))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
     * 修改分享的店铺信息
     */
    public static void requestUpdateVShop(MyShopDataBean bean, BaseHttpCallBack<BShopInfoBean> callBack) {
        // Only non-empty bean values are sent. bean.supplier and bean.vshop are dereferenced
        // unguarded, so both must be non-null.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(bean.supplier.supplier_id)) {
            params.put("supplier_id", bean.supplier.supplier_id);
        }
        if (!TextUtils.isEmpty(bean.vshop.b_id)) {
            params.put("b_id", bean.vshop.b_id);
        }
        if (!TextUtils.isEmpty(bean.vshop.passport_id)) {
            params.put("passport_id", bean.vshop.passport_id);
        }
        // Bean names differ from the keys: shop_title goes out as title and shop_desc as desc.
        if (!TextUtils.isEmpty(bean.vshop.shop_title)) {
            params.put("title", bean.vshop.shop_title);
        }
        // product_list_style is sent at the top level when present, and it is sent again inside
        // the serialized info below.
        if ((bean.vshop.info != null) && (!TextUtils.isEmpty(bean.vshop.info.product_list_style))) {
            params.put("product_list_style", bean.vshop.info.product_list_style);
        }

        if (!TextUtils.isEmpty(bean.vshop.shop_desc)) {
            params.put("desc", bean.vshop.shop_desc);
        }
        if (!TextUtils.isEmpty(bean.vshop.pic_path)) {
            params.put("pic_path", bean.vshop.pic_path);
        }
        // The whole info object is serialized by fastjson as one JSON string field.
        if (bean.vshop.info != null) {
            params.put("info", JSONObject.toJSONString(bean.vshop.info));
        }
        if (!TextUtils.isEmpty(bean.vshop.shop_banner)) {
            params.put("shop_banner", bean.vshop.shop_banner);
        }
        // The v_shop_id is put into the path without a check, so it must be set.
        NetWorkManager
                .post()
                .params(params)
                .url("/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", bean.vshop.v_shop_id))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
     * 获取已申请的团队
     */
    public static void requestTeamListApplied(String b_id, BaseHttpCallBack<Team> callBack) {
        // Fills ${b_id} in the applied-teams path template. There are no query fields.
        String url = ServerUrl.MY.my_team_applied.replace("${b_id}", b_id);
        NetWorkManager
                .get()
                .url(url)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
     * 获取我的团队列表
     */
    public static void requestTeamList(String b_id, boolean isSaveCache, BaseHttpCallBack<Teams> callBack) {
        // The only request in this class that configures caching. These options go between
        // buildRequest and build.
        String url = ServerUrl.MY.my_teams.replace("${b_id}", b_id);
        // cacheKeyAsUrl keys the cache entry on the path, so each b_id gets its own entry.
        // isSaveCache decides whether this response is stored.
        NetWorkManager
                .get()
                .url(url)
                .buildRequest()
                .saveCache(isSaveCache)
                .cacheMode(3)
                .cacheKeyAsUrl()
                .build()
                .execute(callBack);
    }
    /*
     * 获取团队拼团列表
     */
    public static void requestGroupCombinationList(int status, int page, String orderItem, String order, BaseHttpCallBack<GroupCombinationResult> callBack) {
        // Page n becomes offset n*10 with limit 10. Page 1 gives offset 10.
        JSONObject limit = new JSONObject();
        limit.put("offset", page * 10);
        limit.put("limit", 10);
        JSONObject orderByObj = null;
        // order_by is built only when orderItem is non-empty. Otherwise the key is left out.
        if (!TextUtils.isEmpty(orderItem)) {
            orderByObj = new JSONObject();
            orderByObj.put("item", orderItem);
            orderByObj.put("order", order);
        }
        Map<String, String> params = new LinkedHashMap<>();
        // status is the int sent as text. The shop comes from preferences.
        params.put("status", String.valueOf(status));
        params.put("limit", limit.toJSONString());
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        if (orderByObj != null) {
            params.put("order_by", orderByObj.toJSONString());
        }
        NetWorkManager
                .get()
                .url("/api/wfx/wfx/pt-product/list")
                .params(params)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 查询产品是否支持拼团
     */
    public static void requestCheckGroupCombination(String product_id, BaseHttpCallBack<String> callBack) {
        // Sends the product id and the current shop id as query fields.
        NetWorkManager
                .get()
                .url("/api/wfx/wfx/vshop/check-pt")
                .addParams("product_id", product_id)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
    * 获取拼团分享链接
    */
    public static void requestPtShareUrl(String pt_product_id, BaseHttpCallBack<GroupCombinationShareUrlBean> callBack) {
        // The group-buy id is both in the path and in the form body.
        NetWorkManager
                .post()
                .addParams("pt_product_id", pt_product_id)
                .url(ServerUrl.SHOP.Get_PT_SHARE_URL(pt_product_id))
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 获取我团队的员工数据
     *
     * @param status       pending/closed/open/rejected
     * @param show_manager 1  不包括创始人  2 包括创始人
     * @param page         分页页码
     */
    public static void requestMemberList(String status, int show_manager,int page,
                                  String teamId, String nickName, String sort_type, String sort_order,
                                  BaseHttpCallBack<TeamMemberData> callBack) {
         // Converts the page into an offset and delegates. Page 3 becomes offset 30 with limit 10.
         requestMemberList(status, show_manager, page*10, 10,
                teamId, nickName, sort_type, sort_order, callBack);

    }
    /**
     * 获取我团队的员工数据
     *
     * @param status       pending/closed/open/rejected
     * @param show_manager 1  不包括创始人  2 包括创始人
     * @param offset       起始位置
     * @param limit        条数
     */
    public static void requestMemberList(String status, int show_manager, int offset, int limit,
                                         String teamId, String nickName, String sort_type, String sort_order,
                                         BaseHttpCallBack<TeamMemberData> callBack) {
        // Sorted keys. team_id, status and show_manager are always sent.
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("team_id", teamId);
        datamaps.put("status", status);
        datamaps.put("show_manager", String.valueOf(show_manager));
        // sort_order goes out only together with a non-empty sort_type.
        if (!TextUtils.isEmpty(sort_type)) {
            datamaps.put("sort_type", sort_type);
            datamaps.put("sort_order", sort_order);
        }
        if (!TextUtils.isEmpty(nickName)) {
            datamaps.put("nickname", nickName);
        }
        // org.json's put declares JSONException, so the catch is required. With literal keys and
        // int values it just prints the trace, and whatever was put so far is still sent.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The limit value is org.json text such as {"offset":30,"limit":10}.
        datamaps.put("limit", jsonObject.toString());
        NetWorkManager.get()
                .params(datamaps)
                .url("/api/t-member/club/member/member")
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 批量踢人
     */
    public static void requestMemberTeamKick(List<String> ids, int kickAll, String supplier_id, String manager_id,
                                        String team_id, BaseHttpCallBack<String> callBack) {
        // Everything goes into one JSON data field: ids as an array, kick_all as a number,
        // team_id, and the optional supplier_id and manager_id.
        Map<String,String> params = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        // addAll copies the ids in list order. A null list throws here.
        jsonArray.addAll(ids);
        jsonObject.put("ids", jsonArray);
        jsonObject.put("kick_all", kickAll);
        if (!TextUtils.isEmpty(supplier_id)) {
            jsonObject.put("supplier_id",supplier_id);
        }
        if (!TextUtils.isEmpty(manager_id)) {
            jsonObject.put("manager_id",manager_id);
        }
        jsonObject.put("team_id", team_id);
        params.put("data", jsonObject.toJSONString());
        NetWorkManager.post().params(params)
                .url("/api/t-member/club/member/batch_kick")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 关系图
     */
    public static void requestMemberTeamRelation(String teamid, String b_id,String agree_id, BaseHttpCallBack<MemberTeamRelation> callBack){
        // team_id and b_id are always sent. agree_id, when present, is sent under the key
        // invite_id.
        Map<String,String> datamaps = new TreeMap<>();
        datamaps.put("team_id",teamid);
        datamaps.put("b_id",b_id);
        if (!TextUtils.isEmpty(agree_id)) {
            datamaps.put("invite_id",agree_id);
        }
        NetWorkManager.get().params(datamaps)
                .url("/api/t-member/club/member/member/relation")
                .buildRequest()
                .build()
                .execute(callBack);

    }
    /**
     * 退款管理列表
     * @param status    状态,为null时不传
     * @param page      页码
     */
    public static void requestRefundTrade(String status, int page, BaseHttpCallBack<RefundTradeBean> callBack) {
        // Page n becomes offset n*10 and limit 10.
        JSONObject limit = new JSONObject();
        limit.put("offset", page * 10);
        limit.put("limit", 10);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", limit.toJSONString());
        // Only null omits status. An empty string is still sent as an empty value.
        if (status != null) {
            params.put("status", status);
        }
        NetWorkManager.get().url(ServerUrl.MY.S_TRADE_REFUND_V1)
                .params(params)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /*
     * 获取物流方式
     */
    public static void requestShippingPriceList(String supplier_id, String cart_type, Address_arrEntity add, long
            quantityBuy, long grams, String amount, BaseHttpCallBack<OrderShipWayResult> callBack, ProductBean... productBeen) {
        // Builds one data field. The address must be non-null because province and zip_code_path
        // are read from it directly.
        Map<String, String> dataMaps = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONObject address = new JSONObject();
        address.put("province", add.province);
        address.put("zip_code_path", add.zip_code_path);
        jsonObject.put("address", address);
        com.alibaba.fastjson.JSONArray jsonProductArray = new com.alibaba.fastjson.JSONArray();
        // Each product gets the same quantityBuy, grams and amount. Two products with quantity 3
        // both carry quantity 3, and no products give an empty product_arr.
        for (ProductBean productBean : productBeen) {
            JSONObject jsonProduct = new JSONObject();
            jsonProduct.put("product_id", productBean.product_id);
            jsonProduct.put("quantity", quantityBuy);
            jsonProduct.put("grams", grams);
            jsonProduct.put("amount", amount);
            jsonProductArray.add(jsonProduct);
        }
        jsonObject.put("product_arr", jsonProductArray);
        // The shop id comes from preferences. cart_type is added only when non-empty.
        jsonObject.put("shop_id", PreferenceUtil.getInstance().getShopId());
        jsonObject.put("supplier_id", supplier_id);
        if (!TextUtils.isEmpty(cart_type)) {
            jsonObject.put("cart_type", cart_type);
        }
        dataMaps.put("data", jsonObject.toJSONString());
        // POST with the single sorted field data.
        NetWorkManager.post()
                .url("/api/nova-cart/cart/share/shipping-price")
                .params(dataMaps)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 通过team id 获取  合作的供应商列表
     *
     * @param t_id 团队id
     */
    public static void requestTeamInfo(String t_id, BaseHttpCallBack<TeamCoopSuppliersBean> callBack) {
        // Overload of requestTeamInfo with a different path template and result type. additions is
        // fixed to coop_suppliers.
        NetWorkManager.get().url(ServerUrl.MY.my_team_supplier.replace("${t_id}", t_id))
                .addParams("additions", "coop_suppliers")
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 批量更改员工等级
     */
    public static void requestTeamBatchChangeLevel(String team_id, String team_member_ids, String
            supplier_level_settings, BaseHttpCallBack<String> callBack) {
        // The three values are sent as given. Member ids and level settings come already encoded
        // by the caller.
        NetWorkManager.post().url(ServerUrl.MY.my_team_change_level)
                .addParams("team_id", team_id)
                .addParams("team_member_ids", team_member_ids)
                .addParams("supplier_level_settings", supplier_level_settings)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /*
   * 批量下单
   */
    public static void requestBatchCreateOrder
    (int is_used_prestore, String prestoreId, String shop_id, String source, String trade_type, String
            create_type, String create_info, List<Trade> trade_arr, int is_used_encourage, BaseHttpCallBack<String> callBack) {
        // All order fields are nested in one JSON data field, with keys kept in insertion order by
        // the params map.
        JSONObject jsonData = new JSONObject();
        Map<String, String> params = new LinkedHashMap<>();
        jsonData.put("shop_id", shop_id);
        jsonData.put("source", source);
        jsonData.put("trade_type", trade_type);
        jsonData.put("create_type", create_type);
        jsonData.put("create_info", create_info);
        jsonData.put("is_used_encourage", is_used_encourage);
        // Only the value 1 adds the prestore flag and prestore_id. Any other value leaves both
        // keys out.
        if (is_used_prestore == 1) {
            jsonData.put("is_used_prestore", is_used_prestore);
            jsonData.put("prestore_id", prestoreId);
        }
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        // The Trade objects are added as they are and are serialized by fastjson when toJSONString
        // runs, so their fields define the trade_arr entries.
        jsonArray.addAll(trade_arr);
        jsonData.put("trade_arr", jsonArray);
        params.put("data", jsonData.toJSONString());
        NetWorkManager.post()
                .params(params)
                .url("/api/s-trade/s-trade/v1/batch-create")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /*
     * 获取微信支付信息
     */
    public static void requestgetWechatPayInfo(String trade_id, BaseHttpCallBack<HttpWechatPayBean> callBack) {
        // Sorted fields. source and enterprise depend on the platform check.
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("trade_id", trade_id);
        // The YL platform sends source app with no enterprise. Other builds send enterprise_app
        // plus the enterprise value from JalvaDorConstant.
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        datamaps.put("source", isylplatform ? "app" : "enterprise_app");
        if (!isylplatform) {
            datamaps.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        NetWorkManager.get().params(datamaps)
                .url(ServerUrl.PAY.GET_WECHAT_PAY_INFO)
                .buildRequest()
                .build()
                .execute(callBack);

    }

    /*
     * 获取微信支付结果
     */
    public static void requestGetWechatPayResult(String trade_id, String trans_id, CallBack<String> callBack) {
        // Same platform switch as requestgetWechatPayInfo, with trans_id added. It takes the plain
        // CallBack<String>.
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("trade_id", trade_id);
        datamaps.put("trans_id", trans_id);
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        datamaps.put("source", isylplatform ? "app" : "enterprise_app");
        if (!isylplatform) {
            datamaps.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        NetWorkManager.get()
                .url(ServerUrl.PAY.GET_WECHAT_PAY_RESULT)
                .params(datamaps)
                .buildRequest()
                .build()
                .execute(callBack);

    }
    /**
     * For Alipay the YL platform sends source wdwd, not the app value used for WeChat Pay. Non-YL
     * builds again add enterprise.
     */
    public static void requestGetAlipayInfo(String trade_id, String app_id, String appenv, String extern_token, CallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("trade_id", trade_id);
        datamaps.put("app_id", app_id);
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        datamaps.put("source", isylplatform ? "wdwd" : "enterprise_app");
        if (!isylplatform) {
            datamaps.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        // appenv and extern_token are sent as they are, after the platform fields.
        datamaps.put("appenv", appenv);
        datamaps.put("extern_token", extern_token);
        NetWorkManager.get().params(datamaps)
                .url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO)
                .buildRequest()
                .build()
                .execute(callBack);

    }
    /**
     * Only the current shop id is sent. The response is parsed as Coupon.
     */
    public static void requestEncourage(BaseHttpCallBack<Coupon> callBack) {
        NetWorkManager.get()
                .url("/api/manager/capital/encourage")
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * Same as requestEncourage, plus supplier_id, on the voucher path.
     */
    public static void requestVoucher(String supplier_id, BaseHttpCallBack<Coupon> callBack) {
        NetWorkManager.get()
                .url("/api/manager/capital/voucher")
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("supplier_id", supplier_id)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * Instance method, so it needs a NetworkRepository object. Its fields and path match the
     * static overload above, and only the callback type differs.
     */
    public void requestGetAlipayInfo(String trade_id, String app_id, String appenv, String extern_token, BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("trade_id", trade_id);
        datamaps.put("app_id", app_id);
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        datamaps.put("source", isylplatform ? "wdwd" : "enterprise_app");
        if (!isylplatform) {
            datamaps.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        datamaps.put("appenv", appenv);
        datamaps.put("extern_token", extern_token);
        NetWorkManager.get()
                .url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO)
                .params(datamaps)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * GET listing team tags for the current shop, parsed as HttpProductTagBean.
     */
    public static void requestTeamProductCate(String team_id,BaseHttpCallBack<HttpProductTagBean> callBack){
        NetWorkManager.get()
                .url("/api/wfx/wfx/tproduct-tag/list")
                .addParams("team_id", team_id)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * Same request as requestTeamProductCate. Only the parsed result type, ProductAllTag, differs.
     */
    public static void requestTeamProductCateAsProductAllTag(String team_id,BaseHttpCallBack<ProductAllTag> callBack){
        NetWorkManager.get()
                .url("/api/wfx/wfx/tproduct-tag/list")
                .addParams("team_id", team_id)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * 供应商列表
     *
     * @param team_id  team id
     * @param page     页码
     * @param callBack callback
     */
    public static void requestSuppliers(String team_id, String status, int page, BaseHttpCallBack<SupplierListModle> callBack) {
        // Page n becomes offset n*10 and limit 10, sent as org.json text.
        Map<String, String> datamap = new TreeMap<>();
        datamap.put("team_id", team_id);
        datamap.put("status", status);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("offset", page * 10);
            jsonObject.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamap.put("limit", jsonObject.toString());

        NetWorkManager.get().url("/api/team-group/club/team-group/independent")
                .params(datamap)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 供应商列表
     *
     * @param team_id  team id
     * @param offset   起始位置
     * @param limit    条数
     * @param callBack callback
     */
    public static void requestSuppliers(String team_id, String status, int offset, int limit, BaseHttpCallBack<SupplierListModle> callBack) {
        // Same query as the paged overload, but offset and limit are passed through unscaled.
        // offset 20 with limit 5 gives {"offset":20,"limit":5}.
        Map<String, String> datamap = new TreeMap<>();
        datamap.put("team_id", team_id);
        datamap.put("status", status);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamap.put("limit", jsonObject.toString());

        NetWorkManager.get().url("/api/team-group/club/team-group/independent")
                .params(datamap)
                .buildRequest()
                .build()
                .execute(callBack);
    }
    /**
     * Product list query with sorted keys. shop_id is always put, and the other filters only when
     * set.
     */
    public static void requestTeamProductList(int page, String item, String order, String supplier_id, String shop_id, String title, String teamId, String fromSource, String[] tag_id_arr, String[] tp_tag_id_arr, String[] suppliers, BaseHttpCallBack<ShopProductArrResult> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        // jorder stays null unless item is non-empty, which keeps order_by out of the request.
        org.json.JSONObject jobj = new org.json.JSONObject(),
                jorder = null;
        try {
            jobj.put("offset", page * 10);
            jobj.put("limit", 10);
            if (!TextUtils.isEmpty(item)) {
                jorder = new org.json.JSONObject();
                jorder.put("item", item);
                jorder.put("order", order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each non-null array becomes an org.json string array. An empty array still sends [].
        if (tag_id_arr != null) {
            JSONArray array = new JSONArray();
            for (String aTag_id_arr : tag_id_arr) {
                array.put(aTag_id_arr);
            }
            datamaps.put("tag_id_arr", array.toString());
        }
        if (tp_tag_id_arr != null) {
            JSONArray array = new JSONArray();
            for (String aTag_id_arr : tp_tag_id_arr) {
                array.put(aTag_id_arr);
            }
            datamaps.put("tp_tag_id_arr", array.toString());
        }
        // Supplier ids are sent under tp_supplier_id_arr, not suppliers.
        if (suppliers != null) {
            JSONArray array = new JSONArray();
            for (String supplier : suppliers) {
                array.put(supplier);
            }
            datamaps.put("tp_supplier_id_arr", array.toString());
        }
        datamaps.put("limit", jobj.toString());
        if (jorder != null) {
            datamaps.put("order_by", jorder.toString());
        }
        if (!TextUtils.isEmpty(title)) {
            datamaps.put("title", title);
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            datamaps.put("supplier_id", supplier_id);
        }
        if (!TextUtils.isEmpty(teamId)) {
            datamaps.put("team_id", teamId);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            datamaps.put("fromsource", fromSource);
        }

        // shop_id is put without a check, even if null.
        datamaps.put("shop_id", shop_id);
        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * Same query as the overload above, plus special_id, and the response is parsed as
     * OnsaleResult.
     */
    public static void requestTeamProductList(int page, String item, String order, String supplier_id, String shop_id, String title, String teamId, String fromSource, String[] tag_id_arr, String[] tp_tag_id_arr, String[] suppliers, String special_id, BaseHttpCallBack<OnsaleResult> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        org.json.JSONObject jobj = new org.json.JSONObject(),
                jorder = null;
        try {
            jobj.put("offset", page * 10);
            jobj.put("limit", 10);
            if (!TextUtils.isEmpty(item)) {
                jorder = new org.json.JSONObject();
                jorder.put("item", item);
                jorder.put("order", order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tag_id_arr != null) {
            JSONArray array = new JSONArray();
            for (String aTag_id_arr : tag_id_arr) {
                array.put(aTag_id_arr);
            }
            datamaps.put("tag_id_arr", array.toString());
        }
        if (tp_tag_id_arr != null) {
            JSONArray array = new JSONArray();
            for (String aTag_id_arr : tp_tag_id_arr) {
                array.put(aTag_id_arr);
            }
            datamaps.put("tp_tag_id_arr", array.toString());
        }
        if (suppliers != null) {
            JSONArray array = new JSONArray();
            for (String supplier : suppliers) {
                array.put(supplier);
            }
            datamaps.put("tp_supplier_id_arr", array.toString());
        }
        datamaps.put("limit", jobj.toString());
        if (jorder != null) {
            datamaps.put("order_by", jorder.toString());
        }

        if (!TextUtils.isEmpty(title)) {
            datamaps.put("title", title);
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            datamaps.put("supplier_id", supplier_id);
        }
        if (!TextUtils.isEmpty(teamId)) {
            datamaps.put("team_id", teamId);
        }
        // special_id is sent only when fromSource is exactly special. Otherwise it is ignored.
        if (!TextUtils.isEmpty(fromSource)) {
            datamaps.put("fromsource", fromSource);
            if ("special".equals(fromSource)) {
                datamaps.put("special_id", special_id);
            }
        }

        // shop_id is always put, as in the other overload.
        datamaps.put("shop_id", shop_id);
        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * action fills the format slot of ServerUrl.PRODUCT_SELECTION. b_id is the preference shop id.
     */
    public static void requestSelectionProductAction(String action, String teamId, String supplier_id, BaseHttpCallBack<String> callBack, String... product_ids) {
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("supplier_id", supplier_id);
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        // The varargs ids become a fastjson JSON array string. No ids give [].
        params.put("product_ids", com.alibaba.fastjson.JSONArray.toJSON(product_ids).toString());
        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, action))
                .params(params)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * add is used both to format the path and as the action field. The ids and the raw tag_arr
     * list are sent as fastjson JSON strings.
     */
    public static void requestAddTeamProSelection(String supplier_id, String team_id, String b_id, String[] product_ids, List tag_arr, BaseHttpCallBack<String> baseHttpCallBack) {
        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, "add"))
                .addParams("action", "add")
                .addParams("supplier_id", supplier_id)
                .addParams("team_id", team_id)
                .addParams("b_id", b_id)
                .addParams("product_ids", JSON.toJSONString(product_ids))
                .addParams("tag_arr", JSON.toJSONString(tag_arr))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * 供应商商品列表 或者是 搜索
     */
    public static void requestProductList(ProductListOrSearchBean bean, BaseHttpCallBack callBack) {
        // Every filter in the bean is optional. Tag arrays are expected already encoded as
        // strings.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(bean.supplier_id)) {
            params.put("supplier_id", bean.supplier_id);
        }
        if (!TextUtils.isEmpty(bean.team_id)) {
            params.put("team_id", bean.team_id);
        }
        if (!TextUtils.isEmpty(bean.title)) {
            params.put("title", bean.title);
        }
        if (!TextUtils.isEmpty(bean.shop_id)) {
            params.put("shop_id", bean.shop_id);
        }
        if (!TextUtils.isEmpty(bean.fromsource)) {
            params.put("fromsource", bean.fromsource);
        }
        if (!TextUtils.isEmpty(bean.tag_id_arr)) {
            params.put("tag_id_arr", bean.tag_id_arr);
        }
        if (!TextUtils.isEmpty(bean.tp_tag_id_arr)) {
            params.put("tp_tag_id_arr", bean.tp_tag_id_arr);
        }
        if (!TextUtils.isEmpty(bean.tp_tag_id_arr_not)) {
            params.put("tp_tag_id_arr_not", bean.tp_tag_id_arr_not);
        }
        if (!TextUtils.isEmpty(bean.prestore_id)) {
            params.put("prestore_id", bean.prestore_id);
        }
        // order_by is added only with a sort item, and bean.order is copied as it is.
        if (!TextUtils.isEmpty(bean.orderItem)) {
            JSONObject orderBy = new JSONObject();
            orderBy.put("item", bean.orderItem);
            orderBy.put("order", bean.order);
            params.put("order_by", orderBy.toJSONString());
        }
        // bean.page n becomes offset n*10, limit 10.
        JSONObject limit = new JSONObject();
        limit.put("offset", bean.page * 10);
        limit.put("limit", 10);
        params.put("limit", limit.toJSONString());
        NetWorkManager.get().params(params)
                .url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)
                .buildRequest()
                .build()
                .execute(callBack);

    }
    /**
     * 批量修改团队商品标签
     */
    public static void requestUpdateTeamProTag(String shop_id, String team_id,String tag_ids,
                                        String product_ids,String operator, BaseHttpCallBack<String> baseHttpCallBack){
        // Values go as given. operator is a free string here, not a flag.
        NetWorkManager.post()
                .addParams("team_id",team_id)
                .addParams("shop_id",shop_id)
                .addParams("tag_ids",tag_ids)
                .addParams("product_ids",product_ids)
                .addParams("operator",operator)
                .url("/api/wfx/wfx/tproduct/edit-tag")
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }
    /**
     * 申请供应商列表
     *
     * @param team_id team id
     * @param page    页码
     */
    public static void requestSuppliersApply(String team_id, String status, int page, BaseHttpCallBack callBack) {

        // status is sent under apply_status. Page n becomes offset n*10.
        Map<String, String> datamap = new TreeMap<>();
        datamap.put("team_id", team_id);
        datamap.put("apply_status", status);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("offset", page * 10);
            jsonObject.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamap.put("limit", jsonObject.toString());
        NetWorkManager.get().params(datamap)
                .url("/api/team-group/club/team-group/independent/apply")
                .buildRequest().build()
                .execute(callBack);


    }
    /**
     * 取消与供应商的合作
     *
     * @param id      合作记录id
     * @param team_id team id
     */
    public static void requestSupplierCancel(String id, String supplier_id, String team_id,
                                             String b_id,
                                             String cancelled_op_id, String cancelled_reason, BaseHttpCallBack callBack) {

        // An empty b_id sends cancelled_op_id and cancelled_reason. A non-empty b_id sends only
        // b_id, and both cancel fields are dropped.
        Map<String, String> datamap = new TreeMap<>();
        if (TextUtils.isEmpty(b_id)) {
            datamap.put("cancelled_op_id", cancelled_op_id);
            datamap.put("cancelled_reason", cancelled_reason);
        } else {
            datamap.put("b_id", b_id);
        }

        datamap.put("supplier_id", supplier_id);
        datamap.put("team_id", team_id);
        // Builds the path /api/team-group/club/team-group/independent/<id>/cancel. Id 7 gives
        // .../independent/7/cancel.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("/api/team-group/club/team-group/independent")
                .append("/")
                .append(id)
                .append("/cancel");
        NetWorkManager.post().params(datamap)
                .url(urlBuffer.toString())
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * With an empty passport_id the POST goes out with no fields at all.
     */
    public static void requestSwitchableSupplier(String passport_id, BaseHttpCallBack callBack) {
        Map<String, String> datamap = new TreeMap<>();
        if (!TextUtils.isEmpty(passport_id)) {
            datamap.put("passport_id", passport_id);
        }
        NetWorkManager.post().params(datamap)
                .url("/api/wfx/wfx/follow/switchable-supplier")
                .buildRequest().build()
                .execute(callBack);
    }

    public static void requestPendingPayCountV1(BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        // A hand-written limit asking for offset 0 and limit 0, so no rows are requested.
        String limit = "{\"offset\":" + 0 + ",\"limit\":" + 0 + "}";
        datamaps.put("shop_id", PreferenceUtil.getInstance().getShopId());
        datamaps.put("limit", limit);
        datamaps.put("financial_status", "pending");
        datamaps.put("status", "open");
        // create_type is a JSON array of an empty string and share, written as a literal.
        datamaps.put("create_type", "[\"\",\"share\"]");

        NetWorkManager.get().params(datamaps)
                .url(ServerUrl.MY.LIST_SHOP_TRADE_V1)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * Same shape as requestPendingPayCountV1, but filtered on rate_status pending instead of
     * payment and status.
     */
    public static void requestEvaluateCount(BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        String limit = "{\"offset\":" + 0 + ",\"limit\":" + 0 + "}";
        datamaps.put("shop_id", PreferenceUtil.getInstance().getShopId());
        datamaps.put("limit", limit);
        datamaps.put("rate_status", "pending");
        datamaps.put("create_type", "[\"\",\"share\"]");

        NetWorkManager.get().params(datamaps)
                .url(ServerUrl.MY.LIST_SHOP_TRADE_V1)
                .buildRequest().build()
                .execute(callBack);
    }

    public static void requestYzhInfo(BaseHttpCallBack<YZH_Info> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        // The id comes from the stored auth id, and type asks only for yzh_info as a one-element
        // JSON array.
        datamaps.put("id", PreferenceUtil.getInstance().getAuthId());
        JSONArray array = new JSONArray();
        array.put("yzh_info");
        datamaps.put("type", array.toString());
        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * PUT with cancel_type and cancel_reason in a data JSON string and the order id as tid.
     */
    public static void requestCancelOrder(String id, String cancel_type, String cancel_reason, BaseHttpCallBack<String> callBack) {
        JSONObject data = new JSONObject();
        data.put("cancel_type", cancel_type);
        data.put("cancel_reason", cancel_reason);
        Map<String, String> datamaps = new LinkedHashMap<>();
        datamaps.put("data", data.toString());
        datamaps.put("tid", id);
        NetWorkManager.put().url(ServerUrl.MY.S_TRADE_CANCEL_V1)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * Platform switch as for Alipay: YL sends source wdwd, and other builds send enterprise_app
     * plus enterprise.
     */
    public static void requestOfflinePay(String tradeId, BaseHttpCallBack<String> callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("trade_id", tradeId);
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        params.put("source", isylplatform ? "wdwd" : "enterprise_app");
        if (!isylplatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        NetWorkManager.post()
                .url(ServerUrl.PAY.OFFLINE_PAY)
                .params(params)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * The seven ShareIndex values are copied into one data JSON field and sent with GET.
     */
    public static void requestForwards(ShareIndex shareIndex, CallBack callBack) {
        JSONObject data = new JSONObject();
        data.put("owner_type", shareIndex.getOwner_type());
        data.put("owner_id", shareIndex.getOwner_id());
        data.put("platform", shareIndex.getPlatform());
        data.put("from_type", shareIndex.getFrom_type());
        data.put("from_id", shareIndex.getFrom_id());
        data.put("f_type", shareIndex.getF_type());
        data.put("f_id", shareIndex.getF_id());
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("data", data.toString());
        NetWorkManager.get().url(ServerUrl.INDEX.serv_forwards)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * Same seven keys as requestForwards but from separate strings, sent with POST to the create
     * path.
     */
    public static void postCreateFoward(String owner_type, String owner_id, String platform, String from_type, String from_id, String f_type, String f_id, CallBack callBack) {
        Map<String, String> dataMaps = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        // fastjson puts do not throw checked exceptions. The catch only prints a trace, and the
        // data field is still sent.
        try {
            jsonObject.put("f_id", f_id);
            jsonObject.put("f_type", f_type);
            jsonObject.put("from_id", from_id);
            jsonObject.put("from_type", from_type);
            jsonObject.put("owner_id", owner_id);
            jsonObject.put("owner_type", owner_type);
            jsonObject.put("platform", platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataMaps.put("data", jsonObject.toJSONString());
        NetWorkManager.post().url(ServerUrl.PRODUCT.CREATE_FORWARD)
                .params(dataMaps)
                .buildRequest()
                .build()
                .execute(callBack);

    }

    /**
     * A null memberInfo sends nothing, and the callback is never called.
     */
    public static void requestChangeUserInfo(String passport_id, MemberInfo memberInfo, BaseHttpCallBack<String> callBack) {
        if (memberInfo != null) {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(memberInfo.nickname)) {
                obj.put("nickname", memberInfo.nickname);
            }
            // gender is sent only when positive, so 0 or a negative value leaves it unchanged.
            if (memberInfo.gender > 0) {
                obj.put("gender", memberInfo.gender);
            }
            if (!TextUtils.isEmpty(memberInfo.signature)) {
                obj.put("signature", memberInfo.signature);
            }
            if (!TextUtils.isEmpty(memberInfo.location)) {
                obj.put("location", memberInfo.location);
            }
            Map<String, String> datamaps = new TreeMap<>();
            datamaps.put("passport_id", passport_id);
            datamaps.put("data", obj.toString());
            // passport_id fills ${p_id} in the path and is also repeated as a field.
            NetWorkManager.put().url(ServerUrl.MY.passport_p_id.replace("${p_id}", passport_id))
                    .params(datamaps)
                    .buildRequest().build()
                    .execute(callBack);
        }
    }

    /**
     * All three values are nested in one data JSON string and sent with POST.
     */
    public static void requestChangePassword(String passport_id, String password, String new_password, BaseHttpCallBack<String> callBack) {
        JSONObject obj = new JSONObject();
        obj.put("passport_id", passport_id);
        obj.put("password", password);
        obj.put("new_password", new_password);
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("data", obj.toString());
        NetWorkManager.post().url(ServerUrl.MY.passport_set_pwd)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * account_type is sent as the literal shop.
     */
    public static void requestAmount(String thirdpart_id, String account_type, BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("thirdpart_id", thirdpart_id);
        datamaps.put("account_type", "shop");
        NetWorkManager.post().url(ServerUrl.MY.AMOUNT)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * GET for the passport path. The params map is empty, so only the path carries data.
     */
    public static void requestPassport(String passport_id, BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        NetWorkManager.get().url(ServerUrl.MY.PASSPORT.replace("${p_id}", passport_id))
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * pageNo is placed straight into offset without scaling. pageNo 20 gives
     * {"offset":20,"limit":10}.
     */
    public static void requestTeamSearch(String content, int pageNo, BaseHttpCallBack<TeamSearch> callBack){
        String limit = "{\"offset\":" + pageNo + ",\"limit\":10}";
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("item", "team_name");
        datamaps.put("condition", content);
        datamaps.put("limit", limit);
        NetWorkManager.get().url(ServerUrl.MY.my_team_search)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * 同步城市区域信息
    **/
    public static void requestGetZone(boolean isFull, long last_update_at, BaseHttpCallBack<String> callBack) {
        // true selects full and false selects incr. The timestamp is sent as text.
        Map<String, String> dataMaps = new TreeMap<>();
        dataMaps.put("pull_way", (isFull ? "full" : "incr"));
        dataMaps.put("last_updated_at", String.valueOf(last_update_at));
        NetWorkManager.post().url(ServerUrl.OTHER.ZONE)
                .params(dataMaps)
                .buildRequest().build()
                .execute(callBack);

    }
    /**
     * 域名接口
     *
     * @param domain 域名
     */
    public static void requestParseDomain(String domain, CallBack<String> callBack) {
        // Sends the domain under the single key dn.
        Map<String, String> dataMaps = new TreeMap<>();
        dataMaps.put("dn", domain);
        NetWorkManager.get().url(ServerUrl.OTHER.PARSE_DOMAIN)
                .params(dataMaps)
                .buildRequest().build()
                .execute(callBack);

    }

    /**
     * 获取团队员工详细信息
     *
     * @param b_id           员工ID
     * @param teamId         团队id
     * @param show_team_info 是否显示团队信息
     * @param callBack       callback
     */
    public static void requestMemberInfo(String b_id, String teamId, int show_team_info, BaseHttpCallBack<TeamMember> callBack) {
        // show_team_info is an int flag sent as its decimal text.
        Map<String, String> datamap = new TreeMap<>();
        datamap.put("b_id", b_id);
        datamap.put("team_id", teamId);
        datamap.put("show_team_info", String.valueOf(show_team_info));
        NetWorkManager.get().url("/api/t-member/club/member/member/info")
                .params(datamap)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * true sends full and false sends incr, the same mapping as requestGetZone.
     */
    public static void requestOfficialAccountList(boolean pull_way,long last_updated_at,BaseHttpCallBack<String> callBack){
        Map<String ,String> dataMaps = new TreeMap<>();
        String str_pull_way = "full";
        if (!pull_way) {
            str_pull_way = "incr";
        }
        dataMaps.put("pull_way",str_pull_way);
        dataMaps.put("last_updated_at",String.valueOf(last_updated_at));
        NetWorkManager.get().url(ServerUrl.OFFICIAL_ACCOUNT.official_account)
                .params(dataMaps)
                .buildRequest().build()
                .execute(callBack);
    }

    // 请求当前的时间戳
    public static void requestCurrentTimestamp(CallBack<String> callBack){
        // Plain GET with no fields. The raw result goes to the plain CallBack.
        NetWorkManager.get().url("/api/platform/timestamp")
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * Sends data as {"shop":{"is_wfx":2},"thirdparty_user":{platform, openid, nickname, avatar,
     * unionid, from}}, with platform fixed to wechat and from fixed to yl_app.
     */
    public static void requestAdminShop(String openid,String unionid,String nickname,String avatar,BaseHttpCallBack<String> callBack){
        Map<String, String> datamaps = new TreeMap<>();
        JSONObject obj = new JSONObject();
        JSONObject shop = new JSONObject();
        JSONObject d = new JSONObject();
        shop.put("is_wfx", 2);
        d.put("shop", shop);
        obj.put("platform", "wechat");
        obj.put("openid", openid);
        obj.put("nickname", nickname);
        obj.put("avatar", avatar);
        obj.put("unionid", unionid);
        obj.put("from", "yl_app");
        d.put("thirdparty_user", obj);
        datamaps.put("data", d.toString());
        NetWorkManager.post().url(ServerUrl.OTHER.SHOP)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * Same fields and endpoint as getWeChatOauthRequestCall, but sent at once, with the result
     * parsed as OAuth.
     */
    public static void requestOauth(String openid, String unionid, BaseHttpCallBack<OAuth> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("openid", openid);
        datamaps.put("unionid", unionid);
        datamaps.put("platform", "wechat");
        datamaps.put("grant_type", "password");
        NetWorkManager.post().url(ServerUrl.OTHER.OAUTH)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);

    }
    /**
     * type lists the eight login sections to return as a JSON array, with the given id.
     */
    public static void requestLogin(String id, BaseHttpCallBack<HttpInfo> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("id", id);
        JSONArray array = new JSONArray();
        array.put("shop_wfx");
        array.put("passport");
        array.put("im_token");
        array.put("start_url");
        array.put("start_ads");
        array.put("ent_homepage");
        array.put("ent_info");
        array.put("yzh_info");
        datamaps.put("type", array.toString());
        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * Sends limit and order_by as fastjson strings. has_address is fixed to 0 and extras asks for
     * address_count.
     */
    public static void requestCustomers(String shopId, LimitBean limitBean, OrderBean ordersBean, boolean isFull, long last_updated_at,
                                        BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("shop_id", shopId);
        datamaps.put("limit", String.valueOf(JSON.toJSON(limitBean)));
        datamaps.put("has_address", "0");
        datamaps.put("extras", "[\"address_count\"]");
        if (ordersBean != null) {
            datamaps.put("order_by", JSON.toJSONString(ordersBean));
        }
        datamaps.put("pull_way", isFull ? "full" : "incr");
        datamaps.put("last_updated_at", String.valueOf(last_updated_at));
        // Only the ${shop_id} placeholder is filled, because customer and address ids are passed
        // as null.
        String url = getRequestUrl(ServerUrl.CUSTOMER.LIST_SHOP_CUSTOMER, shopId, null, null);
        NetWorkManager.post().url(url)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }

    /**
     * Fills each placeholder whose value is non-empty and leaves the rest in place. A null or
     * empty url is returned unchanged.
     */
    public static String getRequestUrl(String url, String shopId, String customerId, String addr_id) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(shopId)) {
                url = url.replace("${shop_id}", shopId);
            }
            if (!TextUtils.isEmpty(customerId)) {
                url = url.replace("${customer_id}", customerId);
            }
            if (!TextUtils.isEmpty(addr_id)) {
                url = url.replace("${addr_id}", addr_id);
            }

        }
        return url;
    }
   /**
    * Fire-and-forget event with fixed statistics fields. The result goes to
    * CallBack.CALLBACK_DEFAULT.
    */
   public static void passport_collect(String spid) {
       Map<String, String> datamaps = new TreeMap<>();
       datamaps.put("spid", spid);
       datamaps.put("site_id", "http-statistics");
       datamaps.put("spm", "app.android.fenxiao.default");
       datamaps.put("t", "event");
       datamaps.put("ec", "login");
       datamaps.put("ea", "login");
       NetWorkManager.get().url(ServerUrl.OTHER.passport_collect)
               .params(datamaps)
               .buildRequest().build()
               .execute(CallBack.CALLBACK_DEFAULT);
    }
    /**
     * Registration fields go into one data JSON with is_wfx 2. The passport id is part of the path
     * only.
     */
    public static void registerShop(String passport_id, String shopTitle, String source, String spm, BaseHttpCallBack<String> callBack) {
        Map<String, String> datamaps = new HashMap<>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shop_title", shopTitle);
        jsonObject.put("source", source);
        jsonObject.put("spm", spm);
        jsonObject.put("is_wfx", 2);

        datamaps.put("data", jsonObject.toJSONString());
        String url = ServerUrl.OTHER.REGISTER_PASSPORT.replace("${passport_id}", passport_id);

        NetWorkManager.post().url(url)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * GET whose raw string reply holds the exchanged token.
     */
    public static void requestWeChat_access_token(String code, BaseHttpCallBack<String> callBack) {

        Map<String, String> datamaps = new TreeMap<>();
        // The app id and secret come from JalvaDorConstant with the false flag. The code is
        // exchanged for a token with grant type authorization_code.
        datamaps.put("appid", JalvaDorConstant.getWEIXIN_APPID(false));
        datamaps.put("secret", JalvaDorConstant.getWEIXIN_SECRET(false));
        datamaps.put("code", code);
        datamaps.put("grant_type", "authorization_code");
        NetWorkManager
                .get()
                .url(ServerUrl.OTHER.GET_WEICHAT_ACCESS_TOKEN)
                .params(datamaps)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * Sends the access token and openid as query fields. The caller parses the raw string reply.
     */
    public static void requestWeChatUserInfo(String access_token, String openid, BaseHttpCallBack<String> callBack) {

        NetWorkManager
                .get()
                .url(ServerUrl.OTHER.GET_WEICHAT_INFO)
                .addParams("access_token", access_token)
                .addParams("openid", openid)
                .buildRequest()
                .build()
                .execute(callBack);

    }
    /**
     * 拉取团队群组(全量或增量)
     */
    public static void requestTeamGroupIncr(String b_id, long last_updated_at, boolean isPullFull,
                                            BaseHttpCallBack<String> callBack) {
        // Results are asked sorted by updated_at ascending.
        Map<String, String> dataMaps = new TreeMap<>();
        dataMaps.put("b_id", b_id);
        try {
            JSONObject order_by_json = new JSONObject();
            order_by_json.put("item", "updated_at");
            order_by_json.put("order", "asc");
            dataMaps.put("order_by",order_by_json.toJSONString());
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }

        // isPullFull true gives full and false gives incr, with the timestamp alongside.
        String pull_way = "full";
        if (!isPullFull) {
            pull_way = "incr";
        }
        dataMaps.put("pull_way", pull_way);
        dataMaps.put("last_updated_at", String.valueOf(last_updated_at));
        NetWorkManager.get().url("/api/t-group/club/team-group/whose")
                .params(dataMaps)
                .buildRequest()
                .build()
                .execute(callBack);


    }

    /**
     * 拉取好友列表(全量或增量)
     */
    public static void requestMyFriends(String shop_id,LimitBean limit,SortBean sortBean,String extras,boolean pull_full,long last_updated_at,
                                        BaseHttpCallBack<String> callBack) {

        // HashMap, so field order is not defined. extras is put even when null.
        Map<String, String> datamaps = new HashMap<>();
        datamaps.put("b_id", shop_id);
        datamaps.put("pull_way", pull_full ? "full" : "incr");
        datamaps.put("last_updated_at", String.valueOf(last_updated_at));
        // limit and order_by are fastjson strings and are added only when their beans are
        // non-null.
        if (limit!=null) {
            datamaps.put("limit", JSON.toJSONString(limit));
        }
        datamaps.put("extras", extras);
        if (sortBean != null) {
            datamaps.put("order_by", JSON.toJSONString(sortBean));
        }
        NetWorkManager.get().url(ServerUrl.FRIEND.MY_FRIENDS)
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * 获取更新信息
     *
     * @param callBack     callback
     * @param versionName  版本号
     */

    public static void getVersionInfo(String versionName, BaseHttpCallBack<String> callBack) {
        // platform is fixed to android next to the version name.
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put("platform", "android");
        dataMaps.put("version", versionName);
        // The path is the version domain joined with the version path, after replacing the
        // {$cli_type} placeholder, which uses a different syntax from the ${...} templates
        // elsewhere.
        String url = ServerUrl.getDomainVersionUrl()+ServerUrl.VERSION.getVersionUrl().replace("{$cli_type}", ServerUrl.VERSION.GetClientType());
        NetWorkManager.get()
                .url(url)
                .params(dataMaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * pageNo goes into offset unscaled, as in requestTeamSearch.
     */
    public static void requestTopicList(String supplier_id, int pageNo, BaseHttpCallBack<BrandBean> callBack){
        Map<String,String> dataMaps = new TreeMap<>();
        dataMaps.put("supplier_id",supplier_id);
        String limit = "{\"offset\":" + pageNo + ",\"limit\":10}";
        dataMaps.put("limit",limit);
        NetWorkManager.get().url("/api/supplier/supplier/special")
                .params(dataMaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * Sends the free-text address as the only query field.
     */
    public static void requestAPIParseAddress(String address, BaseHttpCallBack<HttpAiParseAddress> callBack) {
        Map<String, String> datamaps = new TreeMap<>();
        datamaps.put("address", address);
        NetWorkManager.get().url("/api/manager/address/match")
                .params(datamaps)
                .buildRequest().build()
                .execute(callBack);
    }
    /**
     * 解析接龙地址
     */
    public static void requestJieLongAddress(String url, String code, BaseHttpCallBack<JieLongAddressBean> callBack) {
        // An empty url or code sends nothing, and the callback is never called. The url is used
        // exactly as given.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(code)) {
            Map<String, String> datamaps = new TreeMap<>();
            datamaps.put("code", code);
            NetWorkManager.get().url(url)
                        .params(datamaps)
                    .buildRequest().build()
                        .execute(callBack);
        }
    }
    public static void requestExtendTrade(String tradeId, BaseHttpCallBack<String> callBack) {

        // An empty trade id sends nothing, and the callback is never called. Otherwise the id goes
        // out as tid.
        if (!TextUtils.isEmpty(tradeId)) {
            Map<String, String> datamaps = new TreeMap<>();
            datamaps.put("tid", tradeId);
            NetWorkManager.post().url(ServerUrl.TRADE.EXTEND_TRADE)
                    .params(datamaps)
                    .buildRequest().build()
                    .execute(callBack);
        }

    }



}
