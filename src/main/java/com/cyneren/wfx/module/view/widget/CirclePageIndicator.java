/*
 * Listens to a ViewPager set through setViewPager and redraws whenever the page or the swipe
 * offset changes. onDraw lays out one unfilled dot per adapter item, spaced three radii apart. It
 * then draws the filled dot at the current page, plus the swipe fraction unless snap is set.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 3dp in pixels, set in the constructor.
     */
    private float radius;
    private boolean centered;
    private boolean snap;
    private ViewPager viewPager;
    /**
     * Page the filled dot is at; pageOffset holds the fraction of the way to the next page during
     * a swipe.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xffcccccc);
        fillPaint.setColor(0xff666666);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Whether the dots are centred in the view (else they start at its left). */
    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /** Whether the filled dot jumps page by page instead of following the swipe. */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Reads the pager's current page so the dot starts in the right place without waiting for
        // a scroll.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is set, nor when there are zero pages.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        // start is the centre of the first dot. For example, radius 6px gives spacing 18; with 3
        // pages in a 100px view, the centred start is (100 − 36) / 2 = 32, so the dots sit at 32,
        // 50 and 68.
        float start = centered ? (getWidth() - spacing * (count - 1)) / 2f : getPaddingLeft() + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * spacing, cy, radius, pagePaint);
            // The outline is drawn only when a stroke width above zero was set.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(start + i * spacing, cy, radius, strokePaint);
            }
        }
        // Halfway from page 0 to page 1, the filled dot sits 0.5 × 18 = 9px past the first dot,
        // unless snap is on.
        float position = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(start + position * spacing, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling updates currentPage in both modes; snap only drops the offset when drawing.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (snap) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
