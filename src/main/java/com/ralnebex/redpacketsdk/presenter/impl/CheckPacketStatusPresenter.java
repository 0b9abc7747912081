/*
 * Loads the details of one red packet through a PacketDetailPresenter model, which reports back
 * through the PacketDetailView callbacks this class implements. The event tag given to the
 * constructor decides whether checkRedPacketStatus asks the model for ordinary details or for ad
 * packet info. On ordinary success, the "head" RedPacketInfo is stamped with the current user,
 * message direction and chat type. It is then handed to the view with a flag that is true only
 * when the current user has taken no amount from a rand group packet or from a received packet
 * that is not const. detach also releases the model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.CheckPacketContract;
import com.ralnebex.redpacketsdk.presenter.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.presenter.PacketDetailPresenter.PacketDetailView;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 查看红包详情
 */
public class CheckPacketStatusPresenter extends BasePresenter<CheckPacketContract.View>
        implements PacketDetailView, CheckPacketContract.Presenter<CheckPacketContract.View> {

    /**
     * These tags are compared in checkRedPacketStatus. Any value other than
     * STATUS_EVENT_TAG_NOT_AD takes the ad path.
     */
    public static final int STATUS_EVENT_TAG_NOT_AD = 0;//非广告红包类型
    public static final int STATUS_EVENT_TAG_AD = 1;//广告红包类型
    private PacketDetailPresenter mPacketDetailModel;
    private int mEventTag = STATUS_EVENT_TAG_NOT_AD;

    /**
     * Registers this presenter as the model's callback before any fetch can start.
     */
    public CheckPacketStatusPresenter(int eventTag) {
        mPacketDetailModel = new PacketDetailPresenter();
        mPacketDetailModel.setCallback(this);
        mEventTag = eventTag;
    }

    /**
     * Compares the ids with equals on currentUserId, so a null currentUserId throws
     * NullPointerException. For example, "u1" and "u1" give "SEND", while "u1" and "u2" give
     * "RECEIVE".
     */
    private String getMessageDirect(String currentUserId, String senderId) {
        if (currentUserId.equals(senderId)) {//发红包的人是当前用户
            return "SEND";
        } else {
            return "RECEIVE";
        }
    }

    private int getChatType(RedPacketInfo redPacketInfo) {
        int chatType;
        // For example, "" or "const" gives 1, while "avg", "rand" or "member" gives 2.
        if (TextUtils.isEmpty(redPacketInfo.redPacketType) || redPacketInfo.redPacketType.equals("const")) {
            chatType = 1;//单聊红包
        } else {
            chatType = 2;//群红包
        }
        return chatType;
    }

    @Override
    public void detach(boolean detach) {
        super.detach(detach);
        // The model is released after the base class detaches the view.
        mPacketDetailModel.release();
    }

    @Override
    public void onPacketDetailSuccess(HashMap<String, Object> backDataMap) {
        // Expects the model to put the packet under the key "head". A missing key leaves
        // redPacketInfo null, and the next field access throws.
        RedPacketInfo redPacketInfo = (RedPacketInfo) backDataMap.get("head");
        // Reads the current user synchronously from the SDK's init callback on each success.
        String currentUserId = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().currentUserId;
        String sender = redPacketInfo.senderId;
        String messageDirection = getMessageDirect(currentUserId, sender);
        int chatType = getChatType(redPacketInfo);
        redPacketInfo.chatType = chatType;
        redPacketInfo.messageDirect = messageDirection;
        redPacketInfo.currentUserId = currentUserId;
        String myAmount = redPacketInfo.myAmount;
        String redPacketType = redPacketInfo.redPacketType;
        if (messageDirection.equals("SEND")) {//自己发出的红包
            if (chatType == 1) {//单聊
                mView.onCheckStatusSuccess(redPacketInfo, false);
            } else {//群组
                // Only "avg", "member" and "rand" are handled here. Any other group type,
                // including null, gets no view callback, and a null type throws
                // NullPointerException in the switch.
                switch (redPacketType) {
                    case "avg":
                        mView.onCheckStatusSuccess(redPacketInfo, false);
                        break;
                    case "member":
                        mView.onCheckStatusSuccess(redPacketInfo, false);
                        break;
                    case "rand":
                        // A sender of a rand packet with no amount of their own gets true. Once
                        // myAmount is set, they get false.
                        if (TextUtils.isEmpty(myAmount)) {//未领取
                            mView.onCheckStatusSuccess(redPacketInfo, true);
                        } else {
                            mView.onCheckStatusSuccess(redPacketInfo, false);
                        }
                        break;
                }
            }
        } else {//自己接受到的红包
            // A received const packet always gets false, whatever myAmount holds.
            if (!TextUtils.isEmpty(redPacketType) && redPacketType.equals("const")) {
                mView.onCheckStatusSuccess(redPacketInfo, false);
            } else {
                if (!TextUtils.isEmpty(myAmount)) {//myAmount不为空就代表已领取该红包
                    mView.onCheckStatusSuccess(redPacketInfo, false);
                } else {
                    mView.onCheckStatusSuccess(redPacketInfo, true);//未领取
                }
            }
        }
    }

    @Override
    public void onPacketDetailError(String code, String msg) {
        // Only code "3011" is routed to onPacketExpired. A null code throws NullPointerException.
        if (code.equals("3011")) {//红包已过期
            mView.onPacketExpired(msg);
        } else {
            mView.onError(code, msg);
        }
    }

    @Override
    public void onADPacketDetailSuccess(RedPacketInfo redPacketInfo) {
        // An empty logo is replaced with the literal "none", so the view never receives an empty
        // logoURL from this path.
        if (TextUtils.isEmpty(redPacketInfo.logoURL)) {
            redPacketInfo.logoURL = "none";
        }
        mView.onCheckStatusSuccess(redPacketInfo, false);
    }

    @Override
    public void checkRedPacketStatus(String redPacketId) {
        if (mEventTag == STATUS_EVENT_TAG_NOT_AD) {
            // Ordinary packets are fetched by id with fixed extra arguments. The result comes back
            // through onPacketDetailSuccess or onPacketDetailError.
            mPacketDetailModel.fetchPacketDetail(redPacketId, "", 0, 12);
        } else {
            mPacketDetailModel.fetchPacketInfo(redPacketId);
        }
    }
}
