/*
 * Forwards a settings request to the model and relays its outcome to the view; the constructor
 * registers this presenter as the model's callback, and detach releases both the view and the
 * model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.presenter.SettingsPresenter;
import com.ralnebex.redpacketsdk.contract.SettingContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.View>
        implements SettingsPresenter.SettingsView,
        SettingContract.Presenter<SettingContract.View> {
    private SettingsPresenter mSettingModel;

    public SettingPresenter() {
        mSettingModel = new SettingsPresenter();
        mSettingModel.setCallback(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mSettingModel.detach();
    }

    @Override
    public void initSetting() {
        mSettingModel.fetchSettings();
    }

    @Override
    public void onSettingSuccess(String[] settings) {
        // The settings array is not passed on; the view only learns that loading succeeded.
        mView.onSettingSuccess();
    }

    @Override
    public void onSettingError(String errorCode, String errorMsg) {
        mView.onSettingError(errorCode, errorMsg);
    }
}
