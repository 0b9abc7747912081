package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the tabbed main screens: one fragment per tab.
 */
public class MainFragmentTabHost extends FragmentTabHost {

    /**
     * Behaves as FragmentTabHost; setup must come before tabs are added.
     */
    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
