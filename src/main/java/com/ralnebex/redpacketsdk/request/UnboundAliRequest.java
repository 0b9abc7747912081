/*
 * Returns the unbound account's Username, or an empty string when it is absent, since optString
 * never throws.
 */
package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DELETE /api/hongbao/alipay/rp/username: unbinds the Alipay account.
 */
public class UnboundAliRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        return data.optString("Username");
    }
}
