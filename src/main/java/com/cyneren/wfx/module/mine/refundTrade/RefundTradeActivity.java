/*
 * Shows the after-sale (refund) order list as five swipeable pages under a sliding tab bar, with
 * one RefundTradeFragment per status. initView builds the fragments first, then styles the tab
 * layout, then attaches a BaseSlidingTabAdapter that takes this activity as its pager source, so
 * getFragments and getTabs must line up by index. Pages report counts back through getApplyCount,
 * which toggles a dot on the matching tab. onActivityResult refreshes the page whose index arrives
 * as the request code.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款/售后单列表
 */
public class RefundTradeActivity extends BaseActivity
        implements BaseSlidingTabAdapter.Pager, RefundTradeListener {

    /**
     * Filled once by addFragments; index i matches tab title i from getTabs and the status string
     * stored in that fragment's arguments.
     */
    private List<BaseFragment> fragments;
    private BaseSlidingTabAdapter mAdapter;
    private BaseSlidingTabLayout mTabLayout;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_refund_trade;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs before the adapter is created, so getFragments already returns the five pages
        // instead of null.
        addFragments();
        tv_bar_title.setText("售后");
        mTabLayout = (BaseSlidingTabLayout) this.findViewById(R.id.slidingTabLayout);
        //自定义切换tab的布局-item
        mTabLayout.setCustomTabView(R.layout.layout_refund_reade_tab, R.id.tv_title);
        // Tabs are not stretched to share the bar width equally.
        mTabLayout.setDistributeEvenly(false);
        mTabLayout.setMaxVisibleSize(4);//屏幕能展示的tab个数
        initTabLayout();
        ViewPager mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so from the middle tab
        // (index 2) all five stay created.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new BaseSlidingTabAdapter(this, this);
        mViewPager.setAdapter(mAdapter);
        // Linked last, after the custom tab view, the colorizer and the adapter are in place.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    void addFragments() {
        fragments = new ArrayList<>();
        // Five pages: case 0 uses the fragment's own all-status constant, and cases 1 to 4 pass
        // literal status keys in the same order as the titles in getTabs.
        int count = 5;
        for (int i = 0; i< count; i++) {
            RefundTradeFragment f = new RefundTradeFragment();
            Bundle b = new Bundle();
            switch (i) {
                case 0:
                    b.putString("refund_trade_status", RefundTradeFragment.TAB_ALL);
                    break;
                case 1:
                    b.putString("refund_trade_status", "apply");
                    break;
                case 2:
                    b.putString("refund_trade_status", "refused");
                    break;
                case 3:
                    b.putString("refund_trade_status", "refunded");
                    break;
                case 4:
                    b.putString("refund_trade_status", "closed");
                    break;
                default:
                    break;
            }
            f.setArguments(b);
            fragments.add(f);
        }
    }

    private void initTabLayout() {
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new
                        SlidingTabIndicator(getResources().getColor(R.color.color_button));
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
    private void controlRedDot(int position, int count){
        // Takes the tab view at position inside the tab strip and finds its tv_num child; the
        // count only decides visibility and is never written as text, so 1 and 40 look the same.
        TextView redDotText = (((TextView)((mTabLayout.getSlidingTabStrip()).getChildAt(position)).findViewById(R.id.tv_num)));
        if(count > 0) {
            redDotText.setVisibility(View.VISIBLE);
        } else {
            redDotText.setVisibility(View.GONE);
        }
    }

    @Override
    public String[] getTabs() {
        return new String[]{"全部", "待商家处理", "待买家处理", "退款成功", "退款关闭"};
    }

    @Override
    public void getApplyCount(int position, int count) {
        // Called by the pages, where position is the tab index whose dot is toggled.
        controlRedDot(position, count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//requestCode 为 viewpager的current item
        if (null != fragments && fragments.size() > 0) {
            // requestCode is used directly as the page index; the cast holds because addFragments
            // adds only RefundTradeFragment instances.
            RefundTradeFragment fragment = (RefundTradeFragment) fragments.get(requestCode);
            fragment.onRefresh();
        }
    }
 }
