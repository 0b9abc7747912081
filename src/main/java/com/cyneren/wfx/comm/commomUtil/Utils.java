/*
 * Static helpers for screens: dp to pixel conversion, display size, hiding the soft keyboard,
 * toasts, and a tap guard whose timestamp is shared by all callers.
 */
package com.cyneren.wfx.comm.commomUtil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvador.comm.ToastUtil;

/**
 * Small helpers of the screens: sizes, keyboard, toasts, double-tap guard.
 */
public class Utils {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Shared by every caller, so a tap on one button within 500 ms of a tap on another also counts
     * as fast.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view gives a token of the same window, so the
            // keyboard is still hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when called again within half a second, so a second tap can be ignored.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        // Updated even on a fast tap, so steady taps every 400 ms all count as fast.
        lastClickTime = now;
        return fast;
    }

    public static void showToastShort(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }
}
