/*
 * Fetches the shop's certification record once, when the screen is built, and shows its state,
 * real name and ID card number. requestAuthInfo sends the shop id with account type shop and shows
 * a loading dialog until the reply or error arrives. It then fills the three text views from the
 * JSON object. getStatusText maps the state code to a label, and nullToEmpty keeps absent fields
 * blank.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

/**
 * 认证信息: the shop's identity certification as sent for review, with its state.
 */
public class MyCertifyInfoActivity extends BaseActivity {

    private TextView certifyStatusTv, certifyNameTv, certifyIdCardTv;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("认证信息");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        certifyStatusTv = (TextView) findViewById(R.id.certifyStatusTv);
        certifyNameTv = (TextView) findViewById(R.id.certifyNameTv);
        certifyIdCardTv = (TextView) findViewById(R.id.certifyIdCardTv);
        requestAuthInfo();
    }

    private void requestAuthInfo() {
        NetWorkManager.get().url(ServerUrl.MY.shop_auth_info)
                .addParams("thirdpart_id", PreferenceUtil.getInstance().getShopId())
                .addParams("account_type", "shop")
                .buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // A reply that parses to null leaves the three views as laid out; an error only
                // hides the dialog.
                JSONObject info = JSON.parseObject(response);
                if (info != null) {
                    certifyStatusTv.setText("认证状态: " + getStatusText(info.getString("authenticated")));
                    certifyNameTv.setText("真实姓名: " + nullToEmpty(info.getString("truename")));
                    certifyIdCardTv.setText("身份证号: " + nullToEmpty(info.getString("id_card")));
                }
            }
        });
    }

    /**
     * The same states as Account.Auth_infoEntity.authenticated.
     */
    private String getStatusText(String authenticated) {
        // Codes are compared as strings with the constant first, so "2" gives the certified label,
        // while "3" or a null code falls through to the uncertified label.
        if ("1".equals(authenticated)) {
            return "审核中";
        } else if ("2".equals(authenticated)) {
            return "已认证";
        } else if ("4".equals(authenticated)) {
            return "审核未通过";
        }
        return "未认证";
    }

    private String nullToEmpty(String value) {
        // Without this, string concatenation would print a missing field as the text null after
        // its label.
        return value == null ? "" : value;
    }
}
