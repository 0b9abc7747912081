package com.ralnebex.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

public class OwnerNameListenHelper {
    // Preferences hold listeners weakly, so the listener is kept here.
    private static final SharedPreferences.OnSharedPreferenceChangeListener OWNER_NAME_LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Checking the name first stops the reset below from looping, since
                    // setOwnerName may itself fire this listener.
                    if (!YLRPActivity.RPKEY_WORD.equals(RPPreferenceManager.getInstance()
                            .getOwnerName()) && "SHARED_KEY_OWNER_NAME".equals(key)) {
                        RPPreferenceManager.getInstance().setOwnerName(YLRPActivity.RPKEY_WORD);
                    }
                }
            };

    // 将RPPreferenceManager中的用户名设为RPKEY_WORD，用户名被改动时再恢复为RPKEY_WORD
    public static void listenOwnerNameChanged(Activity activity) {
        RPPreferenceManager.getInstance().setOwnerName(YLRPActivity.RPKEY_WORD);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("RedPacketSettings", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Registered on every call and never unregistered; the same listener is used each
            // time, so repeated calls do not add another one.
            sharedPreferences.registerOnSharedPreferenceChangeListener(OWNER_NAME_LISTENER);
        }
    }
}
