/*
 * initView reads the phone number, shows it in the message line and starts the 60-second lock on
 * the resend button, since the first code is already out. The resend button asks RequestController
 * for a new register code and restarts the lock; that request's replies come back through
 * onResponseSuccess and onResponseFail. Submit checks code and password locally, then posts
 * mobile, code and password itself with a LoadingHttpCallBack, whose onResponse toasts and closes
 * the page. onDestroy cancels the timer held in countDown, so its ticks stop touching the button
 * of a closed screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.LoadingHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;


/**
 * Second register step: the code sent to the number of the "MOBILE" extra and the new account's
 * password. The code can be sent again after 60 seconds. A created account goes back to the login
 * page, where the user logs in with it.
 */
public class VerifyCodeActivity extends BaseActivity {

    private String mobile;
    private Button registerResendBtn;
    private EditText registerCodeEt, registerPasswordEt, registerConfirmEt;
    private RequestController requestController;
    /**
     * Holds the timer of the latest startCountDown call; onDestroy cancels it.
     */
    private AdvancedCountdownTimer countDown;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_register_verify_code;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("输入验证码");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        mobile = getIntent().getStringExtra("MOBILE");
        requestController = new RequestController(this);
        ((TextView) findViewById(R.id.registerMessageTv)).setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font>"
                + "<font color='#000000'>" + mobile + "</font>"));
        registerCodeEt = (EditText) findViewById(R.id.registerCodeEt);
        registerPasswordEt = (EditText) findViewById(R.id.registerPasswordEt);
        registerConfirmEt = (EditText) findViewById(R.id.registerConfirmEt);
        registerResendBtn = (Button) findViewById(R.id.registerResendBtn);
        registerResendBtn.setOnClickListener(this);
        findViewById(R.id.registerSubmitBtn).setOnClickListener(this);
        // The first code was sent by the previous screen.
        startCountDown();
    }

    private void startCountDown() {
        // The button stays disabled for the whole countdown, so a new code cannot be asked for
        // before the 60 seconds pass.
        registerResendBtn.setEnabled(false);
        registerResendBtn.setText("60秒");
        countDown = new AdvancedCountdownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                // Milliseconds are cut down to whole seconds: 59500 ms left shows as 59秒.
                registerResendBtn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                registerResendBtn.setText("获取验证码");
                registerResendBtn.setEnabled(true);
            }
        };
        countDown.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.registerResendBtn:
                // The lock restarts at once, without waiting for the request's reply.
                requestController.GetVerifyCodeForRegister(mobile);
                startCountDown();
                break;
            case R.id.registerSubmitBtn:
                register();
                break;
        }
    }

    private void register() {
        String code = registerCodeEt.getText().toString().trim();
        String password = registerPasswordEt.getText().toString().trim();
        // Code and password are trimmed first, so outer spaces neither count toward the 6 to 20
        // characters nor get sent.
        if (code.length() == 0) {
            showToast("验证码还未填写");
        } else if (password.length() < 6 || password.length() > 20) {
            showToast("请输入6-20个由数字、字母、下划线组成的密码");
        } else if (!password.equals(registerConfirmEt.getText().toString().trim())) {
            showToast("两次密码不一致");
        } else {
            // A new passport is a POST on the passport collection (MY.PASSPORT without its id).
            NetWorkManager.post().url(ServerUrl.MY.PASSPORT.replace("/${p_id}", ""))
                    .addParams("mobile", mobile)
                    .addParams("verify_code", code)
                    .addParams("password", password)
                    .buildRequest().build().execute(new LoadingHttpCallBack<String>(this) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    ToastUtil.showMessage(VerifyCodeActivity.this, "注册成功，请登录");
                    // No result is set, so the page below gets nothing back from here.
                    finish();
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        // Only replies with connection id 1006 get the sent-code toast; any other success just
        // closes the loading dialog.
        if (connectionId == 1006) {
            showToast("发送验证码成功");
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        // Every failed request of the controller shows the message it returned.
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is null only if initView never reached startCountDown.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
