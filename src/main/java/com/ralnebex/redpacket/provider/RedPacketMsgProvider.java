/*
 * Chat bubble for RedPacketMessage and the tap flow behind it. A tap reads the current user, waits
 * for that user's token, then asks CheckPacketStatusPresenter about the packet. A packet the user
 * may open goes through a confirm dialog to ReceivePacketPresenter; other outcomes end in a toast
 * or in YLRPDetailActivity. A new presenter is made for each step and detached as soon as a final
 * result arrives.
 */
package com.ralnebex.redpacket.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacket.YLRPDetailActivity;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.CheckPacketContract;
import com.ralnebex.redpacketsdk.contract.ReceivePacketContract;
import com.ralnebex.redpacketsdk.presenter.impl.CheckPacketStatusPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketui.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ProviderTag;
import io.rong.imlib.model.Message;

/**
 * Draws a red packet in the chat. A tap checks the packet: one the user may still open is offered
 * in an "open" dialog and received, with a received notice sent into the chat; otherwise, or
 * afterwards, its details are shown.
 */
@ProviderTag(messageContent = RedPacketMessage.class)
public class RedPacketMsgProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rp_red_packet_message, group, false);
    }

    /**
     * The action label depends on direction: the sender's own bubble gets the look label and a
     * received one the get label, while both show the greeting.
     */
    @Override
    public void bindView(View v, int position, RedPacketMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.tv_rp_greeting)).setText(content.getMessage());
        ((TextView) v.findViewById(R.id.tv_rp_action)).setText(
                message.getMessageDirection() == Message.MessageDirection.SEND ? R.string.rp_look_packet : R.string.rp_get_packet);
    }

    @Override
    public Spannable getContentSummary(RedPacketMessage data) {
        // Preview text: a greeting "Happy" gives "[红包]Happy", and an empty greeting leaves only
        // the tag.
        return new SpannableString("[红包]" + data.getMessage());
    }

    @Override
    public void onItemClick(View view, int position, final RedPacketMessage content, final UIMessage message) {
        // The context is captured before the asynchronous token request because the callbacks run
        // later and need it for toasts, dialogs and screens.
        final Context context = view.getContext();
        String userId = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().currentUserId;
        // The token must be ready before the status check; a token error only shows a toast.
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                checkPacket(context, content.getRedPacketId(), message);
            }

            @Override
            public void onSettingSuccess() {
            }

            @Override
            public void onError(String code, String msg) {
                toast(context, msg);
            }
        });
    }

    /**
     * A fresh presenter is made for each check, and each outcome detaches it before acting. If
     * canOpen is true the open dialog is shown; if false the details screen opens. Expiry and
     * errors show their message as a toast.
     */
    private void checkPacket(final Context context, String redPacketId, final UIMessage message) {
        final CheckPacketStatusPresenter presenter =
                new CheckPacketStatusPresenter(CheckPacketStatusPresenter.STATUS_EVENT_TAG_NOT_AD);
        presenter.attach(new CheckPacketContract.View() {
            @Override
            public void onCheckStatusSuccess(RedPacketInfo redPacketInfo, boolean canOpen) {
                presenter.detach(true);
                if (canOpen) {
                    showOpenDialog(context, redPacketInfo, message);
                } else {
                    showDetail(context, redPacketInfo);
                }
            }

            @Override
            public void onPacketExpired(String msg) {
                presenter.detach(true);
                toast(context, msg);
            }

            @Override
            public void onError(String code, String msg) {
                presenter.detach(true);
                toast(context, msg);
            }
        });
        presenter.checkRedPacketStatus(redPacketId);
    }

    /**
     * The title fills the sender's nickname into a format string. Cancel just closes the dialog,
     * and nothing is received.
     */
    private void showOpenDialog(final Context context, final RedPacketInfo packet, final UIMessage message) {
        new AlertDialog.Builder(context)
                .setTitle(String.format(context.getString(R.string.random_from_username), packet.senderNickname))
                .setMessage(packet.redPacketGreeting)
                .setPositiveButton(R.string.rp_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receivePacket(context, packet, message);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    /**
     * Success, snapped up and already received all end on the details screen, but only success
     * sends a notice. An unauthorized user gets a toast. onUploadAuthInfoSuccess repeats the same
     * receive call on the still-attached presenter, so that result comes back through this same
     * view.
     */
    private void receivePacket(final Context context, final RedPacketInfo packet, final UIMessage message) {
        final ReceivePacketPresenter presenter = new ReceivePacketPresenter();
        presenter.attach(new ReceivePacketContract.View() {
            @Override
            public void onReceivePacketSuccess(String redPacketId, String myAmount, String landingPage) {
                presenter.detach(true);
                // The notice names the packet's sender and the current user as receiver. It goes
                // to the conversation of the tapped message, so it appears in the same chat; the
                // send callbacks are not observed.
                RedPacketInfo current = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
                NotificationMessage notice = NotificationMessage.obtain(packet.senderId, packet.senderNickname,
                        current.currentUserId, current.currentNickname);
                RongIM.getInstance().sendMessage(Message.obtain(message.getTargetId(), message.getConversationType(), notice),
                        null, null, null);
                showDetail(context, packet);
            }

            @Override
            public void onRedPacketSnappedUp(String redPacketType) {
                presenter.detach(true);
                toast(context, context.getString(R.string.rp_snapped_up));
                showDetail(context, packet);
            }

            @Override
            public void onRedPacketAlreadyReceived() {
                presenter.detach(true);
                showDetail(context, packet);
            }

            @Override
            public void onUserUnauthorized(String authInfo) {
                presenter.detach(true);
                toast(context, context.getString(R.string.rp_receive_unauthorized));
            }

            @Override
            public void onUploadAuthInfoSuccess() {
                presenter.receiveRedPacket(packet.redPacketId, packet.redPacketType);
            }

            @Override
            public void onError(String code, String msg) {
                presenter.detach(true);
                toast(context, msg);
            }
        });
        presenter.receiveRedPacket(packet.redPacketId, packet.redPacketType);
    }

    /**
     * The details screen gets the whole RedPacketInfo under "red_packet_info", the same key the
     * send form uses.
     */
    private void showDetail(Context context, RedPacketInfo packet) {
        Intent intent = new Intent(context, YLRPDetailActivity.class);
        intent.putExtra("red_packet_info", packet);
        context.startActivity(intent);
    }

    private void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
