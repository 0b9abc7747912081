package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Base of the main shells that the app enters after login. While a shell lives the user is "at
 * home" (PreferenceUtil.isESCHome() is false, which lets the periodic refreshes and the token
 * refresh run), and the unread message count of the conversation list is shown on the shell's
 * badge tv_unread_count and posted as an UpdateUnreadCountEvent.
 */
public abstract class BaseEnterActivity extends BaseActivity {

    /**
     * Badge of the message tab; set by the subclass when it builds its tabs.
     */
    protected TextView tv_unread_count;

    private final RongIM.OnReceiveUnreadCountChangedListener unreadCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int count) {
            showUnreadCount(count);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.getInstance().setEscHome(false);
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(unreadCountListener,
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.DISCUSSION);
    }

    /**
     * The conversation list page of the message tab, showing the conversation types of
     * getConversationListUri().
     */
    protected Fragment initConversationList() {
        YlConversationListFragment fragment = new YlConversationListFragment();
        fragment.setUri(getConversationListUri());
        return fragment;
    }

    protected void showUnreadCount(int count) {
        if (tv_unread_count != null) {
            if (count > 0) {
                tv_unread_count.setText(count > 99 ? "99+" : String.valueOf(count));
                tv_unread_count.setVisibility(View.VISIBLE);
            } else {
                tv_unread_count.setVisibility(View.GONE);
            }
        }
        UpdateUnreadCountEvent event = new UpdateUnreadCountEvent();
        event.count = count;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onDestroy() {
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(null);
        PreferenceUtil.getInstance().setEscHome(true);
        super.onDestroy();
    }
}
