package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/alipay/rp/auth-request: the text that starts Alipay authorization.
 */
public class AuthRequestRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // A missing AuthInfo throws, so the caller gets onError with "-100".
        return data.getString("AuthInfo");
    }
}
