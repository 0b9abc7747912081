package com.ralnebex.redpacket.provider;

import android.support.v4.app.Fragment;

import com.ralnebex.redpacket.callback.GetGroupInfoCallback;
import com.ralnebex.redpacket.callback.ToRedPacketActivity;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import io.rong.imkit.RongExtension;

/**
 * "红包" button of a group chat: asks the app for the group's member count, then opens the group
 * packet form; the sent packet goes into the chat as in a one-to-one chat.
 */
public class GroupRedPacketProvider extends SingleRedPacketProvider {

    private final GetGroupInfoCallback groupInfoCallback;

    public GroupRedPacketProvider(GetGroupInfoCallback callback) {
        groupInfoCallback = callback;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Runs before the member count is asked for, and the answer can arrive later and reads
        // targetId.
        remember(currentFragment, extension);
        // The form opens only when the callback answers. Without an answer, the click does
        // nothing.
        groupInfoCallback.getGroupPersonNumber(targetId, new ToRedPacketActivity() {
            @Override
            public void toRedPacketActivity(int number) {
                // Starts from the one-to-one sender data and adds the group fields.
                RedPacketInfo info = senderInfo();
                info.chatType = 2;
                info.groupId = targetId;
                info.groupMemberCount = number;
                startRedPacketActivity(info);
            }
        });
    }
}
