// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): a
// ListView that takes part in nested scrolling, so it scrolls inside a CoordinatorLayout.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedScrollListView extends ListView {

    public NestedScrollListView(Context context) {
        this(context, null);
    }

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
