/*
 * Signs a token: it posts partner parameters built from a TokenData to the token-sign endpoint and
 * hands the resulting string to the attached AuthTokenView. The inner callback forwards only while
 * the view is attached.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.TokenSignRequest;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RedPacketApi;

public class AuthTokenPresenter extends BasePresenter2<AuthTokenPresenter.AuthTokenView> {

    public void signToken(TokenData data) {
        TokenSignRequest request = new TokenSignRequest();
        request.setCallback(new AuthTokenCallback());
        // RedPacketApi.buildPartnerParams turns the TokenData into the form params.
        request.post("https://rpv2.ralnebex.com/token/sign", RedPacketApi.getInstance().buildPartnerParams(data));
    }

    private class AuthTokenCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onAuthTokenError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            // A success payload that is not a String throws ClassCastException at this cast.
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onAuthTokenSuccess(data);
            }
        }

    }

    public interface AuthTokenView {

        void onAuthTokenSuccess(String success);

        void onAuthTokenError(String errorCode, String errorMsg);
    }
}
