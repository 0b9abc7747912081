/*
 * Renders NotificationMessage rows as a single centred TextView, with the text built by
 * ChatMessageUtils from the notice and a context. The list preview reuses the same text but is not
 * given a context, so newView stores the application context for it.
 */
package com.ralnebex.redpacket.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacket.ChatMessageUtils;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacketui.R;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ProviderTag;

/**
 * Draws a packet-received notice as a centred line: "你领取了X的红包", "X领取了你的红包".
 */
@ProviderTag(messageContent = NotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class NotificationMsgProvider extends IContainerItemProvider.MessageProvider<NotificationMessage> {

    /**
     * Kept from the first row drawn, for the previews, which are asked for without a view.
     */
    private Context appContext;

    /**
     * The application context is stored rather than the row's context, so the provider holds no
     * screen.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        appContext = context.getApplicationContext();
        return LayoutInflater.from(context).inflate(R.layout.rp_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, NotificationMessage content, UIMessage message) {
        ((TextView) v).setText(ChatMessageUtils.getRedPacketReceiverBackMessageContent(v.getContext(), content));
    }

    @Override
    public Spannable getContentSummary(NotificationMessage data) {
        // Until a notice row has been inflated, appContext is null and the preview is an empty
        // string.
        return new SpannableString(appContext == null ? ""
                : ChatMessageUtils.getRedPacketReceiverBackMessageContent(appContext, data));
    }

    /**
     * Tapping a notice does nothing.
     */
    @Override
    public void onItemClick(View view, int position, NotificationMessage content, UIMessage message) {
    }
}
