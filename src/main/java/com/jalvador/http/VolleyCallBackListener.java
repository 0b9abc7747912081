package com.jalvador.http;

import com.jalvador.comm.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback of one request: its answer or failure, and the headers it is sent with.
 */
public abstract class VolleyCallBackListener {

    private static final String TAG = "VolleyCallBackListener";

    /**
     * Set by the caller; here it only labels the log lines.
     */
    public int connectionId;

    public void onRequestSuccess(String response) {
        MLog.i(TAG, connectionId + " success " + response);
    }

    public void onRequestFail(String errCode, String response) {
        MLog.e(TAG, connectionId + " fail " + errCode + " " + response);
    }

    /**
     * Returns a new map on every call, so callers can add to it; override it to send headers.
     */
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
