package com.ralnebex.redpacketsdk.request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api/hongbao/alipay/rp/app-pay: a bill for the amount; tradeNo names it, orderInfo is
 * handed to Alipay.
 */
public class AppPayRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // The callback gets a map with keys tradeNo and orderInfo. If either field is missing,
        // parse throws and the call ends as code "-100".
        HashMap<String, String> order = new HashMap<>();
        order.put("tradeNo", data.getString("BillRef"));
        order.put("orderInfo", data.getString("OrderInfo"));
        return order;
    }
}
