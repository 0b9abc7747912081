package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests about the products on sale in the shop.
 */
public class ShopController extends BaseRequestController {

    public ShopController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The shop's followed products on sale whose title matches, limit rows from offset. Reply:
     * 6002.
     */
    public void getFollow_onsale(String shop_id, int limit, int offset, int status, int is_top, boolean isShow, String title) {
        // Keys iterate in sorted order (TreeMap), whatever order they are put in below.
        Map<String, Object> params = new TreeMap<>();
        JSONObject limitJson = new JSONObject();
        limitJson.put("offset", offset);
        limitJson.put("limit", limit);
        params.put("shop_id", shop_id);
        // The paging goes as one JSON text under "limit", e.g. offset 20 and limit 10 give an
        // object with "offset":20 and "limit":10.
        params.put("limit", limitJson.toJSONString());
        params.put("status", status);
        params.put("is_top", is_top);
        // A null or empty title sends no title key at all.
        if (!TextUtils.isEmpty(title))
            params.put("title", title);
        getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002, isShow, "");
    }

    /**
     * One page (10) of the goods sources (suppliers and independent teams) the shop sells for.
     * Reply: 6001.
     */
    public void getGoodsSource(String shop_id, int page, boolean isShow) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject limitJson = new JSONObject();
        // The page is zero-based: page 0 starts at offset 0, and page 2 at 2 * BASE_PAGE_SIZE.
        limitJson.put("offset", page * BASE_PAGE_SIZE);
        limitJson.put("limit", BASE_PAGE_SIZE);
        params.put("shop_id", shop_id);
        params.put("limit", limitJson.toJSONString());
        getSendRequest(ServerUrl.SHOP.SHOP_GOODS_SOURCE, params, 6001, isShow, "");
    }

    /**
     * Puts the goods source (type "supplier" or "indep_team", id) first in the shop's list.
     * Reply: 7600.
     */
    public void setGoodsSourceTop(String shop_id, String type, String id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("shop_id", shop_id);
        params.put("type", type);
        params.put("id", id);
        // Sent as a post with isShow fixed to true. The caller cannot turn that off.
        postSendRequest(ServerUrl.SHOP.TOP_GOODS_SOURCE, params, 7600, true, "");
    }

    /**
     * Ends the shop's cooperation with the supplier. Reply: 7700.
     */
    public void termShop(String supplier_id, String shop_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("supplier_id", supplier_id);
        params.put("shop_id", shop_id);
        // The supplier id comes before the shop id here, the reverse of the other shop requests.
        postSendRequest(ServerUrl.SHOP.TERM_SHOP, params, 7700, true, "");
    }
}
