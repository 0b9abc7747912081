/*
 * Serves the given fragment list as pager pages, titling them by position from a fixed pair of
 * titles.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the team list screen: the joined teams, then the applying ones.
 */
public class TeamListViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles match the fragment list by index, joined first and applying second.
     */
    private static final String[] TITLES = {"已加入", "申请中"};

    private final List<TeamListBaseFragment> fragments;

    public TeamListViewPagerAdapter(FragmentManager fm, List<TeamListBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the titles gets an empty title. With three fragments, the third would be
        // untitled.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
