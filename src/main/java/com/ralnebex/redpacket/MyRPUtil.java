/*
 * Eager singleton whose one action opens the red packet record screen. It reads the current user
 * from the app's RPInitRedPacketCallback, requests that user's red packet token, and starts
 * RPRecordActivity only inside the token's success callback.
 */
package com.ralnebex.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

/**
 * Entry points of the red packet screens outside a chat.
 */
public class MyRPUtil {

    private static final MyRPUtil INSTANCE = new MyRPUtil();

    private MyRPUtil() {
    }

    public static MyRPUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the user's packet records once the red packet token is ready.
     */
    public void startRecordActivity(final Activity activity) {
        // The user is read synchronously from the app callback on every call, so a change of
        // logged-in user is picked up by the next call.
        String userId = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().currentUserId;
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                activity.startActivity(new Intent(activity, RPRecordActivity.class));
            }

            @Override
            public void onSettingSuccess() {
            }

            @Override
            public void onError(String code, String message) {
                // A token failure shows the SDK's message as a toast and the record screen is not
                // opened; a settings refresh does nothing.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
