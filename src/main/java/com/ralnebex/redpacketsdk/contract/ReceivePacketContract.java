/*
 * Declares the two sides of opening a packet: the view gets one callback per outcome of receiving
 * or uploading auth info, and the presenter, attached and detached through IBasePresenter, issues
 * the receive, auth upload and ad statistics calls.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Opening (receiving) a packet.
 */
public interface ReceivePacketContract {

    interface View {

        void onReceivePacketSuccess(String redPacketId, String myAmount, String landingPage);

        void onRedPacketSnappedUp(String redPacketType);

        void onRedPacketAlreadyReceived();

        void onUserUnauthorized(String authInfo);

        void onUploadAuthInfoSuccess();

        void onError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        void receiveRedPacket(String redPacketId, String redPacketType);

        void uploadAuthInfo(String authCode, String userId);

        void sendADStatistics(String action, String redPacketId);
    }
}
