/*
 * Contract for fetching a token with IM credentials: the presenter sends TokenData, and the View
 * gets either the token string or an error code and message.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Token request with IM credentials (AUTH_METHOD_EASE_MOB, AUTH_METHOD_YTX).
 */
public interface RPTokenContract {

    interface View {

        void onTokenSuccess(String token);

        void onTokenError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        void initRPToken(TokenData tokenData);
    }
}
