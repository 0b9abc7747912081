// Stands in for the RongCloud SDK: one message of a conversation. The in-memory store stamps the id,
// times, sender, direction and states when the message is sent or inserted.
package io.rong.imlib.model;

public class Message
{
    public enum MessageDirection
    {
        SEND,
        RECEIVE
    }

    /**
     * Only three states here; the SDK's SentStatus also has others, such as RECEIVED and READ.
     */
    public enum SentStatus
    {
        SENDING,
        FAILED,
        SENT
    }

    public static class ReceivedStatus
    {
        private boolean read;

        /**
         * Takes a boolean here, where the SDK's ReceivedStatus is built from an int of flag bits.
         */
        public ReceivedStatus(boolean read)
        {
            this.read = read;
        }

        public boolean isRead()
        {
            return read;
        }

        public void setRead()
        {
            read = true;
        }
    }

    private int messageId = -1;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private String objectName;
    private MessageContent content;
    private long sentTime;
    private long receivedTime;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private ReceivedStatus receivedStatus = new ReceivedStatus(false);
    private SentStatus sentStatus = SentStatus.SENDING;

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content)
    {
        Message message = new Message();
        message.setTargetId(targetId);
        message.setConversationType(conversationType);
        message.setContent(content);
        return message;
    }

    public int getMessageId()
    {
        return messageId;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType()
    {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType)
    {
        this.conversationType = conversationType;
    }

    public String getTargetId()
    {
        return targetId;
    }

    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    public String getSenderUserId()
    {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId)
    {
        this.senderUserId = senderUserId;
    }

    /** The @MessageTag value of the content. */
    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public MessageContent getContent()
    {
        return content;
    }

    public void setContent(MessageContent content)
    {
        this.content = content;
    }

    public long getSentTime()
    {
        return sentTime;
    }

    public void setSentTime(long sentTime)
    {
        this.sentTime = sentTime;
    }

    public long getReceivedTime()
    {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime)
    {
        this.receivedTime = receivedTime;
    }

    public MessageDirection getMessageDirection()
    {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection)
    {
        this.messageDirection = messageDirection;
    }

    public ReceivedStatus getReceivedStatus()
    {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus)
    {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus()
    {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus)
    {
        this.sentStatus = sentStatus;
    }
}
