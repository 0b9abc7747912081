package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * A page of the shop tab built as a view: it inflates getChildFragmentLayout() (a pull-to-refresh
 * list "listview" and an empty text "emptyTv"), fills the list with mAdapter page by page through
 * requestData, and hands each reply of its ShopController to onProcessResponse. The host passes
 * its own lifecycle on through the onView* methods.
 */
public abstract class BaseShopView extends FrameLayout implements IDataResponse {

    protected ShopController controller;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected TextView emptyTv;
    /**
     * Only the first attach to a window asks for data, so detaching and re-attaching does not
     * reload.
     */
    private boolean isRequested;

    public BaseShopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    public BaseShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BaseShopView(Context context) {
        super(context);
        setUp();
    }

    /**
     * Runs from the constructor, so a subclass's own field initializers have not run yet when
     * init, initView and initAdapter are called; anything they need must be set inside these
     * hooks. The order matters: controller first, then the layout, then the adapter.
     */
    private void setUp() {
        init();
        // With attachToRoot true the layout is added to this FrameLayout, and the returned view is
        // this view itself.
        View view = LayoutInflater.from(getContext()).inflate(getChildFragmentLayout(), this, true);
        initView(view);
        initAdapter();
        // Subclasses create mAdapter in initAdapter; the base version leaves it unset.
        mListView.setAdapter(mAdapter);
    }

    protected abstract int getChildFragmentLayout();

    public abstract void onViewStart();

    public abstract void onViewResume();

    public abstract void onViewPause();

    public abstract void onViewStop();

    public abstract void onViewDestroy();

    protected void init() {
        controller = new ShopController(this);
        controller.setContext(getContext());
    }

    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        emptyTv = (TextView) view.findViewById(R.id.emptyTv);
        mListView.setEmptyView(emptyTv);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    protected void initAdapter() {
    }

    /**
     * The first page is asked for once the view is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isRequested) {
            isRequested = true;
            requestData();
        }
    }

    /**
     * Loads the list again from its first page.
     */
    public void refresh() {
        // The page goes back to zero before the request so that it asks for the first page, and
        // the old rows are dropped at once.
        mAdapter.setPageZero();
        mAdapter.clear();
        requestData();
    }

    protected void requestData() {
    }

    protected void setEmptyText(String text) {
        emptyTv.setText(text);
    }

    /**
     * A page shorter than a full one means the list is complete: only pull-down stays.
     */
    protected void setPullToRefreshMode(int count) {
        mListView.setMode(count < ShopController.BASE_PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);
    }

    /**
     * An empty page does not advance, so the next pull-up asks for the same page again.
     */
    protected void decidePagePlusOne(int count) {
        if (count > 0) {
            mAdapter.pagePlusOne();
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        onProcessResponse(connectionId, response);
    }

    /**
     * The base version only stops the refresh indicator, so overrides should call super.
     */
    protected void onProcessResponse(int connectionId, String response) {
        mListView.onRefreshComplete();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        mListView.onRefreshComplete();
        // Any failure stops the indicator; only error code -2000 also starts the domain-parsing
        // service.
        if (Utils.str2Int(errorCode) == -2000) {
            UiHelper.startParseDomainService();
        }
    }
}
