/*
 * Listens to the ViewPager given to setViewPager. onPageSelected moves the selected line and
 * redraws, and each page callback is then passed on to the optional listener, so a screen that
 * needs the pager's events can register with the indicator. setCurrentItem turns the pager from
 * outside, and onDraw spaces one line per adapter item.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines under a ViewPager, one per page; the current page's line has the selected
 * colour. Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Lines are 12dp long with 4dp gaps and 2dp thick, sized from the screen density in the
     * constructor.
     */
    private final float lineWidth;
    private final float gapWidth;
    private boolean centered;
    private ViewPager viewPager;
    /**
     * When null, page changes are not passed on.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        unselectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setStrokeWidth(2 * density);
        unselectedPaint.setColor(0xffbbbbbb);
        selectedPaint.setColor(0xff333333);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Turns the pager to item; the indicator follows through the page change. */
    public void setCurrentItem(int item) {
        // Needs setViewPager to have run first, since the pager is used directly.
        viewPager.setCurrentItem(item);
        // Set here as well as in onPageSelected, so the drawn line follows at once.
        currentPage = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Total width of the row: with density 2 (24px lines, 8px gaps) and 3 pages, 3 × 24 + 2 ×
        // 8 = 88px; centred in 200px, the lines run 56–80, 88–112 and 120–144.
        float total = count * lineWidth + (count - 1) * gapWidth;
        float left = centered ? (getWidth() - total) / 2f : getPaddingLeft();
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gapWidth);
            // Each line is compared with currentPage, so exactly one is drawn in the selected
            // colour while currentPage is within the page count.
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection moves the line; swipes between pages do not.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
