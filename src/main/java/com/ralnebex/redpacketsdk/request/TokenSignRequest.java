package com.ralnebex.redpacketsdk.request;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /token/sign: a token for the signed partner parameters; its lifetime is stored.
 */
public class TokenSignRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // ExpiresIn is in seconds: 3600 stores now plus 3,600,000 ms. The expiry is stored even
        // when Token is missing and getString throws.
        RPPreferenceManager.getInstance().setTokenExpiresTime(System.currentTimeMillis() + data.optLong("ExpiresIn") * 1000);
        return data.getString("Token");
    }
}
