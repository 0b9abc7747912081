/*
 * Wraps a message from the helper conversation together with what it carries. A contact
 * notification yields an ApplyInfo, and any other content yields a CommandBean, which is null when
 * that content has no command. Only one of the two is ever filled.
 */
package com.cyneren.wfx.bean.message;

import com.cyneren.wfx.bean.chat.ApplyInfo;

import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

/**
 * A message of the helper (system) conversation with what it carries: a friend or team
 * application (contact notification) or a platform command.
 */
public class YlHelperMsgBean {

    private Message message;
    private ApplyInfo applyInfo;
    private CommandBean commandBean;

    public static YlHelperMsgBean valueOf(Message message) {
        YlHelperMsgBean bean = new YlHelperMsgBean();
        bean.message = message;
        // The message must not be null, because getContent is called on it directly.
        if (message.getContent() instanceof ContactNotificationMessage) {
            ContactNotificationMessage contact = (ContactNotificationMessage) message.getContent();
            bean.applyInfo = ApplyInfo.valueOf(contact.getExtra());
            // ApplyInfo.valueOf returns an empty info instead of null, so this call runs even on
            // an unreadable extra. The notification's operation replaces any opration read from
            // the JSON.
            bean.applyInfo.setOpration(contact.getOperation());
        } else {
            bean.commandBean = CommandBean.valueOf(message);
        }
        return bean;
    }

    public Message getMessage() {
        return message;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }
}
