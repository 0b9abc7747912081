/*
 * Passes TokenData to an RPTokenPresenter2 model to obtain a token and forwards success or error
 * unchanged to the view. The constructor registers this presenter as the model's callback, and
 * detach releases the model after the base presenter detaches.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.RPTokenContract;
import com.ralnebex.redpacketsdk.presenter.RPTokenPresenter2;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class RPTokenPresenter extends BasePresenter<RPTokenContract.View>
        implements RPTokenPresenter2.RPTokenView, RPTokenContract.Presenter<RPTokenContract.View> {

    private RPTokenPresenter2 mRPTokenModel;

    public RPTokenPresenter() {
        mRPTokenModel = new RPTokenPresenter2();
        mRPTokenModel.setCallback(this);
    }

    @Override
    public void detach(boolean detach) {
        super.detach(detach);
        mRPTokenModel.release();
    }

    @Override
    public void onRPTokenSuccess(String token) {
        mView.onTokenSuccess(token);
    }

    @Override
    public void onRPTokenError(String code, String msg) {
        mView.onTokenError(code, msg);
    }

    @Override
    public void initRPToken(TokenData tokenData) {
        // The token arrives later through onRPTokenSuccess, and a failure arrives through
        // onRPTokenError.
        mRPTokenModel.fetchRPToken(tokenData);
    }
}
