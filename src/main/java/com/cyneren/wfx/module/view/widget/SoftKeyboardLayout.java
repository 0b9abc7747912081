package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of a screen with text fields: it tells its listener when the soft keyboard closes,
 * which it sees as the layout growing back by more than a quarter of its height.
 */
public class SoftKeyboardLayout extends FrameLayout {

    private SoftKeyboardVisibilityChangeListener listener;

    public SoftKeyboardLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, not a keyboard. E.g. 1000 to 1600 grows by 600, more than
        // 1600/4 = 400, so it counts; shrinking never reports.
        if (oldh != 0 && h - oldh > h / 4 && listener != null) {
            listener.onSoftKeyboardHide();
        }
    }

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardHide();
    }
}
