/*
 * Declares the view callbacks that a share dialog's presenter can call: toasts by text or by
 * resource id, a simple titled dialog, showing and hiding a loading indicator, and teardown.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import com.cyneren.wfx.module.view.BaseView;

public interface IBaseShareView<T> extends BaseView<T> {
    void showToast(String content);

    void showToast(int resId);

    void showSimpleDialog(String title, String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void onDestroy();
}
