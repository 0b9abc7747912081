// Stand-in for Android-PullToRefresh's PullToRefreshScrollView (see PullToRefreshBase): a pull-to-refresh
// ScrollView; the layout's child goes into the ScrollView. It is the app's modified copy's (cn.handmark).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshScrollView extends cn.handmark.pulltorefresh.library.PullToRefreshScrollView {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
