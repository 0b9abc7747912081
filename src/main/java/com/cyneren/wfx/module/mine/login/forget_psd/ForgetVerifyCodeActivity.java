/*
 * Handles the second step of a password reset. The previous screen already requested a code, so
 * onCreate shows the target number and starts a 60-second countdown that keeps the resend button
 * disabled. Submitting the typed code calls post_passport_verify_code. onResponseSuccess tells the
 * two request kinds apart by connectionId: 1007 is treated as a resent code, and any other id
 * opens ResetPassword with the number and code.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class ForgetVerifyCodeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * This field is reassigned in onCreate from R.id.btnGetVerifyCode, and that button is the one
     * every handler compares against.
     */
    @ViewInject(R.id.editText_mobile)
    private Button btnGetVerifyCode;

    private Button btnNextStop;
    private TextView textViewMessage;
    private EditText editTextCode;
    private myCountDown countDown;

    private String phoneNumber;
    private RequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("MOBILE");
        // 60 000 ms in steps of 1 000 ms, so the button counts down once per second.
        countDown = new myCountDown(60*1000, 1000);
        btnNextStop = (Button) findViewById(R.id.btnNextStop);
        btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
        btnGetVerifyCode.setEnabled(false);
        // The label is set at once so it reads "60秒" before the first tick arrives.
        btnGetVerifyCode.setText("60秒");
        editTextCode = (EditText) findViewById(R.id.editText_code);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        // The number is drawn in black between grey text; phoneNumber comes from the "MOBILE"
        // extra.
        textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font>" +
                "<font color='#000000'>" + phoneNumber + "</font>" +
                "<font color='#b1b1b1'>，请稍后</font>"
        ));
        btnGetVerifyCode.setOnClickListener(this);
        btnNextStop.setOnClickListener(this);
        countDown.start();
        controller = new RequestController(this);
        tv_bar_title.setText("输入验证码");
        tv_back_title.setOnClickListener(this);
    }



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void onClick(View v) {

        if (v == btnGetVerifyCode) {
            sendVerify(phoneNumber);
            // A new timer replaces the field on each resend, and the button stays disabled until
            // onFinish enables it.
            btnGetVerifyCode.setEnabled(false);
            countDown = new myCountDown(60 * 1000, 1000);
            btnGetVerifyCode.setText("60秒");
            countDown.start();

        } else if (v == btnNextStop) {
            sendReq();
        }else if(v==tv_back_title){
            finish();
        }
    }

    private void sendReq() {

        String code = editTextCode.getText().toString();
        // A blank code shows a toast and sends nothing.
        if(code==null||code.trim().equals("")){
            showToast("验证码还未填写");
            return;
        }
        controller.post_passport_verify_code(phoneNumber,code);


    }

    private void sendVerify(String mobile) {
        controller.passport_verify_code(mobile);
    }

    class myCountDown extends AdvancedCountdownTimer {
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division drops the fraction: 45 999 ms left shows "45秒".
            btnGetVerifyCode.setText(millisUntilFinished/1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the original label and allows another resend.
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setEnabled(true);
        }
    }




    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();
        // Every failure shows the server message as it is, whatever the code.
        ToastUtil.showMessage(ForgetVerifyCodeActivity.this,msg);

    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();

        // 1007 is taken as the resend request; only the verification answer moves on to the next
        // step.
        if(connectionId==1007){
            ToastUtil.showMessage(ForgetVerifyCodeActivity.this,"验证码发送成功");

        }else{
            Intent intent=new Intent(ForgetVerifyCodeActivity.this,ResetPassword.class);
            intent.putExtra("MOBILE",phoneNumber);
            // ResetPassword sends this code to the server together with the new password.
            intent.putExtra("verifyCode",editTextCode.getText().toString());
            startActivity(intent);
            // Finishing here means ResetPassword's finish does not return to this screen.
            finish();
        }
    }
}
