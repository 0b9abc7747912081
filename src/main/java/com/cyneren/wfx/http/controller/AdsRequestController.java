package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests about the start advertisement shown on entering the app.
 */
public class AdsRequestController extends BaseRequestController {

    /**
     * The server records that the shop closed an advertisement, so it is not handed out again.
     */
    public static final String CLOSE_ADVERTISEMENT = "/api/manager/advertisement/close";

    public AdsRequestController(IDataResponse dataResponse, Context context) {
        super(dataResponse, context);
    }

    /**
     * Reports that the advertisement ad_id was closed. Reply: 3400.
     */
    public void closeAdvertisement(String ad_id) {
        // TreeMap keeps the parameters in key order.
        Map<String, Object> params = new TreeMap<>();
        params.put("ad_id", ad_id);
        // The shop id is read from preferences, so the close is reported for the current shop.
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        postSendRequest(CLOSE_ADVERTISEMENT, params, 3400, false, "");
    }
}
