/*
 * Sends a red packet through a chain of model calls, each started from the previous step's
 * callback. preparePayment stores the amount and requests an id; the id callback stores the id and
 * fetches a pay order for that amount, which goes to the view. When order creation fails with
 * "60201", an auth request is fetched instead and handed to the view; uploadAuthInfo later
 * confirms it. sendRedPacket starts payment verification and keeps the packet info, and a
 * successful verification sends it. The fields carry state between steps, so preparePayment must
 * have produced an id before sendRedPacket stamps it onto the packet.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.SendPacketContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class SendPacketPresenter extends BasePresenter<SendPacketContract.View>
        implements com.ralnebex.redpacketsdk.presenter.SendPacketPresenter.SendPacketView,
        SendPacketContract.Presenter<SendPacketContract.View> {

    /**
     * Amount saved by preparePayment and read only once the id arrives, when the pay order is
     * fetched.
     */
    private String mPayAmount = "";
    /**
     * Id from the generate step; sendRedPacket copies it into the packet info and success
     * callbacks report it.
     */
    private String mRedPacketId = "";
    /**
     * Packet kept between starting verification and its callback, which sends this object.
     */
    private RedPacketInfo mRedPacketInfo;
    private com.ralnebex.redpacketsdk.presenter.SendPacketPresenter mSendPacketModel;

    public SendPacketPresenter() {
        mSendPacketModel = new com.ralnebex.redpacketsdk.presenter.SendPacketPresenter();
        mSendPacketModel.setCallback(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mSendPacketModel.detach();
    }

    @Override
    public void preparePayment(String amount) {
        //红包生成红包 id
        mPayAmount = amount;
        mSendPacketModel.generateId();
    }

    //获得红包ID后，获取第三方支付订单
    @Override
    public void onGenerateIdSuccess(String redPacketId) {
        //生成Id之回调
        if (RedPacket.getInstance().getRPSendPacketCallback() != null)
            RedPacket.getInstance().getRPSendPacketCallback().onGenerateRedPacketId(redPacketId);
        // Stored before the order fetch so a later sendRedPacket can stamp it onto the packet.
        mRedPacketId = redPacketId;
        mSendPacketModel.fetchAppPayOrder(mPayAmount);
    }

    @Override
    public void onGenerateIdError(String error, String errorMsg) {
        mView.onError(error, errorMsg);
    }

    @Override
    public void uploadAuthInfo(String authCode, String userId) {
        mSendPacketModel.confirmAuth(authCode, userId);
    }

    @Override
    public void onUploadAuthSuccess() {
        mView.onUploadAuthInfoSuccess();
    }

    @Override
    public void onUploadAuthError(String error, String errorMsg) {
        mView.onError(error, errorMsg);
    }

    //获得第三方支付订单后，进行预支付
    @Override
    public void onOrderInfoSuccess(String orderType, String orderContent) {
        mView.onPreparePaymentSuccess(orderType, orderContent);
    }

    //未授权支付宝则先请求授权
    @Override
    public void onOrderInfoError(String error, String errorMsg) {
        // With "60201" the error is not shown; an auth request is fetched and its result reaches
        // onAuthInfoSuccess.
        if (error.equals("60201")) {
            mSendPacketModel.fetchAuthRequest();
        } else {
            mView.onError(error, errorMsg);
        }
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        //发送红包
        mSendPacketModel.verifyAliPay(redPacketInfo.tradeNo);
        mRedPacketInfo = redPacketInfo;
        // Overwrites any id in the passed info with the one generated in preparePayment.
        mRedPacketInfo.redPacketId = mRedPacketId;
    }

    @Override
    public void onVerifyAliPaySuccess(int paymentVerified) {
        mSendPacketModel.sendPacket(mRedPacketInfo);
    }

    @Override
    public void onVerifyAliPayError(String errorCode, String errorMsg) {
        // The model's code is replaced by "1003"; only its message is kept.
        mView.onError("1003", errorMsg);
    }

    @Override
    public void onSendPacketSuccess(String redPacketId) {
        // Reports the stored id rather than the callback's argument.
        mView.onSendPacketSuccess(mRedPacketInfo.redPacketId);
    }

    @Override
    public void onSendPacketError(String code, String errorMsg) {
        // "-100" triggers a status query for the stored id; other non-empty codes go to the view;
        // an empty or null code produces no view callback.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("-100")) {
                mSendPacketModel.fetchStatus(mRedPacketInfo.redPacketId);
            } else {
                mView.onError(code, errorMsg);
            }
        }
    }

    /**
     * A successful status query is reported as a sent packet with the stored id; the returned info
     * is not used.
     */
    @Override
    public void onStatusSuccess(RedPacketInfo redPacketInfo) {
        //红包状态请求成功回调
        mView.onSendPacketSuccess(mRedPacketInfo.redPacketId);
    }

    @Override
    public void onStatusError(String error, String errorMsg) {
        //红包状态请求出错回调
        String msg = errorMsg;
        if (!TextUtils.isEmpty(error)) {
            // Only "3011" replaces the message with a fixed refund notice; other codes keep the
            // model's message.
            if (error.equals("3011")) {
                msg = "红包发送失败，若已扣款，24小时后会为您退款。";
            }
        }
        mView.onError(error, msg);
    }

    @Override
    public void onAuthInfoSuccess(String authInfo) {
        // Auth info fetched after the "60201" order error is passed to the view for the user to
        // authorize.
        mView.onUserUnauthorized(authInfo);
    }

    @Override
    public void onAuthInfoError(String error, String errorMsg) {
        mView.onError(error, errorMsg);
    }
}
