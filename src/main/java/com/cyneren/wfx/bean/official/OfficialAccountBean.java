/*
 * Holds one official account's id, display name, avatar and two status values, each read and
 * written through plain accessors with no checks or defaults beyond Java's own.
 */
package com.cyneren.wfx.bean.official;

/**
 * An official (service) account the user can chat with; disable 1 or follow_status
 * "unfollowed" takes it out of the user's list.
 */
public class OfficialAccountBean {

    /**
     * Id of the account as a string; null until set.
     */
    private String userId;
    private String account_name;
    private String account_avatar;
    /**
     * A primitive int, so an account whose value was never set reads as 0, not 1.
     */
    private int disable;
    /**
     * Free text, not checked here; null until set, which differs from "unfollowed".
     */
    private String follow_status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_avatar() {
        return account_avatar;
    }

    public void setAccount_avatar(String account_avatar) {
        this.account_avatar = account_avatar;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }
}
