/*
 * Lets the user change the nickname passed in the "name" extra for the account in the
 * "passport_id" extra. Unlike the signature screen, there is no confirm dialog: a non-empty
 * trimmed name is sent at once as a MemberInfo that carries only the nickname. The callback shows
 * a loading dialog before the request. A server logic error dismisses it and toasts the server's
 * message. Success dismisses it, returns the field text under "nickname" with RESULT_OK and
 * finishes.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangeNicknameActivity extends BaseActivity {

    EditText et_nickname;
    MyChangeNicknameActivity activity = this;

    @Override
    protected void initView() {
        super.initView();
        //个人信息
        final String passport_id = getIntent().getStringExtra("passport_id");
        final String nick_name = getIntent().getStringExtra("name");

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // A missing "name" extra leaves the field empty instead of calling setText and length on
        // null.
        if (nick_name != null) {
            et_nickname.setText(nick_name);
            et_nickname.setSelection(nick_name.length());
        } else {
            et_nickname.setText("");
        }

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("修改昵称");
        tv_bar_right_title.setText("保存");

        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String et_nickname_str = et_nickname.getText().toString().trim();
                // After the trim, TextUtils.isEmpty rejects whitespace-only input, so only a real
                // name reaches the request.
                if (TextUtils.isEmpty(et_nickname_str)) {
                    Utils_Dialog.ShowTips(activity, "请输入有效昵称");
                } else {
                    requestNetDate_nickname(passport_id, et_nickname_str);
                }

            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_nickname;
    }


    //============================================网络访问===========================================

    private void requestNetDate_nickname(String passport_id, String nickname) {

        MemberInfo memberInfo = new MemberInfo();
        // Only nickname is set, so the update request carries just this one field.
        memberInfo.nickname = nickname;
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                disMissLoadingDialog();
                ToastUtil.showMessage(activity, "修改失败：" + errMsg);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                Utils.showToastShort(activity, "修改成功");
                Intent intent = new Intent();
                // The returned nickname is read from the field when the response arrives, not
                // taken from the nickname argument.
                intent.putExtra("nickname", et_nickname.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    //============================================网络访问===========================================
}
