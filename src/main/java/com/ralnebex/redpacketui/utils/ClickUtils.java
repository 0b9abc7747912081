package com.ralnebex.redpacketui.utils;

/**
 * Tells a repeated tap from a new one.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 1000;
    /**
     * Shared by every caller: a tap on one button makes a quick tap on another count as fast.
     */
    private static long lastClickTime;

    /**
     * True when the last tap was less than a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // Updated on fast taps too, so taps kept under a second apart are all rejected.
        lastClickTime = now;
        return fast;
    }
}
