/*
 * Performs phone-and-password login over OAuth and acts on the login data handed to
 * onLoginFinished. It either stores the credentials or first registers a shop. The name and pwd
 * setters must be called before startLogin, which sends the request and passes the OAuth response
 * to onOauthResponse in the base class. When the login data has a passport but no shop, a shop is
 * registered and startLogin runs a second time.
 */
package com.cyneren.wfx.module.mine.login;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

public class MobileLoginPresenter extends BaseLoginPresenter {

    /**
     * Credentials used by startLogin and saved on success; both are set through the fluent
     * setters.
     */
    private String name;
    private String pwd;
    /**
     * Set once a shop has had to be registered, so the retried login tells the view that profile
     * completion is needed.
     */
    private boolean isNeedChooseLike;

    public MobileLoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void onLoginFinished(HttpInfo info) {
        super.onLoginFinished(info);
        // Nothing further happens when info or its passport is null.
        if (info != null) {
            if (info.passport != null) {
                if (info.shop_wfx != null) {
                    // Saving the phone and password and clearing the WeChat ids makes the stored
                    // session a mobile login, so RefreshLoginInfoPresenter later re-logs in by
                    // phone.
                    PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                    preferenceUtil.setPassword(pwd);
                    preferenceUtil.setUnionid("");
                    preferenceUtil.setOpenid("");
                    preferenceUtil.setBind(1);
                    preferenceUtil.setLoginPhone(name);
                    if (mView != null) {
                        mView.loginMobileSuccess(isNeedChooseLike);
                    }
                } else {
                    // Trace: the first login returns no shop, so the flag is set and a shop is
                    // registered. On success startLogin runs again, and if that result has a shop
                    // the view gets loginMobileSuccess(true).
                    isNeedChooseLike = true;
                    NetworkRepository.registerShop(info.passport.passport_id, "", "mobile_android", "app.android.wfx.default", new BaseHttpCallBack<String>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            mView.loginFailed();
                            mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            startLogin();
                        }
                    });
                }
            }
        }
    }

    public MobileLoginPresenter setName(String name) {
        this.name = name;
        return this;
    }

    public MobileLoginPresenter setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }


    @Override
    public void startLogin() {
        // Shows the loading dialog before sending. A server logic error reports its error code to
        // the view, while a transport error only dismisses the dialog.
        NetworkRepository.getMobileOauthRequestCall(name, pwd).execute(new BaseHttpCallBack<OAuth>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                mView.loginFailed(errorCode);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoadingDialog();
            }

            @Override
            public void onResponse(OAuth response) {
                super.onResponse(response);
                onOauthResponse(response);
            }
        });
    }
}
