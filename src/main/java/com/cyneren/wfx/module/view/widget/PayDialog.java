/*
 * Wraps one AlertDialog built in the constructor. Because it cannot be cancelled, the user has to
 * answer with one of its two buttons. Each button forwards to the listener method of its own. The
 * listener is read at click time, so it can be set after construction, and while it is null a tap
 * only closes the dialog as AlertDialog buttons do.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shown while the user pays in the payment app: on return, "已完成支付" goes on to the paid order,
 * "支付遇到问题" stays; the listener hears which one was tapped.
 */
public class PayDialog {

    private final AlertDialog dialog;
    private OnPayButtonClickListener onPayButtonClickListener;

    public PayDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("支付确认")
                .setMessage("请在支付完成后选择")
                .setCancelable(false)
                .setPositiveButton("已完成支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onPayButtonClickListener != null) {
                            onPayButtonClickListener.onPayConfirmClick();
                        }
                    }
                })
                .setNegativeButton("支付遇到问题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onPayButtonClickListener != null) {
                            onPayButtonClickListener.onPayCancelClick();
                        }
                    }
                })
                .create();
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener onPayButtonClickListener) {
        this.onPayButtonClickListener = onPayButtonClickListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnPayButtonClickListener {
        void onPayConfirmClick();

        void onPayCancelClick();
    }
}
