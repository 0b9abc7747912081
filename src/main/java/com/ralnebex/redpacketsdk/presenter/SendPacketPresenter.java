/*
 * Presenter for sending a red packet and the payment steps around it: generating a packet id,
 * creating an app-pay order, verifying the bill, checking packet status, running the auth
 * request/confirm exchange, and posting the packet itself. Each public method builds a new request
 * with its own inner callback. Each callback forwards to the attached SendPacketView only when
 * isViewDetached() returns false. The presenter itself keeps no state between calls, so any
 * sequence of these steps is left to the caller.
 */
package com.ralnebex.redpacketsdk.presenter;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.AppPayRequest;
import com.ralnebex.redpacketsdk.request.AuthConfirmRequest;
import com.ralnebex.redpacketsdk.request.AuthRequestRequest;
import com.ralnebex.redpacketsdk.request.GenerateIdRequest;
import com.ralnebex.redpacketsdk.request.SendPacketRequest;
import com.ralnebex.redpacketsdk.request.StatusRequest;
import com.ralnebex.redpacketsdk.request.VerifyAliPayRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.DebugLogger;
import com.ralnebex.redpacketsdk.utils.RedPacketApi;

import java.util.HashMap;
import java.util.Map;

public class SendPacketPresenter extends BasePresenter2<SendPacketPresenter.SendPacketView> {

    /**
     * Builds the send params from RedPacketInfo. The fields always sent are ID, Amount, Message,
     * Nickname, Avatar and BillRef. The rest depend on chatType and redPacketType.
     */
    public void sendPacket(RedPacketInfo redPacketInfo) {
        DebugLogger.log("SendPacketParams", redPacketInfo.toString());
        SendPacketRequest request = new SendPacketRequest();
        request.setCallback(new SendPacketCallback());
        Map params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);
        params.put("Amount", redPacketInfo.redPacketAmount);
        params.put("Message", redPacketInfo.redPacketGreeting);
        // Empty sender names and avatars are replaced with placeholders, so these keys never carry
        // null or "".
        params.put("Nickname", withPlaceholder(redPacketInfo.senderNickname, true));
        params.put("Avatar", withPlaceholder(redPacketInfo.senderAvatarUrl, false));
        params.put("BillRef", redPacketInfo.tradeNo);
        // chatType 1 sends to a single recipient. Here Type is sent only when redPacketType is
        // "const"; for any other type the key is left out.
        if (redPacketInfo.chatType == 1) {
            params.put("Recipient", redPacketInfo.receiverId);
            params.put("RecipientNickname", withPlaceholder(redPacketInfo.receiverNickname, true));
            params.put("RecipientAvatar", withPlaceholder(redPacketInfo.receiverAvatarUrl, false));
            if (redPacketInfo.redPacketType.equals("const")){
                params.put("Type",redPacketInfo.redPacketType);
            }
        } else {
            // Every non-1 chatType is treated as a group send. GroupId, Count and Type are always
            // included. Count is totalCount as text, for example 5 becomes "5".
            params.put("GroupId", redPacketInfo.groupId);
            params.put("Count", redPacketInfo.totalCount+"");
            params.put("Type", redPacketInfo.redPacketType);
            // A "member" group packet also names one recipient, using the same three keys as the
            // single-chat branch.
            if (redPacketInfo.redPacketType.equals("member")) {
                params.put("Recipient", redPacketInfo.receiverId);
                params.put("RecipientNickname", withPlaceholder(redPacketInfo.receiverNickname, true));
                params.put("RecipientAvatar", withPlaceholder(redPacketInfo.receiverAvatarUrl, false));
            }
        }
        request.post("https://rpv2.ralnebex.com/api/hongbao/send", params);
    }

    /**
     * Returns str unchanged unless TextUtils.isEmpty is true (null or ""). In that case it returns
     * "[unknown]" for a nickname and "none" for anything else. For example, (null, false) returns
     * "none" and ("", true) returns "[unknown]".
     */
    private String withPlaceholder(String str, boolean isNickname) {
        if (isNickname) {
            if (TextUtils.isEmpty(str)) {
                str = "[unknown]";
            }
        } else {
            if (TextUtils.isEmpty(str)) {
                str = "none";
            }
        }
        return str;
    }

    /**
     * The amount is passed through as the caller's string with no parsing. The reply's tradeNo and
     * orderInfo reach onOrderInfoSuccess.
     */
    public void fetchAppPayOrder(String amount) {
        AppPayRequest request = new AppPayRequest();
        request.setCallback(new OrderInfoCallback());
        HashMap<String, String> params = new HashMap<>();
        params.put("Amount", amount);
        request.post("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/app-pay", params);
    }

    /**
     * Success passes no data to the view, only onUploadAuthSuccess(). Volley's policy gives a 10 s
     * first timeout and up to 3 retries, with each timeout doubled because the multiplier is 1.0.
     */
    public void confirmAuth(String authCode, String userId) {
        AuthConfirmRequest request = new AuthConfirmRequest();
        request.setCallback(new UploadAuthCallback());
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("auth_code", authCode);
        /*
         * retryMaxTime : 10 * 1000
         * maxNumRetries : 3
         * backoffMult : 1.0F
         */
        request.postWithRetry("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-confirm",
                new DefaultRetryPolicy(10 * 1000, 3, 1.0F), params);
    }

    public void verifyAliPay(String tradeNo) {
        VerifyAliPayRequest request = new VerifyAliPayRequest();
        request.setCallback(new VerifyAliPayCallback());
        // The URL is derived from tradeNo by getBillUrl. The reply is an Integer status handled in
        // VerifyAliPayCallback.
        request.fetch(RedPacketApi.getInstance().getBillUrl(tradeNo));
    }

    public void fetchAuthRequest() {
        AuthRequestRequest request = new AuthRequestRequest();
        request.setCallback(new AuthInfoCallback());
        request.fetch("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-request");
    }

    public void fetchStatus(String redPacketId) {
        StatusRequest request = new StatusRequest();
        request.setCallback(new StatusCallback());
        // getCheckUrl derives the URL from the packet id. The status comes back as a
        // RedPacketInfo.
        request.fetch(RedPacketApi.getInstance().getCheckUrl(redPacketId));
    }

    public void generateId() {
        GenerateIdRequest request = new GenerateIdRequest();
        request.setCallback(new GenerateIdCallback());
        // The cast gives the null argument the Map type at compile time, so the request is posted
        // with no params.
        request.post("https://rpv2.ralnebex.com/api/hongbao/generate-id", (Map) null);
    }

    private class OrderInfoCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onOrderInfoError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // This is an unchecked cast to HashMap<String, String>.
            notifySuccess((HashMap<String, String>) success);
        }

        public void notifySuccess(HashMap<String, String> data) {
            if (!isViewDetached()) {
                // A key missing from the map gives null, and that null is passed on to the view
                // unchanged.
                String tradeNo = data.get("tradeNo");
                String orderInfo = data.get("orderInfo");
                view.onOrderInfoSuccess(tradeNo, orderInfo);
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

    private class VerifyAliPayCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onVerifyAliPayError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((Integer) success);
        }

        public void notifySuccess(Integer data) {
            if (!isViewDetached()) {
                // Only status 1 counts as paid. For example, 1 calls onVerifyAliPaySuccess(1),
                // while 0 calls onVerifyAliPayError("0", …).
                if (data == 1) {
                    view.onVerifyAliPaySuccess(data);
                } else {
                    // The status number becomes the error code text, and a fixed message is used
                    // in place of a server message.
                    view.onVerifyAliPayError(data + "", "未支付或支付失败");
                }
            }
        }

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

    private class SendPacketCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onSendPacketError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onSendPacketSuccess(data);
            }
        }

    }

    private class StatusCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onStatusError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // A success payload that is not a RedPacketInfo throws ClassCastException at this
            // cast.
            notifySuccess((RedPacketInfo) success);
        }

        public void notifySuccess(RedPacketInfo data) {
            if (!isViewDetached()) {
                view.onStatusSuccess(data);
            }
        }

    }

    private class GenerateIdCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onGenerateIdError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onGenerateIdSuccess(data);
            }
        }

    }

    /**
     * One success/error pair per request. onVerifyAliPayError is also used for a bill whose status
     * is not 1.
     */
    public interface SendPacketView {

        void onGenerateIdSuccess(String success);

        void onStatusSuccess(RedPacketInfo success);

        void onVerifyAliPaySuccess(int success);

        void onSendPacketSuccess(String success);

        void onOrderInfoSuccess(String tradeNo, String orderInfo);

        void onGenerateIdError(String errorCode, String errorMsg);

        void onStatusError(String errorCode, String errorMsg);

        void onSendPacketError(String errorCode, String errorMsg);

        void onVerifyAliPayError(String errorCode, String errorMsg);

        void onAuthInfoSuccess(String success);

        void onOrderInfoError(String errorCode, String errorMsg);

        void onUploadAuthSuccess();

        void onUploadAuthError(String errorCode, String errorMsg);

        void onAuthInfoError(String errorCode, String errorMsg);
    }
}
