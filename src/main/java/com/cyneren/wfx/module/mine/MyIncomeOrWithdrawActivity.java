/*
 * Displays the shop account's income summary and routes the withdraw button by
 * identity-verification state. initView wires the click handlers and starts with withdraw
 * disabled. Each onResume sends the amount request, and onResponseSuccess parses the Account,
 * fills the four amount fields and enables or disables the button. withdraw_processs reads the
 * cached account, auth and account_info fields to choose the next screen, so it does nothing until
 * a response has arrived.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.ralnebex.redpacket.MyRPUtil;

import java.util.Map;
import java.util.TreeMap;

public class MyIncomeOrWithdrawActivity extends BaseActivity {
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.txt_income)
    private TextView txt_income;
    @ViewInject(R.id.txt_tixian_ing)
    private TextView txt_tixian_ing;
    @ViewInject(R.id.txt_tixian_done)
    private TextView txt_tixian_done;
    @ViewInject(R.id.txt_jiesaun_ing)
    private TextView txt_jiesaun_ing;

    @ViewInject(R.id.linear_acconut)
    private LinearLayout linear_acconut;

    @ViewInject(R.id.linear_acconut_un)
    private LinearLayout linear_acconut_un;

    @ViewInject(R.id.btn_withdraw)
    private Button btn_withdraw;

    MyIncomeOrWithdrawActivity activity = this;
    /**
     * Stays null until the first successful response; withdraw_processs uses it, together with
     * auth, to ignore clicks before data is loaded.
     */
    private Account account = null;

    private Account.Auth_infoEntity auth;
    private Account.Account_infoEntity account_info;

    MyRequestController requestController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_income_or_withdraw;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("我的收入");
        tv_bar_right_title.setVisibility(View.INVISIBLE);

        RelativeLayout layout_fund_details = (RelativeLayout) findViewById(R.id.layout_fund_details);
        RelativeLayout layout_withdraw_record = (RelativeLayout) findViewById(R.id.layout_withdraw_record);
        View myRedPacket = findViewById(R.id.layout_my_redpack);
        // The red-packet entry is shown only when the stored flag equals 1; any other value hides
        // it and removes it from layout.
        myRedPacket.setVisibility(PreferenceUtil.getInstance().getYzh_open()== 1 ? View.VISIBLE:View.GONE);
        TextView tv_withdraw_notice = (TextView) findViewById(R.id.tv_withdraw_notice);
        // The notice is set as a hint, not as text, so it appears only while the view has no text
        // of its own.
        tv_withdraw_notice.setHint(getWithdrawNoticeText());

        myRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRPUtil.getInstance().startRecordActivity(MyIncomeOrWithdrawActivity.this);
            }
        });
        layout_fund_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FundDetailsActivity.class);
                intent.putExtra("type", "account");
                startActivity(intent);
            }
        });

        layout_withdraw_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWithDrawRecordsActivity.class);
                startActivity(intent);
            }
        });

        // The button starts disabled and is only re-enabled by changeBtnWithDrawStatus once a
        // response carries auth info.
        setWithDrawUnenable();
        btn_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                withdraw_processs();
            }
        });

        // Opens the same fund-details screen as layout_fund_details, with type "account";
        // linear_acconut_un differs only in passing "account_un".
        linear_acconut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FundDetailsActivity.class);
                intent.putExtra("type", "account");
                startActivity(intent);
            }
        });

        linear_acconut_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FundDetailsActivity.class);
                intent.putExtra("type", "account_un");
                startActivity(intent);
            }
        });

        // Created last in initView; requestNetDate_amount calls through this field, so it must be
        // set before onResume sends the first request.
        requestController = new MyRequestController(this);
    }

    private String getWithdrawNoticeText() {
        StringBuffer sb = new StringBuffer();
        sb.append("1.首次提现需要身份认证(以后就不用啦~),审核时间:1~2天工作日;\n");
        sb.append("2.每日提现1次(⚠要注意哦!);\n");
        sb.append("3.提现后账款将在1-3个工作日内到账(让钞票再飞会儿~);");
        return sb.toString();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // On failure only the loading dialog is closed; the amounts and button keep whatever the
        // last success (or initView) left them.
        disMissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        // Replaces all three cached fields on every success, so later withdraw clicks act on the
        // newest data.
        account = JSON.parseObject(response, Account.class);
        auth = account.getAuth_info();
        account_info = account.getAccount_info();

        // The income total is deposit plus deposit_freeze, each converted to a double: for example
        // deposit 10.5 and deposit_freeze 2 give 12.5 before formatting.
        this.txt_income.setText(Utils.formatPrice(Double.valueOf(Double.valueOf(account.getCapital_info().getDeposit())
                + Double.valueOf(account.getCapital_info().getDeposit_freeze()))));
        this.txt_tixian_ing.setText(Utils.formatPrice(account.getCapital_info().getWithdraw_freeze()));
        this.txt_tixian_done.setText(Utils.formatPrice(account.getCapital_info().getDeposit()));
        this.txt_jiesaun_ing.setText(Utils.formatPrice(account.getCapital_info().getDeposit_freeze()));
        // With no auth info the button state is left unchanged, which after initView means
        // disabled.
        if (auth != null) {
            changeBtnWithDrawStatus(auth);
        }
    }

    /**
     * Only the value "1" (under review) disables the button; every other value, including "0", "2"
     * and "4", enables it so withdraw_processs can route the user.
     */
    private void changeBtnWithDrawStatus(Account.Auth_infoEntity auth) {
        if (auth.getAuthenticated().equals("1")) {
            this.btn_withdraw.setText("认证审核中, 认证过即可提现");
            setWithDrawUnenable();
        } else {
            this.btn_withdraw.setText("我要提现");
            setWithDrawEnable();
        }
    }

    private void setWithDrawUnenable() {
        this.btn_withdraw.setEnabled(false);
        this.btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_777));
    }

    private void setWithDrawEnable() {
        this.btn_withdraw.setEnabled(true);
        this.btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_button));
    }

    private void requestNetDate_amount() {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        // A TreeMap keeps the parameters in key order, so account_type comes before thirdpart_id
        // when the map is iterated.
        datamaps.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        datamaps.put("account_type", "shop");
        requestController.requestNetDate_amount(datamaps);
    }

    /**
     * The auth code picks the target: "0" opens verification with auth_type 0, "2" opens the
     * withdraw screen or, without account info, verification with auth_type 2, "4" opens the
     * failure screen, "1" shows a toast, and any other value does nothing.
     */
    private void withdraw_processs() {
        if (auth == null || account == null) {
            return;
        }

        if (auth.getAuthenticated().equals("0")) {
            // 跳转到认证信息页面
            Intent intent = new Intent(this, MyCertifyActivity.class);
            intent.putExtra("auth_type", 0);
            startActivity(intent);
        } else if (auth.getAuthenticated().equals("2")) {
            // 如果认证成功过,跳转转账页面
            if (account_info == null) {
                // 账户信息不存在
                Intent intent = new Intent(this, MyCertifyActivity.class);
                intent.putExtra("auth_type", 2);
                startActivity(intent);
            } else {
                // 进入转账页面
                Intent intent = new Intent(this, MyWithdrawActivity.class);
                Bundle data = new Bundle();
                // The whole parsed Account is passed as a Serializable extra under "data" for the
                // withdraw screen.
                data.putSerializable("data", account);
                intent.putExtras(data);
                startActivity(intent);
            }
        } else if (auth.getAuthenticated().equals("4")) {
            // 跳转审核失败页面
            Intent intent = new Intent(this, ApplyFailedActivity.class);
            startActivity(intent);
        } else if (auth.getAuthenticated().equals("1")) {
            // 审核中,不能操作
            ToastUtil.showMessage(this, "您的认证正在审核中");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads the amounts and button state each time the screen returns to the
        // foreground, for example after leaving a verification or withdraw screen.
        requestNetDate_amount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result triggers another refresh; other result codes leave the shown
        // data as it is.
        if (resultCode == Activity.RESULT_OK) {
            requestNetDate_amount();
        }
    }
}
