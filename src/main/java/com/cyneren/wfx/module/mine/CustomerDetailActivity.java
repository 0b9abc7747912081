/*
 * Shows one customer fetched from the server and lets the user call them or open their address
 * list. initView reads the customer id from the intent and wires the views. onResume sends the
 * detail request each time the screen comes forward. onResponseSuccess fills the views and keeps
 * the parsed bean that the phone tap reads. Failures hide the loading dialog and show the server
 * message.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;

/**
 * A customer of the shop (Constants.KEY_CUSTOMER_ID): name, phone (a tap calls it), note, and the
 * entry to the customer's addresses.
 */
public class CustomerDetailActivity extends BaseActivity {

    private String customerId;
    /**
     * Null until the first detail response is parsed. The phone tap checks for this, so tapping
     * before the data loads does nothing.
     */
    private MemberBean memberBean;
    private CustomerRequestController customerRequestController;
    private TextView customerNameTv, customerMobileTv, customerNoteTv, customerAddressTv;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("客户详情");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        customerId = getIntent().getStringExtra(Constants.KEY_CUSTOMER_ID);
        customerNameTv = (TextView) findViewById(R.id.customerNameTv);
        customerMobileTv = (TextView) findViewById(R.id.customerMobileTv);
        customerNoteTv = (TextView) findViewById(R.id.customerNoteTv);
        customerAddressTv = (TextView) findViewById(R.id.customerAddressTv);
        customerMobileTv.setOnClickListener(this);
        customerAddressTv.setOnClickListener(this);
        customerRequestController = new CustomerRequestController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent in onResume rather than once in initView, so returning from the
        // address screen reloads the details and the address count. With no customer id in the
        // intent, no request is sent and the views stay as laid out.
        if (!TextUtils.isEmpty(customerId)) {
            customerRequestController.sendGetRequestGetDetail(PreferenceUtil.getInstance().getShopId(), customerId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.customerMobileTv:
                if (memberBean != null && !TextUtils.isEmpty(memberBean.getMobile())) {
                    UiHelper.callPhone(this, memberBean.getMobile());
                }
                break;
            case R.id.customerAddressTv:
                // The edit type is set in shared DataSource state before the address screen
                // starts, and the same customer id is passed on in the intent.
                DataSource.setAddressEditType(1003);
                Intent intent = new Intent(this, MemberAddressActivity.class);
                intent.putExtra(Constants.KEY_CUSTOMER_ID, customerId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        // Only the response for connection id 2007 is read here; for any other id this method only
        // hides the loading dialog.
        if (connectionId == 2007) {
            memberBean = JSON.parseObject(response, MemberBean.class);
            if (memberBean != null) {
                // Falls back to the nickname when the real name is empty.
                String name = TextUtils.isEmpty(memberBean.getTruename()) ? memberBean.getNickname() : memberBean.getTruename();
                customerNameTv.setText(name);
                customerMobileTv.setText(memberBean.getMobile());
                customerNoteTv.setText(memberBean.getNote());
                // A loaded address list takes precedence over the stored count. A list of 3
                // entries shows 3 even if address_count differs; with no list, address_count is
                // shown.
                int count = memberBean.getAddress_arr() != null ? memberBean.getAddress_arr().size() : memberBean.getAddress_count();
                customerAddressTv.setText("收货地址(" + count + ")");
            }
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        showToast(msg);
    }
}
