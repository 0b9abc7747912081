package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Account requests: verify codes for register, bind and password reset, the WeChat phone bind and
 * the enterprise figures of the mine page.
 */
public class RequestController extends BaseRequestController {

    public RequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * Sends a register code to mobile; the server refuses a number that already has an account
     * (19002).
     */
    public void GetVerifyCodeForRegister(String mobile) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        // Uses the same URL as GetVerifyCodeRequest, with type fixed to "register" and its own
        // reply id 1006.
        params.put("type", "register");
        postSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1006, true, "");
    }

    /**
     * Sends a code of the given type ("bind", "apply_bshop") to mobile; the WeChat ids are sent when
     * known. Reply: 1003.
     */
    public void GetVerifyCodeRequest(String mobile, String openid, String unionid, String type) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        // WeChat ids that are empty are left out.
        if (!TextUtils.isEmpty(openid))
            params.put("openid", openid);
        if (!TextUtils.isEmpty(unionid))
            params.put("unionid", unionid);
        postSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003, true, "");
    }

    /**
     * Sends a password reset code to mobile. Reply: 1007.
     */
    public void passport_verify_code(String mobile) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "reset_pwd");
        // Sending the reset code is a POST, and checking it is a GET to the same URL.
        postSendRequest(ServerUrl.OTHER.passport_verify_code, params, 1007, true, "");
    }

    /**
     * Checks a password reset code. Reply: 1009.
     */
    public void post_passport_verify_code(String mobile, String verifyCode) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "reset_pwd");
        params.put("verify_code", verifyCode);
        getSendRequest(ServerUrl.OTHER.passport_verify_code, params, 1009, true, "");
    }

    /**
     * Sets a new password with a checked reset code. Reply: 1010.
     */
    public void reset_passport_verify_code(String mobile, String verifyCode, String password) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        // The password is sent as given, with the code checked before.
        postSendRequest(ServerUrl.OTHER.passport_reset_pwd, params, 1010, true, "");
    }

    /**
     * Binds mobile to the WeChat account; the reply (1008) holds the passport and its shops.
     */
    public void sendBindThird(String openid, String unionid, String mobile, String verifyCode) {
        Map<String, Object> params = new TreeMap<>();
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("platform", "wechat");
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);
        postSendRequest(ServerUrl.OTHER.BIND_THIRD, params, 1008, true, "");
    }

    /**
     * The supplier's figures named in fields, one value per name. Reply: 3260.
     */
    public void getCompanyAnalysis(String supplier_id, String[] fields, String date) {
        Map<String, Object> params = new TreeMap<>();
        params.put("supplier_id", supplier_id);
        // The field names go as a JSON array, e.g. ["a","b"]. An empty date is left out.
        params.put("fields", JSON.toJSONString(Arrays.asList(fields)));
        if (!TextUtils.isEmpty(date))
            params.put("date", date);
        getSendRequest(ServerUrl.ENTERPRISE.COMPANY_ANALYSIS, params, 3260, false, "");
    }
}
