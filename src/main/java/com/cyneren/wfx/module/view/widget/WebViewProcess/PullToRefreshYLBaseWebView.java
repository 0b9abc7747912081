package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A YLBaseWebView that is refreshed by pulling it down at the top of the page.
 */
public class PullToRefreshYLBaseWebView extends PullToRefreshBase<YLBaseWebView> {

    public PullToRefreshYLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected YLBaseWebView createRefreshableView(Context context, AttributeSet attrs) {
        // The base class calls this to make the inner web view; attrs pass the XML attributes on
        // to it.
        return new YLBaseWebView(context, attrs);
    }
}
