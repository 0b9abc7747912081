package com.ralnebex.redpacketsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /log (JSON): one event; nobody waits for the answer.
 */
public class EventLogRequest extends BaseRequest {

    /**
     * Nobody reads the answer, so the whole data object is just passed on as text.
     */
    @Override
    protected Object parse(JSONObject data) throws JSONException {
        return data.toString();
    }
}
