/*
 * Contract between the login screen and its presenter. The View side shows and hides loading
 * dialogs and toasts, reports mobile or WeChat login results, and routes to phone binding with the
 * WeChat profile; it also exposes its Context and WeChat API. The LoginPrestener side starts
 * mobile-and-password or WeChat login and receives WeChat SDK responses and resume events.
 */
package com.cyneren.wfx.module.mine.login.interfaces;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface LoginContract {

    interface View extends BaseView<LoginPrestener> {

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showToast(String msg);

        void showToast(int msg);

        void loginMobileSuccess(boolean isFirst);

        void loginFailed();

        void loginFailed(String msg);

        void toBindPhoneActivity(String openid, String nickName, String avatarUrl);

        Context getContext();

        void startImService();

        void startPreReresh(boolean callReflash, int type);

        void loginWXSuccess();

        void startUpdateTime();

        IWXAPI getWXAPI();


        boolean checkInfo();
    }

    interface LoginPrestener extends BasePresenter {

        void start();

        void loginByMobile(String mobile, String pswd);

        void loginByWeChat();

        void onWxApiResp(BaseResp baseResp);

        void onActivityResume();
    }

}
