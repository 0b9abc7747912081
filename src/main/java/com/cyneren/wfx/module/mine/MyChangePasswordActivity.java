/*
 * Changes the account password for the "passport_id" extra using three fields: the current
 * password, a new one and its repeat. A save is blocked with a tip if any trimmed field is empty
 * or if the two new entries differ. Otherwise a confirm dialog leads to
 * NetworkRepository.requestChangePassword with the old and new values. The callback shows a
 * loading dialog before the request and dismisses it on a server logic error or on success. Error
 * code 18001 is reported as a wrong current password. Success shows a toast and finishes without
 * setting a result.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangePasswordActivity extends BaseActivity {

    /**
     * Holds the user's current password, sent as the password argument.
     */
    EditText et_secret_old;
    EditText et_secret_new;
    /**
     * Repeat of the new password, used only for the match check before sending.
     */
    EditText et_secret_new_confirm;
    MyChangePasswordActivity activity = this;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_password;
    }

    @Override
    protected void initView() {
        super.initView();

        final String passport_id = getIntent().getStringExtra("passport_id");

        et_secret_old = (EditText) findViewById(R.id.et_secret_old);
        et_secret_new = (EditText) findViewById(R.id.et_secret_new);
        et_secret_new_confirm = (EditText) findViewById(R.id.et_secret_new_confirm);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("修改密码");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String et_secrete_old_str = et_secret_old.getText().toString().trim();
                final String et_secrete_new_str = et_secret_new.getText().toString().trim();
                final String et_secrete_new_confirm_str = et_secret_new_confirm.getText().toString().trim();
                // The emptiness check runs before the comparison, so an all-blank form gets the
                // invalid-password tip rather than the mismatch tip.
                if (et_secrete_old_str.isEmpty() || et_secrete_new_str.isEmpty() || et_secrete_new_confirm_str.isEmpty()) {
                    Utils_Dialog.ShowTips(activity, "请输入有效密码");
                } else if (!et_secrete_new_str.equals(et_secrete_new_confirm_str)) {
                    Utils_Dialog.ShowTips(activity, "新密码和确认密码不符");
                } else {
                    Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the trimmed old and new values are sent; the confirmation value
                            // equals the new one at this point.
                            requestNetDate_changepwd(passport_id, et_secrete_old_str, et_secrete_new_str);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

            }
        });
    }

    private void requestNetDate_changepwd(String passport_id, String password, String new_password) {
        NetworkRepository.requestChangePassword(passport_id, password, new_password, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                disMissLoadingDialog();
                // Only error code 18001 gets a toast here, telling the user that the current
                // password was wrong.
                if (errorCode.equals("18001")) {
                    ToastUtil.showMessage(activity, "原密码错误");
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                Utils.showToastShort(activity, "修改成功");
                // Finishes without setResult, so the caller gets no data back.
                activity.finish();
            }
        });
    }
}
