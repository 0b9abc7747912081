package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A YLBaseWebView that is refreshed by pulling it down at the top of the page.
 */
public class PullToRefreshYLBaseWebView extends PullToRefreshBase<YLBaseWebView> {

    public PullToRefreshYLBaseWebView(Context context) {
        super(context);
    }

    public PullToRefreshYLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected YLBaseWebView createRefreshableView(Context context, AttributeSet attrs) {
        YLBaseWebView webView = new YLBaseWebView(context, attrs);
        webView.setId(View.generateViewId());
        return webView;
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
