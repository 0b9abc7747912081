/*
 * Presenter for Ali account authorisation and red-packet record lists, mapping each outcome onto
 * one AliAuthView method. Each public method builds a new request object, attaches a new inner
 * callback and starts it; the callback later forwards the result to the attached view. The
 * callbacks share the inherited view and isViewDetached() state, and they forward only when
 * isViewDetached() returns false. The constructor's authType decides which record list is loaded.
 * No call order is enforced between the methods.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.android.volley.DefaultRetryPolicy;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.AliUserInfoRequest;
import com.ralnebex.redpacketsdk.request.AuthConfirmRequest;
import com.ralnebex.redpacketsdk.request.AuthRequestRequest;
import com.ralnebex.redpacketsdk.request.RecordListRequest;
import com.ralnebex.redpacketsdk.request.RecordListV2Request;
import com.ralnebex.redpacketsdk.request.UnboundAliRequest;
import com.ralnebex.redpacketsdk.utils.RedPacketApi;

import java.util.HashMap;
import java.util.Map;

public class AliAuthPresenter extends BasePresenter2<AliAuthPresenter.AliAuthView> {

    /**
     * Set once in the constructor and never changed: 1 selects the received-records list, and any
     * other value selects the sent-records list.
     */
    private int authType;

    public AliAuthPresenter(int authType) {
        this.authType = authType;
    }

    /**
     * Page and pageSize go straight into the URL builder. For example, authType 1 with (2, 20)
     * calls getReceivedUrl(2, 20) through RecordListRequest, and authType 0 with the same values
     * calls getSentUrl(2, 20) through RecordListV2Request.
     */
    public void fetchRecordList(int page, int pageSize) {
        if (authType == 1) {
            RecordListRequest request = new RecordListRequest();
            // Both branches use RecordListCallback, so both request types must deliver a
            // Map<String, Object> on success.
            request.setCallback(new RecordListCallback());
            request.fetch(RedPacketApi.getInstance().getReceivedUrl(page, pageSize));
        } else {
            RecordListV2Request request = new RecordListV2Request();
            request.setCallback(new RecordListCallback());
            request.fetch(RedPacketApi.getInstance().getSentUrl(page, pageSize));
        }
    }

    /**
     * Sends the auth code and user id as form params. Success carries no data to the view, only
     * onUploadAuthSuccess().
     */
    public void confirmAuth(String authCode, String userId) {
        AuthConfirmRequest request = new AuthConfirmRequest();
        request.setCallback(new UploadAuthCallback());
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("auth_code", authCode);
        // Volley's DefaultRetryPolicy here means a first attempt with a 10 000 ms timeout and up
        // to 3 retries. Each retry adds the current timeout times 1.0, so the timeouts run 10 s,
        // 20 s, 40 s, 80 s.
        request.postWithRetry("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-confirm",
                new DefaultRetryPolicy(10 * 1000, 3, 1.0F), params);
    }

    public void fetchAliUserInfo() {
        AliUserInfoRequest request = new AliUserInfoRequest();
        request.setCallback(new AliUserInfoCallback());
        request.fetch("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/username");
    }

    public void fetchAuthRequest() {
        AuthRequestRequest request = new AuthRequestRequest();
        request.setCallback(new AuthInfoCallback());
        request.fetch("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/auth-request");
    }

    public void unbindAli() {
        UnboundAliRequest request = new UnboundAliRequest();
        request.setCallback(new UnboundAliCallback());
        // Uses the same path as fetchAliUserInfo, but goes through UnboundAliRequest.execute
        // rather than fetch.
        request.execute("https://rpv2.ralnebex.com/api/hongbao/alipay/rp/username");
    }

    /**
     * Turns an unbind result into the view's unbound callbacks. The success payload is cast to
     * String and then ignored.
     */
    private class UnboundAliCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            // If the view is detached when the response arrives, the error is dropped without
            // being reported.
            if (!isViewDetached()) {
                view.onUnboundAliError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onUnboundAliSuccess();
            }
        }

    }

    private class RecordListCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onRecordListError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // This is an unchecked cast. A payload that is not a Map throws ClassCastException
            // here, and no onError is raised in that case.
            notifySuccess((Map<String, Object>) success);
        }

        public void notifySuccess(Map<String, Object> data) {
            if (!isViewDetached()) {
                view.onRecordListSuccess(data);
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

        /**
         * The response string is discarded. The view only learns that the confirm succeeded.
         */
        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onUploadAuthSuccess();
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

    private class AliUserInfoCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onAliUserInfoError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onAliUserInfoSuccess(data);
            }
        }

    }

    /**
     * Each request has a matching success/error pair. Error methods receive the errorCode and
     * errorMsg from the request callback unchanged.
     */
    public interface AliAuthView {
        void onRecordListSuccess(Map<String, Object> data);

        void onUploadAuthSuccess();

        void onAuthInfoSuccess(String success);

        void onRecordListError(String errorCode, String errorMsg);

        void onUploadAuthError(String errorCode, String errorMsg);

        void onAuthInfoError(String errorCode, String errorMsg);

        void onAliUserInfoSuccess(String data);

        void onAliUserInfoError(String errorCode, String errorMsg);

        void onUnboundAliSuccess();

        void onUnboundAliError(String errorCode, String errorMsg);
    }
}
