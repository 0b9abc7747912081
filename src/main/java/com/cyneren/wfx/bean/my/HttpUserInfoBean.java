/*
 * Serializable profile holder with getters and setters only. ContactBean and FriendApplyBean embed
 * it, and ChatMessage parses a changed profile into it.
 */
package com.cyneren.wfx.bean.my;

import java.io.Serializable;

/**
 * A user's public profile as the friend and user info requests send it.
 */
public class HttpUserInfoBean implements Serializable {

    private static final long serialVersionUID = -5160624733470592812L;

    private String b_id;
    private String nickname;
    private String avatar;
    /**
     * A primitive long, so it reads 0 when the source had no value or it was never set.
     */
    private long updated_at;

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
