// Stand-in for the app's modified PullToRefresh copy (package cn.handmark, served by no registry): the
// ScrollView that PullToRefreshDistanceScrollView pulls.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DistanceScrollView extends ScrollView {

    public DistanceScrollView(Context context) {
        super(context);
    }

    public DistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
