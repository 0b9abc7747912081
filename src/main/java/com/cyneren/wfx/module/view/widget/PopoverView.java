/*
 * Builds a vertical box holding the arrow image above a frame for the content view. When shown, it
 * adds itself to the target ViewGroup as a full-size overlay. showPopoverFromRectInViewGroup turns
 * the anchor's screen rectangle into the group's coordinates, places the box with margins and
 * slides the arrow under the anchor. The overlay's own touch handling removes it again. The
 * content size is read only when showing.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A bubble laid over a ViewGroup: the content view in a box with an arrow pointing up at a
 * rectangle (getFrameForView of the anchor), DELTA pixels below it. A touch outside the box
 * dismisses it; the delegate hears it show and go.
 */
public class PopoverView extends RelativeLayout {

    /** Gap in pixels between the anchor rectangle and the arrow's tip. */
    public int DELTA = 0;

    private final View contentView;
    private final LinearLayout popoverBox;
    private final ImageView arrowView;
    private final FrameLayout contentHolder;
    /**
     * Null means the content wraps its size and the box is placed as if zero pixels wide.
     */
    private Point contentSize;
    private PopoverViewDelegate delegate;

    public PopoverView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        popoverBox = new LinearLayout(context);
        popoverBox.setOrientation(LinearLayout.VERTICAL);
        arrowView = new ImageView(context);
        popoverBox.addView(arrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentHolder = new FrameLayout(context);
        popoverBox.addView(contentHolder);
    }

    public void setPopoverArrowUpDrawable(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setPopoverBackgroundDrawable(int resId) {
        contentHolder.setBackgroundResource(resId);
    }

    public void setContentSizeForViewInPopover(Point contentSize) {
        this.contentSize = contentSize;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The view's rectangle in screen coordinates. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Shows the bubble over group below rect (screen coordinates), its arrow at the rectangle's
     * middle. Only the upward arrow is drawn, whatever arrowDirection asks.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirection, boolean animated) {
        int[] groupLocation = new int[2];
        group.getLocationOnScreen(groupLocation);
        // Subtracting the group's screen position gives coordinates inside the group; a group at
        // screen (0, 100) and an anchor from (100, 200) to (300, 260) give anchorX 200 and top 160
        // + DELTA.
        int anchorX = rect.centerX() - groupLocation[0];
        int top = rect.bottom - groupLocation[1] + DELTA;

        int width = contentSize != null ? contentSize.x : LayoutParams.WRAP_CONTENT;
        int height = contentSize != null ? contentSize.y : LayoutParams.WRAP_CONTENT;
        // The holder is emptied first, so showing again does not add the content view twice.
        contentHolder.removeAllViews();
        contentHolder.addView(contentView, new FrameLayout.LayoutParams(width, height));

        // WRAP_CONTENT is negative, so without a content size the box counts as zero wide here.
        int boxWidth = Math.max(width, 0);
        // Centres the box on the anchor, then keeps it inside the padding; a 240-pixel box in a
        // 720-pixel group with no padding and anchorX 200 gives max(0, min(80, 480)) = 80.
        int left = Math.max(getPaddingLeft(), Math.min(anchorX - boxWidth / 2, group.getWidth() - getPaddingRight() - boxWidth));
        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxParams.leftMargin = left;
        boxParams.topMargin = top;
        // Removing first lets a repeated show add the box again without it already having a
        // parent.
        removeView(popoverBox);
        addView(popoverBox, boxParams);
        // Nothing is laid out yet, so the arrow is measured here to get its width; a 20-pixel
        // arrow gives a margin of 200 - 80 - 10 = 110, never below 0.
        arrowView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        ((LinearLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin =
                Math.max(0, anchorX - left - arrowView.getMeasuredWidth() / 2);

        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        // The overlay fills the group so a press anywhere on it reaches onTouchEvent.
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(200);
            popoverBox.startAnimation(fadeIn);
        }
        // Posted, so didShow runs on a later pass of the main loop after the overlay has been
        // added, not inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.popoverViewDidShow(PopoverView.this);
                }
            }
        });
    }

    private void dismissPopover() {
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        clearAnimation();
        // When the overlay is in no group, nothing is removed but the delegate is still told.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect box = new Rect();
            popoverBox.getHitRect(box);
            // getHitRect gives the box in this overlay's coordinates, the same as the event's;
            // only a press outside it dismisses, and that press is consumed.
            if (!box.contains((int) event.getX(), (int) event.getY())) {
                dismissPopover();
                return true;
            }
        }
        // Presses inside the box are not consumed here.
        return false;
    }

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }
}
