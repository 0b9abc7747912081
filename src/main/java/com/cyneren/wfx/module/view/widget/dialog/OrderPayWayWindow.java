/*
 * Bottom-sheet payment chooser for one trade. The constructor inflates the layout into a
 * non-cancelable DialogPlus and routes clicks on the cancel icon and on the WeChat, Alipay and
 * offline rows to the presenter given by setPresenter. Chained setters then adjust row visibility,
 * enablement and the shown total. showPayingDialog defers the base class's paying dialog by 500 ms
 * through a Handler that holds the window only weakly, and dismissing the dialog calls destory,
 * which drops any pending message. Confirming the abandon-payment prompt either dismisses the
 * window inside the order detail screen or opens order detail and closes the order screens.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayView;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderPayWayWindow extends BasePayWayView implements View.OnClickListener {

    private DialogPlus dialogPlus;
    private Activity activityContext;
    private View rl_aliPay;
    private ViewGroup rl_wechat_pay;
    private ImageView iv_cancel_payment;
    private boolean shouldShowOfflinePay;
    private PayWayContract.PayWayPresenter mPresenter;
    private boolean isBatch;
    private boolean isOfflinePayCanBeUsed;
    private SimpleMessageDialog simpleMessageDialog;
    private String trade_id;
    private Activity m_activity;
    private View aliLine;
    private View rl_pay_offline;
    private View lastLine;
    private TextView tv_total_money;
    private WindowHandler windowHandler;
    private SimpleMessageDialog.OnButtonsClickListener onButtonsClickListener;

    public OrderPayWayWindow(Activity context, String trade_id) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_order_confirm_bottom, null);
        DialogPlusBuilder builder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view));
        m_activity = context;
        this.trade_id = trade_id;
        // Back presses and outside taps cannot close the chooser; it closes only through
        // dismiss().
        builder.setCancelable(false);
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Every way the dialog closes runs destory, so a queued paying message does not
                // fire after the chooser is gone.
                destory();
            }
        });

        dialogPlus = builder.create();
        activityContext = context;
        tv_total_money = (TextView) dialogPlus.findViewById(R.id.tv_total_money);
        rl_aliPay = dialogPlus.findViewById(R.id.rl_alipay);
        rl_wechat_pay = (RelativeLayout) dialogPlus.findViewById(R.id.rl_wechat_pay);
        iv_cancel_payment = (ImageView) dialogPlus.findViewById(R.id.iv_cancel_payment);
        aliLine = dialogPlus.findViewById(R.id.aliLine);
        lastLine = dialogPlus.findViewById(R.id.lastLine);
        rl_pay_offline = dialogPlus.findViewById(R.id.rl_pay_offline);
        rl_pay_offline.setOnClickListener(this);
        // shouldShowOfflinePay is still at its default false during construction, so the offline
        // row keeps its layout visibility until setShouldShowOfflinePay is called.
        if (shouldShowOfflinePay()) {
            rl_pay_offline.setVisibility(View.VISIBLE);
            lastLine.setVisibility(View.VISIBLE);
        }
        rl_aliPay.setOnClickListener(this);
        rl_wechat_pay.setOnClickListener(this);
        iv_cancel_payment.setOnClickListener(this);
        // DEFAULT_LISTENER is an instance field initialised before this body runs, so it is
        // non-null here; setOnButtonsClickListener can replace it.
        onButtonsClickListener = DEFAULT_LISTENER;
    }

    public OrderPayWayWindow setBatch(boolean batch) {
        isBatch = batch;
        return this;
    }

    public OrderPayWayWindow setShouldShowOfflinePay(boolean shouldShowOfflinePay) {
        this.shouldShowOfflinePay = shouldShowOfflinePay;
        // The offline row and its divider both follow the flag, so they appear or vanish together.
        rl_pay_offline.setVisibility(shouldShowOfflinePay() ? View.VISIBLE : View.GONE);
        lastLine.setVisibility(shouldShowOfflinePay() ? View.VISIBLE : View.GONE);
        return this;
    }

    private boolean shouldShowOfflinePay() {
        return shouldShowOfflinePay;
    }

    public OrderPayWayWindow setShouldShowAliPay() {
        // showPayTypes then resets these rows, so their final visibility comes from the stored
        // pay-type list.
        rl_aliPay.setVisibility(shouldShowAliPay() ? View.VISIBLE : View.GONE);
        aliLine.setVisibility(shouldShowAliPay() ? View.VISIBLE : View.GONE);
        showPayTypes();
        return this;
    }

    /**
     * Hides the WeChat and Alipay rows and the shared divider, then shows again each row named in
     * the stored JSON array of pay types; the divider shows if either one is listed. For example,
     * ["alipay"] shows only Alipay plus the divider, while a null or empty preference leaves all
     * three hidden. Unknown entries are skipped.
     */
    private void showPayTypes() {
        rl_wechat_pay.setVisibility(View.GONE);
        rl_aliPay.setVisibility(View.GONE);
        aliLine.setVisibility(View.GONE);
        String pay_types = PreferenceUtil.getInstance().getPay_types();
        if (!TextUtils.isEmpty(pay_types)) {

            List<String> payList = JSON.parseArray(pay_types, String.class);
            for (String s : payList) {
                if ("wechat".equals(s)) {
                    rl_wechat_pay.setVisibility(View.VISIBLE);
                    aliLine.setVisibility(View.VISIBLE);

                } else if ("alipay".equals(s)) {
                    rl_aliPay.setVisibility(View.VISIBLE);
                    aliLine.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private boolean shouldShowAliPay() {
        return true;
    }

    public void setOnButtonsClickListener(SimpleMessageDialog.OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Holds the window only weakly, so a queued message does not keep it reachable; if the window
     * has been collected when the message arrives, nothing happens. The no-argument Handler
     * constructor binds to the looper of the thread that creates it.
     */
    private static class WindowHandler extends Handler {
        WeakReference<OrderPayWayWindow> reference;

        public WindowHandler(OrderPayWayWindow window) {
            reference = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() != null) {
                reference.get().showPayingDialogNow();
            }
        }
    }

    /**
     * Default reply to the abandon-payment prompt. Cancel does nothing. OK dismisses the chooser
     * when it sits on OrderDetailActivity; otherwise it opens order detail for this trade and
     * finishes both the host activity and the order main activity, if DataSource still holds one.
     */
    SimpleMessageDialog.OnButtonsClickListener DEFAULT_LISTENER = new SimpleMessageDialog.OnButtonsClickListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onOk() {
            if (m_activity != null) {
                if (m_activity instanceof OrderDetailActivity) {
                    dismiss();
                } else {
                    UiHelper.startOrderDetail(m_activity, getTrade_id());
                    m_activity.finish();
                    Activity activity = DataSource.getOrderMainActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }

    };

    private boolean isOfflinePayCanBeUsed() {
        return isOfflinePayCanBeUsed;
    }

    public OrderPayWayWindow setOfflinePayCanBeUsed(boolean offlinePayCanBeUsed) {
        isOfflinePayCanBeUsed = offlinePayCanBeUsed;
        // Enablement applies only while the offline row is shown, so call
        // setShouldShowOfflinePay(true) first; a disabled row is drawn at half opacity.
        if (shouldShowOfflinePay()) {
            rl_pay_offline.setEnabled(isOfflinePayCanBeUsed());
            rl_pay_offline.setAlpha(isOfflinePayCanBeUsed() ? 1f : 0.5f);
        }
        return this;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public OrderPayWayWindow setTotalPrice(String totalPrice) {
        if (tv_total_money != null) {
            // Skipped if the layout lacks the total view; the text is formatted by
            // Utils.getPriceValue.
            tv_total_money.setText(Utils.getPriceValue(totalPrice));
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each row only forwards to the presenter, which must have been set through setPresenter
        // before any click.
        switch (v.getId()) {
            case R.id.iv_cancel_payment:
                mPresenter.onCancel();
                break;
            case R.id.rl_wechat_pay:
                mPresenter.onWeChatPay();
                break;
            case R.id.rl_alipay:
                mPresenter.onAliPay();
                break;
            case R.id.rl_pay_offline:
                mPresenter.onOfflinePay();
                break;

        }
    }

    @Override
    public void dismiss() {
        dialogPlus.dismiss();
    }

    @Override
    public boolean isBatch() {
        return isBatch;
    }

    @Override
    public void showCancelDialog() {

        // The prompt is built once and keeps the listener that is current at that moment; a
        // listener set afterwards does not reach an existing prompt.
        if (simpleMessageDialog == null) {
            simpleMessageDialog = new SimpleMessageDialog();
            simpleMessageDialog.setOnButtonsClickListener(onButtonsClickListener);
        }
        simpleMessageDialog.showDialogWithMessage(m_activity, "确定放弃付款");
    }

    @Override
    public void setPresenter(PayWayContract.PayWayPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {
        dialogPlus.show();
    }

    @Override
    public void onViewResume() {
        super.onViewResume();
        // The base class handles resume first, and only then is the presenter told.
        mPresenter.onPayViewResume();
    }

    @Override
    public void showPayingDialog() {
        if (windowHandler == null) {
            windowHandler = new WindowHandler(this);
        }
        // Each call queues one more delayed message, and each message triggers the base
        // showPayingDialog once.
        windowHandler.sendEmptyMessageDelayed(1, 500);

    }

    private void showPayingDialogNow() {
        super.showPayingDialog();
    }

    @Override
    public void destory() {
        super.destory();
        if (windowHandler != null) {
            // A null token removes every pending callback and message on this handler, so a queued
            // paying dialog is never shown.
            windowHandler.removeCallbacksAndMessages(null);
        }
    }

}
