package com.cyneren.wfx.bean.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;

import io.rong.imlib.model.Message;
import io.rong.message.ProfileNotificationMessage;

/**
 * What an incoming chat message tells the app besides its text: a platform command, or a
 * changed profile (a profile notification whose data is the user's new info).
 */
public class ChatMessage {

    private final Message message;
    private final CommandBean commandBean;
    /**
     * Stays null unless the message is a profile notification whose data parses;
     * isProfileNotifyMessage tests only this.
     */
    public HttpUserInfoBean profileNotificationBean;

    public ChatMessage(Context context, Message message) {
        this.message = message;
        // Null unless the message is an information notification with a readable extra.
        this.commandBean = CommandBean.valueOf(message);
        if (message.getContent() instanceof ProfileNotificationMessage) {
            String data = ((ProfileNotificationMessage) message.getContent()).getData();
            // Empty data is skipped and unreadable JSON is caught, so neither case throws out of
            // the constructor.
            if (!TextUtils.isEmpty(data)) {
                try {
                    profileNotificationBean = JSON.parseObject(data, HttpUserInfoBean.class);
                } catch (Exception e) {
                    profileNotificationBean = null;
                }
            }
        }
    }

    public Message getMessage() {
        return message;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }

    /** Whether the message tells that the user was removed from a team. */
    public boolean isKicked() {
        return commandBean != null && commandBean.isKicked();
    }

    /** Whether the message carries a changed profile. */
    public boolean isProfileNotifyMessage() {
        return profileNotificationBean != null;
    }
}
