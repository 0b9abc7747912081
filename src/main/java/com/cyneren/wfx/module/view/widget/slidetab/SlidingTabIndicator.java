/*
 * Holds the settings used to draw a tab indicator: four paddings, a color and an underline flag
 * that starts true. The padding and color setters return the same object so calls can be chained,
 * for example new SlidingTabIndicator().setPaddingLeft(4).setColor(c). setShowUnderLine returns
 * void, so it has to be the last call in such a chain.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import com.cyneren.wfx.R;

public class SlidingTabIndicator {
    /**
     * One static instance backs getDefaultIndicator, so any setter called on the returned object
     * changes it for every caller.
     */
    private static SlidingTabIndicator defaultIndicator = new SlidingTabIndicator(R.color.color_button);
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;
    private int color;
    private boolean showUnderLine = true;

    /**
     * Leaves the color and every padding at 0, with the underline still shown.
     */
    public SlidingTabIndicator() {
    }

    public SlidingTabIndicator(int color) {
        this.color = color;
    }

    public static SlidingTabIndicator getDefaultIndicator() {
        return defaultIndicator;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public SlidingTabIndicator setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public SlidingTabIndicator setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public SlidingTabIndicator setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public SlidingTabIndicator setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public int getColor() {
        return color;
    }

    public SlidingTabIndicator setColor(int color) {
        this.color = color;
        return this;
    }

    public boolean isShowUnderLine() {
        return showUnderLine;
    }

    /**
     * Unlike the other setters this returns nothing and cannot be chained.
     */
    public void setShowUnderLine(boolean showUnderLine) {
        this.showUnderLine = showUnderLine;
    }
}
