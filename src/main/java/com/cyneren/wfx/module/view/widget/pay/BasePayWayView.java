/*
 * Activity-backed implementation of the pay view. Loading uses the shared LoadingDialogController,
 * toasts go through ToastUtil, and navigation finishes the wrapped Activity. A lazily built
 * PayDialog forwards its confirm button to the presenter, so setPresenter must be called before
 * that button can be pressed. show, dismiss, destory, showCancelDialog and onViewResume do nothing
 * here, and isBatch and isFromShopCart both return false.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.content.Context;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.module.view.widget.PayDialog;

public class BasePayWayView implements PayWayContract.View {

    private Activity context;
    private PayWayContract.PayWayPresenter presenter;
    private PayDialog payingDialog;

    public BasePayWayView(Activity context) {
        this.context = context;
    }

    @Override
    public void setPresenter(PayWayContract.PayWayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void disMissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void showPayingDialog() {
        // The dialog and its listener are built once. On later calls, the existing dialog is
        // dismissed and then shown again.
        if(payingDialog == null){
            payingDialog = new PayDialog(context);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    // Confirm goes to the presenter, which decides between closing this dialog and
                    // opening order detail.
                    presenter.onPayConfirmClick();
                }

                @Override
                public void onPayCancelClick() {

                }
            });
        }else {
            dismissPayingDialog();
        }
        payingDialog.show();
    }

    @Override
    public void dismissPayingDialog() {
        if(payingDialog != null){
            payingDialog.dismiss();
        }
    }

    @Override
    public boolean isFromShopCart() {
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public void showToast(String content) {
        ToastUtil.showMessage(context, content);
    }

    @Override
    public void showLoadingDialog(String content) {
        // The content argument is ignored, and the dialog is always shown with an empty message.
        LoadingDialogController.getInstance().showProgressDialog("" ,context);
    }

    @Override
    public void finishActivity() {
        context.finish();
    }

    @Override
    public boolean isBatch() {
        return false;
    }

    @Override
    public void showCancelDialog() {

    }

    @Override
    public void onViewResume() {

    }
}
