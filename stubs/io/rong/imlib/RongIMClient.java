// Stands in for the RongCloud SDK: the IM client, with no server behind it. Connecting with a
// non-empty token succeeds (the user id is the token's text before its first ':', the whole token
// when it has none); an empty token is refused as incorrect. Messages are kept in memory per
// conversation, stamped with ids and times; a sent message is handed to the receive listener and
// posted on the event bus, so the chat screens and the conversation list show it. Unread counts
// come from the kept messages that others sent. Callbacks run on the main thread; removing, clearing
// or reading a conversation is posted on the event bus too.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient
{
    public enum ErrorCode
    {
        PARAMETER_ERROR(1, "parameter error"),
        NOT_CONNECTED(2, "not connected to the IM server");

        private final int value;
        private final String message;

        ErrorCode(int value, String message)
        {
            this.value = value;
            this.message = message;
        }

        public int getValue()
        {
            return value;
        }

        public String getMessage()
        {
            return message;
        }
    }

    public static abstract class ResultCallback<T>
    {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback
    {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener
    {
        enum ConnectionStatus
        {
            CONNECTING,
            CONNECTED,
            DISCONNECTED,
            TOKEN_INCORRECT,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener
    {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener
    {
    }

    public interface RealTimeLocationListener
    {
        void onStatusChange(RealTimeLocationConstant.RealTimeLocationStatus status);

        void onReceiveLocation(double latitude, double longitude, String userId);

        void onParticipantsJoin(String userId);

        void onParticipantsQuit(String userId);

        void onError(RealTimeLocationConstant.RealTimeLocationErrorCode errorCode);
    }

    /** One conversation of the store: its kept messages, oldest first, and whether it is listed. */
    private static class Entry
    {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean listed;

        Entry(Conversation.ConversationType type, String targetId)
        {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private int lastMessageId;
    private String currentUserId;

    /** Starts a new client with an empty store and the built-in message types. */
    public static void init()
    {
        RongIMClient client = new RongIMClient();
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class,
                LocationMessage.class, RichContentMessage.class, InformationNotificationMessage.class,
                ContactNotificationMessage.class, ProfileNotificationMessage.class)) {
            client.registerMessageType(type);
        }
        instance = client;
    }

    /** The client made by init(), null before. */
    public static RongIMClient getInstance()
    {
        return instance;
    }

    public static void connect(final String token, final ConnectCallback callback)
    {
        final RongIMClient client = instance;
        tellStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(token)) {
                    tellStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    callback.onTokenIncorrect();
                    return;
                }
                int end = token.indexOf(':');
                String userId = end < 0 ? token : token.substring(0, end);
                synchronized (client) {
                    client.currentUserId = userId;
                }
                tellStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            }
        });
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener)
    {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener)
    {
        connectionStatusListener = listener;
    }

    /** Kept only: no typing states travel here, so it is never told one. */
    public static void setTypingStatusListener(TypingStatusListener listener)
    {
        typingStatusListener = listener;
    }

    /** The connected user's id, null while not connected. */
    public synchronized String getCurrentUserId()
    {
        return currentUserId;
    }

    public void logout()
    {
        synchronized (this) {
            currentUserId = null;
        }
        tellStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized void registerMessageType(Class<? extends MessageContent> type)
    {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /**
     * Stamps the message as the current user's, keeps a copy read back through its registered type,
     * hands that copy to the receive listener and posts it on the event bus. Fails without a
     * connection or without a content, type or target.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback)
    {
        final Message kept;
        synchronized (this) {
            if (message.getContent() == null || message.getConversationType() == null
                    || TextUtils.isEmpty(message.getTargetId()) || currentUserId == null) {
                final ErrorCode error = currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR;
                message.setSentStatus(Message.SentStatus.FAILED);
                runOnMain(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (callback != null) {
                            callback.onError(message, error);
                        }
                    }
                });
                return;
            }
            stamp(message, currentUserId);
            message.setReceivedStatus(new Message.ReceivedStatus(true));
            message.setSentStatus(Message.SentStatus.SENT);
            kept = copyOf(message);
            keep(kept);
        }
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                if (callback != null) {
                    callback.onAttached(message);
                    if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                        ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                    }
                    callback.onSuccess(message);
                }
                EventBus.getDefault().post(kept);
                OnReceiveMessageListener listener = receiveMessageListener;
                if (listener != null) {
                    listener.onReceived(kept, 0);
                }
                EventBus.getDefault().post(new Event.OnReceiveMessageEvent(kept, 0));
            }
        });
    }

    /** Keeps a message in the conversation without sending it; one from another user counts as unread. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content)
    {
        final Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            stamp(message, senderUserId);
            message.setReceivedStatus(new Message.ReceivedStatus(message.getMessageDirection() == Message.MessageDirection.SEND));
            message.setSentStatus(Message.SentStatus.SENT);
            keep(message);
        }
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                EventBus.getDefault().post(message);
            }
        });
        return message;
    }

    /**
     * Up to count kept messages older than oldestMessageId (-1: from the latest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback)
    {
        final List<Message> result = new ArrayList<>();
        synchronized (this) {
            Entry entry = entries.get(key(type, targetId));
            if (entry != null) {
                for (int i = entry.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = entry.messages.get(i);
                    if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                        result.add(message);
                    }
                }
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                callback.onSuccess(result);
            }
        });
    }

    /** The listed conversations of the given types (all types when none is given), latest first. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types)
    {
        final List<Conversation> result = new ArrayList<>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        synchronized (this) {
            for (Entry entry : entries.values()) {
                if (entry.listed && (wanted.isEmpty() || wanted.contains(entry.type))) {
                    Message latest = entry.messages.isEmpty() ? null : entry.messages.get(entry.messages.size() - 1);
                    result.add(new Conversation(entry.type, entry.targetId, latest, unreadCount(entry)));
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b)
            {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                callback.onSuccess(result);
            }
        });
    }

    /** The unread count of the listed conversations of the given types (all types when none is given). */
    public void getUnreadCount(final ResultCallback<Integer> callback, Conversation.ConversationType... types)
    {
        int total = 0;
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        synchronized (this) {
            for (Entry entry : entries.values()) {
                if (entry.listed && (wanted.isEmpty() || wanted.contains(entry.type))) {
                    total += unreadCount(entry);
                }
            }
        }
        final int count = total;
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                callback.onSuccess(count);
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback)
    {
        synchronized (this) {
            Entry entry = entries.get(key(type, targetId));
            if (entry != null) {
                for (Message message : entry.messages) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        answer(type, targetId, callback, true);
    }

    /** Takes the conversation off the list; its messages stay until cleared. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback)
    {
        boolean removed;
        synchronized (this) {
            Entry entry = entries.get(key(type, targetId));
            removed = entry != null && entry.listed;
            if (entry != null) {
                entry.listed = false;
            }
        }
        answer(type, targetId, callback, removed);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback)
    {
        synchronized (this) {
            Entry entry = entries.get(key(type, targetId));
            if (entry != null) {
                entry.messages.clear();
            }
        }
        answer(type, targetId, callback, true);
    }

    /**
     * Joins the conversation's location sharing. No location is shared here: this only answers
     * whether a session could start, which needs a connection.
     */
    public synchronized RealTimeLocationConstant.RealTimeLocationErrorCode getRealTimeLocation(Conversation.ConversationType type, String targetId)
    {
        return currentUserId != null
                ? RealTimeLocationConstant.RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_SUCCESS
                : RealTimeLocationConstant.RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_NOT_INIT;
    }

    private void stamp(Message message, String senderUserId)
    {
        long now = System.currentTimeMillis();
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(senderUserId != null && senderUserId.equals(currentUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentTime(now);
        message.setReceivedTime(now);
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
    }

    /** Lists the message's conversation and keeps the message there unless its type is not persisted. */
    private void keep(Message message)
    {
        String key = key(message.getConversationType(), message.getTargetId());
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(message.getConversationType(), message.getTargetId());
            entries.put(key, entry);
        }
        entry.listed = true;
        if ((flagOf(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
            entry.messages.add(message);
        }
    }

    /** A copy of the message whose content is read back from its encoded bytes through its registered type. */
    private Message copyOf(Message message)
    {
        MessageContent content = message.getContent();
        Class<? extends MessageContent> type = messageTypes.get(message.getObjectName());
        if (type != null) {
            try {
                MessageContent read = type.getConstructor(byte[].class).newInstance((Object) content.encode());
                read.setUserInfo(content.getUserInfo());
                content = read;
            }
            catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName() + " cannot be read back from its encoded bytes", e);
            }
        }
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), content);
        copy.setMessageId(message.getMessageId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setObjectName(message.getObjectName());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSentTime(message.getSentTime());
        copy.setReceivedTime(message.getReceivedTime());
        copy.setReceivedStatus(new Message.ReceivedStatus(message.getReceivedStatus().isRead()));
        copy.setSentStatus(message.getSentStatus());
        return copy;
    }

    private int unreadCount(Entry entry)
    {
        int count = 0;
        for (Message message : entry.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()
                    && (flagOf(message.getContent()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                count++;
            }
        }
        return count;
    }

    private static int flagOf(MessageContent content)
    {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED : tag.flag();
    }

    private static String key(Conversation.ConversationType type, String targetId)
    {
        return type.getName() + "/" + targetId;
    }

    /** Answers the callback, if any, and tells the event bus that the conversation changed. */
    private static <T> void answer(final Conversation.ConversationType type, final String targetId,
                                   final ResultCallback<T> callback, final T result)
    {
        runOnMain(new Runnable() {
            @Override
            public void run()
            {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                EventBus.getDefault().post(new Event.ConversationChangedEvent(type, targetId));
            }
        });
    }

    private static void tellStatus(final ConnectionStatusListener.ConnectionStatus status)
    {
        final ConnectionStatusListener listener = connectionStatusListener;
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onChanged(status);
        }
        else {
            runOnMain(new Runnable() {
                @Override
                public void run()
                {
                    listener.onChanged(status);
                }
            });
        }
    }

    private static void runOnMain(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
