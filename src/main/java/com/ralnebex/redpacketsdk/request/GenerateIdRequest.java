package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /api/hongbao/generate-id: the id of the packet about to be paid for.
 */
public class GenerateIdRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // getString throws JSONException when "ID" is missing, which fails the request.
        return data.getString("ID");
    }
}
