/*
 * Shows one short toast at a time, always created on the main thread.
 */
package com.jalvador.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the main thread; callers on a network thread are posted over. A new message
 * replaces the one still showing.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showMessage(final Context context, final String msg) {
        // A null context or null or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
        }
    }

    public static void showMessage(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(msgRes));
    }

    /**
     * Only reached on the main thread, so two threads never touch the shared toast field at once.
     */
    private static void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the toast from holding the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
