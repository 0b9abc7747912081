package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.AppHost;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Standin;

/** Shared steps of the order and pay tests: the seeded shop owner logged in, clicks by text, the stand-in's orders. */
public final class OrderHost {

    private OrderHost() {
    }

    /** Logs in as the seeded shop owner (shop 20001); the main shell. */
    public static Activity main() {
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** The first shown view under root whose text is this, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view of a screen with this text (or its nearest clickable parent), then lets the app work. */
    public static void click(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.pump(800);
    }

    /** Clicks a view of a screen by id, then lets the app work. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.pump(800);
    }

    /** Hands the result of a screen opened for a result (and finished) back to the screen that opened it. */
    public static void returnResult(Activity caller, Activity callee) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.pump(800);
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.pump(800);
    }

    /** The stand-in's stored order of a trade id. */
    public static JSONObject order(String tradeId) {
        return JSON.parseArray(Standin.get("$.orders[trade_id='" + tradeId + "']")).getJSONObject(0);
    }

    /** The stand-in's newest stored order. */
    public static JSONObject newestOrder() {
        return JSON.parseObject(Standin.get("$.orders[-1]"));
    }
}
