// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): the part of
// its pull-to-refresh list views over any ListView (adapter, item clicks, an empty view that lies over the list
// and shows while the adapter is empty). com.handmark's PullToRefreshListView stand-in builds on it as well.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T> {

    protected View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = overlay(getRefreshableViewWrapper(), mEmptyView, emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }
}
