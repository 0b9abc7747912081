/*
 * Keeps the right compound drawable in step with focus and text. init adds the view as its own
 * text watcher, and every text or focus change calls updateClearButton, which shows or hides the
 * button. onTouchEvent turns a touch lifted over the button into clearing the text.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the field.
 */
public class LeeToolsClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public LeeToolsClearEditText(Context context) {
        super(context);
        init();
    }

    public LeeToolsClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The button's side is 1.5 times the text size, e.g. 24px for 16px text;
        // setCompoundDrawables needs the bounds set.
        int size = (int) (getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // The other three compound drawables are kept as they are; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch counts when it lifts past width − paddingRight − button width: a 300px view with
        // 10px padding and a 24px button takes x above 266.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Emptying the text triggers afterTextChanged, which hides the button; returning true
            // keeps the EditText from handling this lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}
