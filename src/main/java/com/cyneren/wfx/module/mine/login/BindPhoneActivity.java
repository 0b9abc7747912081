/*
 * Lets a user coming from a third-party account, given by the open_id, nick_name and headimgurl
 * extras, bind a phone number. The code button validates the phone, locks itself for a 59-second
 * countdown and asks for an SMS code; the right title button validates phone and code and sends
 * the bind with the stored unionid. Results come back through onResponseSuccess and onResponseFail
 * by request tag: 1003 means the code was sent and 1008 means the bind succeeded, which stores the
 * passport and shop ids and opens CompleteProfileActivity. Back, from the title bar or the key,
 * returns to MobileLoginActivity and closes this screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @ViewInject(R.id.edit_phone)
    private EditText phone_edit;

    @ViewInject(R.id.edit_code)
    private EditText code_edit;

    @ViewInject(R.id.btn_getcode)
    private Button code_btn;

    @ViewInject(R.id.btn_submit)
    private Button submit_btn;

    @ViewInject(R.id.logo)
    private CircleImageView user_img;

    @ViewInject(R.id.user_name)
    private TextView username_tv;
    private RequestController controller;
    private String nick_name;
    private String open_id;
    private String img_url;
    private myCountDown countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 59000 ms in 1000 ms steps; a fresh timer replaces this one on every code request.
        countDown = new myCountDown(59000, 1000);
        tv_bar_title.setText("绑定手机号");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        Intent getIntent = getIntent();
        nick_name = getIntent.getStringExtra("nick_name");
        open_id = getIntent.getStringExtra("open_id");
        img_url = getIntent.getStringExtra("headimgurl");
        username_tv.setText(nick_name);
        // Shows the default avatar while the image loads.
        Glide.with(BindPhoneActivity.this).load(img_url).asBitmap().placeholder(R.drawable.default_avatar).into(user_img);
        findViewById(R.id.tv_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginView();
            }
        });
    }

    private void startLoginView() {
        Intent getCodeIntent = new Intent(BindPhoneActivity.this, MobileLoginActivity.class);
        startActivity(getCodeIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startLoginView();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.login_bind_phone;
    }

    @OnClick({R.id.tv_bar_right_title, R.id.btn_getcode})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_right_title://确认
                if (checkInfo()) {
                    // Only the code is trimmed; the phone is sent as typed, after checkPhone has
                    // accepted it.
                    controller.sendBindThird(open_id, PreferenceUtil.getInstance().getUnionid(), phone_edit.getText().toString(), code_edit.getText().toString().trim());
                }
                break;
            case R.id.btn_getcode:
                if (checkPhone()) {
                    // The button stays disabled until the countdown's onFinish, whether or not the
                    // code request succeeds.
                    code_btn.setEnabled(false);
                    countDown = new myCountDown(59000, 1000);
                    // Set at once because the timer's first tick comes about a second later.
                    code_btn.setText("59秒");
                    code_btn.setBackgroundColor(getResources().getColor(R.color.color_4d));
                    countDown.start();
                    controller.GetVerifyCodeRequest(phone_edit.getText().toString(), open_id, PreferenceUtil.getInstance().getUnionid(), "bind");
                }
                break;

            default:
                break;
        }
    }


    /**
     * Empty and badly formed numbers give the same toast; either one returns false before any
     * request is made.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(phone_edit.getText().toString())) {
            Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ValidateUtil.isMobile(phone_edit.getText().toString())) {
            Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkInfo() {
        if (checkPhone()) {
            if (TextUtils.isEmpty(code_edit.getText().toString())) {
                Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResponseFail(String requestModule, int tag, String error) {
        // Any failed request shows the server's error text and closes the loading dialog.
        super.onResponseFail(requestModule, tag, error);
        ToastUtil.showMessage(BindPhoneActivity.this, error);
        disMissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int tag, String result) {
        super.onResponseSuccess(tag, result);
        disMissLoadingDialog();
        // Tags 1003 and 1008 match the code request and the bind request sent from onViewClick;
        // other tags only close the dialog.
        switch (tag) {
            case 1003:
                //获取验证码
                ToastUtil.showMessage(BindPhoneActivity.this, "验证码发送成功");
                break;

            case 1008://绑定
                // The bound flag is set before parsing, so it stays set even if the body cannot be
                // read.
                PreferenceUtil.getInstance().setBind(1);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String passport_id = null;
                    // optJSONObject returns null when "passport" is absent, and the getString call
                    // then throws a NullPointerException, which this catch does not handle.
                    passport_id = obj.optJSONObject("passport").getString("passport_id");
                    if (obj.has("shop_arr")) {
                        JSONArray array = obj.getJSONArray("shop_arr");
                        String shop_id;
                        for (int i = 0; i < array.length(); i++) {
                            shop_id = array.optJSONObject(i).getString("shop_id");
                            // Only shops with is_wfx equal to 2 are stored, and with several such
                            // shops the last one wins; a missing shop_id throws and skips the
                            // passport save below.
                            if (array.optJSONObject(i).getInt("is_wfx") == 2) {
                                PreferenceUtil.getInstance().setShopId(shop_id);
                            }
                        }
                    }
                    PreferenceUtil.getInstance().setPassportId(passport_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any JSONException too, so the profile screen opens even when ids were
                // not saved.
                Intent intent = new Intent(BindPhoneActivity.this, CompleteProfileActivity.class);
                startActivity(intent);
                finish();

                break;
        }
    }

    /**
     * Drives the code button's label during the wait and restores it at the end.
     */
    class myCountDown extends AdvancedCountdownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division truncates, e.g. 58500 ms left shows "58秒".
            code_btn.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label, enables the button and sets the skin's button color so a new
            // code can be requested.
            code_btn.setText("验证");
            code_btn.setEnabled(true);
            code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
        }

    }

}
