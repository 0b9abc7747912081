package com.cyneren.wfx.module.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter for a fixed set of fragment pages (the main screen's tabs); subclasses supply
 * getItem and getCount.
 */
public abstract class CommonPagerAdapter extends FragmentPagerAdapter {

    /**
     * The FragmentManager keeps created pages; getItem is asked only for a page it does not hold
     * yet.
     */
    public CommonPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
