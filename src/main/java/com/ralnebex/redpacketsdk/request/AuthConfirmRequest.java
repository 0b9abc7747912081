package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api/hongbao/alipay/rp/auth-confirm: binds the Alipay account that authorized.
 */
public class AuthConfirmRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // optString gives "" for a missing Username instead of an error.
        return data.optString("Username");
    }
}
