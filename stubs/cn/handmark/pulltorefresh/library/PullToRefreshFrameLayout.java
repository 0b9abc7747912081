// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// pull-to-refresh FrameLayout around nested-scrolling content (an app bar layout); a pull starts only
// while it is enabled and, with nested scroll on, while the app bar reports offset 0 (fully open).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshFrameLayout extends PullToRefreshBase<FrameLayout> {

    private boolean nestedScroll;
    private int verticalOffset;

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new FrameLayout(context, attrs);
    }

    public void setNestedScroll(boolean nestedScroll) {
        this.nestedScroll = nestedScroll;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (!isEnabled()) {
            return false;
        }
        if (nestedScroll) {
            return verticalOffset == 0;
        }
        View content = getRefreshableView().getChildAt(0);
        return content == null || atEdge(content, -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
