/*
 * Builds the shared "mine" screen of order-status rows, account rows, count badges and a version
 * label. initView looks up every view, shows the deposit-account row only when a stored flag
 * equals 1, registers this fragment as the click listener, then creates a MineMainPresenter,
 * starts it and asks it for the version. The presenter answers through the MineMainContract.View
 * callbacks, which toggle a loading dialog and fill the version hint and the paid, evaluate and
 * refund badges. onClick routes each row's view id to an activity or to startMyOrder with a status
 * code, and onStop passes onDestroy to the presenter.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;

public class BaseMineFragment extends BaseFragment implements View.OnClickListener, MineMainContract.View {

    protected RelativeLayout layout_my_income_or_withdraw;
    protected RelativeLayout layout_depositAccount;
    protected RelativeLayout layout_my_products, layout_team;
    protected RelativeLayout layout_my_collect;
    protected RelativeLayout layout_my_address;
    protected RelativeLayout layout_my_customer;
    protected RelativeLayout layout_my_setting;
    protected RelativeLayout layout_my_ent_about;

    protected RelativeLayout layout_paid, layout_shipped, layout_waitingForShip, layout_complete, layout_evaluate, layout_refund, layout_allOrders;
    protected TextView tv_paid_num, tv_evaluate_num, tv_refund_num, tv_version;

    protected TextView myIncomeTv, myAddressTv;
    protected View view_line_depositAccount, v_ent_mine_common_button_space;
    /**
     * Built in initView, but setPresenter can replace it; onStop checks it for null because it
     * stays unset until initView runs.
     */
    protected MineMainContract.MineMainPresenter mPresenter;

    @Override
    protected int getChildFragmentLayout() {
        // Zero means this class supplies no layout of its own; EnterpriseMineFragment overrides
        // this with its own layout resource.
        return 0;
    }

    @Override
    public void initView(View v) {
        // The superclass runs first so that every lookup below can search the passed root view.
        super.initView(v);

        layout_paid = (RelativeLayout) v.findViewById(R.id.lv_paid);
        layout_shipped = (RelativeLayout) v.findViewById(R.id.lv_shipped);
        layout_waitingForShip = (RelativeLayout) v.findViewById(R.id.lv_waitingForShip);
        layout_complete = (RelativeLayout) v.findViewById(R.id.lv_complete);
        layout_evaluate = (RelativeLayout) v.findViewById(R.id.layout_evaluate);
        layout_refund = (RelativeLayout) v.findViewById(R.id.rl_refund);
        tv_paid_num = (TextView) v.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) v.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) v.findViewById(R.id.tv_refund_num);
        layout_allOrders = (RelativeLayout) v.findViewById(R.id.rl_allOrders);

        layout_my_income_or_withdraw = (RelativeLayout) v.findViewById(R.id.layout_my_income_or_withdraw);

        layout_depositAccount = (RelativeLayout) v.findViewById(R.id.layout_depositAccount);

        layout_team = (RelativeLayout) v.findViewById(R.id.layout_team);

        layout_my_products = (RelativeLayout) v.findViewById(R.id.layout_my_products);

        layout_my_collect = (RelativeLayout) v.findViewById(R.id.layout_my_collect);

        layout_my_address = (RelativeLayout) v.findViewById(R.id.layout_my_address);

        layout_my_customer = (RelativeLayout) v.findViewById(R.id.layout_my_customer);

        layout_my_ent_about = (RelativeLayout) v.findViewById(R.id.layout_my_ent_about);

        layout_my_setting = (RelativeLayout) v.findViewById(R.id.layout_my_setting);

        myIncomeTv = (TextView) v.findViewById(R.id.myIncomeTv);
        myAddressTv = (TextView) v.findViewById(R.id.myAddressTv);
        tv_version = (TextView) v.findViewById(R.id.tv_version);

        view_line_depositAccount = v.findViewById(R.id.view_line_depositAccount);
        v_ent_mine_common_button_space = v.findViewById(R.id.v_ent_mine_common_button_space);
        // The deposit row and its divider line are shown only when the stored flag is exactly 1;
        // any other value, such as 0 or 2, sets GONE so both take no space in the layout.
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        int openDepositAccount = preferenceUtil.getPrestore_open();
        layout_depositAccount.setVisibility(openDepositAccount == 1 ? View.VISIBLE : View.GONE);
        view_line_depositAccount.setVisibility(openDepositAccount == 1 ? View.VISIBLE : View.GONE);

        // Runs only after all lookups, because it calls setOnClickListener on each of these fields
        // in turn.
        initListener();

        // The presenter is built after every view field is assigned, because its View callbacks
        // write into those fields.
        mPresenter = new MineMainPresenter(this);
        mPresenter.start();

        // The result comes back through showVersion rather than as a return value.
        mPresenter.getVersion();
    }

    void initListener() {
        // BaseMineFragment.this and plain this refer to the same instance here, so every row
        // shares the single onClick below.
        layout_my_income_or_withdraw.setOnClickListener(BaseMineFragment.this);
        layout_team.setOnClickListener(BaseMineFragment.this);
        layout_my_products.setOnClickListener(BaseMineFragment.this);
        layout_my_collect.setOnClickListener(BaseMineFragment.this);
        layout_my_address.setOnClickListener(BaseMineFragment.this);
        layout_my_customer.setOnClickListener(BaseMineFragment.this);
        layout_my_setting.setOnClickListener(BaseMineFragment.this);
        layout_my_ent_about.setOnClickListener(BaseMineFragment.this);
        layout_depositAccount.setOnClickListener(BaseMineFragment.this);

        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id that no case lists does nothing here, so a subclass can
        // call super and then handle its own ids.
        switch (v.getId()) {
            case R.id.layout_my_income_or_withdraw:
                Intent intent1 = new Intent(activity, MyIncomeOrWithdrawActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_depositAccount:
                UiHelper.startDepositAccount(activity);
                break;
            case R.id.layout_team:
                Intent intent2 = new Intent(activity, TeamListActivity.class);
                startActivity(intent2);
                break;
            case R.id.layout_my_products:
                Intent intent3 = new Intent(activity, MyRelayActivity.class);
                startActivity(intent3);
                break;
            case R.id.layout_my_collect:
                break;
            case R.id.layout_my_address:
                UiHelper.startAddressManager(activity);
                break;
            case R.id.layout_my_customer:
                Intent intent5 = new Intent(activity, MyCustomerActivity2.class);
                startActivity(intent5);
                break;
            case R.id.layout_my_ent_about:
                UiHelper.startAboutPage(getActivity());
                break;
            case R.id.layout_my_setting:
                Intent intent6 = new Intent(activity, MySettingActivity.class);
                // Started for a result with request code 1002, so the settings screen's outcome
                // comes back through onActivityResult tagged with that code.
                startActivityForResult(intent6, 1002);
                break;
            // Status codes passed to the order list: 0 for all orders, 1 for paid, 2 for waiting
            // to ship, 3 for shipped and 4 for complete.
            case R.id.lv_paid:
                startMyOrder(1);
                break;
            case R.id.lv_waitingForShip:
                startMyOrder(2);
                break;
            case R.id.lv_shipped:
                startMyOrder(3);
                break;
            case R.id.lv_complete:
                startMyOrder(4);
                break;
            case R.id.layout_evaluate:
                // The evaluate row opens the same status 4 list as the complete row.
                startMyOrder(4);
                break;
            case R.id.rl_refund:
                // Refunds open their own activity instead of a filtered order list.
                startActivity(new Intent(activity, RefundTradeActivity.class));
                break;
            case R.id.rl_allOrders:
                startMyOrder(0);
                break;
        }
    }

    /**
     * Protected so a subclass can change how a status code opens the order list; every
     * order-status row in onClick reaches UiHelper through this method.
     */
    protected void startMyOrder(int status) {
        UiHelper.startMyOrder(getActivity(), status);
    }

    @Override
    public void setPresenter(MineMainContract.MineMainPresenter presenter) {
        // Replaces the presenter that initView created, and onStop then calls onDestroy on this
        // one.
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        disMissLoadingDiaLog();
    }

    @Override
    public void showVersion(String version) {
        // setHint shows the version only while the view has no text of its own; the null check
        // skips the update when tv_version is null.
        if (tv_version != null) {
            tv_version.setHint(version);
        }
    }

    @Override
    public void showPaidNum(int count) {
        // UiHelper.showRedNum decides how a count appears on the badge; the evaluate and refund
        // methods below pass their own badges to it in the same way.
        UiHelper.showRedNum(tv_paid_num, count);
    }

    @Override
    public void showEvaluateNum(int count) {
        UiHelper.showRedNum(tv_evaluate_num, count);
    }

    @Override
    public void showRefundNum(int count) {
        UiHelper.showRedNum(tv_refund_num, count);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop that happens before initView has created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
