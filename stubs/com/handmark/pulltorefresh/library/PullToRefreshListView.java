// Stand-in for Android-PullToRefresh's PullToRefreshListView (see PullToRefreshBase): a pull-to-refresh
// ListView whose empty view lies over the list and shows while the adapter is empty.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View emptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.generateViewId());
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return atEdge(getRefreshableView(), -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return atEdge(getRefreshableView(), 1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = overlay(getRefreshableViewWrapper(), this.emptyView, emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }
}
