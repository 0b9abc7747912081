// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// pull-to-refresh DistanceScrollView; the layout's children go into the scroll view.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshDistanceScrollView extends PullToRefreshBase<DistanceScrollView> {

    public PullToRefreshDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DistanceScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new DistanceScrollView(context, attrs);
    }
}
