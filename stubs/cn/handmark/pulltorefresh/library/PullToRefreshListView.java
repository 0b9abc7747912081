// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// pull-to-refresh NestedScrollListView whose empty view can be held back (setEmptyViewVisibility).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class PullToRefreshListView extends PullToRefreshBase<NestedScrollListView> {

    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollListView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollListView listView = new NestedScrollListView(context, attrs);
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

    /** The empty view lies over the list and shows while the adapter is empty. */
    public void setEmptyView(View emptyView) {
        mEmptyView = overlay(getRefreshableViewWrapper(), mEmptyView, emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }

    /** false keeps the empty view hidden; true lets it show again whenever the adapter is empty. */
    public void setEmptyViewVisibility(boolean visible) {
        if (mEmptyView == null) {
            return;
        }
        if (visible) {
            getRefreshableView().setEmptyView(mEmptyView);
        } else {
            getRefreshableView().setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
