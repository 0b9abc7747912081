// Stands in for the RongCloud SDK: the kit's entry point. It starts the in-memory IM client, keeps
// the registered message types, templates, user and group info providers and listeners (the unread
// count listener is told again whenever the store changes), attaches the current user's info to sent
// messages when asked, and opens rong:// screens through the app's own intent filters.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class RongIM
{
    public interface RequestPermissionsListener
    {
        void onPermissionRequest(String[] permissions, int requestCode);
    }

    public interface UserInfoProvider
    {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider
    {
        Group getGroupInfo(String groupId);
    }

    /** Told the unread count of the watched conversation types when set and whenever it may change. */
    public interface OnReceiveUnreadCountChangedListener
    {
        void onMessageIncreased(int count);
    }

    /** Follows the store's changes on the event bus for the unread count listener. */
    private static class UnreadCountWatcher
    {
        public void onEventMainThread(Message message)
        {
            INSTANCE.tellUnreadCount();
        }

        public void onEventMainThread(Event.ConversationChangedEvent event)
        {
            INSTANCE.tellUnreadCount();
        }
    }

    /** Gives the members of a group for @-mentions; the plain input bar here offers none. */
    public interface IGroupMembersProvider
    {
    }

    private static final RongIM INSTANCE = new RongIM();

    private boolean messageAttachedUserInfo;
    private UserInfo currentUserInfo;
    private IGroupMembersProvider groupMembersProvider;
    private final UnreadCountWatcher unreadCountWatcher = new UnreadCountWatcher();
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private Conversation.ConversationType[] unreadCountTypes;

    public static void init(Context context, String appKey)
    {
        RongIMClient.init();
        RongContext.init();
        RongExtensionManager.init(appKey);
    }

    public static RongIM getInstance()
    {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback)
    {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type)
    {
        RongIMClient.getInstance().registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider)
    {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener)
    {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener)
    {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo)
    {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo)
    {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider)
    {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public void setRequestPermissionListener(RequestPermissionsListener listener)
    {
        RongContext.getInstance().setRequestPermissionListener(listener);
    }

    /** Watches the unread count of the given conversation types (all when none is given); null stops. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                      Conversation.ConversationType... types)
    {
        unreadCountListener = listener;
        unreadCountTypes = types;
        if (listener == null) {
            EventBus.getDefault().unregister(unreadCountWatcher);
        }
        else {
            EventBus.getDefault().register(unreadCountWatcher);
            tellUnreadCount();
        }
    }

    private void tellUnreadCount()
    {
        final OnReceiveUnreadCountChangedListener listener = unreadCountListener;
        if (listener == null) {
            return;
        }
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count)
            {
                if (unreadCountListener == listener) {
                    listener.onMessageIncreased(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
            }
        }, unreadCountTypes);
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider)
    {
        groupMembersProvider = provider;
    }

    public String getCurrentUserId()
    {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void setCurrentUserInfo(UserInfo userInfo)
    {
        currentUserInfo = userInfo;
    }

    /** When set, a sent message without user info carries the current user's. */
    public void setMessageAttachedUserInfo(boolean attached)
    {
        messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo)
    {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group)
    {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback)
    {
        MessageContent content = message.getContent();
        if (messageAttachedUserInfo && content != null && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo != null ? currentUserInfo
                    : RongUserInfoManager.getInstance().getUserInfo(getCurrentUserId()));
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content)
    {
        return RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback)
    {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types)
    {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback)
    {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback)
    {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback)
    {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void logout()
    {
        RongIMClient.getInstance().logout();
    }

    /** Opens rong://{package}/conversation/{type}?targetId=&title= with the app's own screen for it. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title)
    {
        startView(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
    }

    /** Opens rong://{package}/publicServiceProfile/{type}?targetId= with the app's own screen for it. */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId)
    {
        startView(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).build());
    }

    private static void startView(Context context, Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
