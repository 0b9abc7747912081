package com.cyneren.wfx.bean.friend;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * A relation of the user to another user or to a group (member relation): whom it points at and
 * its state ("friend", "stranger", ...).
 */
public class ContactBean {

    /** to_type of a relation to a group */
    public static final String TYPE_GROUP = "group";

    private String to_b_id;
    private String to_passport_id;
    private String to_type;
    /**
     * The relation state as the server sends it; compare with equals.
     */
    private String friend_status;
    private HttpUserInfoBean to_userinfo;

    /**
     * The name to show for the contact: the nickname, else its id.
     */
    public String getFriendName(Context context) {
        // Falls back to to_b_id when there is no profile or the nickname is empty. Gives an empty
        // string when that is null too, so the result is never null.
        if (to_userinfo != null && !TextUtils.isEmpty(to_userinfo.getNickname())) {
            return to_userinfo.getNickname();
        }
        return to_b_id == null ? "" : to_b_id;
    }

    public boolean isGroup() {
        // Only an exact "group" counts; a null or other to_type is treated as a user relation.
        return TYPE_GROUP.equals(to_type);
    }

    public String getTo_b_id() {
        return to_b_id;
    }

    public void setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
    }

    public String getTo_passport_id() {
        return to_passport_id;
    }

    public void setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
    }

    public String getTo_type() {
        return to_type;
    }

    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }

    public HttpUserInfoBean getTo_userinfo() {
        return to_userinfo;
    }

    public void setTo_userinfo(HttpUserInfoBean to_userinfo) {
        this.to_userinfo = to_userinfo;
    }
}
