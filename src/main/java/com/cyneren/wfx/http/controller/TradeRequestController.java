/*
 * Assembles request parameters for the trade endpoints and passes each set to the inherited
 * postSendRequest with a fixed request code (2008, 2009 or 7300), so the IDataResponse given to
 * the constructor can tell the replies apart. Each parameter set is a TreeMap, so its keys stay in
 * sorted order. The payloads differ in shape: the v1 create nests everything in one JSON string
 * under "data", while the B create and the temp-trade conversion send their fields as top-level
 * parameters.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.http.ServerUrl;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TradeRequestController extends BaseRequestController{

    public static final String S_TRADE = "s-trade";
    public static final String TRADE_2 = "trade";

    public TradeRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * create single trade  v1
     *
     * @param shop_id         商家编码
     * @param create_type     创建方法：goods_detail有商品规格则为param；buy_now则为直接购买；buy_order为购物车
     * @param create_info     根据create_type：param为goods_detail传入值；buy_order/buy_now为创的id
     * @param httpTradeBeans 下单trade参数
     */
    public void sendPostRequestCreateTradeV1(String source, String shop_id, String create_type, String create_info, HttpTradeBean... httpTradeBeans) {
        // All fields go into one JSON object, which is serialized to a string and sent as the
        // single "data" parameter; if no beans are passed, trade_arr becomes an empty JSON array.
        JSONObject jObj = new JSONObject();
        Map<String, Object> param = new TreeMap<>();
        jObj.put("trade_arr", JSON.toJSON(httpTradeBeans));
        jObj.put("create_type", create_type);
        jObj.put("create_info", create_info);
        jObj.put("shop_id", shop_id);
        jObj.put("source", source);
        param.put("data", jObj.toString());
        postSendRequest(ServerUrl.TRADE.CREATE_TRADE, param, 2008, true, "");
    }

    /**
     * create trade for b
     *
     * @param supplier_id     供应商 编码
     * @param shop_id         商家编码
     * @param httpTradeBeans 下单trade参数
     */
    public void sendPostRequestCreateB(String supplier_id, String shop_id,HttpTradeBean httpTradeBeans) {
        // Unlike the v1 create, the fields are top-level parameters, and the single trade bean is
        // serialized to a JSON string under "trade".
        Map<String, Object> param = new TreeMap<>();
        param.put("shop_id", shop_id);
        param.put("supplier_id", supplier_id);
        param.put("trade", JSON.toJSONString(httpTradeBeans));
        postSendRequest(ServerUrl.TRADE.CREATE_B_FOR_C, param, 2009, true, "");
    }


    /**
     * Converts a temporary trade into a trade. address, tradeArrs and each element's orderShipWay
     * are dereferenced without checks, so none of them may be null; shop_customer_id is sent only
     * when it is neither null nor empty.
     */
    public void requestTempTradeToTradeV1(String trade_id, String shop_customer_id, Address_arrEntity address, List<TradeArr> tradeArrs, int is_used_encourage) {
        Map<String, Object> params = new TreeMap<>();
        params.put("trade_id", trade_id);
        if (!TextUtils.isEmpty(shop_customer_id))
            params.put("shop_customer_id", shop_customer_id);
        // The zip code path is sent on its own as well as inside the serialized address object.
        params.put("zip_code_path", address.zip_code_path);
        params.put("address", JSON.toJSON(address));
        params.put("is_used_encourage", is_used_encourage);

        JSONArray jsonArray = new JSONArray();
        // Builds one trade_info_arr entry per TradeArr, in list order; the invoice key is left out
        // for any element whose invoiceDetail is null.
        for (TradeArr tradeArr : tradeArrs) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("trade_id", tradeArr.id);
            jsonObject.put("prestore_id", tradeArr.preStoreId);
            jsonObject.put("is_used_prestore", tradeArr.is_used_prestore);
            jsonObject.put("shipping_type", tradeArr.orderShipWay.shipping_type);
            jsonObject.put("shipping_price", tradeArr.orderShipWay.shipping_price);
            if (tradeArr.invoiceDetail != null)
                jsonObject.put("invoice", JSON.toJSON(tradeArr.invoiceDetail));
            jsonObject.put("note", tradeArr.note);
            jsonObject.put("is_used_voucher", tradeArr.is_used_voucher);
            jsonArray.add(jsonObject);
        }
        params.put("trade_info_arr", jsonArray);

        postSendRequest(ServerUrl.TRADE.TMP_TRADE_TO_TRADE, params, 7300, true, "");
    }

    /**
     * Writes the shipping and note fields as a JSON string under trade_info in the given map; if
     * building the object throws, trade_info is set to "{}" so the key is present either way.
     */
    private void addTradeInfo(String shippingType, String shipping_price, String note, String shop_customer_id, Map<String, Object> maps) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("shipping_price", shipping_price);
            jsonObject.put("note", note);
            jsonObject.put("shipping_type", shippingType);
            if (!TextUtils.isEmpty(shop_customer_id))
                jsonObject.put("shop_customer_id", shop_customer_id);
            maps.put("trade_info", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            maps.put("trade_info", "{}");
        }
    }
}
