/*
 * Shows the outcome of a payment for one trade. onCreate reads the pay_result flag and the trade
 * id from the intent and sets the success or failure layout right away. If a trade id is present,
 * it then fetches the pay detail, showing a loading dialog while the request runs. The response
 * fills the paid time, payment channel, amount, goods name, coupon lines and the reward view.
 * Every close path calls onBack, which finishes both the order sheet held in DataSource and this
 * screen. On failure the pay button first opens the order list or the order detail.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;

import java.util.List;

import okhttp3.Call;

/**
 * Registers itself as the back listener so that the system back key also closes the order sheet.
 */
public class PayResultActivity extends BaseActivity implements
        BaseActivity.ActivityOnBackPressedListener {
    private ImageView iv_pay_result;
    private EncourageMoneyView include_encouragement;
    private View rl_pay_way_pane;
    private TextView tv_pay_result, tv_pay_time;
    private TextView tv_pay_money;

    private TextView tv_pay_order;

    private TextView tv_pay_way;

    private TextView tv_cash_coupon;

    private TextView tv_pay;

    private View ll_discount_notice;

    private String tradeId;

    // 奖励金额
    private TextView tv_encouragement_discount;

    private TextView tv_goods_name;

    private PayResultBean payResult;

    private boolean paySuccess;

    private View pay_time_pane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_back_title.setVisibility(View.GONE);
        // The right title is the finish or close button; its text is set in setViewByPayResult.
        tv_bar_right_title.setOnClickListener(this);
        mapView();
        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("pay_result", false);
        tradeId = intent.getStringExtra(Constants.ORDER_ID);
        // Runs before any data arrives and uses only the flag and the trade id.
        setViewByPayResult();
        // Without a trade id only a toast appears, no request is sent, and the layout stays as the
        // flag set it.
        if (TextUtils.isEmpty(tradeId)) {
            ToastUtil.showMessage(this, "支付失败");
        } else {
            NetworkRepository
                    .getPayDetail(tradeId, new BaseHttpCallBack<PayResultBean>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            disMissLoadingDialog();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Errors go only to the base callback, so the screen keeps its initial
                            // state.
                            super.onError(call, e);
                        }

                        @Override
                        public void onResponse(PayResultBean bean) {
                            super.onResponse(bean);
                            payResult = bean;
                            setupView();
                        }
                    });
        }

    }

    /**
     * Success shows the paid-time and payment-way panes and hides the pay button. Failure does the
     * reverse and also hides the discount notice and the reward view. The order number field shows
     * tradeId in both cases.
     */
    private void setViewByPayResult() {

        if (paySuccess) {
            setTitleRes("支付成功");
            setRightTitle("完成");
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_success);
            tv_pay_result.setTextColor(getResources().getColor(
                    R.color.color_25B43D));
            tv_pay_result.setText("支付成功");
            rl_pay_way_pane.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.GONE);
            pay_time_pane.setVisibility(View.VISIBLE);
        } else {
            setTitleRes("支付失败");
            setRightTitle("关闭");
            ll_discount_notice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.VISIBLE);
            rl_pay_way_pane.setVisibility(View.GONE);
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_failure);
            pay_time_pane.setVisibility(View.GONE);
            include_encouragement.setVisibility(View.GONE);
        }
        tv_pay_order.setText(tradeId);
    }

    private void mapView() {
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        include_encouragement = (EncourageMoneyView) findViewById(R.id.include_encouragement);
        rl_pay_way_pane = findViewById(R.id.rl_pay_way_pane);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        ll_discount_notice = findViewById(R.id.ll_discount_notice);
        pay_time_pane = findViewById(R.id.pay_time_pane);

        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_order = (TextView) findViewById(R.id.tv_pay_number);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

        tv_encouragement_discount = (TextView) findViewById(R.id.tv_encouragement_money);
        tv_cash_coupon = (TextView) findViewById(R.id.tv_cash_coupon);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        // Registered here so that onBackClicked, and through it onBack, handles the back key.
        setOnBackPressedListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pay_result;
    }

    @Override
    public boolean onBackClicked() {
        onBack();
        return true;
    }

    /**
     * Does nothing when payResult is null. With a reward on a successful payment, both the reward
     * view and the discount notice show. On success with coupons but no reward, only the notice
     * shows; otherwise both are hidden. The reward data is still bound whenever encourage info
     * exists, even if the view stays hidden.
     */
    private void setupView() {
        if (payResult != null) {
            boolean hasEncourage = payResult.hasEncourage();

            if (hasEncourage && paySuccess) {
                include_encouragement.setVisibility(View.VISIBLE);
                ll_discount_notice.setVisibility(View.VISIBLE);
            } else if (paySuccess
                    && payResult.getPayment() != null
                    && Utils.isListNotEmpty(payResult.getPayment()
                    .getCoupon_arr())) {
                ll_discount_notice.setVisibility(View.VISIBLE);
            } else {
                ll_discount_notice.setVisibility(View.GONE);
                include_encouragement.setVisibility(View.GONE);
            }
            setPaymentInfo();
            TradeArr.EncourageInfo encourage = payResult.getEncourage_info();
            if (encourage != null) {
                include_encouragement.setViewInfo(encourage);
                include_encouragement.setEvent_id("");
                include_encouragement.setTrade_id(tradeId);
            }
        }
    }

    /**
     * Nothing is filled when payment is null, and the paid time is set only on success.
     */
    private void setPaymentInfo() {
        PayResultBean.Payment payment = payResult.getPayment();

        if (payment != null) {
            if (paySuccess)
                tv_pay_time.setText(GlobalUtils.formatTime(String.valueOf(payment
                        .getPaid_at())));
            if (!TextUtils.isEmpty(payment.getPayment_type())) {
                // "alipay_mobile" maps to Alipay, "weixin" to WeChat, and any other non-empty type
                // to "other"; an empty type leaves the label unchanged.
                if (payment.getPayment_type().equals("alipay_mobile"))
                    tv_pay_way.setText("支付宝");
                else if (payment.getPayment_type().equals("weixin"))
                    tv_pay_way.setText("微信");
                else
                    tv_pay_way.setText("其他");
            }
            tv_pay_money.setText(Utils
                    .getPriceValue(payment.getPaid_price()));
            tv_goods_name.setText(payment.getTitle());
            List<PayResultBean.Coupon> coupons = payment.getCoupon_arr();
            // Both coupon lines are hidden first, then shown as filled. The first coupon goes to
            // the discount line and each later one overwrites the cash-coupon line, so only the
            // last of those is visible. For coupons [discount 5, num 2], the first line reads its
            // desc plus the formatted 5 and the second reads its desc plus "2件".
            if (Utils.isListNotEmpty(coupons)) {
                tv_cash_coupon.setVisibility(View.GONE);
                tv_encouragement_discount.setVisibility(View.GONE);
                for (int i = 0; i < coupons.size(); i++) {
                    PayResultBean.Coupon coupon = coupons.get(i);
                    String desc = Utils.getPriceValue(coupon
                            .getAmount());
                    // Coupons of type "num" count items, so they show a quantity with "件" instead
                    // of a price.
                    if ("num".equals(coupon.getType())) {
                        desc = coupon.getAmount() + "件";
                    }
                    if (i == 0) {
                        tv_encouragement_discount.setText(coupon
                                .getDesc() + desc);
                        tv_encouragement_discount
                                .setVisibility(View.VISIBLE);
                    } else {
                        tv_cash_coupon.setVisibility(View.VISIBLE);
                        tv_cash_coupon.setText(coupon.getDesc()
                                + desc);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                // On failure the pay button first opens the order list on tab 1 for batch
                // payments, or else the trade's detail; either way both screens then close.
                if (!paySuccess) {
                    onLookOrders();
                }
                onBack();
                break;
            case R.id.tv_bar_right_title:
                onBack();
                break;
        }
    }

    private void onBack() {
        // Finishes the order sheet too, so the user does not return to it after paying.
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }
        finish();
    }

    protected void onLookOrders() {
        if (!TextUtils.isEmpty(tradeId)) {
            if (isFromBatch()) {
                UiHelper.startMyOrder(this, 1);
            } else {
                UiHelper.startOrderDetail(this, tradeId);
            }
        }
    }

    /**
     * Reads the intent extra that marks a batch payment; it defaults to false when absent.
     */
    private boolean isFromBatch() {
        return getIntent().getBooleanExtra("isFromBatch", false);
    }

    protected boolean isPaySuccess() {
        return paySuccess;
    }
}
