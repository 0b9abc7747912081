/*
 * Sends one call to the red packet API and turns its answer into a callback. Every public verb
 * goes through send, which builds a Volley StringRequest that carries the RequestUtil headers. A
 * normal reply and an HTTP error that still has a body both reach onAnswer, which calls the
 * subclass's parse only when code is "0000". Everything else ends in onFailure, which logs the
 * failure, records it in the local file and then reports it through onError. The callback must be
 * set before the answer arrives, or the result is dropped.
 */
package com.ralnebex.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.DebugLogger;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the red packet API through the SDK's Volley queue, with the RequestUtil headers.
 * Every answer is JSON {"code", "msg", "data"}: code "0000" hands parse(data) to the callback, any
 * other code goes to onError with msg. No answer at all (timeout, no connection) is code "-100".
 * Failures are also written to the local error log, which is uploaded once it has grown.
 */
public abstract class BaseRequest {

    private static final String CODE_SUCCESS = "0000";
    /**
     * Also used when the answer is not valid JSON or when parse throws, so -100 does not only mean
     * that the network failed.
     */
    private static final String CODE_NO_RESPONSE = "-100";

    private RPValueCallback callback;

    public void setCallback(RPValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns the data object of a successful answer into what the callback gets.
     */
    protected abstract Object parse(JSONObject data) throws JSONException;

    public void fetch(String url) {
        send(Request.Method.GET, url, null, null, null, null);
    }

    public void post(String url, Map<String, String> params) {
        send(Request.Method.POST, url, params, null, null, null);
    }

    /**
     * Only this verb replaces Volley's retry policy; every other verb keeps the request's default.
     */
    public void postWithRetry(String url, RetryPolicy retryPolicy, Map<String, String> params) {
        send(Request.Method.POST, url, params, null, null, retryPolicy);
    }

    /**
     * The JSON text becomes the raw body through getBody, so no form params are sent.
     */
    public void postJson(String url, JSONObject json) {
        send(Request.Method.POST, url, null, json.toString(), "application/json; charset=utf-8", null);
    }

    public void postText(String url, String text) {
        send(Request.Method.POST, url, null, text, "text/plain; charset=utf-8", null);
    }

    public void execute(String url) {
        send(Request.Method.DELETE, url, null, null, null, null);
    }

    private void send(int method, final String url, final Map<String, String> params, final String body,
                      final String contentType, RetryPolicy retryPolicy) {
        // Read once, so the headers sent with the call are the same map that onFailure later uses
        // to log the request-id.
        final HashMap<String, String> headers = RequestUtil.getInstance().getRequestHeader();
        DebugLogger.log(getClass().getSimpleName(), url);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onAnswer(url, headers, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports non-2xx statuses here; when the server still sent a body, that
                // body is handled like a normal answer, so its own code and msg reach the caller.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    onAnswer(url, headers, new String(response.data, Charset.forName("UTF-8")));
                } else {
                    onFailure(url, headers, CODE_NO_RESPONSE, String.valueOf(error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only post and postWithRetry pass params; Volley's default getBody encodes them
                // when no raw body overrides it.
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Null keeps Volley's form content type for the param-based verbs.
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body != null ? body.getBytes(Charset.forName("UTF-8")) : super.getBody();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Always decodes as UTF-8, whatever charset the response headers name.
                return Response.success(new String(response.data, Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // answers change with every call, so none is served from Volley's cache
        request.setShouldCache(false);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        RedPacket.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void onAnswer(String url, HashMap<String, String> headers, String answer) {
        String code;
        String msg;
        Object result = null;
        try {
            JSONObject json = new JSONObject(answer);
            // optString gives "" for a missing code, which is not "0000", so such an answer is a
            // failure with an empty code.
            code = json.optString("code");
            msg = json.optString("msg");
            if (CODE_SUCCESS.equals(code)) {
                JSONObject data = json.optJSONObject("data");
                // A success without a data object still calls parse, on an empty object. A
                // subclass that uses getString, such as GenerateIdRequest, then throws, and the
                // call becomes a -100 "bad answer" failure.
                result = parse(data != null ? data : new JSONObject());
            }
        } catch (JSONException e) {
            code = CODE_NO_RESPONSE;
            msg = "bad answer: " + e.getMessage();
        }
        // Runs only after parse has finished, so an exception in parse never leads to onSuccess.
        if (CODE_SUCCESS.equals(code)) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            onFailure(url, headers, code, msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void onFailure(String url, HashMap<String, String> headers, String code, String msg) {
        DebugLogger.log(getClass().getSimpleName(), "error " + code + " : " + msg);
        FileUtil fileUtil = FileUtil.getInstance();
        // Each record holds the class name, URL, time in milliseconds, "code msg" and the
        // request-id header sent with the call.
        fileUtil.writeObjectToFile(fileUtil.createObject(getClass().getSimpleName(), url,
                String.valueOf(System.currentTimeMillis()), code + " " + msg, headers.get("request-id")));
        fileUtil.checkUpload(System.currentTimeMillis());
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /**
     * A packet as the check, detail and ad-detail answers give it.
     */
    protected static RedPacketInfo toPacket(JSONObject json) {
        // Every field is read with opt*, so missing keys give "" or 0 instead of failing the
        // parse.
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = json.optString("ID");
        info.redPacketType = json.optString("Type");
        info.redPacketAmount = json.optString("Amount");
        info.redPacketGreeting = json.optString("Message");
        info.senderId = json.optString("SenderId");
        info.senderNickname = json.optString("SenderNickname");
        info.senderAvatarUrl = json.optString("SenderAvatar");
        info.receiverId = json.optString("RecipientId");
        info.receiverNickname = json.optString("RecipientNickname");
        info.receiverAvatarUrl = json.optString("RecipientAvatar");
        info.groupId = json.optString("GroupId");
        info.totalCount = json.optInt("Count");
        info.takenCount = json.optInt("TakenCount");
        info.takenMoney = json.optString("TakenAmount");
        info.status = json.optInt("Status");
        info.myAmount = json.optString("MyAmount");
        info.timeLength = json.optString("TimeLength");
        info.date = json.optString("Date");
        info.logoURL = json.optString("LogoURL");
        info.ownerName = json.optString("OwnerName");
        info.landingPage = json.optString("LandingPage");
        return info;
    }

    protected static PageInfo toPage(JSONObject json) {
        PageInfo page = new PageInfo();
        // A missing Page object still yields a new PageInfo, never null.
        if (json != null) {
            page.offset = json.optInt("Offset");
            page.length = json.optInt("Length");
            page.total = json.optInt("Total");
        }
        return page;
    }
}
