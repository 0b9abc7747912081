/*
 * Search screen that shows two result sections, sale and goods_source, from one request. The key
 * comes from the search_key extra or a submitted query, and it is saved to history before each
 * request. requestData checks the key, hides the "search more" row and asks the controller for
 * results. A reply with connection id 6002 is parsed into RecentSearch, and each section is filled
 * or cleared. "Search more" returns unless protected mode is on. An empty notice appears when both
 * sections have no rows, which is also checked after a failure. Tapping "search more" opens the
 * global search with the current key.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.RecentSearchProductListAdapter;
import com.cyneren.wfx.module.view.widget.SearchResultView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

/**
 * 最近热销搜索结果页
 */
public class RecentSaleSearchActivity extends BaseActivity {

    protected ShopController controller;
    /**
     * The current key, set from the intent or a submitted query. The request, the "search more"
     * label and the global search all read it through getKey.
     */
    private String searchKey;
    private SearchResultView mSearchResultView1;//从我的订货 卖
    private SearchResultView mSearchResultView2;//从货源 卖
    private TextView searchMoreTv;
    private View searchMoreLayout;
    private StableSearchView et_search;
    private PullToRefreshScrollView ptrScrollView;
    private RecentSearchProductListAdapter saleAdapter, goodsSourceAdapter;
    private TextView emptyTv;
    /**
     * Passed as the limit argument of getFollow_onsale.
     */
    private static final int LIMIT = 3;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale_search;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected void initView() {
        super.initView();
        controller = new ShopController(this);
        mSearchResultView1 = (SearchResultView) findViewById(R.id.searchResultLayout1);
        mSearchResultView2 = (SearchResultView) findViewById(R.id.searchResultLayout2);
        searchMoreTv = (TextView) findViewById(R.id.searchMoreTv);
        searchMoreLayout = findViewById(R.id.searchMoreLayout);
        et_search = (StableSearchView) findViewById(R.id.searchView);
        ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
        // Pull-to-refresh is off, so the scroll view only scrolls and new results come only from a
        // submit.
        ptrScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        et_search.setSuggestions(PreferenceUtil.getHistoryKey());
        et_search.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The key is saved and the suggestions reloaded before the request, so the new key
                // is in the list the next time search opens.
                searchKey = query;
                PreferenceUtil.saveKey(query);
                et_search.setSuggestions(PreferenceUtil.getHistoryKey());
                requestData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing; only a submit searches.
                return false;
            }
        });

        // Clicks reach onClick, which handles only searchMoreLayout.
        searchMoreLayout.setOnClickListener(this);
        saleAdapter = new RecentSearchProductListAdapter(this);
        goodsSourceAdapter = new RecentSearchProductListAdapter(this);
        mSearchResultView1.setAdapter(saleAdapter);
        mSearchResultView2.setAdapter(goodsSourceAdapter);
        // A search_key extra goes through the same steps as a submit; without one, the search bar
        // opens with the keyboard shown.
        searchKey = getIntent().getStringExtra("search_key");
        if (!TextUtils.isEmpty(searchKey)) {
            et_search.setSrcText(searchKey);
            PreferenceUtil.saveKey(searchKey);
            et_search.setSuggestions(PreferenceUtil.getHistoryKey());
            requestData();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 默认弹出软键盘
            et_search.showSearch(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchMoreLayout:
                UiHelper.startGlobalSearch(this, getKey());
                break;
        }
    }

    /**
     * An empty or null key shows a toast and returns false, so no request is sent.
     */
    private boolean checkKeyNotNull() {
        boolean flag = !TextUtils.isEmpty(getKey());
        if (!flag) {
            ToastUtil.showMessage(this, "请输入内容!");
        }
        return flag;
    }

    private void requestData() {
        if (checkKeyNotNull()) {
            // Hidden while the request runs and shown again only by a successful reply.
            searchMoreLayout.setVisibility(View.GONE);
            // Sends the shop id, LIMIT and the key; the other numeric and flag arguments are
            // fixed.
            controller.getFollow_onsale(PreferenceUtil.getInstance().getShopId(), LIMIT, 0, 3, 0, true, getKey());
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        switch (connectionId) {
            // Only this connection id is handled; any other reply just dismisses the loading
            // dialog.
            case 6002:
                onSearchRequestSuccess(response);
                break;
            default:
                break;
        }
    }

    private String getKey() {
        return searchKey;
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();
        // On failure the adapters keep their earlier rows, and the empty notice follows those
        // rows.
        showOrHideEmptyView();
    }

    private void setSearchMoreTv() {
        searchMoreTv.setText(getKey());
    }

    private void onSearchRequestSuccess(String response) {
        RecentSearch recentSearch = JSON.parseObject(response, RecentSearch.class);
        // Both adapters are cleared first, so rows from an earlier search never mix with the new
        // ones.
        goodsSourceAdapter.clear();
        saleAdapter.clear();
        // A section is shown and filled only when its product_arr is non-empty; otherwise its view
        // is cleared.
        if (recentSearch.sale != null && Utils.isListNotEmpty(recentSearch.sale.product_arr)) {
            mSearchResultView1.setVisibility(View.VISIBLE);
            mSearchResultView1.setData(recentSearch.sale, 2, 3, getKey());
            saleAdapter.addAll(recentSearch.sale.product_arr);
        } else {
            mSearchResultView1.clear();
        }
        if (recentSearch.goods_source != null && Utils.isListNotEmpty(recentSearch.goods_source.product_arr)) {
            mSearchResultView2.setVisibility(View.VISIBLE);
            mSearchResultView2.setData(recentSearch.goods_source, 1, 3, getKey());
            goodsSourceAdapter.addAll(recentSearch.goods_source.product_arr);
        } else {
            mSearchResultView2.clear();
        }
        // A protected-mode value of 1 keeps the "search more" row hidden.
        if (PreferenceUtil.getInstance().getUserProtected() == 1) {
            //保护模式
            searchMoreLayout.setVisibility(View.GONE);
        } else {
            searchMoreLayout.setVisibility(View.VISIBLE);
        }
        setSearchMoreTv();
        showOrHideEmptyView();
    }

    private void showOrHideEmptyView() {
        // The notice shows only when both sections are empty; rows in either one hide it.
        if (goodsSourceAdapter.getCount() <= 0 && saleAdapter.getCount() <= 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search bar, and a second press leaves the screen.
        if (et_search.isSearchOpen()) {
            et_search.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
