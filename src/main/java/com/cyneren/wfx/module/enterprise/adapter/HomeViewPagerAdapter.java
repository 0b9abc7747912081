/*
 * Serves a fixed list of prebuilt LinearLayout pages to a ViewPager, and uses each page view
 * itself as the pager's key object.
 */
package com.cyneren.wfx.module.enterprise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Pages of an enterprise page's pager, each one prepared row of items.
 */
public class HomeViewPagerAdapter extends PagerAdapter {
    private final List<LinearLayout> pages;

    public HomeViewPagerAdapter(List<LinearLayout> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = pages.get(position);
        // The same page instance is added each time it is shown, so destroyItem must remove it
        // first: a view that already has a parent cannot be added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
