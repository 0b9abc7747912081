package com.cyneren.wfx.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tapped JPush notification: the launcher opens with the push's action_type and action_params, and
 * goes on to the screen they name once the start is done.
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a tapped notification opens the app; other JPush broadcasts that reach this
        // receiver are ignored.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Intent splash = new Intent(context, SplashActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP brings
        // an existing splash forward instead of stacking another one.
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // A push without extras only opens the app.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                // optString gives "" for a missing key, so the splash always gets a string,
                // perhaps an empty one.
                splash.putExtra(Constants.ACTION_TYPE, json.optString(Constants.ACTION_TYPE));
                splash.putExtra(Constants.ACTION_PARAMETER, json.optString(Constants.ACTION_PARAMETER));
            } catch (JSONException e) {
                // Malformed extras are only logged; the app still opens, just without a target
                // screen.
                MLog.e(TAG, "推送附加字段不是JSON: " + extras);
            }
        }
        context.startActivity(splash);
    }
}
