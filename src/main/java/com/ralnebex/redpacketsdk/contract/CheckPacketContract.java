package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Checking a tapped packet: whether the current user may still open it.
 */
public interface CheckPacketContract {

    /**
     * Each check ends in one of these callbacks; RedPacketMsgProvider detaches in every one.
     */
    interface View {

        /**
         * canOpen: the user has no share yet and may open the packet; else its details are shown.
         */
        void onCheckStatusSuccess(RedPacketInfo redPacketInfo, boolean canOpen);

        /**
         * Expired packets get only a message. RedPacketMsgProvider toasts it and shows no details.
         */
        void onPacketExpired(String message);

        void onError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        void checkRedPacketStatus(String redPacketId);
    }
}
