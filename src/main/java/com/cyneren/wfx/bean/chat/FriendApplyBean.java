/*
 * Plain holder of one received friend application: an id, the sender's id and profile, and its
 * status, with no logic beyond getters and setters.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * A friend application the user received.
 */
public class FriendApplyBean {

    private String id;
    private String from_b_id;
    private HttpUserInfoBean from_userinfo;
    /** "apply" until answered, then "approve" */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public void setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
    }

    public HttpUserInfoBean getFrom_userinfo() {
        return from_userinfo;
    }

    public void setFrom_userinfo(HttpUserInfoBean from_userinfo) {
        this.from_userinfo = from_userinfo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is stored exactly as given. Nothing here checks it against "apply" or "approve".
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
