package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /log (text): uploads the local error log.
 */
public class LogRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        // The answer is only passed on as text; no field is read from it.
        return data.toString();
    }
}
