package com.ralnebex.redpacketsdk.utils;

import android.util.Log;

/**
 * SDK log that writes only while debugMode is on (RedPacket.setDebugMode).
 */
public class DebugLogger {

    public static boolean debugMode = false;

    public static void log(String tag, String msg) {
        if (debugMode) {
            // String.valueOf logs a null msg as "null" instead of passing null on.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
