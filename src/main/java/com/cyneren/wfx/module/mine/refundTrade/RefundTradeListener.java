package com.cyneren.wfx.module.mine.refundTrade;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

/**
 * The screen that holds the refund list tabs: its tab fragments, and the count a tab reports for
 * its red dot.
 */
public interface RefundTradeListener {

    List<BaseFragment> getFragments();

    String[] getTabs();

    /**
     * position is the tab's index in getFragments(); count is the number that tab reported.
     */
    void getApplyCount(int position, int count);
}
