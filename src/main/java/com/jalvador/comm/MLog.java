/*
 * Logging controlled at compile time by a single constant.
 */
package com.jalvador.comm;

import android.util.Log;

/**
 * Log wrapper: writes to logcat only while DEBUG is on (off in release builds).
 */
public class MLog {

    /**
     * As a compile-time constant, false lets javac drop every guarded body, so a call costs only
     * its argument evaluation.
     */
    public static final boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Exception e) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    public static void printStackTrace(Exception e) {
        if (DEBUG && e != null) {
            e.printStackTrace();
        }
    }
}
