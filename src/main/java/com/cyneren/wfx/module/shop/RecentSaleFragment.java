/*
 * Builds the 最近热销 list. newInstance stores three flags in the arguments, and initView reads them
 * to show or hide the title bar, back and search before wiring the pull-to-refresh list and asking
 * for the first page. Each page goes through ShopController with an offset derived from the
 * adapter's page counter. Only answers with connection id 6002 are used; they merge the sale and
 * goods-source product lists into one page.
 */
package com.cyneren.wfx.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.search.RecentSaleSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近热销: the products recently sold in the shop, from its own orders and from its goods
 * sources, page by page; the title bar may offer the search among them and a way back.
 */
public class RecentSaleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A missing key reads as false, so an instance without these arguments shows no title bar,
     * back or search.
     */
    public static final String KEY_SHOW_TITLE = "recent_sale_show_title";
    public static final String KEY_SHOW_SEARCH = "recent_sale_show_search";
    public static final String KEY_SHOW_BACK = "recent_sale_show_back";

    protected ShopController controller;
    protected PullToRefreshListView listView;
    protected RecentSearchProductListAdapter mAdapter;

    public static Bundle getRecentSaleBundle(boolean isShowTitle, boolean isShowSearch, boolean isShowBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_TITLE, isShowTitle);
        bundle.putBoolean(KEY_SHOW_SEARCH, isShowSearch);
        bundle.putBoolean(KEY_SHOW_BACK, isShowBack);
        return bundle;
    }

    public static RecentSaleFragment newInstance(boolean isShowTitle, boolean isShowSearch, boolean isShowBack) {
        RecentSaleFragment fragment = new RecentSaleFragment();
        fragment.setArguments(getRecentSaleBundle(isShowTitle, isShowSearch, isShowBack));
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_recent_sale;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Falls back to an empty Bundle, so the flag reads below give false instead of failing on
        // null arguments.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // The controller reports back to this fragment's onResponseSuccess and onResponseFail.
        controller = new ShopController(this);
        controller.setContext(getActivity());

        View titleBar = view.findViewById(R.id.recentSaleTitleBar);
        titleBar.setVisibility(args.getBoolean(KEY_SHOW_TITLE) ? View.VISIBLE : View.GONE);
        ((TextView) titleBar.findViewById(R.id.tv_bar_title)).setText("最近热销");
        TextView back = (TextView) titleBar.findViewById(R.id.tv_back_title);
        // Back uses INVISIBLE, so it keeps its place in the bar when hidden, whereas search uses
        // GONE.
        back.setVisibility(args.getBoolean(KEY_SHOW_BACK) ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(this);
        TextView search = (TextView) titleBar.findViewById(R.id.tv_bar_right_title);
        search.setText("搜索");
        search.setVisibility(args.getBoolean(KEY_SHOW_SEARCH) ? View.VISIBLE : View.GONE);
        search.setOnClickListener(this);

        listView = (PullToRefreshListView) view.findViewById(R.id.recentSaleListView);
        listView.setEmptyView(view.findViewById(R.id.emptyTv));
        mAdapter = new RecentSearchProductListAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page makes the next 6002 answer clear the list before adding.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        requestData();
    }

    protected void requestData() {
        // The offset is page times page size: with page 2 and a page size of N, the request starts
        // at item 2N.
        controller.getFollow_onsale(PreferenceUtil.getInstance().getShopId(), ShopController.BASE_PAGE_SIZE,
                mAdapter.getPage() * ShopController.BASE_PAGE_SIZE, 3, 0, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                getActivity().finish();
                break;
            case R.id.tv_bar_right_title:
                startActivity(new Intent(getActivity(), RecentSaleSearchActivity.class));
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Answers with other connection ids are left to the base class only.
        if (connectionId != 6002) {
            return;
        }
        listView.onRefreshComplete();
        // With a null parse result, both lists add nothing and the page is treated as empty.
        RecentSearch recentSearch = JSON.parseObject(response, RecentSearch.class);
        List<Product_Arr> products = new ArrayList<>();
        int pageSize = addProducts(products, recentSearch == null ? null : recentSearch.sale);
        // pageSize is the longer of the two lists, not their sum: 20 sale and 5 goods-source items
        // give 20, while the page adds 25 rows.
        pageSize = Math.max(pageSize, addProducts(products, recentSearch == null ? null : recentSearch.goods_source));
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(products);
        // The page advances on every 6002 answer, even an empty one.
        mAdapter.pagePlusOne();
        // If neither list filled a page, pull-up is switched off until a later full page. For
        // example, with a page size of 20, answers of 12 and 7 give 12 and leave only pull-down.
        listView.setMode(pageSize < ShopController.BASE_PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Appends the result's products and returns how many were added, 0 for a missing result or
     * list.
     */
    private int addProducts(List<Product_Arr> products, OnsaleResult result) {
        if (result == null || result.product_arr == null) {
            return 0;
        }
        products.addAll(result.product_arr);
        return result.product_arr.size();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // The pull indicator is stopped for any failing connection id, and the message is shown as
        // a toast.
        listView.onRefreshComplete();
        showToast(msg);
    }
}
