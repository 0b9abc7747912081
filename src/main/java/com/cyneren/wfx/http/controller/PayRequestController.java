package com.cyneren.wfx.http.controller;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Payment requests of the order screens.
 */
public class PayRequestController extends BaseRequestController {

    public PayRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * The WeChat pay order of a trade, with its paid price and trans_id. Reply: 2117.
     */
    public void sendRequestgetWechatPayInfo(String trade_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("trade_id", trade_id);
        // On the YL platform the source is "app" alone. Otherwise it is "enterprise_app" together
        // with the enterprise name.
        boolean isylplatform = JalvaDorConstant.isYLPlatform();
        params.put("source", isylplatform ? "app" : "enterprise_app");
        if (!isylplatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        getSendRequest(ServerUrl.PAY.GET_WECHAT_PAY_INFO, params, 2117, true, "");
    }
}
