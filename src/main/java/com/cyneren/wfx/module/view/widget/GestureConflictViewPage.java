package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that leaves a gesture to the child with the id given by setChildId (a horizontal
 * scroller inside a page) when the gesture starts on that child.
 */
public class GestureConflictViewPage extends ViewPager {

    private int childId = View.NO_ID;
    /** Whether the gesture under way started on the child. */
    private boolean onChild;

    public GestureConflictViewPage(Context context) {
        super(context);
    }

    public GestureConflictViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The child is tested on the down event only, so the whole gesture goes to the child even
        // after the finger leaves it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onChild = isOnChild(ev);
        }
        return !onChild && super.onInterceptTouchEvent(ev);
    }

    private boolean isOnChild(MotionEvent ev) {
        if (childId == View.NO_ID) {
            return false;
        }
        // Searches this pager's own views, so the child must be inside a page.
        View child = findViewById(childId);
        if (child == null || !child.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        child.getGlobalVisibleRect(rect);
        // Raw coordinates and the global visible rectangle are both screen pixels; only the
        // visible part of the child counts.
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
