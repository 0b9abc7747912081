/*
 * Final sign-up step for a WeChat user. It takes the open id, union id, nickname and avatar URL
 * from the launching intent and lets the nickname be edited. On confirm it runs three requests in
 * a row: creating the shop leads to the OAuth request, whose token is stored before the login
 * request fetches and saves user info. A loading dialog opens before the first request and closes
 * on an error in the first two or after the third. The last step sends the user either to bind a
 * phone or straight to the main screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import okhttp3.Call;

public class CreateShopActivity extends BaseActivity {


    private RequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.logo)
    private CircleImageView user_img;
    private String nick_name;
    private String img_url;
    private String open_id;
    private String unionid;
    /**
     * Set from the login response; onFinishCreate reads its passport, so that method must not run
     * before the response arrives.
     */
    private HttpInfo info;
    @ViewInject(R.id.user_name)
    private EditText username_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("昵称设置");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        nick_name = getIntent().getStringExtra("nick_name");
        open_id = getIntent().getStringExtra("open_id");
        img_url = getIntent().getStringExtra("headimgurl");
        unionid = getIntent().getStringExtra("unionid");
        username_tv.setText(nick_name);
        // Shows the WeChat avatar URL, with the default avatar while it loads.
        Glide.with(this)
                .load(img_url).asBitmap()
                .placeholder(R.drawable.default_avatar)
                .into(user_img);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.login_create_shop;
    }

    @OnClick({
            R.id.tv_bar_right_title
    })
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bar_right_title:
                // An empty nickname stops the request here, and checkPhone shows the toast.
                if (checkInfo()) {
                    // The edited text, not the intent's nickname, is what the server receives and
                    // what is later passed on to BindPhoneActivity.
                    nick_name = username_tv.getText().toString();
                    NetworkRepository.requestAdminShop(open_id, unionid, nick_name, img_url, new BaseHttpCallBack<String>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            disMissLoadingDialog();
                        }

                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            // Opens the dialog that stays up across all three chained requests.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Saved locally before the OAuth step, so onFinishCreate can fall back
                            // to it.
                            PreferenceUtil.getInstance().setNickName(username_tv.getText().toString());
                            requestOauth();
                        }

                        @Override
                        protected void onServerLogicError(String errorCode, String errMsg) {
                            super.onServerLogicError(errorCode, errMsg);
                            // Only these two codes get a specific message in this handler; other
                            // codes get nothing beyond what the base class does.
                            if (errorCode.equals("10008")) {
                                showToast("昵称需要在（4-24个英文字符或2-8个中文字符）");
                            } else if (errorCode.equals("10006")) {
                                showToast("昵称已被占用");
                            }
                        }
                    });
                }
                break;
        }
    }

    //获取授权
    private void requestOauth() {
        NetworkRepository.requestOauth(open_id, unionid, new BaseHttpCallBack<OAuth>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(OAuth response) {
                super.onResponse(response);
                // The token and the time it was saved are stored together.
                PreferenceUtil.getInstance().setAccessToken(response.getAccess_token());
                PreferenceUtil.getInstance().setAccessTokenSaveTime(System.currentTimeMillis());
                // The id in the OAuth data is the account passed to the login request.
                requestLogin(response.getData().getId());

            }
        });
    }

    //拉取保存用户信息
    private void requestLogin(String account) {
        // This callback's onError leaves the dialog alone; onAfter closes it instead.
        NetworkRepository.requestLogin(account, new BaseHttpCallBack<HttpInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public HttpInfo parseNetworkResponse(LocalResponse response) throws Exception {
                // The parsed user info is saved as soon as it is parsed, before onResponse
                // receives it.
                HttpInfo info = super.parseNetworkResponse(response);
                HttpInfo.save(info);
                return info;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(HttpInfo response) {
                super.onResponse(response);
                CreateShopActivity.this.info = response;
                // Services start, and the screen moves on, only when the response has a passport,
                // which onFinishCreate reads.
                if (info != null && info.passport != null) {
                    // The open id is stored only once login has returned a passport.
                    PreferenceUtil.getInstance().setOpenid(open_id);
                    UiHelper.startPreRefresh(false, -1);
                    UiHelper.startImService(CreateShopActivity.this);
                    UiHelper.startUpdateTime();
                    onFinishCreate();
                }
            }
        });
    }

    /**
     * 检查昵称输入
     */
    private boolean checkPhone() {
        // Checks the nickname field: it returns true when the field has text, otherwise it shows a
        // toast and returns false.
        boolean isOk = false;
        String userPhone = username_tv.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 检查输入的内容
     */
    private boolean checkInfo() {
        return checkPhone();
    }

    /**
     * 根据返回的数据 判断是否需要绑定手机号码
     */
    private void onFinishCreate() {
        // A has_bind of 2 opens BindPhoneActivity with the nickname, avatar URL and open id; any
        // other value opens the main screen.
        if (info.passport.has_bind == 2) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            // Falls back to the stored nickname only when the field is empty and a stored one
            // exists.
            if (TextUtils.isEmpty(nick_name) && !TextUtils.isEmpty(PreferenceUtil.getInstance().getNickName())) {
                nick_name = PreferenceUtil.getInstance().getNickName();
            }
            intent.putExtra("nick_name", nick_name);
            intent.putExtra("headimgurl", img_url);
            intent.putExtra("open_id", open_id);
            startActivity(intent);
            // Both paths return RESULT_OK to whatever started this screen, then close it.
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = UiHelper.getMainIntent(this);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

}
