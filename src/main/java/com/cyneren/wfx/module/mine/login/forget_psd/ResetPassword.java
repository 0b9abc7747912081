/*
 * Handles the final step of a password reset. It reads the mobile number and verification code
 * from the intent and checks the two password fields. It then sends number, code and new password
 * through reset_passport_verify_code. A success toast is shown and the screen closes; a failure
 * shows a message and keeps the form open.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class ResetPassword extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.btnFinish)
    private Button btnFinish;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    /**
     * Declaring tv_back_title here hides the inherited field of that name inside this class, so
     * onClick compares against this field.
     */
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    private EditText editTextPassword;
    private EditText editTextConfirmPassword;
    private String mobile;
    private String verifyCode;
    private RequestController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("MOBILE");
        verifyCode = getIntent().getStringExtra("verifyCode");
        editTextPassword = (EditText) findViewById(R.id.editText_newPass);
        editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);
        // This lookup uses the same id as the annotation above, so btnFinish refers to the finish
        // button either way.
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        controller = new RequestController(this);
        tv_bar_title.setText("重置密码");
        tv_back_title.setOnClickListener(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_reset_pass;
    }

    @Override
    public void onClick(View v) {
        if (v == btnFinish) {
            // reset runs only when checkInfo returns true, and checkInfo shows its own toast
            // otherwise.
            if (checkInfo())
                reset(mobile, editTextPassword.getText().toString());
        }else if(v==tv_back_title){
            finish();
        }
    }

    /**
     * Checks run in order and only the first failure is shown. Both fields must be non-blank, each
     * trimmed length must be 6 to 20, and the trimmed values must match. Only length is checked
     * here. For example, "abc12" (5 characters) fails, while "abc123" and "abc123 " pass because
     * they match after trimming.
     */
    private boolean checkInfo() {
        boolean tag = false;
        if (TextUtils.isEmpty(editTextPassword.getText().toString().trim())) {
            showToast("密码没有填写");
        }else if (TextUtils.isEmpty(editTextConfirmPassword.getText().toString().trim())) {
            showToast("确认密码没有填写");
        }else if (editTextPassword.getText().toString().trim().length() <6 || editTextPassword.getText().toString().trim().length() >20) {
            showToast("请输入6-20个由数字、字母、下划线组成的密码");
        } else if (editTextConfirmPassword.getText().toString().trim().length() <6 || editTextConfirmPassword.getText().toString().trim().length() > 20) {
            showToast("请输入6-20个由数字、字母、下划线组成的密码");
        } else {
            if (!editTextPassword.getText().toString().trim().equals(editTextConfirmPassword.getText().toString().trim())) {
                showToast("两次密码不一致");
            } else {
                tag = true;
            }

        }
        return tag;
    }

    public void reset(String number, String newPsw) {
        // verifyCode is the code the user entered on the previous screen.
        controller.reset_passport_verify_code(number,verifyCode, newPsw);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // "0040312" gets a fixed message, and any other error shows the server text.
        if("0040312".equals(errorCode)){
            showToast("用户名或密码错误");
        }else{
            ToastUtil.showMessage(ResetPassword.this,msg);
        }

        disMissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        ToastUtil.showMessage(ResetPassword.this,"修改成功");
        disMissLoadingDialog();
        // Both earlier steps finished themselves, so closing here returns to the screen that
        // opened ForgetPasswordFirst.
        finish();
    }
}
