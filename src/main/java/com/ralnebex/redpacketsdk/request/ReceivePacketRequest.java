package com.ralnebex.redpacketsdk.request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api/hongbao/receive: the share the current user got: ID, MyAmount and LandingPage.
 */
public class ReceivePacketRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        HashMap<String, String> share = new HashMap<>();
        share.put("ID", data.getString("ID"));
        share.put("MyAmount", data.getString("MyAmount"));
        // LandingPage is optional and becomes an empty string. ID and MyAmount are required and
        // throw when missing.
        share.put("LandingPage", data.optString("LandingPage"));
        return share;
    }
}
