/*
 * Builder-style helper that shows a two-button confirmation Dialog with a message. Setters fill an
 * optional style, layout, button texts, cancelability and listener. showDialogWithMessage puts in
 * defaults for any of these still unset, inflates the layout, wires both buttons to close the
 * dialog and then notify the listener, and shows it unless the activity is finishing. Each call
 * builds a new Dialog, and only the latest one is kept for dismissDiaLog.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class SimpleMessageDialog {

    /**
     * -1 marks that no style has been chosen; showDialogWithMessage puts in the common dialog
     * style on first use.
     */
    private static final int DEFAULT_DIALOG_STYLE = -1;

    /**
     * dialog 样式
     */
    private int dialog_style = DEFAULT_DIALOG_STYLE;

    /**
     * The same -1 marker is used for the content layout, which is replaced by the common dialog
     * layout.
     */
    private static final int DEFAULT_CONTENT_VIEW_STYLE = -1;
    /**
     * 取消按钮文字
     */
    private String cancel_title;
    /**
     * 提交按钮文字
     */
    private String ok_title;

    /**
     * 显示内容文件
     */
    private int content_view_res = DEFAULT_CONTENT_VIEW_STYLE;

    /**
     * Governs cancelling by back press and by outside touch and, when false, also swallows the
     * search key.
     */
    private boolean cancelable = true;

    private OnButtonsClickListener onButtonsClickListener;

    private Dialog simpleMessageDialog;


    public Dialog showDialogWithMessage(final Activity ctx, String message) {
        // Defaults are written back into the fields, so after the first call the getters return
        // them and later calls reuse them.
        if (dialog_style == DEFAULT_DIALOG_STYLE) {
            dialog_style = com.cyneren.wfx.R.style.comm_dialog_style;
        }
        if (content_view_res == DEFAULT_CONTENT_VIEW_STYLE) {
            content_view_res = R.layout.layout_dialog_common;
        }
        if (TextUtils.isEmpty(ok_title)) {
            ok_title = "确定";
        }
        if (TextUtils.isEmpty(cancel_title)) {
            cancel_title = "取消";
        }

        // Replaces any earlier Dialog reference without dismissing that dialog.
        simpleMessageDialog = new Dialog(ctx, dialog_style);
        // A custom layout from setContent_view_res must provide the same ids that are looked up
        // below.
        View view = ctx.getLayoutInflater().inflate(content_view_res, null);
        simpleMessageDialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel_text);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_confirm_text);
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(message);
        cancel.setText(cancel_title);
        confirm.setText(ok_title);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.dialog_cancle_button);
        LinearLayout confirmLayout = (LinearLayout) view.findViewById(R.id.dialog_confirm_button);
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // prompt already closed.
                dismissDiaLog();
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onCancel();
                }

            }

        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDiaLog();
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onOk();
                }
            }

        });
        simpleMessageDialog.setCanceledOnTouchOutside(cancelable);
        simpleMessageDialog.setCancelable(cancelable);

        simpleMessageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When not cancelable, the search key is consumed so it cannot close the dialog;
                // every other key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && cancelable == false) {
                    return true;
                }
                return false;
            }

        });
        // Showing is skipped on a finishing activity, but the built Dialog is still returned.
        if (ctx != null && !ctx.isFinishing()) {
            simpleMessageDialog.show();
        }


        return simpleMessageDialog;
    }


    /**
     * Closes only the most recently built dialog and does nothing before the first show.
     */
    public void dismissDiaLog() {

        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismiss();
        }
    }


    public int getDialog_style() {
        return dialog_style;
    }


    public SimpleMessageDialog setDialog_style(int dialog_style) {
        this.dialog_style = dialog_style;
        return this;
    }

    /**
     * Returns -1 until a layout is set or the first show fills in the default.
     */
    public int getContent_view_res() {
        return content_view_res;
    }

    public String getOk_title() {
        return ok_title;
    }

    public SimpleMessageDialog setOk_title(String ok_title) {
        this.ok_title = ok_title;
        return this;
    }

    public String getCancel_title() {
        return cancel_title;
    }

    public SimpleMessageDialog setCancel_title(String cancel_title) {
        this.cancel_title = cancel_title;
        return this;
    }


    public SimpleMessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OnButtonsClickListener getOnButtonsClickListener() {
        return onButtonsClickListener;
    }

    public SimpleMessageDialog setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
        return this;
    }

    /**
     * 设置自定义内容
     */
    public SimpleMessageDialog setContent_view_res(int content_view_res) {
        this.content_view_res = content_view_res;
        return this;
    }


    /***
     * 默认按钮点击回调, 正在使用中的弹出框输入下面两个方法 onCancel()按钮返回，onOk()确定按钮返回。
     */
    public interface OnButtonsClickListener {
        public void onCancel();

        public void onOk();

    }

}
