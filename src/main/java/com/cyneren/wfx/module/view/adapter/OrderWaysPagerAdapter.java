/*
 * Backs a ViewPager with order fragments: an OrderCustomerFragment always, plus a PurchaseFragment
 * only when Utils.checkSpliteRule() returns false. The fragments are built once in the
 * constructor, and getItem copies the supplier id, team id, JSON data and is_speical flag into the
 * chosen fragment before returning it. getCount asks checkSpliteRule again, giving either one page
 * or both tab titles.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.order.BaseOrderFragment;
import com.cyneren.wfx.module.order.OrderCustomerFragment;
import com.cyneren.wfx.module.order.PurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderWaysPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are looked up by page position, so index 0 labels the customer page and 1 the
     * purchase page.
     */
    String[] tabs = {"代客下单","采购进货"};
    private List<BaseOrderFragment> fragments;
    private String jsonData;
    private String team_id;
    private String supplier_id;
    private boolean is_speical;
    Activity activity;
    public OrderWaysPagerAdapter(FragmentActivity activity,String supplier_id,String team_id,String jsonData,boolean is_speical) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.supplier_id = supplier_id;
        this.team_id = team_id;
        this.jsonData = jsonData;
        this.is_speical = is_speical;
        fragments = new ArrayList<>();
        fragments.add(new OrderCustomerFragment());
        // The purchase fragment exists only when the split rule check returns false.
        if (!Utils.checkSpliteRule())
            fragments.add(new PurchaseFragment());

    }

    @Override
    public int getCount() {
        // One page when the split rule holds, so only the first title is used.
        return Utils.checkSpliteRule() ? 1 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public BaseOrderFragment getItem(int position) {
        // Returns the instance made in the constructor and applies the stored fields to it again
        // on each call.
        BaseOrderFragment fragment = fragments.get(position);
        fragment.setSupplier_id(supplier_id);
        fragment.team_id = team_id;
        fragment.setJsonData(jsonData);
        fragment.is_speical = is_speical;
        return fragment;
    }

    /**
     * Gives back the same instance without applying the fields.
     */
    public BaseOrderFragment getCurrentFragment(int position) {return fragments.get(position);}
}
