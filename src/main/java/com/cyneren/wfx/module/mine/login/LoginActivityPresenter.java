/*
 * Splits login between two presenters that share one view, one for mobile-number login and one for
 * WeChat login, both built here. Calls are forwarded to them, and onDestroy shuts both down and
 * drops all three references.
 */
package com.cyneren.wfx.module.mine.login;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

/**
 * 登录
 */

public class LoginActivityPresenter implements LoginContract.LoginPrestener {
    private LoginContract.View mView;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;

    public LoginActivityPresenter(LoginContract.View view) {
        mView = view;
        mobileLoginPresenter = new MobileLoginPresenter(mView);
        weChatLoginPresenter = new WeChatLoginPresenter(mView);
    }

    @Override
    public void onDestroy() {
        mobileLoginPresenter.onDestroy();
        weChatLoginPresenter.onDestroy();

        mobileLoginPresenter = null;
        weChatLoginPresenter = null;
        mView = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void loginByMobile(String name, String pwd) {
        // Mobile login starts only if the view's own input check passes; the name and password are
        // set through chained setters first.
        if (mView.checkInfo()) {
            mobileLoginPresenter.setName(name).setPwd(pwd).startLogin();
        }

    }

    @Override
    public void loginByWeChat() {
        weChatLoginPresenter.startLogin();
    }

    @Override
    public void onActivityResume() {
        // onDestroy nulls this field, so resume and WeChat callbacks that arrive after it are
        // ignored.
        if (null != weChatLoginPresenter) {
            weChatLoginPresenter.onActivityResume();
        }
    }

    @Override
    public void onWxApiResp(BaseResp resp) {
        if (null != weChatLoginPresenter) weChatLoginPresenter.onResp(resp);
    }
}
