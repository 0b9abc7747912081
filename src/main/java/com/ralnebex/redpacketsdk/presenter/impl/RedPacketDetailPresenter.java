/*
 * Turns a fetched red packet detail into one of two view callbacks: a single-packet detail, or a
 * group detail with its receiver list and page info. The constructor creates the model and
 * registers this presenter as its callback, so a request sent through getPacketDetail comes back
 * through onPacketDetailSuccess or onPacketDetailError. The result map is read under the keys
 * "head", "list" and "page". The chosen branch depends on two derived values: direction (SEND when
 * the current user sent the packet, otherwise RECEIVE) and chat type (1 for an empty or "const"
 * packet type, otherwise 2).
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.presenter.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RedPacketDetailContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketDetailPresenter extends BasePresenter<RedPacketDetailContract.View>
        implements PacketDetailPresenter.PacketDetailView,
        RedPacketDetailContract.Presenter<RedPacketDetailContract.View> {
    /**
     * Model that performs the detail request and reports back to this presenter's callback
     * methods.
     */
    private PacketDetailPresenter mPacketDetailModel;

    public RedPacketDetailPresenter() {
        mPacketDetailModel = new PacketDetailPresenter();
        // Without this registration the model's results would not reach onPacketDetailSuccess or
        // onPacketDetailError.
        mPacketDetailModel.setCallback(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        // Also detaches the model created in the constructor, in addition to the base view detach.
        mPacketDetailModel.detach();
    }

    @Override
    public void getPacketDetail(String redPacketId, String latestReceiverId, int latestPage, int pageSize) {
        mPacketDetailModel.fetchPacketDetail(redPacketId, latestReceiverId, latestPage, pageSize);
    }

    @Override
    public void onPacketDetailSuccess(HashMap<String, Object> data) {
        //判断接收者还是发送者，判断是群红包还是单聊红包
        String uid = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().currentUserId;
        // The head entry is the packet itself; its sender id and packet type drive both branch
        // decisions below.
        RedPacketInfo redPacketInfo = (RedPacketInfo) data.get("head");
        String messageDirect = getMessageDirect(uid, redPacketInfo.senderId);
        int chatType = getChatType(redPacketInfo);
        if (chatType == 1) {
            ArrayList<RedPacketInfo> redPacketInfoList = (ArrayList<RedPacketInfo>) data.get("list");
            // Each entry's receiver fields overwrite the head's, so after the loop the head holds
            // the last entry's values; with an empty list the head keeps its own receiver fields.
            for (int i = 0; i < redPacketInfoList.size(); i++) {
                RedPacketInfo singleRedPacket = redPacketInfoList.get(i);
                redPacketInfo.receiverId = singleRedPacket.receiverId;
                redPacketInfo.receiverNickname = singleRedPacket.receiverNickname;
                redPacketInfo.redPacketAmount = singleRedPacket.redPacketAmount;
                redPacketInfo.date = singleRedPacket.date;
                redPacketInfo.receiverAvatarUrl = singleRedPacket.receiverAvatarUrl;
            }
            redPacketInfo.messageDirect = messageDirect;
            mView.onSinglePacketDetailSuccess(redPacketInfo);
        } else if (chatType == 2) {
            String redPacketType = redPacketInfo.redPacketType;
            // getMessageDirect returns only "SEND" or "RECEIVE", so exactly one of these two
            // branches runs.
            if (messageDirect.equals("SEND")) {
                // Same map key as above, so this is the same head object as redPacketInfo.
                RedPacketInfo redPacketInfoS = (RedPacketInfo) data.get("head");
                redPacketInfoS.messageDirect = messageDirect;
                ArrayList<RedPacketInfo> redPacketInfoList = (ArrayList<RedPacketInfo>) data.get("list");
                PageInfo pageInfo = (PageInfo) data.get("page");
                ((RedPacketDetailContract.View) mView).onGroupPacketDetailSuccess(redPacketInfoS, redPacketInfoList, pageInfo);
            } else if (messageDirect.equals("RECEIVE")) {
                // A receiver of an "avg", "randpri" or "member" packet gets only the head as a
                // single detail; a receiver of any other non-const type sees the full group list
                // and page.
                if (!redPacketType.equals("avg") && !redPacketType.equals("randpri") && !redPacketType.equals("member")) {
                    RedPacketInfo redPacketInfoR = (RedPacketInfo) data.get("head");
                    redPacketInfoR.messageDirect = messageDirect;
                    ArrayList<RedPacketInfo> redPacketInfoList = (ArrayList<RedPacketInfo>) data.get("list");
                    PageInfo pageInfo = (PageInfo) data.get("page");
                    (mView).onGroupPacketDetailSuccess(redPacketInfoR, redPacketInfoList, pageInfo);
                } else {
                    RedPacketInfo singleRedPacket = redPacketInfo;
                    singleRedPacket.messageDirect = messageDirect;
                    mView.onSinglePacketDetailSuccess(singleRedPacket);
                }
            }
        }
    }

    /**
     * Ad packet details produce no view callback.
     */
    @Override
    public void onADPacketDetailSuccess(RedPacketInfo redPacketInfo) {

    }

    @Override
    public void onPacketDetailError(String errorCode, String errorMsg) {
        mView.onError(errorCode, errorMsg);
    }

    /**
     * Example: uid "u1" with senderId "u1" gives "SEND"; senderId "u2" gives "RECEIVE".
     */
    private String getMessageDirect(String uid, String senderId) {
        String messageDirect = "";
        if (uid.equals(senderId)) {
            messageDirect = "SEND";
        } else {
            messageDirect = "RECEIVE";
        }
        return messageDirect;
    }

    /**
     * Example: a null, empty or "const" type gives 1; "avg" or "randpri" gives 2.
     */
    private int getChatType(RedPacketInfo redPacketInfo) {
        int packetType = 0;
        if (TextUtils.isEmpty(redPacketInfo.redPacketType) || redPacketInfo.redPacketType.equals("const")) {
            packetType = 1;
        } else {
            packetType = 2;
        }
        return packetType;
    }
}
