package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Product requests: a supplier product's detail, and the temporary (forwarded) products a shop
 * creates from it.
 */
public class ProductRequestController extends BaseRequestController {

    public ProductRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The detail of a supplier product as seen by the shop, with its bulk rule and postage when
     * asked. Reply: 1002.
     */
    public void sendGetProductDetail(String product_id, String shop_id, String team_id, boolean hasBulk, boolean hasPostage) {
        Map<String, Object> params = new TreeMap<>();
        params.put("product_id", product_id);
        // An empty shop or team id is left out rather than sent empty.
        if (!TextUtils.isEmpty(shop_id))
            params.put("shop_id", shop_id);
        if (!TextUtils.isEmpty(team_id))
            params.put("team_id", team_id);
        // The server takes the two flags as 1 or 0.
        params.put("has_bulk", hasBulk ? 1 : 0);
        params.put("has_postage", hasPostage ? 1 : 0);
        // The product id goes into the path and is also sent as a parameter.
        getSendRequest(ServerUrl.SHOP.GetSupplierProductDetailUrl(product_id), params, 1002, true, "");
    }

    /**
     * A temporary product forwarded by a shop. Reply: 2135.
     */
    public void getTmpProduct(String tmp_product_id, boolean isShow) {
        getSendRequest(ServerUrl.OTHER.GET_TMP_PRODUCT_DETAIL.replace("${tmp_product_id}", tmp_product_id), new TreeMap<String, Object>(), 2135, isShow, "");
    }

    /**
     * Creates a temporary product with the shop's prices; the reply (1003) holds tmp_id, url and
     * short_url.
     */
    public void postCreateTempProduct(HttpCreateProductBean bean) {
        Map<String, Object> params = new TreeMap<>();
        // The whole bean goes as JSON text in the "data" field.
        params.put("data", JSON.toJSONString(bean));
        postSendRequest(ServerUrl.PRODUCT.CREATE_TMP_PRODUCT, params, 1003, true, "");
    }

    /**
     * Records the shop's forward of the temporary product. Reply: 1004.
     */
    public void sendCreateForward(HttpCreateProductBean bean) {
        Map<String, Object> params = new TreeMap<>();
        params.put("data", JSON.toJSONString(bean));
        // The same bean shape as for creating the temporary product, sent as "data".
        postSendRequest(ServerUrl.OTHER.FORWARD, params, 1004, true, "");
    }
}
