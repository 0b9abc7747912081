/*
 * Base of the packet forms: subclasses supply the layout and anchor view, validate their input,
 * fill redPacketData and call submitPacket. Sending runs in three steps through
 * SendPacketPresenter. preparePayment gets an order, onPreparePaymentSuccess starts the Alipay
 * payment whose result comes back to payHandler, and a paid order calls sendRedPacket, whose
 * success finishes the host activity. Each failure shows a PayTipsDialog and re-enables the button
 * stored by submitPacket. Error tips use one PopupWindow, created on first use and reused.
 */
package com.ralnebex.redpacketui.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.SendPacketContract;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Base of the forms that fill a packet: the limits and greetings from the settings, the error tip
 * under the title bar, and sending: an Alipay order for the amount, payment, then the packet.
 * A sent packet goes back to the calling screen as the "red_packet_info" extra of RESULT_OK.
 */
public abstract class BaseRedPacketFragment extends Fragment implements View.OnClickListener,
        SendPacketContract.View {

    protected Context mContext;
    protected RedPacketInfo redPacketData;
    protected View titleBarView;
    /**
     * The view the error tips concern (the amount row).
     */
    protected View anchorView;
    protected String[] greetings;
    /**
     * Starts at 1 because subclasses show greetings[0] as the hint, so the first tap on the
     * greeting button moves on to the next one.
     */
    protected int greetingIndex = 1;
    protected double minAmount;
    /**
     * Bounds of a single share, read from the settings by initLimits.
     */
    protected double maxAmount;

    private PopupWindow errorTip;
    /**
     * The button passed to submitPacket; it is disabled during a send and re-enabled on any
     * failure.
     */
    private Button submitButton;
    private SendPacketPresenter presenter;

    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Payment results arrive on the main thread; other messages, and results for a
            // fragment no longer added, are dropped.
            if (msg.what != AlipayUtils.SDK_PAY_FLAG || !isAdded()) {
                return;
            }
            String status = new PayResult((String) msg.obj).getResultStatus();
            // Only status "9000" goes on to send the packet with the tradeNo stored earlier;
            // "6001" and every other status show different tips and re-enable the button.
            if ("9000".equals(status)) {
                presenter.sendRedPacket(redPacketData);
            } else if ("6001".equals(status)) {
                showTips("1005", "");
            } else {
                showTips("1004", "");
            }
        }
    };

    protected abstract View findTargetLayout(View view);

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Callers pass the packet to fill as the "red_packet_info" argument; without arguments
            // it stays null.
            redPacketData = getArguments().getParcelable("red_packet_info");
        }
        presenter = new SendPacketPresenter();
        // Attached here and detached in onDestroy, so the presenter lives as long as the fragment.
        presenter.attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Found before initViews so that subclasses can use it there.
        anchorView = findTargetLayout(view);
        initViews(view, savedInstanceState);
        return view;
    }

    /**
     * Loads the greetings: those of the settings, else the built-in ones.
     */
    protected void initViews(View view, Bundle savedInstanceState) {
        greetings = RPPreferenceManager.getInstance().getGreetings();
        // An empty array from the settings falls back to the rp_greetings resource, and subclasses
        // read greetings[0].
        if (greetings.length == 0) {
            greetings = getResources().getStringArray(R.array.rp_greetings);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first clears a shown error tip; subclasses call super before handling their
        // own views.
        hideErrorTip();
    }

    @Override
    public void onDestroy() {
        // Dismissed so the tip does not stay on screen after the fragment ends.
        hideErrorTip();
        presenter.detach(true);
        super.onDestroy();
    }

    protected void initLimits() {
        // The settings hold the limits as strings; Double.valueOf throws NumberFormatException on
        // text that is not a number.
        minAmount = Double.valueOf(RPPreferenceManager.getInstance().getMinLimit());
        maxAmount = Double.valueOf(RPPreferenceManager.getInstance().getLimit());
    }

    /**
     * The number of digits before the decimal point.
     */
    protected int countDigits(String amount) {
        int point = amount.indexOf(".");
        // For example "123.45" gives 3, "12" gives 2 and ".5" gives 0.
        return point < 0 ? amount.length() : point;
    }

    /**
     * A limit as the tips show it: "200", "0.01".
     */
    protected String formatAmount(double amount) {
        // Up to two decimals with trailing zeros dropped: 1.50 becomes "1.5".
        return new DecimalFormat("0.##").format(amount);
    }

    /**
     * Money with two decimals: "12.50".
     */
    protected String formatMoney(double amount) {
        // Locale.CHINA keeps "." as the separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /**
     * Shows msg in a red strip under the title bar (or under the anchor when there is none).
     */
    protected void showErrorTip(View titleBar, View anchor, String msg) {
        View below = titleBar != null ? titleBar : anchor;
        if (errorTip == null) {
            TextView tipView = new TextView(mContext);
            // 8 dp of padding, converted to pixels.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tipView.setPadding(padding, padding, padding, padding);
            tipView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tipView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.rp_money_red_light));
            errorTip = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) errorTip.getContentView()).setText(msg);
        // A tip that is already open only changes its text; it is shown only when the target view
        // is attached to a window, which showAsDropDown needs.
        if (!errorTip.isShowing() && below != null && below.getWindowToken() != null) {
            errorTip.showAsDropDown(below);
        }
    }

    protected void hideErrorTip() {
        if (errorTip != null && errorTip.isShowing()) {
            errorTip.dismiss();
        }
    }

    /**
     * Clears a shown error before the input changes.
     */
    protected void resetErrorState() {
        hideErrorTip();
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Starts sending redPacketData: the button stays off until the send ends or fails.
     */
    protected void submitPacket(Button button) {
        submitButton = button;
        submitButton.setEnabled(false);
        // The amount is the string the subclass stored in redPacketData.
        presenter.preparePayment(redPacketData.redPacketAmount);
    }

    @Override
    public void onPreparePaymentSuccess(String tradeNo, String orderInfo) {
        // Stored with the packet so the later sendRedPacket call carries the order of this
        // payment.
        redPacketData.tradeNo = tradeNo;
        new AlipayUtils(getActivity()).pay(payHandler, orderInfo);
    }

    @Override
    public void onSendPacketSuccess(String redPacketId) {
        redPacketData.redPacketId = redPacketId;
        Activity activity = getActivity();
        // The packet, now with its id, returns to the calling screen under the same extra name
        // used for the input.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("red_packet_info", redPacketData));
        activity.finish();
    }

    /**
     * Sending needs a bound Alipay account first.
     */
    @Override
    public void onUserUnauthorized(String authInfo) {
        showTips("1002", "");
    }

    @Override
    public void onUploadAuthInfoSuccess() {
        // After authorization the button is enabled again so the user can submit anew.
        enableSubmit();
    }

    @Override
    public void onError(String code, String message) {
        showTips(code, message);
    }

    private void showTips(String code, String message) {
        enableSubmit();
        // getFragmentManager needs the fragment to be added; a fragment that is not added only
        // re-enables the button.
        if (isAdded()) {
            PayTipsDialog.newInstance(code, message).show(getFragmentManager(), "PayTipsDialog");
        }
    }

    private void enableSubmit() {
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
    }
}
