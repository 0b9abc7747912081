// Stands in for the RongCloud SDK: the templates that draw chat rows (MessageProvider, one per
// message content type) and conversation list rows (ConversationProvider, one per conversation type).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T>
{
    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T>
    {
        /** The name the list shows for a conversation with this target. */
        String getTitle(String targetId);

        Uri getPortraitUri(String targetId);
    }

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<UIMessage>
    {
        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data)
        {
            bindView(v, position, (T) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The preview of the content in the conversation list. */
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
