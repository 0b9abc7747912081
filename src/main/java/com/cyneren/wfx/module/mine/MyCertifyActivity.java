/*
 * Collects two text fields and posts them either as an identity certification request or as the
 * withdrawal account, depending on authType. initView sets the title, notice and hints for the
 * chosen step. submit builds the matching parameter map and URL. On success the callback shows a
 * toast, returns RESULT_OK and closes the screen; an error only hides the loading dialog and
 * leaves the entries in place for another try.
 */
package com.cyneren.wfx.module.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Identity certification for withdrawals. The "auth_type" extra tells the step: 0 (never
 * certified) and 1 (certification refused) send the real name and ID card number for review; 2
 * (certified, no account yet) sets the account that money is withdrawn to. A successful request
 * closes the screen with RESULT_OK.
 */
public class MyCertifyActivity extends BaseActivity {

    /**
     * Read once in initView. A missing extra gives 0, so the screen defaults to the certification
     * step, and any value other than 2 takes that same path.
     */
    private int authType;
    private EditText certifyNameEt, certifyNumberEt;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        authType = getIntent().getIntExtra("auth_type", 0);
        certifyNameEt = (EditText) findViewById(R.id.certifyNameEt);
        certifyNumberEt = (EditText) findViewById(R.id.certifyNumberEt);
        TextView certifyNoticeTv = (TextView) findViewById(R.id.certifyNoticeTv);
        if (authType == 2) {
            setTitle("提现账户");
            certifyNoticeTv.setText("请填写提现到账的支付宝账户");
            certifyNameEt.setHint("账户姓名");
            certifyNumberEt.setHint("支付宝账号");
        } else {
            setTitle("身份认证");
            certifyNoticeTv.setText("首次提现需要身份认证，审核时间1~2个工作日");
            certifyNameEt.setHint("真实姓名");
            certifyNumberEt.setHint("身份证号码");
        }
        findViewById(R.id.certifySubmitTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.certifySubmitTv) {
            submit();
        }
    }

    private void submit() {
        String name = certifyNameEt.getText().toString().trim();
        String number = certifyNumberEt.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            showToast("请填写完整信息");
            return;
        }
        // A TreeMap keeps the parameters in key order. The shop id and the account type are sent
        // for both steps.
        Map<String, String> params = new TreeMap<>();
        params.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        params.put("account_type", "shop");
        String url;
        // The same two inputs go under different keys and to a different endpoint. For step 2 they
        // are the account name and number; otherwise they are the real name and the ID card
        // number.
        if (authType == 2) {
            params.put("account_name", name);
            params.put("account_no", number);
            url = ServerUrl.MY.create_cash_account;
        } else {
            params.put("truename", name);
            params.put("id_card", number);
            url = ServerUrl.MY.shop_apply_auth;
        }
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(new BaseHttpCallBack<String>() {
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
                showToast(authType == 2 ? "提现账户设置成功" : "提交成功，请等待审核");
                // The result is set before finish so the opening screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
