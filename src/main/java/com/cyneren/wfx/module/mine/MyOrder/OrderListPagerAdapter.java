package com.cyneren.wfx.module.mine.MyOrder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The order list tabs; the titles follow the tab types of BaseOrdersListFragment (TAB_ALL ..
 * TAB_RATE_PENDING), which are also the positions of the fragments.
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i must match the fragment at position i. A sixth fragment would get an empty title.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "已发货", "已完成"};

    private final List<BaseOrdersListFragment> fragments;

    public OrderListPagerAdapter(FragmentManager fm, List<BaseOrdersListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Expects a non-null list and a position below its size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
