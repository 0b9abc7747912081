package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests of the "mine" pages: passport, account and capital lists, customers and the shop's
 * trades.
 */
public class MyRequestController extends BaseRequestController {

    public MyRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    public MyRequestController(IDataResponse dataResponse, Context context) {
        super(dataResponse, context);
    }

    /**
     * The passport and its user info. Reply: 4010.
     */
    public void requestNetDate_passport(Map<String, Object> datamaps, String passport_id) {
        // The passport id goes into the path. datamaps is sent as given.
        getSendRequest(ServerUrl.MY.PASSPORT.replace("${p_id}", passport_id), datamaps, 4010, false, "");
    }

    /**
     * Changes the user info given as a JSON "data" field in datamaps. Reply: 4009.
     */
    public void requestNetDate_passport_change_user_info(Map<String, Object> datamaps, String passport_id) {
        putSendRequest(ServerUrl.MY.passport_user_change_info.replace("${p_id}", passport_id), datamaps, 4009, true, "");
    }

    /**
     * Sets the user's avatar to an uploaded picture URL. Reply: 4011.
     */
    public void putUserAvatar(String avatarUrl) {
        // The passport id from preferences goes both into the path and into the parameters. The
        // reply id 4011 tells this apart from other info changes, which use 4009.
        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        JSONObject data = new JSONObject();
        data.put("avatar", avatarUrl);
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", passport_id);
        params.put("data", data.toJSONString());
        putSendRequest(ServerUrl.MY.passport_user_change_info.replace("${p_id}", passport_id), params, 4011, true, "");
    }

    /**
     * The shop's capital account with its auth and account info. Reply: 4013.
     */
    public void requestNetDate_amount(Map<String, Object> datamaps) {
        // The amount query is sent as POST, with datamaps as given.
        postSendRequest(ServerUrl.MY.AMOUNT, datamaps, 4013, true, "");
    }

    /**
     * One page of settled account records. Reply: 4007.
     */
    public void requestNetDate_account_list(Map<String, Object> datamaps, boolean isShow) {
        getSendRequest(ServerUrl.MY.account_list, datamaps, 4007, isShow, "");
    }

    /**
     * One page of unsettled account records. Reply: 4012.
     */
    public void requestNetDate_unaccount_list(Map<String, Object> datamaps, boolean isShow) {
        getSendRequest(ServerUrl.MY.unaccount_list, datamaps, 4012, isShow, "");
    }

    /**
     * The shop's customers matching the search key in datamaps. Reply: 4033.
     */
    public void requestNetData_mycustomersearch(Map<String, Object> datamaps, String shop_id) {
        getSendRequest(ServerUrl.MY.my_custom_search.replace("${shop_id}", shop_id), datamaps, 4033, false, "");
    }

    /**
     * Deletes a customer of the shop. Reply: 4035.
     */
    public void requestNetDate_delete_customer(Map<String, Object> datamaps, String shop_id, String customer_id) {
        String url = ServerUrl.MY.DELETE_CUSTOMER.replace("${shop_id}", shop_id).replace("${customer_id}", customer_id);
        // Shop id and customer id both go into the path.
        deleteSendRequest(url, datamaps, 4035, true, "");
    }

    /**
     * One page of the shop's trades, filtered by datamaps. Reply: 4005.
     */
    public void requestNetDate_listshoptrade(Map<String, Object> datamaps, boolean isShow) {
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE, datamaps, 4005, isShow, "");
    }

    /**
     * One page of the shop's trades (v1), answered under connectionId.
     */
    public void requestNetDate_listshoptradeV1(Map<String, Object> datamaps, boolean isShow, int connectionId) {
        // The reply id is the caller's, so several lists can use the same request and still be
        // told apart.
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE_V1, datamaps, connectionId, isShow, "");
    }

    /**
     * Confirms receipt of a trade. Reply: 4027.
     */
    public void requestNetDate_trade_fulfillV1(Map<String, Object> datamaps, String tradeId) {
        // Writes tid into the caller's own map, which keeps it after the call.
        datamaps.put("tid", tradeId);
        postSendRequest(ServerUrl.MY.S_TRADE_FULLFILL_V1, datamaps, 4027, true, "");
    }

    /**
     * The full detail of a trade with its sub-trades. Reply: 7200.
     */
    public void requestTradeDetail(String tradeId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("tid", tradeId);
        getSendRequest(ServerUrl.TRADE.TRADE_DETAIL, params, 7200, true, "");
    }
}
