/*
 * Takes over the ImageView's touch listener and feeds each event to a ScaleGestureDetector and
 * then a GestureDetector. Zoom uses the view's own scaleX and scaleY, and panning uses
 * translationX and translationY. scaleX is the one state the gestures read to know whether the
 * picture is zoomed. setScale keeps the scale between 1 and MAX_SCALE and recentres the picture at
 * 1.
 */
package com.cyneren.wfx.module.view.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The gestures of a PhotoView: pinch to zoom (1x to 3x), drag while zoomed, double tap to toggle
 * 2x, a single tap to the OnViewTapListener, and a long press posted as LongPressPhotoViewEvent.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        // Replaces any touch listener set on the view before.
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1x goes back to 1x, and otherwise it goes to 2x; for example, a
                // double tap at 2.5x returns to 1x.
                setScale(imageView.getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (imageView.getScaleX() > 1f) {
                    // Sets the pan limit. A view scaled about its centre overflows each side by
                    // size*(scale-1)/2, so a width of 1000 at 2x can move 500 px either way before
                    // an edge shows.
                    float maxX = imageView.getWidth() * (imageView.getScaleX() - 1) / 2;
                    float maxY = imageView.getHeight() * (imageView.getScaleY() - 1) / 2;
                    // distanceX is the old position minus the new one, so it is subtracted to make
                    // the picture follow the finger.
                    imageView.setTranslationX(clamp(imageView.getTranslationX() - distanceX, maxX));
                    imageView.setTranslationY(clamp(imageView.getTranslationY() - distanceY, maxY));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Acts only when the view is long-clickable. performLongClick runs the view's own
                // handler, and the event also reaches bus subscribers.
                if (imageView.isLongClickable()) {
                    imageView.performLongClick();
                    EventBus.getDefault().post(new LongPressPhotoViewEvent(imageView));
                }
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it multiplies the current
                // scale; for example, 1.5x times 1.2 gives 1.8x.
                setScale(imageView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    private void setScale(float scale) {
        // A pinch toward 0.8x stays at 1x, and one toward 4x stops at 3x.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // At 1x onScroll no longer moves the picture, so a leftover offset is cleared here, or the
        // picture would stay shifted.
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While zoomed in, the pager around the picture must not take the drag.
        if (v.getParent() != null) {
            // The parent may intercept only at 1x with a single finger, so a swipe then reaches
            // it, while a pinch or a zoomed drag stays here.
            v.getParent().requestDisallowInterceptTouchEvent(imageView.getScaleX() > 1f || event.getPointerCount() > 1);
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps every event coming here and skips the view's own touch handling, so
        // taps and long presses arrive only through the detectors.
        return true;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
