/*
 * Pairs presenter requests for start, the version and the paid, evaluate and refund counts with
 * view callbacks that show loading, the version text and each count badge; BaseMineFragment
 * implements View.
 */
package com.cyneren.wfx.module.mine.mineMain;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface MineMainContract {

    interface MineMainPresenter extends BasePresenter {
        void start();

        void getVersion();

        void requestPaid();

        void requestEvaluate();

        void requestRefund();
    }

    interface View extends BaseView<MineMainPresenter> {
        void showLoading();

        void dismissLoading();

        void showVersion(String version);

        void showPaidNum(int num);

        void showEvaluateNum(int num);

        void showRefundNum(int num);
    }
}
