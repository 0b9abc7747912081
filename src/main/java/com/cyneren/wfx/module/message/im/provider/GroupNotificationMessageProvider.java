/*
 * Shows a group notification as one line of text in the shared notice layout, with no portrait and
 * centred. It gives the conversation list that text as the preview, and tapping it does nothing.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ProviderTag;
import io.rong.message.GroupNotificationMessage;

/**
 * Draws a group notice (members joining or leaving, the group muted ...) as a centred grey line of its text.
 */
@ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class GroupNotificationMessageProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the same notice layout as the contact notice provider, so both kinds of notice look
        // alike.
        return LayoutInflater.from(context).inflate(R.layout.item_chat_notice_message, group, false);
    }

    @Override
    public void bindView(View v, int position, GroupNotificationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.noticeTv)).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        // A null message becomes an empty preview, so SpannableString is never given null.
        return new SpannableString(data.getMessage() == null ? "" : data.getMessage());
    }

    /**
     * Left empty, so tapping the notice does nothing.
     */
    @Override
    public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {
    }
}
