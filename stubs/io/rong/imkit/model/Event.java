// Stands in for the RongCloud SDK: the events it posts on its event bus.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event
{
    /** Posted for each message handed to the receive side, with the count still to come. */
    public static class OnReceiveMessageEvent
    {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left)
        {
            this.message = message;
            this.left = left;
        }

        public Message getMessage()
        {
            return message;
        }

        public int getLeft()
        {
            return left;
        }
    }

    /** Posted when a conversation is taken off the list, cleared or read. */
    public static class ConversationChangedEvent
    {
        private final Conversation.ConversationType conversationType;
        private final String targetId;

        public ConversationChangedEvent(Conversation.ConversationType conversationType, String targetId)
        {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getConversationType()
        {
            return conversationType;
        }

        public String getTargetId()
        {
            return targetId;
        }
    }
}
