package com.jalvador.comm;

import android.app.Activity;
import android.content.Context;

import com.jalvador.R;
import com.jalvador.view.widget.LoadingDialog;
import com.jalvador.view.widget.loading.EntLoadingDialog;
import com.jalvador.view.widget.loading.ILoadingDialog;

/**
 * The one loading dialog of the app. A screen that asks for it gets it; asking again from the
 * same screen only updates the message, asking from another screen moves it there. The YL
 * platform shows the animated dialog with its message, enterprise builds their own plain one.
 */
public class LoadingDialogController {

    private static LoadingDialogController instance;
    private ILoadingDialog loadingDialog;
    /**
     * Compared by identity, so a new instance of the same screen gets a new dialog. It holds the
     * activity until dismissProgressDialog clears it.
     */
    private Context dialogContext;

    private LoadingDialogController() {
    }

    public static synchronized LoadingDialogController getInstance() {
        if (instance == null) {
            instance = new LoadingDialogController();
        }
        return instance;
    }

    /**
     * A dialog needs an activity window: other contexts (a service, the application) and
     * finishing activities get none.
     */
    public void showProgressDialog(String msg, Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog is bound to the window of the activity that made it and cannot follow to
        // another screen, so the old one is dismissed first.
        if (loadingDialog == null || dialogContext != context) {
            dismissProgressDialog();
            loadingDialog = JalvaDorConstant.isYLPlatform()
                    ? new LoadingDialog(context, R.style.MyDialog)
                    : new EntLoadingDialog(context, R.style.MyDialog);
            dialogContext = context;
        }
        // This also runs when the dialog is already showing, so a repeat call only changes the
        // message.
        loadingDialog.showDialog(msg, context);
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissLoadingDialog();
                }
            } catch (Exception e) {
                // the window may already be gone with its activity
                MLog.printStackTrace(e);
            }
        }
        // Cleared even when the dismiss threw, so the next show builds a fresh dialog.
        loadingDialog = null;
        dialogContext = null;
    }
}
