package com.cyneren.wfx.comm.commomUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyneren.wfx.R;

/**
 * Plain alert dialogs used across the screens.
 */
public class Utils_Dialog {

    /**
     * A notice with an OK button.
     */
    public static void ShowTips(Context context, String msg) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.comm_dialog_title)
                .setMessage(msg)
                .setPositiveButton(R.string.comm_dialog_ok, null)
                .show();
    }

    /**
     * A question with OK and Cancel.
     */
    public static void ShowTips(Context context, String msg, DialogInterface.OnClickListener okListener,
                                DialogInterface.OnClickListener cancelListener) {
        // The strings are read before the check in the called method, so context must not be null
        // here.
        ShowTips(context, context.getString(R.string.comm_dialog_title), msg, context.getString(R.string.comm_dialog_ok),
                context.getString(R.string.comm_dialog_cancel), okListener, cancelListener);
    }

    /**
     * A question with the given title and buttons; a null cancel text leaves the cancel button out.
     */
    public static void ShowTips(Context context, String title, String msg, String okText, String cancelText,
                                DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        if (!canShow(context)) {
            return;
        }
        // Back and taps outside do not close the dialog, so a button must be pressed. A null
        // listener just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okText, okListener);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        builder.show();
    }

    /**
     * Tells that the text was copied and the pictures were saved, ready to paste and share.
     */
    public static void ShowCopyCompleteDialog(Context context) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.comm_copy_complete)
                .setPositiveButton(R.string.comm_dialog_ok, null)
                .show();
    }

    /**
     * A dialog needs a live activity window. An application context or a finishing activity would
     * make show() throw, so these cases are skipped silently.
     */
    private static boolean canShow(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
