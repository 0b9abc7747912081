package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the team and message tests: the seeded shop owner logged in, team pages, clicks by text, the IM. */
public final class TeamHost {

    /**
     * Only static steps; never instantiated.
     */
    private TeamHost() {
    }

    /** Logs in as the seeded shop owner (shop 20001); the IM connects and the contact caches fill. */
    public static Activity login() {
        // The seeded shop owner's phone and password.
        Activity main = AppHost.login(AppHost.start(), "13800138000", "shop123456");
        // The wait lets the IM connect and the contact caches fill before any later step.
        AppHost.pump(2000);
        return main;
    }

    /** Switches the main shell to its last tab, "我的". */
    public static void mineTab(Activity main) {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tab tags are the tab's index as text, so the count minus one is the last tab; five tabs
        // give tag "4".
        tabs.setCurrentTabByTag(String.valueOf(tabs.getTabWidget().getChildCount() - 1));
        AppHost.pump(500);
    }

    /** Opens the message page from the mine tab's message icon. */
    public static Activity messages(Activity main) {
        mineTab(main);
        main.findViewById(R.id.iv_shopcart).performClick();
        return AppHost.nextActivity(3000);
    }

    /** Opens a team's page the way the app's team links do. */
    public static Activity openTeam(Activity from, String teamId) {
        UiHelper.startTeamBusinessPage(from, "", "", teamId);
        Activity team = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        return team;
    }

    /** A notice of the system helper arriving: a contact notification with the operation, text and extra. */
    public static void helperNotice(String operation, String text, String extra) {
        try {
            // ContactNotificationMessage is built from bytes, so the JSON with operation, message
            // and extra is passed as UTF-8.
            byte[] json = new JSONObject().put("operation", operation).put("message", text).put("extra", extra)
                    .toString().getBytes(StandardCharsets.UTF_8);
            // Inserted into the system conversation rather than sent, with "ylplatfrom" as both
            // target and sender.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.SYSTEM, "ylplatfrom", "ylplatfrom",
                    new ContactNotificationMessage(json));
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        AppHost.pump(300);
    }

    /** The kept messages of a conversation, newest first. */
    public static List<Message> history(Conversation.ConversationType type, String targetId) {
        final List<Message> kept = new ArrayList<Message>();
        // -1 asks from the newest message back; at most 20 are returned.
        RongIM.getInstance().getHistoryMessages(type, targetId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                kept.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The callback can arrive later on the looper; the pump lets it run before the list is
        // returned.
        AppHost.pump(100);
        return kept;
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        // Hidden or gone subtrees are skipped, so text only in an invisible view never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; a substring is not enough.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order; the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing text (or the list row or parent that takes its clicks) and lets the app answer. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs to the nearest ancestor with its own listener, but stops at a list row, which
        // takes clicks through its list.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // A row without a listener is clicked through its list so item listeners fire with its
        // position; the id passed is 0.
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        AppHost.pump(800);
    }

    /** The first EditText under root, or null. */
    public static EditText editText(View root) {
        // Depth-first, first match wins; a screen with several fields needs a narrower root.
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
        // The input is looked for under the send button's parent, so it must share that parent.
        editText((View) send.getParent()).setText(text);
        send.performClick();
        AppHost.pump(500);
    }

    /** Types a key into a search bar and submits it. */
    public static void search(View searchBar, String key) {
        EditText field = editText(searchBar);
        field.setText(key);
        // Submits as the keyboard's search key does, so the bar's editor action listener runs.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(800);
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as the host does. */
    public static void returnResult(Activity child, Activity parent) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        // Passes the child's result code and data to the parent as if the child had finished; the
        // child's intent names the request.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppHost.pump(300);
    }
}
