/*
 * Extracts a platform command from a chat message and answers questions about it. valueOf builds a
 * bean only when the message content is an information notification with a non-empty extra, and
 * lets fastjson bind that JSON to the fields. Every other case gives null, including JSON that
 * cannot be read. The is... methods compare action or owner_type with fixed strings, so a missing
 * field simply answers false. ChatMessage and YlHelperMsgBean both get their commands through
 * valueOf.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * A command the platform sends to the user through a system notification: its category
 * ("notice", "bridgesdk", "team", ...), the action it reports and the team or post it concerns.
 * It travels as JSON in the extra of an information notification.
 */
public class CommandBean {

    /**
     * Action values tested by the predicates below. Matching is exact and case-sensitive, so
     * "Kicked" matches none of them.
     */
    public static final String ACTION_KICKED = "kicked";
    public static final String ACTION_DISMISS = "dismiss";
    public static final String ACTION_QUITED = "quited";
    public static final String ACTION_UNBANNED = "unbanned";
    public static final String ACTION_ADMIRED = "admired";
    public static final String ACTION_TIP = "tip";

    /**
     * The setter names follow the JSON keys (setOwner_id, setCategroy), while some getters use
     * other names, such as getOwnerId and getSubOwnerType.
     */
    private String categroy;
    private String action;
    private String owner_id;
    private String owner_type;
    private String operated_id;
    private String sub_owner_id;
    private String sub_owner_type;
    private String extra;
    private NoticeBean notice;

    /**
     * The command a message carries, or null when it carries none.
     */
    public static CommandBean valueOf(Message message) {
        // A null message, or content of any other type, carries no command. Callers such as
        // ChatMessage.isKicked therefore check the result for null before using it.
        if (message == null || !(message.getContent() instanceof InformationNotificationMessage)) {
            return null;
        }
        String extra = ((InformationNotificationMessage) message.getContent()).getExtra();
        // A null or empty extra is rejected before parsing is attempted.
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        // Malformed JSON makes parseObject throw, and the catch turns that into null. Callers
        // therefore see the same result as for a message without a command.
        try {
            return JSON.parseObject(extra, CommandBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the command concerns a team (owner_id is then the team id). */
    public boolean isTeamTtype() {
        // Compared with the literal "team", so a null owner_type gives false.
        return "team".equals(owner_type);
    }

    public boolean isKicked() {
        return ACTION_KICKED.equals(action);
    }

    public boolean isDismiss() {
        return ACTION_DISMISS.equals(action);
    }

    public boolean isQuitedTeam() {
        return ACTION_QUITED.equals(action);
    }

    public boolean isUnbanned() {
        return ACTION_UNBANNED.equals(action);
    }

    public boolean isAdmired() {
        return ACTION_ADMIRED.equals(action);
    }

    public boolean isTip() {
        return ACTION_TIP.equals(action);
    }

    public String getCategroy() {
        return categroy;
    }

    public void setCategroy(String categroy) {
        this.categroy = categroy;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOwnerId() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public String getOperatedId() {
        return operated_id;
    }

    public void setOperated_id(String operated_id) {
        this.operated_id = operated_id;
    }

    public String getSubOwnerId() {
        return sub_owner_id;
    }

    public void setSub_owner_id(String sub_owner_id) {
        this.sub_owner_id = sub_owner_id;
    }

    public String getSubOwnerType() {
        return sub_owner_type;
    }

    public void setSub_owner_type(String sub_owner_type) {
        this.sub_owner_type = sub_owner_type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns the notice field. It stays null when the parsed JSON had no notice object.
     */
    public NoticeBean getNoticeBean() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }
}
