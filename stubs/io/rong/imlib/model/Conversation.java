// Stands in for the RongCloud SDK: one conversation of the in-memory message store, as a snapshot
// made by RongIMClient (type, target, latest kept message, unread count).
package io.rong.imlib.model;

public class Conversation
{
    public enum ConversationType
    {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        CHATROOM("chatroom"),
        SYSTEM("system"),
        APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service");

        private final String name;

        ConversationType(String name)
        {
            this.name = name;
        }

        /** The lower-case name used in rong:// URIs and conversation template tags. */
        public String getName()
        {
            return name;
        }

        public static ConversationType fromName(String name)
        {
            for (ConversationType type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latest;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount)
    {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType()
    {
        return conversationType;
    }

    public String getTargetId()
    {
        return targetId;
    }

    /** Content of the latest kept message, null when the conversation's messages were cleared. */
    public MessageContent getLatestMessage()
    {
        return latest == null ? null : latest.getContent();
    }

    public int getLatestMessageId()
    {
        return latest == null ? -1 : latest.getMessageId();
    }

    public String getSenderUserId()
    {
        return latest == null ? "" : latest.getSenderUserId();
    }

    public long getSentTime()
    {
        return latest == null ? 0 : latest.getSentTime();
    }

    public int getUnreadMessageCount()
    {
        return unreadMessageCount;
    }
}
