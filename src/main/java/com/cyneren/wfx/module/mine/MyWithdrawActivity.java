/*
 * Reads the balance once in initView and keeps it in deposit, which both click paths use:
 * withdraw-all copies it, formatted, into the amount field, and submit checks the typed amount
 * against it before posting. The amount is parsed with Utils.str2Double, and any value that is not
 * above zero gets the enter-amount toast. The request goes out through a LoadingHttpCallBack, and
 * only its onResponse moves on to ApplySuccessActivity and closes this screen.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.LoadingHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;


/**
 * 提现: withdraws an amount of the withdrawable balance (capital_info.deposit of the Account in the
 * "data" extra) to the shop's account; a sent request opens the success page.
 */
public class MyWithdrawActivity extends BaseActivity {

    /**
     * Stays 0 when the extra or its capital_info is missing, so the balance line shows zero and
     * every positive amount fails the greater-than check.
     */
    private double deposit;
    private EditText withdrawAmountEt;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_withdraw;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("提现");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        Account account = (Account) getIntent().getSerializableExtra("data");
        if (account != null && account.getCapital_info() != null) {
            deposit = Utils.str2Double(account.getCapital_info().getDeposit());
        }
        ((TextView) findViewById(R.id.withdrawBalanceTv)).setText("可提现金额: ¥" + Utils.formatPrice(deposit));
        withdrawAmountEt = (EditText) findViewById(R.id.withdrawAmountEt);
        findViewById(R.id.withdrawAllTv).setOnClickListener(this);
        findViewById(R.id.withdrawSubmitTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.withdrawAllTv:
                withdrawAmountEt.setText(Utils.formatPrice(deposit));
                break;
            case R.id.withdrawSubmitTv:
                // Checks run in order. With deposit 100.5, an empty field or 0 gets the
                // enter-amount toast, 200 gets the too-large toast, and 50 is sent as
                // Utils.formatPrice(50).
                double amount = Utils.str2Double(withdrawAmountEt.getText().toString());
                if (amount <= 0) {
                    showToast("请输入提现金额");
                } else if (amount > deposit) {
                    showToast("提现金额不能大于可提现金额");
                } else {
                    requestWithdraw(Utils.formatPrice(amount));
                }
                break;
        }
    }

    private void requestWithdraw(String amount) {
        // The withdrawal is booked against the shop id kept in PreferenceUtil, with account_type
        // fixed to shop, and the amount goes as the formatted string.
        NetWorkManager.post().url(ServerUrl.MY.capitalwithdraw_create)
                .addParams("thirdpart_id", PreferenceUtil.getInstance().getShopId())
                .addParams("account_type", "shop")
                .addParams("amount", amount)
                .buildRequest().build().execute(new LoadingHttpCallBack<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Without finish the back button would lead from the success page back to this
                // filled form.
                startActivity(new Intent(MyWithdrawActivity.this, ApplySuccessActivity.class));
                finish();
            }
        });
    }
}
