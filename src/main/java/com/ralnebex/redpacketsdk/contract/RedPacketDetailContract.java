package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

/**
 * The details of a packet: one share, or the list of who got how much.
 */
public interface RedPacketDetailContract {

    interface View {

        /**
         * A single packet gives one share.
         */
        void onSinglePacketDetailSuccess(RedPacketInfo redPacketInfo);

        /**
         * A group packet gives a head plus one page of receivers, with its paging.
         */
        void onGroupPacketDetailSuccess(RedPacketInfo head, ArrayList<RedPacketInfo> list, PageInfo pageInfo);

        void onError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        /**
         * latestReceiverId, latestPage and pageSize say where the next page of receivers starts
         * and how long it is.
         */
        void getPacketDetail(String redPacketId, String latestReceiverId, int latestPage, int pageSize);
    }
}
