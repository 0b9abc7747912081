package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/payment/bill: whether the bill is paid (1) or not (0).
 */
public class VerifyAliPayRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // getInt throws when Status is missing, instead of reporting the bill as unpaid.
        return data.getInt("Status");
    }
}
