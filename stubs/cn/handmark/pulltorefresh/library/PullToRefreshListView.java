// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// pull-to-refresh NestedScrollListView whose empty view can be held back (setEmptyViewVisibility).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<NestedScrollListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollListView createRefreshableView(Context context, AttributeSet attrs) {
        return new NestedScrollListView(context, attrs);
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
