package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's page holder: its pages are switched by the bottom bar only, never by swiping.
 */
public class IndexViewPager extends NoScollViewPager {

    /**
     * Swipes do nothing here; pages change only through setCurrentItem.
     */
    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
