/*
 * Shows one status tab of the shop's order list in a pull-to-refresh list, fetching ten orders per
 * page. initView reads the tab type from the arguments and fills the shared datamaps filter map.
 * It wires pull-down (reset to page zero, then request) and pull-up (next page) to requestData,
 * and may schedule an automatic refresh. Each request adds the order-type array, paging window,
 * shop id, fields and sort order to that same map. onResponseSuccess clears the adapter on page
 * zero, appends the results, advances the page and reports counts for the pending and rate-pending
 * tabs to a host activity that implements OnGetCountsListener.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class BaseOrdersListFragment extends BaseFragment implements View.OnClickListener {
    protected MyRequestController mRequestController_my;

    protected PullToRefreshListView mListView;
    protected OrdersListAdapter mAdapter;

    /**
     * Tab values come from the KEY_TAB_TYPE argument and select the status filters in
     * initRequestParams; TAB_FINISHED has the same value 4 as TAB_RATE_PENDING, so either one
     * selects the rate-pending filter.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_PENDING = 1;//待付货款
    public static final int TAB_WAITINGFORSHIP = 2;
    public static final int TAB_FULFILLED= 3;
    public static final int TAB_RATE_PENDING = 4; //待评价
    @Deprecated
    public static final int TAB_FINISHED = 4;
    /**
     * Order types select the create_type array sent with each request; ALL_ORDER is the starting
     * value.
     */
    public static final int ALL_ORDER = 100;
    public static final int PROCUREMENT_ORDER = 101;
    public static final int PURCHASING_ORDER = 102;

    public static final String KEY_TAB_TYPE = "key_tab_type";
    public static final String IS_REQUEST_ON_CREATE = "isRequestOnCreate";
    /**
     * Set to false when a request is sent and to true only when a 4005 success arrives; a failure
     * leaves it false, so onTopPopClick requests again even if the type has not changed.
     */
    protected boolean isRequestDone;

    private int tab_type = 0;
    private int order_type = ALL_ORDER;
    /**
     * Filter map reused by every request of this fragment; entries are only added or overwritten,
     * never removed, so keys from earlier calls stay in it.
     */
    protected Map<String, Object> datamaps = new TreeMap<>();
    private OnGetCountsListener onGetCountsListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Counts are reported only when the host activity implements the listener; otherwise
        // onGetCountsListener stays null and the count callbacks are skipped.
        if (activity instanceof OnGetCountsListener) {
            onGetCountsListener = (OnGetCountsListener) activity;
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_orderslist;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mRequestController_my = new MyRequestController(this, getActivity());

        // Arguments must be set before the view is built; MyOrdersListActivity supplies them
        // through getFragmentBundle.
        tab_type = getArguments().getInt(KEY_TAB_TYPE);

        initRequestParams();

        mListView = (PullToRefreshListView) v.findViewById(R.id.ordersListView);
        mAdapter = getOrdersListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Pull-down restarts from the first page, so the success handler clears the
                // adapter before adding rows.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Pull-up keeps the page counter that the last success already advanced, so the
                // next ten orders are fetched.
                requestData();
            }
        });

        // The empty view starts hidden and appears only through showEmptyView, when the first page
        // comes back empty or a request fails with no rows loaded; its action text leads to
        // onClick.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_empty_search_with_text_two, null);
        ImageView img_empty = (ImageView) mEmptyView.findViewById(R.id.img_empty);
        TextView tv_action_item = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
        TextView tv_empty_notice = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
        mEmptyView.setVisibility(View.GONE);
        img_empty.setImageResource(R.drawable.empty_order);
        tv_empty_notice.setText(R.string.no_order);
        tv_action_item.setText(R.string.iWantGoods);
        tv_action_item.setVisibility(View.VISIBLE);
        tv_action_item.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setEmptyViewVisibility(false);

        initRequestParams();
        // Only fragments created with IS_REQUEST_ON_CREATE load on their own; runn puts the list
        // into its refreshing state 300 ms later.
        if (getArguments().getBoolean(IS_REQUEST_ON_CREATE)) {
            handler.postDelayed(runn, 300);
        }
    }


    @NonNull
    protected OrdersListAdapter getOrdersListAdapter() {
        return new OrdersListAdapter(getActivity(),getOrderType());
    }

    /**
     * Passed to the adapter constructor; subclasses can override this and getOrdersListAdapter.
     */
    protected int getOrderType(){
        return 2;
    }

    protected void requestData() {
        // Marked pending before sending; the request uses tag 4005, which is the tag the success
        // handler parses.
        isRequestDone = false;
        requestNetDate_listshoptrade(getRequestParams(), false, 4005);

    }

    protected void initRequestParams() {
        String financial_status = "";
        String order_status = "";
        String fulfillment_status = "";
        String rate_status = "";
        // Only non-empty values are written, so TAB_ALL adds no status keys; TAB_WAITINGFORSHIP
        // sends the literal text "null", which is not empty and so is included.
        switch (tab_type) {
            case TAB_ALL:
                break;
            case TAB_PENDING:
                financial_status = "pending";
                order_status = "open";
                break;
            case TAB_WAITINGFORSHIP:
                financial_status = "paid";
                order_status = "open";
                fulfillment_status = "null";
                break;
            case TAB_FULFILLED:
                fulfillment_status = "fulfilled";
                break;
            case TAB_RATE_PENDING:
                rate_status = "pending";
                break;
        }
        if (!TextUtils.isEmpty(financial_status))
            datamaps.put("financial_status", financial_status);
        if (!TextUtils.isEmpty(order_status))
            datamaps.put("status", order_status);
        if (!TextUtils.isEmpty(fulfillment_status))
            datamaps.put("fulfillment_status", fulfillment_status);
        if (!TextUtils.isEmpty(rate_status))
            datamaps.put("rate_status", rate_status);
    }


    protected Map<String, Object> getRequestParams() {
        //放到所有请求都适用
        datamaps.put("create_type", getJsonArrParams());
        return datamaps;
    }


    protected void requestNetDate_listshoptrade(Map<String, Object> datamaps, boolean isProgressing, int id) {

        // Paging window as a JSON string: on page 2 the offset is 2 * 10 = 20 with limit 10, which
        // covers orders 21 to 30.
        StringBuilder lim = new StringBuilder();
        lim.append("{").append("\"offset\":").append(mAdapter.getPage() * 10).append(",").append("\"limit\":").append(10).append("}");
        String limit = lim.toString();

        datamaps.put("shop_id", PreferenceUtil.getInstance().getShopId());
        datamaps.put("limit", limit);
        datamaps.put("fields", "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");
        datamaps.put("order_by", "{\"item\":\"created_at\",\"order\":\"desc\"}");
        // The map passed in is the shared datamaps, so these keys also stay between requests.
        mRequestController_my.requestNetDate_listshoptradeV1(datamaps, isProgressing, id);
    }

    @Override
    public void onResponseSuccess(int tag, String content) {
        super.onResponseSuccess(tag, content);
        // The dialog is dismissed and the refresh indicator ended for every tag, before any
        // parsing.
        LoadingDialogController.getInstance().dismissProgressDialog();
        mListView.onRefreshComplete();
        switch (tag) {
            case 4005:
                isRequestDone = true;
                TradeListResult tradeListResult = JSON.parseObject(content, TradeListResult.class);
                int count = tradeListResult.count;
                // count comes from the response's count field, not from the page size, and only
                // the pending and rate-pending tabs forward it, for their tab labels.
                if (tab_type == TAB_PENDING && onGetCountsListener != null) {
                    onGetCountsListener.onGetPendingNum(count);
                }
                if (tab_type == TAB_RATE_PENDING && onGetCountsListener != null) {
                    onGetCountsListener.onGetRateCount(count);
                }
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                // Ten or more rows means another page may exist, so pull-up stays enabled; fewer
                // rows leave only pull-down, e.g. 7 rows on page 3 switches to PULL_FROM_START.
                if (tradeListResult.trade_arr.size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // An empty first page shows the empty view and leaves the page counter at zero; a
                // non-empty result goes on to be appended.
                if (Utils.isListNotEmpty(tradeListResult.trade_arr)) {

                } else if (mAdapter.getPage() == 0) {
                    showEmptyView(true);
                    break;
                }

                // Each trade is prepared with setChildTradeItemInAll before the adapter receives
                // it.
                for (TradeArr tradeArr : tradeListResult.trade_arr) {
                    tradeArr.setChildTradeItemInAll();
                }
                mAdapter.addAll(tradeListResult.trade_arr);
                // The page advances only after the rows are added, so the next pull-up offset
                // moves on by ten.
                mAdapter.pagePlusOne();

                break;

        }

    }

    @Override
    public void onResponseFail(String errCode, int tag, String errMsg) {
        super.onResponseFail(errCode, tag, errMsg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        mListView.onRefreshComplete();
        // On failure the loaded rows are kept; the empty view appears only when the adapter holds
        // none.
        if (mAdapter.getCount() == 0) {
            showEmptyView(true);
        }

    }

    private View mEmptyView;

    protected void showEmptyView(boolean b) {
        mListView.setEmptyViewVisibility(b);
    }


    private JSONArray getJsonArrParams() {
        JSONArray jsonArray = new JSONArray();
        // ALL_ORDER sends both values, PROCUREMENT_ORDER only the first and PURCHASING_ORDER only
        // "share"; any other type sends an empty array.
        switch (order_type) {
            case ALL_ORDER:
                jsonArray.put("");
                jsonArray.put("share");
                break;
            case PROCUREMENT_ORDER:
                jsonArray.put("");
                break;
            case PURCHASING_ORDER:
                jsonArray.put("share");
                break;
        }
        return jsonArray;
    }

    private Handler handler = new Handler();
    /**
     * Shared by initView and onTopPopClick; the null check covers a post that runs before initView
     * has assigned the list view.
     */
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            //开始刷新
            if (mListView != null) {
                mListView.setRefreshing();
            }

        }
    };

    public void onTopPopClick(int type) {
        // A reload is scheduled when the type changes or no successful response has arrived yet,
        // which is how a tab loads the first time its page is selected.
        if (order_type!=type|| !isRequestDone) {
            order_type = type;
            handler.postDelayed(runn, 300);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_item:
                UiHelper.startMainOfFound(getActivity());
                break;
        }
    }

    /**
     * Implemented by the host activity to receive the server counts of the pending and
     * rate-pending tabs.
     */
    public interface OnGetCountsListener {
        void onGetPendingNum(int count);

        void onGetRateCount(int count);
    }
}
