/*
 * Handles the first step of a password reset. It checks the typed mobile number and asks the
 * server through RequestController to send a verification code. On success it opens
 * ForgetVerifyCodeActivity with the number under "MOBILE" and closes itself.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 忘记密码
 */
public class ForgetPasswordFirst extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.btnGetMobileCode)
    private Button btnGetVericode;
    @ViewInject(R.id.editText_mobile)
    private EditText editTextMobile;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    private RequestController controller;
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnGetVericode.setOnClickListener(this);
        controller = new RequestController(this);
        tv_bar_title.setText("忘记密码");
        // tv_back_title is inherited from BaseActivity; tapping it closes this screen.
        tv_back_title.setOnClickListener(this);

    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_forget_psd_first;
    }

    @Override
    public void onClick(View v) {
        if (v == btnGetVericode) {
            mobile = editTextMobile.getText().toString();
            // Blank input is rejected before the format check, and no request is made in either
            // failing case.
            if(mobile==null||mobile.trim().equals("")){
                showCenterToast("手机号码不能为空");
            }else{
                if(!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())){
                    showCenterToast("手机号码不符合规范!");
                }else{
                    // The number is sent as typed, and the trimmed text is used only for
                    // validation.
                    sendVerify(mobile);
                }
            }

        }else if(v == tv_back_title){
            finish();
        }
    }

    private void sendVerify(String mobile) {
        controller.passport_verify_code(mobile);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();

        // Known codes get fixed messages: "20004" for too many requests, "19004" or "30004" for an
        // unregistered number. Any other code shows the server message, and an empty message shows
        // nothing.
        if("20004".equals(errorCode)){
            ToastUtil.showMessage(ForgetPasswordFirst.this,"你的请求太频繁，请一分钟之后重试");
        }else if("19004".equals(errorCode)||"30004".equals(errorCode)){
            ToastUtil.showMessage(ForgetPasswordFirst.this,"手机号未注册");
        }else if(!TextUtils.isEmpty(msg))
        ToastUtil.showMessage(ForgetPasswordFirst.this,msg);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        // "MOBILE" is the key ForgetVerifyCodeActivity reads in its onCreate.
        Intent intent=new Intent(ForgetPasswordFirst.this,ForgetVerifyCodeActivity.class);
        intent.putExtra("MOBILE",mobile);
        startActivity(intent);
        // Finishing here means the back button from the next screen skips this one.
        finish();
    }

}
