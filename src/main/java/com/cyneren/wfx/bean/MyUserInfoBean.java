package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * Answer of the user info request: the user's public profile.
 */
public class MyUserInfoBean {

    /**
     * This is null when the answer has no userinfo object.
     */
    private HttpUserInfoBean userinfo;

    public HttpUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(HttpUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
