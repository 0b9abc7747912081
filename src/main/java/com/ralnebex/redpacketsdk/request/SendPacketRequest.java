package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api/hongbao/send: the paid packet; answers its id.
 */
public class SendPacketRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // This is the new packet's id. A missing "ID" throws JSONException.
        return data.getString("ID");
    }
}
