package com.cyneren.wfx.module.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The shop tests' shared steps: log in with the seeded shop, follow an app link, tap a text. */
public final class ShopHost {

    private ShopHost() {
    }

    /** Logs in as the seeded shop owner; the main shell. */
    public static Activity main() {
        // The same seeded account ProductHost.login uses.
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** Logs in, follows an app link ("ylwfx:...") the way pushes and banners do; the screen it opens. */
    public static Activity open(String link) {
        Activity main = main();
        // The app's own link handler starts the screen. nextActivity picks it up, and the wait
        // lets it load.
        WebViewProcessHelper.processUrl(main, "native", link);
        Activity opened = AppHost.nextActivity(5000);
        AppHost.pump(1000);
        return opened;
    }

    /** A screen has closed: its result goes back to the screen that asked for it, as the host does. */
    public static void backTo(Activity caller, Activity closed) {
        // Hands the closed screen's result to caller's onActivityResult. The closed screen must
        // have been started for a result by caller, since Robolectric looks up the request code by
        // its intent.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        AppHost.pump(500);
    }

    /** Confirms the dialog shown last (its positive button). */
    public static void confirm(long ms) {
        // button1 is the positive button of a platform AlertDialog. This fails with a null pointer
        // when no dialog was shown.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.pump(ms);
    }

    /** Taps the shown view with the text (a list row through its list), then lets ms pass. */
    public static void tap(Activity a, String text, long ms) {
        tap(a, text, 0, ms);
    }

    /** Taps the nth (from 0) shown view with the text, on the screen or in its drop-down. */
    public static void tap(Activity a, String text, int nth, long ms) {
        List<View> found = new ArrayList<View>();
        find(a.getWindow().getDecorView(), text, found);
        // A drop-down lives in its own window, outside the decor view. Only the latest popup is
        // searched, and only while it shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            find(popup.getContentView(), text, found);
        }
        // nth counts the screen's matches first, then the popup's.
        if (found.size() <= nth) {
            throw new AssertionError("no \"" + text + "\" #" + nth + " on " + AppHost.visibleText(a));
        }
        // Walks up from the text to the first ancestor that takes clicks, so a label inside a
        // button taps the button. If no ancestor takes the tap, nothing is clicked and only the
        // wait runs.
        for (View v = found.get(nth); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                break;
            }
            // A list row with no click listener of its own is tapped through its list, so the item
            // click listener gets the row's position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        AppHost.pump(ms);
    }

    /** The shown TextViews within v with the text. */
    private static void find(View v, String text, List<View> found) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The whole text must match exactly, so 在售(2) does not match 在售.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }
}
