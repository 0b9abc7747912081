// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// pull-to-refresh DistanceScrollView; the layout's children go into the scroll view.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshDistanceScrollView extends PullToRefreshBase<DistanceScrollView> {

    public PullToRefreshDistanceScrollView(Context context) {
        super(context);
    }

    public PullToRefreshDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DistanceScrollView createRefreshableView(Context context, AttributeSet attrs) {
        DistanceScrollView scrollView = new DistanceScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return atEdge(getRefreshableView(), -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return atEdge(getRefreshableView(), 1);
    }
}
