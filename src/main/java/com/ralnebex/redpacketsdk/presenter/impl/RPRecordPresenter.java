/*
 * Drives the record screen through one AliAuthPresenter model that handles auth requests, Ali user
 * info, record paging, unbinding and auth confirmation. Each request method starts a model call,
 * and the matching callback forwards the result to the view. Errors are mapped to fixed view
 * codes: "1011" for auth info, "1009" or "1010" for records, and "1001" for the rest. Two fields
 * carry state from a request to its callback: the refresh flag for user info and the event tag for
 * records.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RPRecordContract;
import com.ralnebex.redpacketsdk.presenter.AliAuthPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

public class RPRecordPresenter extends BasePresenter<RPRecordContract.View>
        implements AliAuthPresenter.AliAuthView, RPRecordContract.Presenter<RPRecordContract.View> {

    private AliAuthPresenter mRecordModel;
    /**
     * Tells onAliUserInfoSuccess whether the info was fetched again after an auth upload.
     */
    private boolean mIsRefresh = false;
    /**
     * Saved by getRecordList and read when the record callback arrives. Overlapping requests
     * therefore all see the tag of the latest call.
     */
    private int mEventTag;

    public RPRecordPresenter(int recordTag) {
        // The record tag is handed to the model only. This presenter keeps no copy of it.
        mRecordModel = new AliAuthPresenter(recordTag);
        mRecordModel.setCallback(this);
    }

    @Override
    public void detach(boolean detach) {
        super.detach(detach);
        mRecordModel.release();
    }

    @Override
    public void onAuthInfoError(String code, String message) {
        mView.onError("1011", message);
    }

    @Override
    public void onAuthInfoSuccess(String authInfo) {
        mView.onUserUnauthorized(authInfo);
    }

    @Override
    public void getAuthInfo() {
        mRecordModel.fetchAuthRequest();
    }

    @Override
    public void getAliUserInfo() {
        mIsRefresh = false;
        mRecordModel.fetchAliUserInfo();
    }

    @Override
    public void onAliUserInfoSuccess(String userInfo) {
        mView.onAliUserInfoSuccess(userInfo, mIsRefresh);
    }

    @Override
    public void onAliUserInfoError(String code, String message) {
        mView.onError("1001", message);
    }

    @Override
    public void getRecordList(int eventTag, int offset, int length) {
        mEventTag = eventTag;
        mRecordModel.fetchRecordList(offset, length);
    }

    @Override
    public void onRecordListSuccess(Map<String, Object> recordDataMap) {
        //红包详情 对应的item list 以及页面信息
        ArrayList groupReceiveActionList = (ArrayList) recordDataMap.get("list");
        PageInfo pageInfo = (PageInfo) recordDataMap.get("page");
        // An event tag of 20 is treated as a refresh that includes the "head" packet. Any other
        // tag is treated as loading more.
        if (mEventTag == 20) {//刷新
            RedPacketInfo redPacketInfo = (RedPacketInfo) recordDataMap.get("head");
            mView.onRecordListSuccess(redPacketInfo, groupReceiveActionList, pageInfo);
        } else {//加载更多
            mView.onMoreRecordListSuccess(groupReceiveActionList, pageInfo);
        }
    }

    @Override
    public void onRecordListError(String code, String msg) {
        // The same tag picks the error code: 20 gives "1009" and anything else gives "1010".
        if (mEventTag == 20) {
            mView.onError("1009", msg);
        } else {
            mView.onError("1010", msg);
        }
    }

    @Override
    public void unBindAliUser() {
        mRecordModel.unbindAli();
    }

    @Override
    public void onUnboundAliSuccess() {
        mView.onUnboundAliSuccess();
    }

    @Override
    public void onUnboundAliError(String code, String msg) {
        mView.onError("1001", msg);
    }

    @Override
    public void uploadAuthInfo(String authCode, String userId) {
        mRecordModel.confirmAuth(authCode, userId);
    }

    @Override
    public void onUploadAuthSuccess() {
        mView.onUploadAuthInfoSuccess();
        //重新获取页面展示需要的数据
        getAliUserInfo();
        mIsRefresh = true;
    }

    @Override
    public void onUploadAuthError(String code, String message) {
        mView.onError("1001", message);
    }
}
