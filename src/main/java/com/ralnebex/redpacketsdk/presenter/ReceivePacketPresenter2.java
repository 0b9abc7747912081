/*
 * Presenter for the receive side of a red packet. It claims a packet for the current user, runs
 * the auth request/confirm exchange and posts analytics events. Each request except the event log
 * gets a new inner callback that forwards to the attached ReceivePacketView only while
 * isViewDetached() returns false. receivePacket depends on the init callback registered with
 * RedPacket to supply the current user synchronously.
 */
package com.ralnebex.redpacketsdk.presenter;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.AuthConfirmRequest;
import com.ralnebex.redpacketsdk.request.AuthRequestRequest;
import com.ralnebex.redpacketsdk.request.EventLogRequest;
import com.ralnebex.redpacketsdk.request.ReceivePacketRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.DebugLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivePacketPresenter2 extends BasePresenter2<ReceivePacketPresenter2.ReceivePacketView> {

    public void receivePacket(String redPacketId) {
        ReceivePacketRequest request = new ReceivePacketRequest();
        request.setCallback(new ReceivePacketCallback());
        HashMap<String, String> params = new HashMap<>();
        // Blocks on the registered init callback to get the current user's nickname and avatar.
        // The call assumes that callback has already been set on RedPacket.
        RedPacketInfo redPacketInfo = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        params.put("ID", redPacketId);
        params.put("Nickname", redPacketInfo.currentNickname);
        // TextUtils.isEmpty covers both null and "", so either one sends "none" as the avatar.
        params.put("Avatar", TextUtils.isEmpty(redPacketInfo.currentAvatarUrl) ? "none" : redPacketInfo.currentAvatarUrl);
        DebugLogger.log("ReceivePacketParams", "redPacketId : " + redPacketId
                + " receiverNickname :" + redPacketInfo.senderNickname
                + " receiverAvatarUrl :" + redPacketInfo.senderAvatarUrl);
        request.post("https://rpv2.ralnebex.com/api/hongbao/receive", params);
    }

    public void confirmAuth(String authCode, String userId) {
        AuthConfirmRequest request = new AuthConfirmRequest();
        request.setCallback(new UploadAuthCallback());
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("auth_code", authCode);
        // The retry policy matches the other confirmAuth calls: a 10 s first timeout, up to 3
        // retries, and each timeout doubled with multiplier 1.0.
        request.postWithRetry("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-confirm",
                new DefaultRetryPolicy(10 * 1000, 3, 1.0F), params);
    }

    /**
     * Posts one JSON event record. No callback is attached, so nothing from this request reaches
     * the view.
     */
    public void logEvent(String event, String redPacketId) {
        EventLogRequest request = new EventLogRequest();
        JSONObject params = new JSONObject();
        try {
            params.put("name", event);
            params.put("rpid", redPacketId);
            // The timestamp is epoch milliseconds written as a string, for example "1700000000000"
            // rather than a JSON number.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            // A JSONException is only printed. The request still goes out with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        request.postJson("https://rpv2.ralnebex.com/log", params);
    }

    public void fetchAuthRequest() {
        AuthRequestRequest request = new AuthRequestRequest();
        request.setCallback(new AuthInfoCallback());
        request.fetch("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-request");
    }

    private class AuthInfoCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onAuthInfoError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onAuthInfoSuccess(data);
            }
        }

    }

    private class ReceivePacketCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onReceivePacketError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // This is an unchecked cast: the receive request must deliver a Map<String, String>.
            notifySuccess((Map<String, String>) success);
        }

        public void notifySuccess(Map<String, String> data) {
            if (!isViewDetached()) {
                view.onReceivePacketSuccess(data);
            }
        }

    }

    private class UploadAuthCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onUploadAuthError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onUploadAuthSuccess();
            }
        }

    }

    /**
     * Success and error callbacks come in pairs for receive, auth confirm and auth request.
     */
    public interface ReceivePacketView {
        void onReceivePacketSuccess(Map<String, String> data);

        void onUploadAuthSuccess();

        void onAuthInfoSuccess(String success);

        void onReceivePacketError(String errorCode, String errorMsg);

        void onUploadAuthError(String errorCode, String errorMsg);

        void onAuthInfoError(String errorCode, String errorMsg);
    }
}
