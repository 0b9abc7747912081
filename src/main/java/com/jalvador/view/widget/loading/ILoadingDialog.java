package com.jalvador.view.widget.loading;

import android.content.Context;

/**
 * Common contract for loading dialogs, so callers can swap implementations.
 */
public interface ILoadingDialog {
    /**
     * 显示提示框
     *
     * @param msg
     * @param context
     */
    void showDialog(String msg, Context context);

    /**
     * 显示提示框
     *
     * @param context
     */
    void showDialog(Context context);

    /**
     * 隐藏提示框
     */
    void dismissLoadingDialog();

    /**
     * Dialog subclasses satisfy this through Dialog.isShowing().
     */
    boolean isShowing();
}
