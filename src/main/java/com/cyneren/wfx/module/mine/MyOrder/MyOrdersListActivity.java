/*
 * Hosts five order-status tabs, each a BaseOrdersListFragment, in a ViewPager driven by a sliding
 * tab strip, with a title popup that chooses which order type the tabs show. The chosen type lives
 * in mCurOrderType. Choosing a new type in the popup, or selecting a page, passes that type to the
 * visible fragment through refreshOrderData and onTopPopClick. The fragment reloads when its type
 * differs or it has not loaded yet. Fragments report counts back through OnGetCountsListener, and
 * the activity writes them into the pending and rate-pending tab labels.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrderPopup;
import com.cyneren.wfx.module.mine.MyOrderSearchActivity;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseOrdersListFragment.OnGetCountsListener {

    private SlidingTabLayout ordersListSlidingTabLayout;
    private ViewPager ordersListViewPager;

    private List<BaseOrdersListFragment> fragments;

    private OrderListPagerAdapter mPagerAdapter;

    /**
     * Page indices used by initFragments; the FINISHED page holds the TAB_RATE_PENDING filter.
     */
    public static final int ALL = 0;
    public static final int PENDING = 1;//待付货款
    public static final int WAITING_FOR_SHIP = 2;
    public static final int SHIPPED = 3;
    public static final int FINISHED = 4;

    private TextView pendingNumTv;
    private TextView ratePendingNumTv;

    /**
     * Order type applied to whichever page is selected; it stays across page changes, so a type
     * picked on one tab is requested on the next tab shown.
     */
    private int mCurOrderType = BaseOrdersListFragment.ALL_ORDER;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_orders_list;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page hands the current type to that page's fragment; a fragment that has not
        // loaded yet always requests, because its isRequestDone is still false.
        refreshOrderData(mCurOrderType);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void initView() {
        super.initView();

        ordersListViewPager = (ViewPager) findViewById(R.id.ordersListViewPager);

        // The tab layout is found and configured, and the fragment list is filled, before the
        // pager adapter and setViewPager use them.
        initTabLayout();
        initFragments();
        setUpTabColor();

        mPagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), fragments);

        ordersListViewPager.setAdapter(mPagerAdapter);


        ordersListSlidingTabLayout.setViewPager(ordersListViewPager);
        ordersListSlidingTabLayout.setOnPageChangeListener(this);
        // The count labels are looked up by the same strings passed to setContentDescription in
        // initTabLayout; if a lookup finds nothing the field stays null and count updates are
        // skipped.
        pendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("pending");
        ratePendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("rate_pending");

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        layout_title_bar_order = (RelativeLayout) findViewById(R.id.layout_title_bar_order);
        CheckBox cb_title = (CheckBox) findViewById(R.id.cb_title);
        tv_bar_title.setText("全部订单");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
        tv_bar_right_title.setOnClickListener(this);
        myorderpopup = new MyOrderPopup(MyOrdersListActivity.this, tv_bar_title, cb_title);
        myorderpopup.setOnItemClickListener(new MyOrderPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Popup rows 0, 1 and 2 map to all, procurement and purchasing orders, and any
                // other row falls back to ALL_ORDER; choosing the current type again does nothing.
                int type = BaseOrdersListFragment.ALL_ORDER;
                switch (position) {
                    case 0:
                        type = BaseOrdersListFragment.ALL_ORDER;
                        break;
                    case 1:
                        type = BaseOrdersListFragment.PROCUREMENT_ORDER;
                        break;
                    case 2:
                        type = BaseOrdersListFragment.PURCHASING_ORDER;
                        break;
                }
                if (mCurOrderType != type) {
                    mCurOrderType = type;
                    refreshOrderData(type);
                }
            }
        });
        tv_bar_title.setOnClickListener(this);

        // Optional start tab from the intent; the default -1, and any index at or beyond the page
        // count, are ignored.
        int tab_index = getIntent().getIntExtra("key_myorder_index", -1);
        if (tab_index > -1 && tab_index < mPagerAdapter.getCount()) {
            ordersListViewPager.setCurrentItem(tab_index);
        }
    }

    private void initTabLayout() {
        ordersListSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.ordersListSlidingTabLayout);
        ordersListSlidingTabLayout.setmTabHeight(-1);
        ordersListSlidingTabLayout.setTabViewPaddingDips(0);
        ordersListSlidingTabLayout.setTabViewTextSize(15);
        ordersListSlidingTabLayout.setDistributeEvenly(true);
        ordersListSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.white));
        ordersListSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.color_777));
        ordersListSlidingTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Indices 1 and 4 are TAB_PENDING and TAB_RATE_PENDING, which match the pending and
        // rate-pending pages in initFragments' order.
        ordersListSlidingTabLayout.setContentDescription(BaseOrdersListFragment.TAB_PENDING, "pending");
        ordersListSlidingTabLayout.setContentDescription(BaseOrdersListFragment.TAB_RATE_PENDING, "rate_pending");
    }

    private void refreshOrderData(int type) {
        // Works on the adapter's item for the current page; the cast matches the list of
        // BaseOrdersListFragment built in initFragments.
        BaseOrdersListFragment currentFragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
        currentFragment.onTopPopClick(type);
    }

    private MyOrderPopup myorderpopup;
    private RelativeLayout layout_title_bar_order;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_title:
                myorderpopup.Show(layout_title_bar_order);
                break;
            case R.id.tv_bar_right_title:
                Intent intent = new Intent(this, MyOrderSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setUpTabColor() {
        ordersListSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }

    private void initFragments() {
        fragments = new ArrayList<BaseOrdersListFragment>();
        // Five pages, one per status; only the ALL page sets IS_REQUEST_ON_CREATE, so the other
        // pages load when they are first selected, through onPageSelected.
        for (int i = 0; i < 5; i++) {
            BaseOrdersListFragment tempFragment = null;
            switch (i) {
                case ALL:
                    tempFragment = new BaseOrdersListFragment();
                    Bundle bundle = getFragmentBundle(BaseOrdersListFragment.TAB_ALL);
                    bundle.putBoolean(BaseOrdersListFragment.IS_REQUEST_ON_CREATE,true);
                    tempFragment.setArguments(bundle);
                    break;
                case PENDING:
                    tempFragment = new BaseOrdersListFragment();
                    tempFragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_PENDING));
                    break;
                case WAITING_FOR_SHIP:
                    tempFragment = new BaseOrdersListFragment();
                    tempFragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_WAITINGFORSHIP));
                    break;
                case SHIPPED:
                    tempFragment = new BaseOrdersListFragment();
                    tempFragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_FULFILLED));
                    break;
                case FINISHED:
                    tempFragment = new BaseOrdersListFragment();
                    tempFragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_RATE_PENDING));
                    break;
            }
            fragments.add(tempFragment);
        }
    }

    /**
     * Every page gets its tab type and the key_is_loadcache flag; the ALL page then adds the
     * request-on-create flag to its own bundle.
     */
    private Bundle getFragmentBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseOrdersListFragment.KEY_TAB_TYPE, type);
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    @Override
    public void onGetPendingNum(int count) {
        // Called by the pending fragment after each successful load, with the total count from the
        // server.
        if (pendingNumTv != null)
            pendingNumTv.setText(getNumToString("待支付", count));
    }

    @Override
    public void onGetRateCount(int count) {
        if (ratePendingNumTv != null) {
            ratePendingNumTv.setText(getNumToString("待评价", count));
        }
    }

    /**
     * A count of zero or less leaves the plain label; 5 gives "待支付 (5)" and 150 gives "待支付 (99+)".
     */
    private String getNumToString(String prefix, int count) {
        if (count > 0) {
            if (count > 99) {
                prefix = prefix + " (99+)";
            } else {
                prefix = new StringBuilder(prefix).append(" (").append(count).append(")").toString();
            }
        }
        return prefix;
    }
}
