/*
 * Contract between the record screen and its presenter. The presenter fetches the record list and
 * further pages of it, reads or unbinds the bound Alipay user, and handles authorization. Each
 * result is reported through the matching View callback.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

/**
 * The user's packet records and the bound Alipay account.
 */
public interface RPRecordContract {

    interface View {

        /**
         * The first page arrives with head, a RedPacketInfo separate from the list. Later pages
         * come through onMoreRecordListSuccess with their own PageInfo.
         */
        void onRecordListSuccess(RedPacketInfo head, ArrayList<RedPacketInfo> list, PageInfo pageInfo);

        void onMoreRecordListSuccess(ArrayList<RedPacketInfo> list, PageInfo pageInfo);

        void onAliUserInfoSuccess(String aliUserName, boolean isRefresh);

        void onUnboundAliSuccess();

        /**
         * An unauthorized user is reported with authInfo. Once uploadAuthInfo succeeds,
         * onUploadAuthInfoSuccess is called.
         */
        void onUserUnauthorized(String authInfo);

        void onUploadAuthInfoSuccess();

        void onError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        /**
         * offset and length select the page, and PageInfo reports them back together with the
         * total.
         */
        void getRecordList(int eventTag, int offset, int length);

        void getAliUserInfo();

        void getAuthInfo();

        void unBindAliUser();

        void uploadAuthInfo(String authCode, String userId);
    }
}
