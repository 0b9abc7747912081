package com.ralnebex.redpacketsdk.request;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /token/easemob or /token/ronglian: a token for IM credentials; its lifetime is stored.
 */
public class RPTokenRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // ExpiresIn is in seconds: 7200 stores now plus 7,200,000 ms, and a missing value stores
        // the current time. The expiry is stored even if Token then turns out to be missing.
        RPPreferenceManager.getInstance().setTokenExpiresTime(System.currentTimeMillis() + data.optLong("ExpiresIn") * 1000);
        return data.getString("Token");
    }
}
