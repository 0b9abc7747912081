package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Dialog showing one layout in the given style; subclasses place and size it through getParams()
 * before it is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        // The content is set in the constructor, so subclasses can look up its views right after
        // super().
        setContentView(layoutResId);
    }

    /**
     * The window's attributes; changes made before show() take effect when it shows.
     */
    protected WindowManager.LayoutParams getParams() {
        return getWindow().getAttributes();
    }
}
