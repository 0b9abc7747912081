/*
 * Animates a viewer between a thumbnail's on-screen rectangle and the viewer's own layout place.
 * To zoom in, moveTo first sets the target's pivot to its top-left corner and gives it the
 * translation and scale that lay it over the thumbnail, then an animation brings it back to
 * translation 0 and scale 1. closeZoomAnim animates toward img.bounds the same way. The
 * container's background stays transparent while either animation runs and turns opaque once a
 * zoom-in ends. closeZoomAnim uses the target stored by the last zoomImageFromThumb; with no
 * target it tells the listener at once.
 */
package com.cyneren.wfx.module.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyneren.wfx.bean.dynamic.Feed_Img;

/**
 * Zooms the picture viewer in from the thumbnail's screen rectangle and back out to it, fading the
 * container's background with it; the listener hears each zoom end.
 */
public class OpenPictureHelper {

    /**
     * Milliseconds, used for both directions.
     */
    private static final long DURATION = 300;

    private final View container;
    private View target;
    private IZoomImageListener iZoomImageListener;

    public OpenPictureHelper(View container) {
        this.container = container;
    }

    public void setiZoomImageListener(IZoomImageListener iZoomImageListener) {
        this.iZoomImageListener = iZoomImageListener;
    }

    /**
     * Grows target from startBounds (screen coordinates) to its own place; without bounds it just
     * shows.
     */
    public void zoomImageFromThumb(final Rect startBounds, final View target) {
        // Stored before the null check, so a later closeZoomAnim can still animate the view.
        this.target = target;
        if (startBounds == null) {
            return;
        }
        // Posted so the work runs after layout, when the size and screen position are real; at
        // width 0 the scale falls back to 1.
        target.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundAlpha(0);
                moveTo(startBounds);
                target.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setBackgroundAlpha(255);
                                if (iZoomImageListener != null) {
                                    iZoomImageListener.zoomImageInEnd();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Shrinks the viewer back to the thumbnail of img, then tells the listener.
     */
    public void closeZoomAnim(Feed_Img img) {
        // Without a target or thumbnail bounds there is no animation, and the listener hears the
        // end right away so the caller can still close.
        if (target == null || img.bounds == null) {
            if (iZoomImageListener != null) {
                iZoomImageListener.zoomImageOutEnd();
            }
            return;
        }
        setBackgroundAlpha(0);
        Rect end = toTransform(img.bounds);
        target.animate().translationX(end.left).translationY(end.top)
                .scaleX(scaleX(img.bounds)).scaleY(scaleY(img.bounds)).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (iZoomImageListener != null) {
                            iZoomImageListener.zoomImageOutEnd();
                        }
                    }
                });
    }

    /** Puts target, scaled from its top left corner, over bounds. */
    private void moveTo(Rect bounds) {
        Rect offset = toTransform(bounds);
        target.setTranslationX(offset.left);
        target.setTranslationY(offset.top);
        target.setScaleX(scaleX(bounds));
        target.setScaleY(scaleY(bounds));
    }

    /** The translation that moves target's top left corner onto that of bounds. */
    private Rect toTransform(Rect bounds) {
        // With the pivot at the top-left, scaling leaves that corner in place, so the translation
        // alone decides where it lands.
        target.setPivotX(0);
        target.setPivotY(0);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // The current translation is taken off the screen position to get the untranslated one:
        // laid out at x 0 and translated by 40, the screen x is 40 and 40 - 40 = 0, so a thumbnail
        // at left 120 gives dx 120.
        int dx = bounds.left - (location[0] - (int) target.getTranslationX());
        int dy = bounds.top - (location[1] - (int) target.getTranslationY());
        // Only left and top are used, as a carrier for dx and dy.
        return new Rect(dx, dy, dx, dy);
    }

    private float scaleX(Rect bounds) {
        // A 200-px-wide thumbnail over a 1000-px view gives 0.2; a width of 0 before layout gives
        // 1 to avoid dividing by zero.
        return target.getWidth() == 0 ? 1 : (float) bounds.width() / target.getWidth();
    }

    private float scaleY(Rect bounds) {
        return target.getHeight() == 0 ? 1 : (float) bounds.height() / target.getHeight();
    }

    private void setBackgroundAlpha(int alpha) {
        Drawable background = container.getBackground();
        if (background != null) {
            // mutate keeps the alpha change from reaching other drawables that share this
            // background's state.
            background.mutate().setAlpha(alpha);
        }
    }

    public interface IZoomImageListener {
        void zoomImageInEnd();

        void zoomImageOutEnd();
    }
}
