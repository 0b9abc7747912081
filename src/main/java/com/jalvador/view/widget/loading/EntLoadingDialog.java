/*
 * Loading dialog that shows a fixed inflated layout and cannot be cancelled by the back key or by
 * touching outside. Both showDialog overloads ignore their arguments and just show it, and
 * isShowing comes from Dialog.
 */
package com.jalvador.view.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvador.R;

public class EntLoadingDialog extends Dialog implements ILoadingDialog {

    private View view;

    /**
     * Only the themed constructor inflates the layout and turns off cancelling; this one keeps the
     * Dialog defaults.
     */
    public EntLoadingDialog(Context context) {
        super(context);
    }

    public EntLoadingDialog(Context context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ent_loading, null);
        this.setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void showDialog(String msg, Context context) {
        show();
    }

    @Override
    public void showDialog(Context context) {
        show();
    }

    @Override
    public void dismissLoadingDialog() {
        dismiss();
    }


}
