package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/alipay/rp/username: the bound Alipay account name.
 */
public class AliUserInfoRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // getString throws if Username is missing, and onAnswer turns that into code "-100".
        return data.getString("Username");
    }
}
