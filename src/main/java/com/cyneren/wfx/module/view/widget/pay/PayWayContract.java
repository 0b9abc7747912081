/*
 * Pairs the payment chooser view with its presenter. The presenter receives the pay choices,
 * confirm, cancel and resume events; the view exposes the loading and paying dialogs, toasts,
 * activity finishing and its Context for navigation.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface PayWayContract {
    interface View extends BaseView<PayWayPresenter> {
        void disMissLoadingDialog();

        void show();

        void dismiss();

        void finishActivity();

        Context getContext();

        /**
         * 显示支付dialog 批量/单个
         */
        void showPayingDialog();

        /**
         * 关闭支付dialog
         */
        void dismissPayingDialog();

        boolean isFromShopCart();

        void destory();

        void showToast(String content);

        void showLoadingDialog(String content);

        /**
         * Passed along when the offline-pay detail page is opened.
         */
        boolean isBatch();

        void showCancelDialog();

        void onViewResume();
    }

    interface PayWayPresenter extends BasePresenter {


        void onAliPay();

        void onWeChatPay();

        void onPayViewResume();

        void onPayConfirmClick();

        void onOfflinePay();

        void onCancel();
    }
}
