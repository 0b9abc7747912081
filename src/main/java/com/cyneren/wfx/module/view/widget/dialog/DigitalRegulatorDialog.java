/*
 * Builds the dialog and its single-line, number-only field once, and callers then set the starting
 * number, the row index and the listener before show. Nothing is read until 确定 is tapped, so when
 * one dialog serves several rows, setItemIndex must come before each show. Cancelling never
 * reaches the listener.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.cyneren.wfx.comm.Utils;

/**
 * Dialog for typing a quantity; "确定" hands the number, with the row index it was opened for, to
 * the listener.
 */
public class DigitalRegulatorDialog {

    private final AlertDialog dialog;
    private final EditText numberEt;
    /**
     * This is the row the dialog was opened for, handed back untouched.
     */
    private int itemIndex;
    private IChangeDigitalRegulator mChangeDigitalRegulator;

    public DigitalRegulatorDialog(Context context) {
        numberEt = new EditText(context);
        numberEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEt.setSingleLine();
        dialog = new AlertDialog.Builder(context)
                .setTitle("修改购买数量")
                .setView(numberEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mChangeDigitalRegulator != null) {
                            // childIndex is always passed as 0 here, and the typed text is parsed
                            // with Utils.str2Long. If no listener was set, the tap only closes the
                            // dialog.
                            mChangeDigitalRegulator.onNumberChanged(itemIndex, 0, Utils.str2Long(numberEt.getText().toString()));
                        }
                    }
                })
                .create();
    }

    public void setDefaultNumber(long number) {
        numberEt.setText(String.valueOf(number));
        // Places the cursor after the shown number so typing continues from its end.
        numberEt.setSelection(numberEt.length());
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setmChangeDigitalRegulator(IChangeDigitalRegulator mChangeDigitalRegulator) {
        this.mChangeDigitalRegulator = mChangeDigitalRegulator;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface IChangeDigitalRegulator {
        void onNumberChanged(int itemIndex, int childIndex, long num);
    }
}
