package com.cyneren.wfx.module.view.adapter.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pages of the team screen (chat, products, posts): the pages and their tab names come from the
 * delegate each time the pager asks. Before the pages are rebuilt, removeAllView takes the old
 * fragments out of the fragment manager, so the new ones are not mistaken for them.
 */
public class BusinessPageAdapter extends FragmentPagerAdapter {

    public interface BusinessPageAdapterDelegate {
        List<Fragment> getFragments();

        List<String> getTabNames();
    }

    private final FragmentManager fragmentManager;
    private final BusinessPageAdapterDelegate delegate;

    public BusinessPageAdapter(FragmentActivity activity, BusinessPageAdapterDelegate delegate) {
        this(activity.getSupportFragmentManager(), delegate);
    }

    private BusinessPageAdapter(FragmentManager fragmentManager, BusinessPageAdapterDelegate delegate) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.delegate = delegate;
    }

    @Override
    public Fragment getItem(int position) {
        // The delegate is asked afresh on every call, so getItem and getCount follow its current
        // list; a position past its size throws.
        return delegate.getFragments().get(position);
    }

    @Override
    public int getCount() {
        return delegate.getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<String> tabNames = delegate.getTabNames();
        // A page without a tab name gets an empty title instead of an exception, e.g. three
        // fragments and two names give "" for page 2.
        return position < tabNames.size() ? tabNames.get(position) : "";
    }

    public void removeAllView(List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // Runs at once, and even after the state was saved, so the old fragments are gone before
        // the pager adds the new ones.
        transaction.commitNowAllowingStateLoss();
    }
}
