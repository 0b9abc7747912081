package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/check: the packet as the server holds it.
 */
public class StatusRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // Uses the same toPacket mapping as PacketInfoRequest.
        return toPacket(data);
    }
}
