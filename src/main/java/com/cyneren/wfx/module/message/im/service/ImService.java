/*
 * Background service that starts the IM connection when a token is saved and clears the saved
 * login when an exit event arrives. It subscribes to the greenrobot EventBus for its whole
 * lifetime, registering in onCreate and unregistering in onDestroy. The exit handler therefore
 * only fires while the service exists.
 */
package com.cyneren.wfx.module.message.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.event.ExitAppEvent;
import com.cyneren.wfx.module.message.im.MessageController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImService extends Service {

    private String TAG = getClass().getName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot subscriber, registered while the service runs; on an exit event it clears the
     * saved login.
     */
    @Subscribe
    public void onEventMainThread(ExitAppEvent exitEvent) {
        exit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String rongToken = preferenceUtil.getIMToken();
        MLog.e(TAG, " IMToken=" + rongToken);
        // With no stored token there is nothing to connect with, so the connection step is
        // skipped. Both branches return the superclass's default start mode.
        if (TextUtils.isEmpty(rongToken)) {
            MLog.e(TAG, " IMToken is empty");
            return super.onStartCommand(intent, flags, startId);
        } else {
            // The connection is attempted on every start command that finds a token, not only on
            // the first.
            MessageController.connectIMServer();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown keeps the bus from holding on to a destroyed service and
        // calling it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void exit() {
        PreferenceUtil.getInstance().cleanLoginInfo();
    }
}
