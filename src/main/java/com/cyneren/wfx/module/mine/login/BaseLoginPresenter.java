/*
 * Shared second half of a login flow, run once a subclass has an OAuth result. onOauthResponse
 * stores the access token and auth id, then calls requestLogin; the response is saved while it is
 * parsed, and onLoginFinished stores the passport, reports the shop and starts the view's refresh,
 * IM service and time update. Subclasses provide startLogin and may set flag, which goes to the
 * view's pre-refresh. onDestroy clears mView, so every callback that touches the view checks it
 * first.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.mine.login.interfaces.LoginProcessPresenter;

import okhttp3.Call;

public abstract class BaseLoginPresenter implements LoginProcessPresenter{
    public static final int WECHAT_FLAG = 1;
    public static final int MOBILE_FLAG = 2;
    /**
     * Stays -1 unless a subclass sets WECHAT_FLAG or MOBILE_FLAG; it is only read when passed to
     * startPreReresh.
     */
    protected int flag = -1;
    protected LoginContract.View mView;

    public BaseLoginPresenter(LoginContract.View view){
        mView = view;
    }

    @Override
    public void onDestroy() {
        // Network callbacks can arrive after the screen is gone; clearing the view here is why
        // they all test mView before using it.
        mView = null;
    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResume() {

    }

    @Override
    public void onLoginFinished(HttpInfo info) {
        // Nothing is stored unless both info and its passport are present; the shop report is
        // skipped when shop_wfx is null.
        if(info != null){
            if(info.passport != null){
                if(info.shop_wfx != null){
                    NetworkRepository.passport_collect(info.shop_wfx.shop_id);
                }
                PreferenceUtil.getInstance().setPassportInfo(JSON.toJSONString(info.passport));
                if(mView != null){//在这个时候启动预刷新,下拉刷新,im,更新时间
                    startUpdateConfigInfo();
                }
            }
        }
    }


    @Override
    public abstract void startLogin();

    /**
     * Dereferences mView without a check, so callers must ensure it is non-null, as
     * onLoginFinished does.
     */
    protected void startUpdateConfigInfo(){
        mView.startPreReresh(false, flag);
        mView.startImService();
        mView.startUpdateTime();
    }

    /**
     * api首次登陆成功后,处理access_token相关信息
     * @param oAuth
     */
    protected void onOauthResponse(OAuth oAuth) {
        PreferenceUtil pref = PreferenceUtil.getInstance();
        // Token and auth id are written before the empty-token check below, and oAuth.getData()
        // must be non-null here.
        pref.setAccessToken(oAuth.getAccess_token());// 登录成功后，保存令牌
        pref.setAuthId(oAuth.getData().getId());
        if (TextUtils.isEmpty(oAuth.getAccess_token()) && mView != null) {
            mView.dismissLoadingDialog();
            mView.loginFailed();
            mView.showToast("登录失败,数据错误");
        } else {
            PreferenceUtil.getInstance().setAccessTokenSaveTime(System.currentTimeMillis());// 登陆成功之后保存令牌保存的时间
            requestLogin(oAuth);
        }
    }

    /**
     * 根据获取到的token,去服务器精心登陆
     * @param oAuth
     */
    protected void requestLogin(OAuth oAuth){
        NetworkRepository.requestLogin(oAuth.getData().getId(), new BaseHttpCallBack<HttpInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                mView.showToast("登录失败");
                mView.loginFailed();
            }

            @Override
            protected void onServerLogicError(String actionType, String errMsg) {
                super.onServerLogicError(actionType, errMsg);
                if (mView == null) {
                    return;
                }
                mView.showToast(errMsg);
                mView.loginFailed();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public HttpInfo parseNetworkResponse(LocalResponse localResponse) throws Exception {
                // HttpInfo.save runs during parsing, so the response is stored before onResponse
                // and onLoginFinished see it.
                HttpInfo info = super.parseNetworkResponse(localResponse);
                HttpInfo.save(info);
                return info;
            }

            @Override
            public void onResponse(HttpInfo response) {
                super.onResponse(response);
                onLoginFinished(response);
            }
        });
    }

}
