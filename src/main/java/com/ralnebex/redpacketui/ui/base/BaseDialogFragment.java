/*
 * Shows a subclass's layout as a dialog that fills the window on a transparent background.
 * Subclasses supply the layout, the content view inside it, the data binding and a presenter.
 * onCreateView inflates the layout and wires closing, then onViewCreated calls bindData.
 * getPresenter() is called once in onCreate, and that presenter is detached in onDestroy.
 */
package com.ralnebex.redpacketui.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Full-window dialog of the red packet screens: the layout of getLayoutId() on a transparent
 * window; a tap outside getContentView() closes it. The presenter of getPresenter() is detached
 * when the dialog goes away.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    /**
     * Top margin of the dialog's head (avatar) area, in pixels.
     */
    protected int topMargin;
    private IBasePresenter presenter;

    protected abstract int getLayoutId();

    protected abstract View getContentView(View rootView);

    protected abstract void bindData(View view, Bundle savedInstanceState);

    public abstract IBasePresenter getPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // 10 dp in pixels, e.g. 30 px at a density of 3.
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onDestroy detaches this same instance even if getPresenter() later returns
        // another.
        presenter = getPresenter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the root, outside the content, close the dialog.
                dismiss();
            }
        });
        // A clickable content view consumes its own taps, so they do not reach the root's
        // dismissing listener.
        getContentView(rootView).setClickable(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is styled when there is no dialog or window.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent background plus a MATCH_PARENT layout let the root cover the whole
            // screen, so the outside area that the root catches is the full window.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach(true);
        }
    }
}
