/*
 * Preconfigures a SlidingTabLayout with white backgrounds, evenly spread 15-size titles, zero tab
 * padding and no overscroll. Each constructor runs init after the superclass constructor, so these
 * values replace anything the superclass applied. The installed colorizer gives every tab position
 * the same divider color, the same selected title color and one shared indicator.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.util.AttributeSet;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

public class BaseSlidingTabLayout extends SlidingTabLayout {
    /**
     * Static, so one indicator is shared by every instance in the process, and a change made to it
     * through one layout shows in all of them.
     */
    private static SlidingTabIndicator slidingTabIndicator;

    public BaseSlidingTabLayout(Context context) {
        super(context);
        init();
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setmTabHeight(-1);
        setTabViewPaddingDips(0);
        setTabViewTextSize(15);
        setDistributeEvenly(true);
        setTabBackGroundColor(getResources().getColor(R.color.white));
        setTabTitleColor(getResources().getColor(R.color.color_777));
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The selected title color is looked up through SkinResourceUtil on every call, while the
        // divider color comes straight from this view's resources.
        setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return getSlidingTabIndicator();
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.color_f6);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }

    /**
     * The indicator is created lazily on first request, with its color resolved from the resources
     * of whichever instance asks first, and is then reused.
     */
    public SlidingTabIndicator getSlidingTabIndicator() {
        if (slidingTabIndicator == null) {
            slidingTabIndicator = new SlidingTabIndicator(getResources().getColor(R.color.color_button));
        }
        return slidingTabIndicator;
    }
}
