/*
 * Callbacks to start a login, receive its HttpInfo result and release on destroy.
 */
package com.cyneren.wfx.module.mine.login.interfaces;

import com.cyneren.wfx.bean.login.HttpInfo;

public interface LoginProcessPresenter {
    void onLoginFinished(HttpInfo info);

    void onDestroy();

    void startLogin();
}
