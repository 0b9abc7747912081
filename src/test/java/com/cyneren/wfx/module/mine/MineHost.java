package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import standin.Standin;

/** Shared steps of the account and mine tests. */
public final class MineHost {

    private MineHost() {
    }

    /** Logs in as the seeded shop owner and taps the main shell's "我的" tab; returns the shell. */
    public static Activity mineTab() {
        Activity main = AppHost.login(AppHost.start(), "13800138000", "shop123456");
        View tab = find(main.getWindow().getDecorView(), "我的");
        tab.performClick();
        AppHost.pump(500);
        return main;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks a view of a screen and brings up the screen it opens (null if none). */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppHost.nextActivity(3000);
    }

    /** Types into a text field of a screen. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The last SMS code the stand-in server sent to a mobile, as the user reads it. */
    public static String smsCode(String mobile) {
        return Standin.get("$.verify_codes[mobile='" + mobile + "'].code").replaceAll(".*\"(\\d+)\"]$", "$1");
    }

    /**
     * On the YL platform build (where the login screen offers WeChat): the guide, the login screen, a tap on
     * "微信登录", then WeChat's part, played here as no WeChat app exists: the user authorises and WeChat hands
     * the code back, and the login screen resumes. Returns the screen the login leads to.
     */
    public static Activity wechatLogin(String code) {
        long t0 = System.currentTimeMillis();
        Activity login = AppHost.start();
        System.err.println("T start " + (System.currentTimeMillis() - t0) + " " + login);
        if (!(login instanceof MobileLoginActivity)) {
            login = open(login, R.id.btn_guide_enter);
        }
        login.findViewById(R.id.tv_wechat_login).performClick();
        DataSource.setWechat_code(code);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        System.err.println("T resumed " + (System.currentTimeMillis() - t0) + " " + login);
        Activity next = AppHost.nextActivity(10000);
        System.err.println("T next " + (System.currentTimeMillis() - t0) + " " + next);
        return next;
    }
}
