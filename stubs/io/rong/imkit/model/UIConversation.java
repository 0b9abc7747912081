// Stands in for the RongCloud SDK: one row of the conversation list. Title and icon come from the
// conversation template of its type, the preview from the message template of its latest message.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation
{
    public enum UnreadRemindType
    {
        NO_REMIND,
        REMIND_ONLY,
        REMIND_WITH_COUNTING
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final MessageContent messageContent;
    private final int latestMessageId;
    private final long time;
    private final int unreadCount;
    private String title;
    private Uri iconUrl;
    private Spannable conversationContent;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public static UIConversation obtain(Conversation conversation)
    {
        UIConversation item = new UIConversation(conversation);
        IContainerItemProvider.ConversationProvider<UIConversation> template =
                RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName());
        item.title = template.getTitle(conversation.getTargetId());
        item.iconUrl = template.getPortraitUri(conversation.getTargetId());
        item.conversationContent = item.messageContent == null ? new SpannableString("")
                : RongContext.getInstance().getContentSummary(item.messageContent);
        return item;
    }

    private UIConversation(Conversation conversation)
    {
        conversationType = conversation.getConversationType();
        targetId = conversation.getTargetId();
        senderId = conversation.getSenderUserId();
        messageContent = conversation.getLatestMessage();
        latestMessageId = conversation.getLatestMessageId();
        time = conversation.getSentTime();
        unreadCount = conversation.getUnreadMessageCount();
    }

    public Conversation.ConversationType getConversationType()
    {
        return conversationType;
    }

    public String getConversationTargetId()
    {
        return targetId;
    }

    public String getConversationSenderId()
    {
        return senderId;
    }

    public MessageContent getMessageContent()
    {
        return messageContent;
    }

    public int getLatestMessageId()
    {
        return latestMessageId;
    }

    public long getUIConversationTime()
    {
        return time;
    }

    public int getUnReadMessageCount()
    {
        return unreadCount;
    }

    /** No drafts are kept here, so there is never one. */
    public String getDraft()
    {
        return null;
    }

    /** No @-mentions are tracked here, so none is pending. */
    public boolean getMentionedFlag()
    {
        return false;
    }

    public String getUIConversationTitle()
    {
        return title;
    }

    public void setUIConversationTitle(String title)
    {
        this.title = title;
    }

    public Uri getIconUrl()
    {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public Spannable getConversationContent()
    {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent)
    {
        this.conversationContent = conversationContent;
    }

    public UnreadRemindType getUnreadType()
    {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType)
    {
        this.unreadType = unreadType;
    }
}
