/*
 * Logs in again from stored credentials without user input, delegating to a child
 * MobileLoginPresenter or WeChatLoginPresenter. start triggers the refresh. onDestroy tears down
 * whichever child was created and drops the view reference.
 */
package com.cyneren.wfx.module.mine.login;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

public class RefreshLoginInfoPresenter implements LoginContract.LoginPrestener {
    private LoginContract.View mView;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;

    public RefreshLoginInfoPresenter(LoginContract.View mView) {
        this.mView = mView;
    }

    private void initialization() {
    }

    /**
     * Both the unionid and the openid must be non-empty.
     */
    private boolean isWeChatLogin() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        return !TextUtils.isEmpty(preferenceUtil.getUnionid()) && !TextUtils.isEmpty(preferenceUtil.getOpenid());
    }

    private boolean isMobileLogin() {
        return !TextUtils.isEmpty(PreferenceUtil.getInstance().getLoginPhone()) && !TextUtils.isEmpty(PreferenceUtil.getInstance().getPassword());
    }

    /**
     * Mobile credentials take precedence: a stored phone and password win even when WeChat ids are
     * also stored. When neither pair is complete, the stored login info is cleared instead.
     */
    public void refreshToken() {
        if (isMobileLogin()) {
            mobileLoginPresenter = new MobileLoginPresenter(mView).setName(PreferenceUtil.getInstance().getLoginPhone()).setPwd(PreferenceUtil.getInstance().getPassword());
            mobileLoginPresenter.startLogin();
        } else if (isWeChatLogin()) {
            weChatLoginPresenter = new WeChatLoginPresenter(mView);
            weChatLoginPresenter.reLogin(PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance().getUnionid());
        } else {
            PreferenceUtil.getInstance().cleanLoginInfo();
        }
    }


    @Override
    public void onDestroy() {
        if (mobileLoginPresenter != null) {
            mobileLoginPresenter.onDestroy();
        }
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onDestroy();
        }
        mView = null;
    }

    @Override
    public void start() {
        refreshToken();
    }

    @Override
    public void loginByMobile(String mobile, String password) {

    }

    @Override
    public void loginByWeChat() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onWxApiResp(BaseResp baseResp) {

    }
}
