package com.cyneren.wfx.module.view.widget.zoomInViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages shrink as they slide away from the middle, so the current page stands out
 * at full size.
 */
public class ZoomInViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;

    public ZoomInViewPager(Context context) {
        this(context, null);
    }

    public ZoomInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // false keeps the pages' normal drawing order.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 0 gives scale 1, ±0.5 gives 0.925, and |position| ≥ 1 gives 0.85.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
