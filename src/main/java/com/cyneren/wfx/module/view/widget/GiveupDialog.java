/*
 * Dialog for choosing an order-cancellation reason. The constructor inflates the layout, sets the
 * title and keeps note in step with the radio group. OK passes the type and the chosen reason text
 * to the listener, then dismisses. Cancel only dismisses. setListener returns the dialog so it can
 * be chained after construction.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class GiveupDialog extends Dialog {

    private String note;
    private OnOkClickListener listener;
    /**
     * Assigned only in the constructor, so the first argument of onOKClick is always "customer".
     */
    private String cancel_type;
    public interface OnOkClickListener {
        void onOKClick(String approve,String note);
    }
    public GiveupDialog setListener(OnOkClickListener listener) {
        this.listener = listener;
        return this;
    }

    public GiveupDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_my_orders_set);
        cancel_type="customer";
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择取消订单理由");
        RadioGroupPlus radioGroupPlus= (RadioGroupPlus) findViewById(R.id.radioGroupPlus);
        // Seeds note from the button that starts checked, so OK sends a reason even if the user
        // never changes the selection. If that id matches no case, note stays null.
        setNote(radioGroupPlus.getCheckedRadioButtonId());
        radioGroupPlus.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                setNote(checkedId);
            }
        });
        RelativeLayout layout_cancel=(RelativeLayout) findViewById(R.id.layout_cancel);
        RelativeLayout layout_ok=(RelativeLayout) findViewById(R.id.layout_ok);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, OK only closes the dialog.
                if (listener != null) {
                    listener.onOKClick(cancel_type, note);
                }
                dismiss();
            }
        });
    }

    /**
     * Maps a radio button id to its localized reason string. An id outside the four cases,
     * including no selection, leaves the previous note unchanged.
     */
    protected void setNote(@IdRes int checkedId) {
        switch (checkedId){
            case R.id.button_dont_want_buy:
                note=getContext().getString(R.string.cancel_order_dont_want_buy);
                break;
            case R.id.button_error_note:
                note=getContext().getString(R.string.cancel_order_error_note);
                break;
            case R.id.button_out_of_stock:
                note=getContext().getString(R.string.cancel_order_out_of_stock);
                break;
            case R.id.button_other_reason:
                note=getContext().getString(R.string.cancel_order_other_reason);
                break;
        }
    }
}
