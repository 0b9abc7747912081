// Stand-in for KeyboardWatcher (served by no registry): watches the activity's window layout and tells
// when the soft keyboard covers part of it (shown, with its height) or no longer does (closed).
package com.azimolabs.keyboardwatcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {

    private final View rootView;
    private OnKeyboardToggleListener listener;
    private boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            if (keyboardHeight > screenHeight / 4) {
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                }
            } else if (keyboardShown) {
                keyboardShown = false;
                if (listener != null) {
                    listener.onKeyboardClosed();
                }
            }
        }
    };

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }
}
