/*
 * Maps the ad-detail data object onto a RedPacketInfo via toPacket, so missing keys become empty
 * or zero.
 */
package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/ad-detail: an ad packet.
 */
public class PacketInfoRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        return toPacket(data);
    }
}
