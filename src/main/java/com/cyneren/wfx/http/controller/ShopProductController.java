package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests about suppliers and their products as a shop sees them: product lists and tags,
 * supplier info and auth, the shop's follow state and its application to sell for a supplier.
 */
public class ShopProductController extends BaseRequestController {

    public ShopProductController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * One page (10 from offset) of a supplier's or team's products, sorted by item/order and
     * filtered by title and tags. Reply: 7100.
     */
    public void getProductList(int offset, String item, String order, String supplier_id, String shop_id, String title,
                               String teamId, String fromSource, String[] tag_id_arr, String[] tp_tag_id_arr, boolean isShow) {
        // Both overloads build the same parameters. Only the special variant below adds
        // special_id.
        Map<String, Object> params = productListParams(offset, item, order, supplier_id, shop_id, title, teamId, fromSource, tag_id_arr, tp_tag_id_arr);
        getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, 7100, isShow, "");
    }

    /**
     * The same list with the products of a brand special when fromSource is "special". Reply: 7100.
     */
    public void getProductList(int offset, String item, String order, String supplier_id, String shop_id, String title,
                               String teamId, String fromSource, String special_id, String[] tag_id_arr, String[] tp_tag_id_arr, boolean isShow) {
        Map<String, Object> params = productListParams(offset, item, order, supplier_id, shop_id, title, teamId, fromSource, tag_id_arr, tp_tag_id_arr);
        // special_id is sent only when fromSource is "special" and the id is non-empty. In every
        // other case it is dropped without notice.
        if ("special".equals(fromSource) && !TextUtils.isEmpty(special_id)) {
            params.put("special_id", special_id);
        }
        getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, 7100, isShow, "");
    }

    /**
     * Shared by both list requests. A filter that is null or empty is left out, so the server sees
     * only the filters that are set. The page size is fixed at 10, and callers move offset by 10
     * per page.
     */
    private Map<String, Object> productListParams(int offset, String item, String order, String supplier_id, String shop_id, String title,
                                                  String teamId, String fromSource, String[] tag_id_arr, String[] tp_tag_id_arr) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject limit = new JSONObject();
        limit.put("offset", offset);
        limit.put("limit", 10);
        params.put("limit", limit.toJSONString());
        // order_by is sent only with an item. An order given without an item is dropped, and order
        // itself is not checked.
        if (!TextUtils.isEmpty(item)) {
            JSONObject orderBy = new JSONObject();
            orderBy.put("item", item);
            orderBy.put("order", order);
            params.put("order_by", orderBy.toJSONString());
        }
        // Tag ids go as JSON array text, e.g. {"3","7"} gives ["3","7"]. A null array sends no
        // key, and an empty array sends [].
        if (tag_id_arr != null) {
            params.put("tag_id_arr", JSONArray.toJSONString(tag_id_arr));
        }
        if (tp_tag_id_arr != null) {
            params.put("tp_tag_id_arr", JSONArray.toJSONString(tp_tag_id_arr));
        }
        if (!TextUtils.isEmpty(title))
            params.put("title", title);
        if (!TextUtils.isEmpty(supplier_id))
            params.put("supplier_id", supplier_id);
        if (!TextUtils.isEmpty(teamId))
            params.put("team_id", teamId);
        if (!TextUtils.isEmpty(fromSource))
            params.put("fromsource", fromSource);
        // Unlike the other list keys, shop_id may be left out entirely.
        if (!TextUtils.isEmpty(shop_id))
            params.put("shop_id", shop_id);
        return params;
    }

    /**
     * The supplier's product tags. Reply: 3200.
     */
    public void requestAllTag(String supplier_id) {
        // The supplier id replaces ${su_id} in the URL, and no query parameters are sent. A null
        // supplier_id makes String.replace throw NullPointerException.
        getSendRequest(ServerUrl.DYNAMIC.GET_ALL_P_LIST_TAG.replace("${su_id}", supplier_id), new TreeMap<String, Object>(), 3200, true, "");
    }

    /**
     * The supplier's info, with its official team. Reply: 5012.
     */
    public void getSupplierInfo(String supplier_id, boolean isShow) {
        // The id goes into the URL the same way. A null supplier_id throws here as well.
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplier_id.replace("${su_id}", supplier_id), new TreeMap<String, Object>(), 5012, isShow, "");
    }

    /**
     * The shop's follow (distribution) state with the supplier; "{}" when there is none. Reply:
     * 5013.
     */
    public void get_Shop_follow_info(String shop_id, String supplier_id) {
        // Defaults isShow to true.
        get_Shop_follow_info(shop_id, supplier_id, true);
    }

    /**
     * The reply id is 5013 whatever isShow is.
     */
    public void get_Shop_follow_info(String shop_id, String supplier_id, boolean isShow) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shop_id", shop_id);
        params.put("supplier_id", supplier_id);
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_follow_info, params, 5013, isShow, "");
    }

    /**
     * The supplier's settlement and auth info. Reply: 9022.
     */
    public void get_Shop_supplierauth_info(String supplier_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("supplier_id", supplier_id);
        // Always sent with isShow false.
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplierauth_info, params, 9022, false, "");
    }

    /**
     * Applies to sell the supplier's products. Reply: 5017.
     */
    public void post_Shop_apply_shop(String shop_id, String supplier_id, String passport_id, String source) {
        // Posts the short form. The long overload sends the same keys plus the applicant's
        // details, to the same URL under the same reply 5017.
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, applyParams(shop_id, supplier_id, passport_id, source), 5017, true, "");
    }

    /**
     * Applies with the applicant's name, reason and a checked mobile code. Reply: 5017.
     */
    public void post_Shop_apply_shop(String shop_id, String supplier_id, String passport_id, String source,
                                     String name, String reason, String mobile, String verify_code) {
        // Starts from the same base keys, so both forms agree on shop, supplier, passport and
        // source.
        Map<String, Object> params = applyParams(shop_id, supplier_id, passport_id, source);
        params.put("name", name);
        params.put("reason", reason);
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, params, 5017, true, "");
    }

    /**
     * shop_id, supplier_id and passport_id are always put, even when null. source is put only when
     * it is non-empty.
     */
    private Map<String, Object> applyParams(String shop_id, String supplier_id, String passport_id, String source) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shop_id", shop_id);
        params.put("supplier_id", supplier_id);
        params.put("passport_id", passport_id);
        if (!TextUtils.isEmpty(source))
            params.put("source", source);
        return params;
    }
}
