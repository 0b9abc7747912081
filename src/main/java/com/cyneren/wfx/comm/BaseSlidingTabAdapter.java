/*
 * Adapts a Pager to a FragmentPagerAdapter. It keeps no copy of the fragments or titles: every
 * call asks the Pager again, so the pages follow its current lists.
 */
package com.cyneren.wfx.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a sliding-tab screen: the fragments and titles come from the screen (its Pager).
 */
public class BaseSlidingTabAdapter extends FragmentPagerAdapter {

    public interface Pager {
        List<? extends Fragment> getFragments();

        String[] getTabs();
    }

    private final Pager pager;

    public BaseSlidingTabAdapter(FragmentActivity activity, Pager pager) {
        super(activity.getSupportFragmentManager());
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getCount, this does not check for null; the pager only asks for positions below
        // getCount.
        return pager.getFragments().get(position);
    }

    @Override
    public int getCount() {
        List<? extends Fragment> fragments = pager.getFragments();
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String[] tabs = pager.getTabs();
        // A missing or short tab array gives an empty title instead of an exception.
        return tabs != null && position < tabs.length ? tabs[position] : "";
    }
}
