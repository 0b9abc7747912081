/*
 * Plugin of the chat extension panel that sends a red packet. onClick records the fragment and
 * conversation and builds a RedPacketInfo for the current user with the partner's id, plus name
 * and avatar when cached. startRedPacketActivity then waits for the token and opens YLRPActivity
 * for a result. onActivityResult turns that result into a RedPacketMessage sent to the recorded
 * conversation. GroupRedPacketProvider reuses remember, senderInfo and startRedPacketActivity with
 * group data.
 */
package com.ralnebex.redpacket.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ralnebex.redpacket.YLRPActivity;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * "红包" button of a one-to-one chat: opens the packet form for the chat partner once the red
 * packet token is ready, and sends the packet the form returns into the chat.
 */
public class SingleRedPacketProvider implements IPluginModule {

    /**
     * Matched in onActivityResult, so results of other requests from the same fragment are
     * ignored.
     */
    private static final int REQUEST_CODE_RED_PACKET = 61;

    /**
     * Set by remember on each click and read later by the token and result callbacks; before the
     * first click they are null.
     */
    private Fragment fragment;
    protected String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.message_luckmoney);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.chataction_redpacket);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        remember(currentFragment, extension);
        RedPacketInfo info = senderInfo();
        info.chatType = 1;
        info.receiverId = targetId;
        // The partner may be missing from the user info cache, in which case the packet goes
        // without a name and avatar. A cached user with no portrait gets an empty avatar URL.
        UserInfo receiver = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (receiver != null) {
            info.receiverNickname = receiver.getName();
            info.receiverAvatarUrl = receiver.getPortraitUri() == null ? "" : receiver.getPortraitUri().toString();
        }
        startRedPacketActivity(info);
    }

    /**
     * Must run before startRedPacketActivity and onActivityResult, which read the stored fragment,
     * target and conversation type.
     */
    protected void remember(Fragment currentFragment, RongExtension extension) {
        fragment = currentFragment;
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();
    }

    /**
     * A packet from the current user.
     */
    protected RedPacketInfo senderInfo() {
        // Copies the current* fields of the app's user into the sender* fields of a new packet.
        RedPacketInfo current = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        RedPacketInfo info = new RedPacketInfo();
        info.senderId = current.currentUserId;
        info.senderNickname = current.currentNickname;
        info.senderAvatarUrl = current.currentAvatarUrl;
        return info;
    }

    /**
     * The token is requested for the sender. On success the form opens from the fragment, so its
     * result returns through this plugin's onActivityResult; on error a toast shows the message.
     */
    protected void startRedPacketActivity(final RedPacketInfo info) {
        RedPacket.getInstance().initRPToken(info.senderId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                Intent intent = new Intent(fragment.getActivity(), YLRPActivity.class);
                intent.putExtra("red_packet_info", info);
                fragment.startActivityForResult(intent, REQUEST_CODE_RED_PACKET);
            }

            @Override
            public void onSettingSuccess() {
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result of this plugin's own request is sent; a cancelled form sends nothing.
        if (requestCode == REQUEST_CODE_RED_PACKET && resultCode == Activity.RESULT_OK) {
            RedPacketInfo info = data.getParcelableExtra("red_packet_info");
            // The second argument is the push text: for the greeting "Happy" it is "[", then the
            // sponsor label, then "]Happy".
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, RedPacketMessage.obtain(info)),
                    "[" + fragment.getString(R.string.sponsor_red_packet) + "]" + info.redPacketGreeting, null, null);
        }
    }
}
