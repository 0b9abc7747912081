/*
 * Shows a hint dialog whose title, buttons and message layout are chosen from a status code
 * string. newInstance puts the status and message into the arguments bundle, and onCreate reads
 * them back. onCreateView resets the resource configuration and then inflates the layout, and
 * onViewCreated passes the view to initViews to set it up. Either button dismisses the dialog, but
 * only the OK button with status 1002, 1007 or 1008 calls the ConfirmListener. The listener is
 * kept only in a field, so each instance needs setOnConfirmListener before a click.
 */
package com.ralnebex.redpacketui.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

import java.lang.reflect.Field;

/**
 * Hint dialog for Alipay payment and account states.
 *
 */

public class PayTipsDialog extends DialogFragment implements View.OnClickListener {

    // Status code that selects which kind of hint is shown
    private String payStatus = "-1";
    // Message body
    private String message;
    /**
     * Not stored in the arguments, so after the fragment is recreated it stays null until set
     * again, and onClick then skips the callback.
     */
    private ConfirmListener listener;
    /**
     * Set by both onAttach overloads; initViews reads it, so views can only be set up after
     * attach.
     */
    private Context context;

    /**
     * The keys "message" and "pay_status" must match the ones onCreate reads back.
     */
    public static PayTipsDialog newInstance(String payStatus, String message) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("pay_status", payStatus);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Clears the support library's child fragment manager through reflection after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Any failure to find or set the field is rethrown unchecked, so it ends detach with a
        // crash rather than being ignored.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets the resources' configuration to the defaults before the view is inflated.
     */
    private void resetConfiguration() {
        Resources resources = super.getResources();
        // The defaults are applied through updateConfiguration to the Resources returned by
        // getResources, so the inflation that follows uses that configuration.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private void initViews(View view) {
        View divider = view.findViewById(R.id.dialog_hint_divider);
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_ok);
        btnLeft.setOnClickListener(this);
        TextView btnRight = (TextView) view.findViewById(R.id.btn_cancel);
        btnRight.setOnClickListener(this);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);

        String title = context.getString(R.string.hint_title);
        // Statuses 1001, 1003, 1004, 1005 and any unknown code end with one OK button. 1002 and
        // 1008 keep both buttons, and 1006 and 1007 hide the title. The title stays hint_title
        // unless a case replaces it.
        switch (payStatus) {
            case "1001":

                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                btnLeft.setText(R.string.btn_know);
                break;
            case "1002":
                title = context.getString(R.string.str_authorized_bind_ali_title);
                btnRight.setText(R.string.btn_cancel);
                btnLeft.setText(R.string.str_authorized);
                break;
            case "1003":
                title = context.getString(R.string.str_heck_ali_order_error_title);
                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                btnLeft.setText(R.string.btn_know);
                break;
            case "1005":
                title = context.getString(R.string.str_ali_cancel_pay_title);
                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                btnLeft.setText(R.string.btn_know);
                break;
            case "1004":
                title = context.getString(R.string.str_ali_pay_fail_title);
                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                btnLeft.setText(R.string.btn_know);
                break;
            case "1006":
                tvTitle.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
                // Converts 38 dp to pixels to make up for the hidden title, e.g. density 2.0 gives
                // 76 px; the cast drops any fraction.
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                tvMsg.setLayoutParams(layoutParams);
                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                btnLeft.setText(R.string.btn_know);
                break;
            case "1007":
                // Same spacing as 1006, but the cancel button and divider stay visible, so two
                // buttons are shown.
                tvTitle.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
                layoutParams2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                tvMsg.setLayoutParams(layoutParams2);
                btnLeft.setText(R.string.ad_share);
                break;
            case "1008":
                title = getString(R.string.tip_title_unbind_ali);
                btnLeft.setText(getString(R.string.btn_unbind));
                btnLeft.setTextColor(ContextCompat.getColor(context, R.color.rp_top_red_color));
                btnRight.setText(R.string.btn_cancel);
                break;
            default:
                btnRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                btnLeft.setText(R.string.btn_know);
                break;

        }
        // Runs for every status, including those where the title view is hidden.
        tvTitle.setText(title);
        tvMsg.setText(message);
    }

    public void setOnConfirmListener(ConfirmListener l) {
        listener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Runs first for both buttons; the state-loss variant does not throw when the host state
        // has already been saved.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_ok && listener != null) {
            // Only these statuses give the OK button an action; other codes and the cancel button
            // just close the dialog.
            switch (payStatus) {
                case "1002":
                    listener.onConfirm();
                    break;
                case "1007":
                    listener.onConfirm();
                    break;
                case "1008":
                    listener.onConfirm();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments payStatus keeps "-1" (default branch) and message stays null.
        if (getArguments() != null) {
            payStatus = getArguments().getString("pay_status");
            message = getArguments().getString("message");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The feature request is made here, before the DialogFragment sets the dialog's
            // content view.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetConfiguration();
        View view = inflater.inflate(R.layout.rp_pay_tips_dialog, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // A fully transparent window background, so only the layout's own background is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public interface ConfirmListener {
        void onConfirm();
    }


}
