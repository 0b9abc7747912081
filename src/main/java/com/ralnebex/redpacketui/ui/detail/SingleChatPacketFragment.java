/*
 * Runs a one-to-one red packet form in which the user enters an amount and a greeting. Before each
 * edit, the amount field's watcher resets the colours and error tip, then checks the new text
 * against minAmount and maxAmount, and finally trims digits beyond the allowed length. The send
 * button is enabled only when the typed amount falls within range. A focus listener runs a second
 * check when the user leaves the field. On send, the amount is checked again and redPacketData is
 * filled before submitPacket is called; the greeting button cycles through the greetings array.
 */
package com.ralnebex.redpacketui.ui.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.listener.SimpleTextWatcher;
import com.ralnebex.redpacketui.utils.ClickUtils;

public class SingleChatPacketFragment extends BaseRedPacketFragment {
    private Button btnPutMoney;
    private EditText etGreetings, etMoneyAmount;
    private TextView tvMoney, tvMoneyAmount, tvMoneyUnit;
    /**
     * Trimmed amount text captured in onClick just before hasInvalidAmount, which reads this field
     * rather than the view.
     */
    private String moneyAmount;

    /**
     * Puts the RedPacketInfo into the arguments bundle under "red_packet_info", so it is kept when
     * Android recreates the fragment.
     */
    public static SingleChatPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        final SingleChatPacketFragment fragment = new SingleChatPacketFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View findTargetLayout(View view) {
        return view.findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_chat_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        etGreetings = (EditText) view.findViewById(R.id.et_greetings);
        // The first greeting becomes the hint, which onClick sends when the user leaves the
        // greeting field empty.
        etGreetings.setHint(greetings[0]);
        btnPutMoney = (Button) view.findViewById(R.id.btn_single_put_money);
        btnPutMoney.setOnClickListener(this);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);
        // Starts disabled because the amount field is empty, and only onTextChanged's in-range
        // branch enables it.
        setButtonEnabled(false);
        tvMoneyAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        tvMoneyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
        etMoneyAmount = (EditText) view.findViewById(R.id.et_money_amount);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        // Looked up in the host activity, not in this fragment's view, and passed to every
        // showErrorTip call as the tip's position reference.
        titleBarView = getActivity().findViewById(R.id.title_bar);
        initLimits();
        etGreetings.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        tvMoney.setText(getString(R.string.rp_str_amount_zero));
        etMoneyAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the field. A lone "." or a value parsing to zero,
                // such as "0.0", is flagged as an error. Text that fails to parse is only logged,
                // leaving the button as it was.
                if (!hasFocus) {
                    String editContent = etMoneyAmount.getText().toString();
                    if (!TextUtils.isEmpty(editContent)) {
                        if (editContent.length() == 1 && editContent.indexOf(".") == 0) {
                            setButtonEnabled(false);
                            highlightErrorColor();
                            showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_error));
                        } else {
                            try {
                                if (Double.valueOf(editContent) == 0) {
                                    setButtonEnabled(false);
                                    highlightErrorColor();
                                    showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_error));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        etMoneyAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, so onTextChanged always starts from black text with no
                // tip, and red appears only if the new text is still invalid.
                resetErrorState();
                etMoneyAmount.setTextColor(ContextCompat.getColor(mContext, R.color.rp_text_black));
                tvMoneyAmount.setTextColor(ContextCompat.getColor(mContext, R.color.rp_text_black));
                tvMoneyUnit.setTextColor(ContextCompat.getColor(mContext, R.color.rp_text_black));
                tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.rp_text_black));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field shows the zero amount again and disables sending without any
                // error.
                if (s.length() == 0) {
                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                    setButtonEnabled(false);
                    hideErrorTip();
                } else if (s.length() == 1 && s.toString().indexOf(".") == 0) {
                    setButtonEnabled(false);
                    hideErrorTip();
                } else {
                    try {
                        final double amount = Double.valueOf(s.toString());
                        final int decimalPointIndex = s.toString().indexOf(".");
                        // A zero value with no point, or of length two or less such as "0" or
                        // "0.", stays silent because the user may still be typing. With a point
                        // and more characters, "0.00" is an error while "0.0" only keeps the
                        // button disabled.
                        if (amount == 0) {
                            if (decimalPointIndex < 0 || s.length() <= 2) {
                                hideErrorTip();
                                if (countDigits(s.toString()) < 9) {
                                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                                    setButtonEnabled(false);
                                }
                            } else {
                                // Splits on a literal dot: "0.00" gives ["0","00"], which is the
                                // one case flagged here.
                                String[] items = s.toString().split("\\.");
                                if (items.length == 2 && items[1].equals("00")) {
                                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                                    tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.rp_text_black));
                                    setButtonEnabled(false);
                                    highlightErrorColor();
                                    showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_error));
                                } else {
                                    hideErrorTip();
                                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                                    setButtonEnabled(false);
                                }
                            }
                        } else if (decimalPointIndex < 0 && s.toString().startsWith("0") && amount >= 1.0
                                && countDigits(s.toString()) > 9) {
                            // do nothing
                        } else if (amount < minAmount) {
                            // An amount below the minimum turns the fields red. tvMoney keeps its
                            // previous text but is coloured red, and the tip shows the formatted
                            // minimum.
                            setButtonEnabled(false);
                            highlightErrorColor();
                            tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.rp_money_red_light));
                            final String errMsg =
                                    String.format(getString(R.string.input_money_limited_minimum), formatAmount(minAmount));
                            showErrorTip(titleBarView, anchorView, errMsg);
                        } else if (amount > maxAmount) {
                            // An amount above the maximum is still shown in tvMoney, so the user
                            // sees what was typed next to the error naming the limit.
                            setButtonEnabled(false);
                            highlightErrorColor();
                            tvMoney.setText(String.format("￥%s", formatMoney(amount)));
                            final String errMsg = String.format(mContext.getString(R.string.input_money_limited), formatAmount(maxAmount));
                            showErrorTip(titleBarView, anchorView, errMsg);
                        } else {
                            // This is the only branch that enables sending, and it shows the
                            // amount as "￥" plus formatMoney's output.
                            setButtonEnabled(true);
                            tvMoney.setText(String.format("￥%s", formatMoney(amount)));
                            hideErrorTip();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep at most 9 integer digits and 2 decimal places
                final String content = s.toString();
                // With no point, text longer than 9 characters loses the character at index 9. For
                // example, "1234567890" becomes "123456789".
                int index = content.indexOf(".");
                if (index < 0) {
                    if ((content.length() - 1) > 8) {
                        s.delete(9, 10);
                    }
                } else {
                    // With a point, more than two decimals drops the character just after the
                    // second decimal. For example, "1.234" has its point at index 1, so index 4 is
                    // deleted, giving "1.23". Each delete fires the watchers again, which
                    // re-validate the shortened text.
                    if ((content.length() - index - 1) > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    private void setButtonEnabled(boolean enabled) {
        btnPutMoney.setEnabled(enabled);
    }

    /**
     * Also disables the button. It leaves tvMoney's colour alone, so callers that want it red set
     * it themselves.
     */
    private void highlightErrorColor() {
        setButtonEnabled(false);
        etMoneyAmount.setTextColor(ContextCompat.getColor(mContext, R.color.rp_money_red_light));
        tvMoneyAmount.setTextColor(ContextCompat.getColor(mContext, R.color.rp_money_red_light));
        tvMoneyUnit.setTextColor(ContextCompat.getColor(mContext, R.color.rp_money_red_light));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_single_put_money) {
            // Returns early on clicks that ClickUtils reports as too close together, so one tap
            // cannot submit twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            hideKeyboard();
            // Must be assigned before hasInvalidAmount, which validates this field rather than
            // reading the view.
            moneyAmount = etMoneyAmount.getText().toString().trim();
            final String inputGreeting = etGreetings.getText().toString().trim();
            if (hasInvalidAmount()) {
                return;
            }
            // An empty greeting falls back to the field's hint, which initViews set to
            // greetings[0].
            String greeting = TextUtils.isEmpty(inputGreeting) ? etGreetings.getHint().toString() : inputGreeting;
            redPacketData.redPacketAmount = moneyAmount;
            // Line breaks are stripped, so "Hi\nthere" is stored as "Hithere".
            redPacketData.redPacketGreeting = greeting.replaceAll("\n|\r", "");
            submitPacket(btnPutMoney);
        }
        if (v.getId() == R.id.btn_layout) {
            String hint;
            // The index is post-incremented and wraps to zero at the end of the array. With three
            // greetings, clicks show entries 0, 1, 2, then 0 again. The text, not the hint, is
            // replaced.
            if (greetingIndex < greetings.length) {
                hint = greetings[greetingIndex++];
            } else {
                greetingIndex = 0;
                hint = greetings[greetingIndex++];
            }
            etGreetings.setText(hint);
        }
    }

    /**
     * Returns true after showing a tip when the amount is empty, zero or less, or above maxAmount,
     * and returns false otherwise; only false lets onClick continue to submitPacket.
     */
    private boolean hasInvalidAmount() {
        boolean hasInputError = true;
        if (TextUtils.isEmpty(moneyAmount)) {
            showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_amount));
        } else if (Double.valueOf(moneyAmount) <= 0) {
            showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_error));
        } else if (Double.valueOf(moneyAmount) > maxAmount) {
            final String errMsg = String.format(mContext.getResources().getString(R.string.input_money_limited), formatAmount(maxAmount));
            showErrorTip(titleBarView, anchorView, errMsg);
        } else {
            hasInputError = false;
        }
        return hasInputError;
    }
}
