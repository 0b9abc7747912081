package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Sending a packet: an id and a pay order first, then, once paid, the packet itself.
 */
public interface SendPacketContract {

    interface View {

        void onPreparePaymentSuccess(String tradeNo, String orderInfo);

        void onSendPacketSuccess(String redPacketId);

        void onUserUnauthorized(String authInfo);

        void onUploadAuthInfoSuccess();

        void onError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        /**
         * The amount is a string. The answer's tradeNo and orderInfo go to payment before
         * sendRedPacket is called.
         */
        void preparePayment(String amount);

        void sendRedPacket(RedPacketInfo redPacketInfo);

        void uploadAuthInfo(String authCode, String userId);
    }
}
