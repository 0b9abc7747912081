/*
 * Lets the user edit the personal signature passed in the "sign" extra and save it for the account
 * given in the "passport_id" extra. A non-empty trimmed entry opens a confirm dialog, and
 * confirming sends a MemberInfo that holds only the signature through NetworkRepository. The
 * callback shows a loading dialog before the request and dismisses it on error or success. On
 * success it stores the text in PreferenceUtil and hands it back to the caller in a RESULT_OK
 * intent before finishing.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MyChangeDIYSignActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and callbacks can pass the activity as a Context without
     * writing MyChangeDIYSignActivity.this.
     */
    MyChangeDIYSignActivity activity = this;
    EditText et_diysign;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_diy_sign;
    }

    @Override
    protected void initView() {
        super.initView();
        //个性签名

        final String passport_id = getIntent().getStringExtra("passport_id");
        final String sign = getIntent().getStringExtra("sign");

        et_diysign = (EditText) findViewById(R.id.et_diysign);
        et_diysign.setText(sign);
        // Puts the cursor after the existing text; a 5-character signature leaves it at index 5.
        et_diysign.setSelection(sign.length());
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("修改个性签名");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Trimmed so that whitespace-only input counts as empty and is rejected instead of
                // sent.
                final String et_diysign_str = et_diysign.getText().toString().trim();
                if (et_diysign_str.isEmpty()) {
                    Utils_Dialog.ShowTips(activity, "请输入有效个性签名");
                } else {
                    Utils_Dialog.ShowTips(activity, "确认修改？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestNetDate_changeinfo(passport_id, et_diysign_str);
                        }
                    }, new DialogInterface.OnClickListener() {
                        // The negative button does nothing here, so no request is sent.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

            }
        });
    }



    void requestNetDate_changeinfo(String passport_id, String signature) {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.signature = signature;
        // Only the signature field is set on the MemberInfo that goes with passport_id to the
        // update request.
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
                Utils.showToastShort(activity, "修改失败");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // The stored and returned text is read from the field again when the response
                // arrives, not taken from the signature argument.
                PreferenceUtil.getInstance().setSignature(et_diysign.getText().toString());
                Utils.showToastShort(activity, "修改成功");
                Intent intent = new Intent();
                intent.putExtra("sign", et_diysign.getText().toString());
                // The caller receives the new text under "sign" together with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
