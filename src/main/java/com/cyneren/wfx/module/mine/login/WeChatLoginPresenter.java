/*
 * Runs a WeChat login. startLogin checks the WeChat client through ShareSDK and sends an
 * authorization request through the view's IWXAPI. onActivityResume reads the authorization code
 * from DataSource and exchanges it for an access token, openid and unionid. getWeixinUserinfo then
 * fetches the nickname and avatar and calls requestOauth, which hands the server answer to
 * onOauthResponse. onLoginFinished stores the openid and bind state and routes either to phone
 * binding or to login success, while server error "0040312" opens CreateShopActivity instead. The
 * fields open_id, unionid, nick_name, img_url and headimgurl are shared across these asynchronous
 * callbacks, so each step depends on the earlier one having filled them.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginPresenter extends BaseLoginPresenter  implements IWXAPIEventHandler {
    private String img_url;
    private String nick_name;
    private String headimgurl = "";
    private String unionid;
    private String open_id;

    public WeChatLoginPresenter(LoginContract.View view) {
        super(view);
        // ShareSDK is set up here so that startLogin can query the Wechat platform.
        JalvadorApplication.instance.initShareSDK();
        flag = 1;
    }

    @Override
    public void startLogin(){
        IWXAPI api = mView.getWXAPI();
        Platform sp = ShareSDK.getPlatform(Wechat.NAME);
        // Without a usable WeChat client, only a toast is shown: no loading dialog and no request.
        if (!sp.isClientValid()) {
            mView.showToast(R.string.wechat_client_inavailable);
        } else {
            // This dialog stays open until onActivityResume, an error callback or onLoginFinished
            // dismisses it.
            mView.showLoadingDialog();
            SendAuth.Req req = new SendAuth.Req();
            // The userinfo scope asks WeChat for the profile access that getWeixinUserinfo later
            // uses to fetch nickname and avatar.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_test";
            api.sendReq(req);
        }
    }

    /**
     * Skips the WeChat code exchange and goes straight to the server with known ids. open_id is
     * stored because onLoginFinished and the shop intent read the field, not the argument.
     */
    public void reLogin(String openId, String unionId){
        this.open_id = openId;
        this.unionid = unionId;
        requestOauth(openId, unionId);
    }


    @Override
    public void onLoginFinished(HttpInfo httpInfo) {
        super.onLoginFinished(httpInfo);
        // onDestroy nulls the view, so a late answer stops here after the base class has handled
        // it.
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();

        // A null answer or null passport only dismisses the dialog; nothing is stored and no
        // screen opens.
        if (httpInfo != null && httpInfo.passport != null) {
            PreferenceUtil pref = PreferenceUtil.getInstance();
            pref.setOpenid(open_id);
            pref.setBind(httpInfo.passport.getHas_bind());
            pref.setPassword("");
            pref.setLoginPhone("");

            //未绑定手机号
            if (httpInfo.passport.getHas_bind() == 2) {
                // A nickname already saved in preferences replaces the WeChat one; an empty saved
                // value keeps nick_name as it is.
                String userNmame = pref.getNickName();
                if (!TextUtils.isEmpty(userNmame)) {
                    nick_name = userNmame;
                }
                mView.toBindPhoneActivity(nick_name, img_url, open_id);

            } else {

                mView.loginWXSuccess();
            }
        }
    }

    @Override
    public void onActivityResume() {
        // With no stored code, the dialog opened by startLogin is simply dismissed.
        final String code = DataSource.getWechat_code();
        if (!TextUtils.isEmpty(code)) {
            NetworkRepository.requestWeChat_access_token(code, new BaseHttpCallBack<String>() {
                @Override
                public void onError(Call call, Exception error) {
                    super.onError(call, error);
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                    }
                    DataSource.setWechat_code(null);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when unionid or another key is missing; the catch then
                        // ends the login with a message.
                        String access_token = jsonObject.getString("access_token");
                        String open_id = jsonObject.getString("openid");
                        // Stored in the field because the userinfo step reads unionid when it
                        // calls requestOauth.
                        unionid = jsonObject.getString("unionid");
                        // The local open_id shadows the field, so the field must be named through
                        // the outer instance.
                        WeChatLoginPresenter.this.open_id = open_id;
                        PreferenceUtil pref = PreferenceUtil.getInstance();
                        pref.setUnionid(unionid);
                        pref.setOpenid(open_id);
                        pref.setLoginPhone("");
                        pref.setPassword("");
                        // Chains to the profile request; requestOauth only runs after that request
                        // succeeds.
                        getWeixinUserinfo(access_token, open_id);
                        DataSource.setWechat_code(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onWeChatDataError();
                    }
                }
            });
            // 清除授权码，避免重复请求
            DataSource.setWechat_code(null);
        }else {
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every errCode falls to the default branch, so WeChat responses delivered here change
        // nothing.
        switch (baseResp.errCode) {
            default:
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    private void getWeixinUserinfo(String access_token, String open_id) {
        // optString returns "" for missing keys, so nickname and headimgurl keep their earlier
        // values. A missing openid throws and ends the login through onWeChatDataError.
        NetworkRepository.requestWeChatUserInfo(access_token, open_id,
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String nickName = jsonObject.optString("nickname");
                            if (!TextUtils.isEmpty(nickName)) {
                                nick_name = nickName;
                            }
                            String openId = jsonObject.getString("openid");
                            if (!TextUtils.isEmpty(jsonObject.optString("headimgurl"))) {
                                headimgurl = jsonObject.optString("headimgurl");
                            }
                            // headimgurl starts as "", so img_url is "" when WeChat never sent an
                            // avatar.
                            img_url = headimgurl;
                            WeChatLoginPresenter.this.open_id = openId;
                            requestOauth(openId, unionid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onWeChatDataError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        super.onError(call, error);
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * unionId is final so the anonymous callback can put it into the shop intent.
     */
    private void requestOauth(String openId, final String unionId) {
        NetworkRepository.requestOauth(openId, unionId, new BaseHttpCallBack<OAuth>() {
            @Override
            public void onError(Call call, Exception error) {
                super.onError(call, error);
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onResponse(OAuth response) {
                super.onResponse(response);
                // The OAuth answer is handed to onOauthResponse from the base presenter.
                onOauthResponse(response);
            }

            @Override
            protected void onServerLogicError(String errCode, String result) {
                super.onServerLogicError(errCode, result);
                // The view check matters because this callback may arrive after onDestroy. The
                // intent carries the profile gathered in the earlier steps.
                if (errCode.equals("0040312") && mView != null) {
                    // 到开店页面
                    Intent intent = new Intent(mView.getContext(), CreateShopActivity.class);
                    intent.putExtra("nick_name", nick_name);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("headimgurl", headimgurl);
                    intent.putExtra("unionid", unionId);
                    mView.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * 销毁回调资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the code keeps a later presenter from exchanging the same code again.
        DataSource.setWechat_code(null);
        // The view is set to null here; the network callbacks check it before using it.
        mView = null;
    }

    /**
     * A WeChat answer without the expected keys ends the login with a message.
     */
    private void onWeChatDataError() {
        if (mView != null) {
            mView.dismissLoadingDialog();
            mView.showToast("登录失败,数据错误");
        }
    }
}
