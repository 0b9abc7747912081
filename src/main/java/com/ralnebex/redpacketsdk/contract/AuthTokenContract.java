package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.presenter.AuthTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Signed token request (AUTH_METHOD_SIGN).
 */
public interface AuthTokenContract {

    /**
     * The same callbacks as the request presenter's view, so one view serves both.
     */
    interface View extends AuthTokenPresenter.AuthTokenView {
    }

    /**
     * View adds no methods of its own; results reach the inherited AuthTokenView callbacks.
     */
    interface Presenter<T extends View> extends IBasePresenter<T> {

        /**
         * For AUTH_METHOD_SIGN, so the sign block of tokenData must be filled.
         */
        void initAuthToken(TokenData tokenData);
    }
}
