/*
 * Fetches a red-packet token for an IM user: it picks an endpoint from the TokenData's authMethod,
 * posts auth params built from the same data, and passes the returned string to the attached
 * RPTokenView.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.RPTokenRequest;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RedPacketApi;

public class RPTokenPresenter2 extends BasePresenter2<RPTokenPresenter2.RPTokenView> {

    public void fetchRPToken(TokenData data) {
        RPTokenRequest request = new RPTokenRequest();
        request.setCallback(new RPTokenCallback());
        String url = null;
        // "AUTH_METHOD_EASE_MOB" selects the easemob token path and "AUTH_METHOD_YTX" selects the
        // ronglian path.
        if (data.authMethod.equals("AUTH_METHOD_EASE_MOB")) {
            url = "https://rpv2.ralnebex.com/token/easemob";
        } else if (data.authMethod.equals("AUTH_METHOD_YTX")) {
            url = "https://rpv2.ralnebex.com/token/ronglian";
        }
        // The params come from RedPacketApi.buildAuthParams, not from the partner params used for
        // token signing.
        request.post(url, RedPacketApi.getInstance().buildAuthParams(data));
    }

    private class RPTokenCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onRPTokenError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onRPTokenSuccess(data);
            }
        }

    }

    public interface RPTokenView {

        void onRPTokenSuccess(String success);

        void onRPTokenError(String errorCode, String errorMsg);
    }
}
