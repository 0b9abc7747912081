/*
 * Lists the shop's fund records in two tabs, one requesting the account list and the other the
 * unaccount list, with pull-down refresh and pull-up paging. The first tab comes from the intent's
 * "type" extra, and later ones from tab clicks. changeTab recolours the tabs and toggles their
 * underlines before it requests, and the request reads which underline is visible to pick the
 * endpoint. Responses come back through onResponseSuccess, which replaces or appends to listdata,
 * refreshes the adapter, toggles the empty view and decides whether more pages can be pulled. The
 * inner Adapter renders the records, with a header row wherever the month changes.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.AccountList;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FundDetailsActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;
    /**
     * Empty-state view; it is inflated at most once and then reused.
     */
    View views;
    /**
     * Used as the context for the failure toast.
     */
    private FundDetailsActivity activity = this;
    private Adapter adapter = new Adapter();
    private List<AccountList.ListsEntity> listdata = new ArrayList<AccountList.ListsEntity>();
    private String shop_id = "";
    /**
     * Page size. Each response's row count is compared against it to decide whether another page
     * may exist.
     */
    private int limit = 10;
    /**
     * One-based page index. Page 1 replaces the list, and higher pages append to it.
     */
    private int page = 1;
    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    private NoScrollListView listview;
    @ViewInject(R.id.default_text)
    private TextView default_text;
    @ViewInject(R.id.default_line)
    private View default_line;
    @ViewInject(R.id.new_text)
    private TextView new_text;
    @ViewInject(R.id.new_line)
    private View new_line;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fund_details;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("资金明细");
        tv_bar_right_title.setText("");
        listview = (NoScrollListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        pull_refresh_scrollview.setOnRefreshListener(this);
        pull_refresh_scrollview.getRefreshableView().setFillViewport(true);
        // Any extra other than "account", including a missing one, opens the second tab.
        changeTab(getIntent().getStringExtra("type"));
    }

    /**
     * Builds the query from the stored shop id and account type, a fixed start date and the
     * current time, paged by page and limit. Tab changes pass true for is_show, and pull gestures
     * pass false.
     */
    void requestNetDate_account_list(boolean is_show) {
        shop_id = PreferenceUtil.getInstance().getShopId();
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("thirdpart_id", shop_id);
        datamaps.put("account_type", PreferenceUtil.getInstance().getAccountType());
        datamaps.put("start", "2014-06-01");
        datamaps.put("end", DateUtil.getCurrentTime());
        datamaps.put("limit", limit);
        datamaps.put("page", page);
        // The visible underline is the only record of which tab is active, so changeTab must
        // update visibility before it calls this method.
        if (default_line.getVisibility() == View.VISIBLE) {
            getRequestController().requestNetDate_account_list(datamaps, is_show);
        } else {
            getRequestController().requestNetDate_unaccount_list(datamaps, is_show);
        }

    }

    @OnClick(value = {R.id.default_text, R.id.new_text})
    private void onViewClick(View view) {
        // Switching tabs restarts paging, so the new list replaces the old one instead of being
        // appended to it.
        page = 1;
        limit = 10;
        switch (view.getId()) {
            case R.id.default_text:
                changeTab("account");
                break;
            case R.id.new_text:
                changeTab("account_un");
                break;
        }
    }

    private void changeTab(String type) {
        if ("account".equals(type)) {
            default_text.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            default_line.setVisibility(View.VISIBLE);
            new_text.setTextColor(getResources().getColor(R.color.color_999));
            new_line.setVisibility(View.INVISIBLE);
        } else {
            default_text.setTextColor(getResources().getColor(R.color.color_999));
            default_line.setVisibility(View.INVISIBLE);
            new_text.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            new_line.setVisibility(View.VISIBLE);
        }
        requestNetDate_account_list(true);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The refresh indicator and the loading dialog are dismissed first, whatever the
        // connection id.
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            // Both list endpoints return the same response shape and are handled identically.
            case 4007:
            case 4012:
                AccountList data = JSON.parseObject(response, AccountList.class);
                // Page 1 swaps in the returned list as it is; later pages add to the current one.
                if (page == 1) {
                    listdata = data.getLists();
                } else {
                    listdata.addAll(data.getLists());
                }
                adapter.notifyDataSetChanged();
                checkforShowEmptyView();
                // A short page means there are no more records. With limit 10, a response of 7
                // rows leaves only pull-down enabled, while 10 rows re-enable pull-up for page 2.
                if (data.getLists() == null || data.getLists().size() < limit) {
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        // Performs the same cleanup as the success path, so the spinner and the refresh header are
        // cleared on errors too. The server's message is then shown as a toast.
        super.onResponseFail(errorCode, connectionId, msg);
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        ToastUtil.showMessage(activity, msg);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        // Pull-down reloads from the first page.
        page = 1;
        limit = 10;
        requestNetDate_account_list(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; onResponseSuccess appends the results.
        page++;
        limit = 10;
        requestNetDate_account_list(false);
    }

    //显示空页面
    private void checkforShowEmptyView() {
        // A null list and an empty list both count as empty.
        boolean isEmpty = false;
        if (listdata == null) {
            isEmpty = true;
        } else {
            if (listdata.size() > 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
        }
        if (!isEmpty) {
            //有数据时没啥情况，正常显示
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        } else {
            //没数据时
            if (views == null) {
                // Passing viewGroup with attach set to true adds the layout to the empty pane and
                // returns that pane, which the lookups below then search.
                views = getLayoutInflater().inflate(
                        R.layout.activity_empty_with_text, viewGroup, true);
            }
            TextView tv_empty_notice = (TextView) views
                    .findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views
                    .findViewById(R.id.tv_action_item);
            ImageView empty_icon = (ImageView) views
                    .findViewById(R.id.img_empty);
            // The icon and texts are set each time the empty state is shown, and the action link
            // is hidden.
            empty_icon.setBackgroundResource(R.drawable.empty_finance);
            tv_empty_notice.setText("暂无资金记录");
            tv_action_item.setText("去转发赚钱");
            tv_action_item.setVisibility(View.INVISIBLE);
            // GONE removes the list so that only the empty pane shows.
            pull_refresh_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Reads listdata directly, so it must be notified after listdata is replaced or extended.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against null because a response may set listdata to null.
            return listdata == null ? 0 : listdata.size();
        }

        @Override
        public Object getItem(int i) {
            return listdata.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses recycled rows through the ViewHolder stored in the view's tag.
            ViewHolder holder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(
                        R.layout.layout_found_detail, null);
                holder = new ViewHolder();
                holder.time_month = (TextView) view
                        .findViewById(R.id.time_month);
                holder.time_detail = (TextView) view
                        .findViewById(R.id.time_detail);
                holder.remark = (TextView) view.findViewById(R.id.remark);
                holder.money = (TextView) view.findViewById(R.id.money);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Month header rule: the first row always shows one, reading "本月" when its year-month
            // matches the current one. Each later row shows one only when its year-month differs
            // from the row above. For example, rows dated March, March and February get headers on
            // rows 0 and 2.
            AccountList.ListsEntity data = listdata.get(i);
            holder.time_detail.setText(DateUtil.timeMillis2TimeStr(data
                    .getCreated_at()));
            // "out" records show a minus sign in color_777; every other type shows a plus sign in
            // color_2db707.
            if (data.getType().equals("out")) {
                holder.money.setTextColor(getResources().getColor(
                        R.color.color_777));
                holder.money.setText("-" + Utils.formatPrice(data
                        .getAmount()));
            } else {
                holder.money.setTextColor(getResources().getColor(
                        R.color.color_2db707));
                holder.money.setText("+" + Utils.formatPrice(data
                        .getAmount()));
            }
            holder.remark.setText(data.getRelated_no() + " "
                    + data.getRemark());
            // 显示顶上的月份栏
            if (i == 0) {
                holder.time_month.setVisibility(View.VISIBLE);
                // The current time is divided by 1000 before formatting, to match the
                // seconds-based created_at values it is compared with.
                if (DateUtil.year_month(data.getCreated_at()).equals(
                        DateUtil.year_month(System.currentTimeMillis() / 1000))) {
                    holder.time_month.setText("本月");
                } else {
                    holder.time_month.setText(DateUtil.year_month(data
                            .getCreated_at()));
                }
            } else {
                // Comparing with the previous row groups months correctly only if listdata arrives
                // ordered by date.
                if (DateUtil.year_month(data.getCreated_at()).equals(
                        DateUtil.year_month(listdata.get(i - 1)
                                .getCreated_at()))) {
                    holder.time_month.setVisibility(View.GONE);
                } else {
                    holder.time_month.setVisibility(View.VISIBLE);
                    holder.time_month.setText(DateUtil.year_month(data
                            .getCreated_at()));
                }
            }
            return view;
        }

        class ViewHolder {
            private TextView time_month;
            private TextView time_detail;
            private TextView remark;
            private TextView money;
        }
    }
}
