// Stand-in for a PullToRefreshRecyclerView on Android-PullToRefresh's base (see PullToRefreshBase): a
// pull-to-refresh RecyclerView with an empty view laid over it, hidden until the caller shows it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private View emptyView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        this.emptyView = overlay(getRefreshableViewWrapper(), this.emptyView, emptyView);
    }

    public View getEmptyView() {
        return emptyView;
    }
}
