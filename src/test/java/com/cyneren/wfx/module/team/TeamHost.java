package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.logic.UiHelper;

/** Shared steps of the team and message tests: the seeded shop owner logged in, team pages, clicks by text. */
public final class TeamHost {

    private TeamHost() {
    }

    /** Logs in as the seeded shop owner (shop 20001); the IM connects and the contact caches fill. */
    public static Activity login() {
        Activity main = AppHost.login(AppHost.start(), "13800138000", "shop123456");
        AppHost.pump(1000);
        return main;
    }

    /** Switches the main shell to its last tab, "我的". */
    public static void mineTab(Activity main) {
        android.widget.TabHost tabs = (android.widget.TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(String.valueOf(tabs.getTabWidget().getChildCount() - 1));
        AppHost.pump(500);
    }

    /** Opens a team's page the way the app's team links do. */
    public static Activity openTeam(Activity from, String teamId) {
        UiHelper.startTeamBusinessPage(from, "", "", teamId);
        Activity team = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        return team;
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text (or the row or parent that takes its clicks) and lets the app answer. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        AppHost.pump(800);
    }

    /** The first EditText under root, or null. */
    public static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the chat's input field and presses send. */
    public static void sendChat(Activity a, String text) {
        View send = find(a.getWindow().getDecorView(), "发送");
        assertNotNull("no chat input", send);
        ViewGroup row = (ViewGroup) send.getParent();
        ((EditText) row.getChildAt(0)).setText(text);
        send.performClick();
        AppHost.pump(500);
    }
}
