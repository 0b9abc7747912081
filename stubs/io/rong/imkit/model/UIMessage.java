// Stands in for the RongCloud SDK: a kept message as a chat row shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIMessage
{
    private final Message message;

    public UIMessage(Message message)
    {
        this.message = message;
    }

    public Message getMessage()
    {
        return message;
    }

    public MessageContent getContent()
    {
        return message.getContent();
    }

    public int getMessageId()
    {
        return message.getMessageId();
    }

    public Conversation.ConversationType getConversationType()
    {
        return message.getConversationType();
    }

    public String getTargetId()
    {
        return message.getTargetId();
    }

    public String getSenderUserId()
    {
        return message.getSenderUserId();
    }

    public Message.MessageDirection getMessageDirection()
    {
        return message.getMessageDirection();
    }

    public long getSentTime()
    {
        return message.getSentTime();
    }
}
