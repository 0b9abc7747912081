/*
 * Grabs a red packet through a ReceivePacketPresenter2 model and routes its callbacks to the view.
 * A success unpacks the bill reference, the user's amount and the landing page from the result
 * map. Errors are split by code: an unauthorized code starts an auth request, whose result is sent
 * to the view so it can authorize and upload the auth code. The same model also logs ad actions.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.ReceivePacketContract;
import com.ralnebex.redpacketsdk.presenter.ReceivePacketPresenter2;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

/**
 * 抢红包
 */
public class ReceivePacketPresenter extends BasePresenter<ReceivePacketContract.View>
        implements ReceivePacketPresenter2.ReceivePacketView, ReceivePacketContract.Presenter<ReceivePacketContract.View> {

    private ReceivePacketPresenter2 mReceivePacketModel;
    /**
     * Holds the type passed to the latest receiveRedPacket, so that the snapped-up callback can
     * report it.
     */
    private String mRedPacketType;

    public ReceivePacketPresenter() {
        mReceivePacketModel = new ReceivePacketPresenter2();
        mReceivePacketModel.setCallback(this);
    }

    @Override
    public void detach(boolean detach) {
        super.detach(detach);
        mReceivePacketModel.release();
    }

    @Override
    public void onReceivePacketSuccess(Map<String, String> receiveInfoMap) {
        // Looks up the fixed keys "ID", "MyAmount" and "LandingPage". A missing key passes null to
        // the view.
        String billRef = receiveInfoMap.get("ID");
        String myAmount = receiveInfoMap.get("MyAmount");
        String landingPage = receiveInfoMap.get("LandingPage");
        mView.onReceivePacketSuccess(billRef, myAmount, landingPage);
    }

    @Override
    public void onReceivePacketError(String code, String msg) {
        // A null code throws NullPointerException in this switch. Any unlisted code is reported to
        // the view as "1012" with the model's message.
        switch (code) {
            case "60201"://未授权
                // Does not notify the view directly. The auth info comes back through
                // onAuthInfoSuccess, which sends it on as onUserUnauthorized.
                mReceivePacketModel.fetchAuthRequest();
                break;
            case "3013"://红包已被抢完
                mView.onRedPacketSnappedUp(mRedPacketType);
                break;
            case "3014"://红包已被领取
                mView.onRedPacketAlreadyReceived();
                break;
            default:
                mView.onError("1012", msg);
                break;
        }
    }

    @Override
    public void onAuthInfoError(String code, String message) {
        mView.onError(code, message);
    }

    @Override
    public void onAuthInfoSuccess(String authInfo) {
        mView.onUserUnauthorized(authInfo);
    }

    @Override
    public void uploadAuthInfo(String authCode, String userId) {
        mReceivePacketModel.confirmAuth(authCode, userId);
    }

    @Override
    public void onUploadAuthSuccess() {
        mView.onUploadAuthInfoSuccess();
    }

    @Override
    public void onUploadAuthError(String code, String message) {
        mView.onError(code, message);
    }

    @Override
    public void receiveRedPacket(String redPacketId, String redPacketType) {
        mReceivePacketModel.receivePacket(redPacketId);
        // The type is stored after the receive request starts. A callback that ran before this
        // line returned would see the previous packet's type.
        mRedPacketType = redPacketType;
    }

    @Override
    public void sendADStatistics(String action, String redPacketId) {
        mReceivePacketModel.logEvent(action, redPacketId);
    }
}
