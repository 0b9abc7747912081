// Stand-in for Android-PullToRefresh's PullToRefreshListView (see PullToRefreshBase): a pull-to-refresh
// ListView whose empty view lies over the list and shows while the adapter is empty; the list part is the
// one of the app's modified copy (cn.handmark's PullToRefreshAdapterViewBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }
}
