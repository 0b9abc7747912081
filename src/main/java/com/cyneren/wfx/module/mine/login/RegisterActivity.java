/*
 * First registration step. It validates a phone number, asks the server for a registration
 * verification code through RequestController, and on success passes the number to
 * VerifyCodeActivity. Server replies arrive through the base activity's onResponseSuccess and
 * onResponseFail overrides.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextMobile;

    private Button btnGetVericode;

    private RequestController requestController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_register);
        editTextMobile = (EditText) findViewById(R.id.editText_mobile);
        btnGetVericode = (Button) findViewById(R.id.btnGetMobileCode);
        btnGetVericode.setOnClickListener(this);
        requestController = new RequestController(this);
    }



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Input that is empty or only whitespace is rejected first. The format check then runs on
        // the trimmed text.
        if (v == btnGetVericode) {
            String mobile = editTextMobile.getText().toString();
            if (mobile == null || mobile.trim().equals("")) {
                showCenterToast("手机号码不能为空");
                return;
            }

            if (!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())) {
                showCenterToast("手机号码不符合规范!");
                return;
            }
            sendVerify(mobile);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerify(String mobile) {
        requestController.GetVerifyCodeForRegister(mobile);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        MLog.e("smartSwitchServiceLogic", response);
        ToastUtil.showMessage(this, "发送验证码成功");
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("MOBILE", editTextMobile.getText().toString());
        intentToActivity(intent, true, true);
        finish();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        // Error code 19002 means the account already exists. For other codes the server's message
        // is shown if it is non-empty, falling back to a generic send-failure text.
        if (errorCode.equals("19002")) {
            showToast("账号已存在 , 请使用该账号登陆");
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast("发送验证码失败");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade transition is applied after the base back handling.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
