package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A text that changes by scrolling: the new text slides in up or down (AnimType) while the old one
 * slides out. Its two TextViews are made here.
 */
public class VerticalScrollTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 300;

    public VerticalScrollTextSwitcher(Context context) {
        this(context, null);
    }

    public VerticalScrollTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView for both views the switcher alternates between.
        setFactory(this);
    }

    @Override
    public View makeView() {
        return new TextView(getContext());
    }

    /** The direction of the next setText: UP brings the new text in from below, DOWN from above. */
    public void setAnimation(AnimType type) {
        // Values are fractions of the view's own height: UP slides in from 1 to 0 and out from 0
        // to -1; DOWN mirrors it.
        float from = type == AnimType.UP ? 1f : -1f;
        // Set this before setText; it holds for each later change until set again.
        setInAnimation(slide(from, 0f));
        setOutAnimation(slide(0f, -from));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public enum AnimType {
        UP, DOWN
    }
}
