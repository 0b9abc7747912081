/*
 * Passes TokenData to an AuthTokenPresenter model for signing and relays the model's success or
 * error straight to the attached view. The constructor registers this presenter as the model's
 * callback. detach detaches the base presenter and then releases the model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.AuthTokenContract;
import com.ralnebex.redpacketsdk.presenter.AuthTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class RPAuthTokenPresenter extends BasePresenter<AuthTokenContract.View>
        implements AuthTokenPresenter.AuthTokenView, AuthTokenContract.Presenter<AuthTokenContract.View> {

    private AuthTokenPresenter mAuthTokenModel;

    public RPAuthTokenPresenter() {
        mAuthTokenModel = new AuthTokenPresenter();
        mAuthTokenModel.setCallback(this);
    }

    @Override
    public void detach(boolean detach) {
        super.detach(detach);
        mAuthTokenModel.release();
    }

    @Override
    public void onAuthTokenSuccess(String token) {
        mView.onAuthTokenSuccess(token);
    }

    @Override
    public void onAuthTokenError(String code, String msg) {
        mView.onAuthTokenError(code, msg);
    }

    @Override
    public void initAuthToken(TokenData tokenData) {
        // The result arrives later through onAuthTokenSuccess or onAuthTokenError, not as a return
        // value.
        mAuthTokenModel.signToken(tokenData);
    }
}
