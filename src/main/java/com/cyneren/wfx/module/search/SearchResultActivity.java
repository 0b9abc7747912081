/*
 * Paged product search screen built on the base search activity. preInit creates the controller,
 * reads the supplier and team ids, and builds the adapter, and onCreate attaches that adapter to
 * the list. onSearch resets paging and requests the first page through requestSearch. Replies with
 * connection id 5001, 5016 or 7100 are parsed. On offset 0 the list is cleared first. Rows are
 * then appended, the offset grows by 10, and the pull mode follows the page size. Pull-down
 * restarts from the first page, and pull-up loads the next one.
 */
package com.cyneren.wfx.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;

import java.util.List;

public class SearchResultActivity extends BaseSearchViewResultActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected ShopProductController controller;
    /**
     * The last parsed reply; parseData replaces it and onResponseSuccess reads its product_arr.
     */
    protected OnsaleResult info;
    /**
     * Grows by 10 with each loaded page in addData, and is reset to 0 by onSearch and pull-down.
     * While it is 0, the next reply replaces the whole list.
     */
    protected int offset = 0;
    /**
     * A page with at least this many rows counts as full and enables load-more; onSearch resets it
     * to 10.
     */
    protected int limit = 10;
    protected String supplier_id = "";
    /**
     * The current query, copied from the search bar in onSearch; while it is empty, a pull only
     * stops the indicator.
     */
    protected String title;
    protected String teamId;
    protected View emptyView;
    protected TextView emptyText;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mPullRefreshListView;
    protected String tag = null;
    /**
     * Default sort: descending by sell_count, sent as order and item.
     */
    protected String order = "desc";
    protected String item = "sell_count";
    protected View default_line, new_line, price_line;
    protected ImageView img_clear;

    @Override
    protected void preInit() {
        super.preInit();
        initControllers();
        // The intent is read before initAdapter, because the adapter is built with teamId.
        initIntentParams();
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(this);
        // Pulling stays off until the first page arrives; addData then enables pull from the
        // start, or from both ends.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void hideSoftInputWindow() {
        searchView.hideKeyboard(searchView);
    }

    protected void initAdapter() {
        mAdapter = new ProductAllAdapter(this, teamId);
    }

    protected void initControllers() {
        controller = new ShopProductController(this);
    }

    protected void initIntentParams() {
        supplier_id = getIntent().getStringExtra("supplier_id");
        teamId = getIntent().getStringExtra("key_team_id");
    }

    protected void requestSearch(boolean is_show) {
        // The offset selects the page, and is_show is passed straight through to the controller.
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(),
                title, teamId, "supplier", null, null, is_show);
    }

    @Override
    protected int contentViewRes() {
        return R.layout.search_result;
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = findViewById(R.id.searchEmptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        setSearchHint(getString(R.string.inputProductName));
        setEmptyText(getString(R.string.empty_search_notice_text), R.drawable.empty_search);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.resultListView);
        default_line = findViewById(R.id.default_line);
        new_line = findViewById(R.id.new_line);
        price_line = findViewById(R.id.price_line);
        // Fills the inherited title view from this layout's tv_title.
        tv_bar_title = (TextView) findViewById(R.id.tv_title);
        img_clear = (ImageView) findViewById(R.id.img_clear);
    }

    @Override
    protected String[] getSuggestions() {
        return PreferenceUtil.getHistoryKey();
    }

    protected void setEmptyText(String text, int res) {
        emptyText.setText(text);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    protected void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    private void onViewClick(View v) {
        // The search bar's own back button finishes the activity.
        if (v == searchView.getBackButton())
            finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewClick(v);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        refreshDone();
        // In submit mode, a reply closes the search bar and keyboard so the list can be seen; in
        // real-time mode they stay open while the user types.
        if (!doSearchWhileChanging) {
            hideSoftInputWindow();
            searchView.closeSearch();
        }
        // All three ids are handled the same way; any other id only stops the dialog and the
        // refresh.
        switch (connectionId) {
            case 5001:
                parseData(response);
                addData(info.product_arr);
                break;
            case 5016:
                parseData(response);
                addData(info.product_arr);
                break;
            case 7100:
                parseData(response);
                addData(info.product_arr);
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        ToastUtil.showMessage(this, msg);
        disMissLoadingDialog();
        refreshDone();
    }

    private void changeTab(boolean is_show) {
        // With no query, a pull sends nothing and just stops the indicator.
        if (TextUtils.isEmpty(title))
            refreshDone();
        else
            requestSearch(is_show);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> gridViewPullToRefreshBase) {
        // Pull-down restarts at offset 0, so parseData clears the list before the first page.
        offset = 0;
        changeTab(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> gridViewPullToRefreshBase) {
        changeTab(false);
    }

    private void refreshDone() {
        mPullRefreshListView.onRefreshComplete();
    }

    protected void parseData(String response) {
        // With offset 0 the list is cleared; at 10 or more, new rows are appended.
        if (offset == 0)
            mAdapter.clear();
        info = JSON.parseObject(response, OnsaleResult.class);
    }

    protected void addData(List<Product_Arr> product_arr) {
        mAdapter.addAll(product_arr);
        // With limit 10, a page of 10 allows pulling up for more, while a page of 7 or a null
        // array allows only pull-down.
        if (product_arr != null && product_arr.size() >= limit) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The step is a fixed 10, so successive pull-ups request offset 10, then 20.
        offset += 10;
        checkforShowEmptyView();
    }

    private void checkforShowEmptyView() {
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void saveKey(String key) {
        // Saves the search bar's current text rather than the key parameter.
        PreferenceUtil.saveKey(searchView.getSearchKey());
    }

    @Override
    protected String getKey() {
        return searchView.getSearchKey();
    }

    @Override
    protected void onSearch(String key) {
        // The base method saves the key and reloads the suggestions only when the key is
        // non-empty; paging is reset in either case.
        super.onSearch(key);
        offset = 0;
        limit = 10;
        title = getKey();
        // An empty query clears the list and shows the empty view without a request, which also
        // covers deleting all text in real-time mode.
        if (TextUtils.isEmpty(title)) {
            mAdapter.clear();
            checkforShowEmptyView();
        } else
            requestSearch(isShowDialog());

    }

    /**
     * The loading dialog appears only in submit mode, so real-time typing does not open one per
     * keystroke.
     */
    private boolean isShowDialog() {
        return !doSearchWhileChanging;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search bar, and a second press leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
