/*
 * Builds the text shown when a red packet is claimed, choosing one of three string resources by
 * comparing the sender, the receiver and the current user id.
 */
package com.ralnebex.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public class ChatMessageUtils {

    // 红包消息回执
    public static String getRedPacketReceiverBackMessageContent(Context context, NotificationMessage data) {
        String content;
        // If either id is empty, no message can be built, so an empty string is returned.
        if (TextUtils.isEmpty(data.getSendUserID()) || TextUtils.isEmpty(data.getReceiveUserID())) {
            content = "";
            Log.e("test'", "empty");
        } else {
            if (data.getSendUserID().equals(data.getReceiveUserID())) {
                //自己领取自己的红包
                content = context.getString(R.string.yzh_receive_self_red_packet);
            } else {
                // Only reached when sender and receiver differ; the SDK callback is asked
                // synchronously for the logged-in user to decide who is viewing.
                RedPacketInfo mRedPacketInfo = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
                String 当前登录用户的ID = mRedPacketInfo.currentUserId;
                if (data.getReceiveUserID().equals(当前登录用户的ID)) {
//                    自己领取了别人的红包
                    content = String.format(context.getString(R.string.yzh_you_receive_red_packet), data.getSendUserName());
                } else {
                    // The receiver is someone else, so the receiver's name fills the format
                    // string.
                    content = String.format(context.getString(R.string.yzh_other_receive_you_red_packet),
                            data.getReceiveUserName());
                }
            }

            Log.e("test'", "empty" + content);
        }

        return content;
    }
}
