/*
 * Lists the shop's withdrawal records in a pull-to-refresh list and requests the first page when
 * the screen is built. The adapter's page counter is shared by the request and the response.
 * Pull-down sets it to zero and reloads; pull-up asks for the next page. A reply for page 0
 * replaces the rows before the new ones are appended. Each row shows the remark, the formatted
 * creation time and the amount.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.AccountList;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import okhttp3.Call;

/**
 * 提现记录: the shop's withdrawals, ten a page; pull down reloads, pull up fetches the next page.
 */
public class MyWithDrawRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView simpleListView;
    private RecordAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("提现记录");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        simpleListView = (PullToRefreshListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.simpleListEmptyTv);
        emptyTv.setText("暂无提现记录");
        simpleListView.setEmptyView(emptyTv);
        simpleListView.setMode(PullToRefreshBase.Mode.BOTH);
        simpleListView.setOnRefreshListener(this);
        mAdapter = new RecordAdapter();
        simpleListView.setAdapter(mAdapter);
        requestRecords();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mAdapter.setPageZero();
        requestRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestRecords();
    }

    /**
     * Pages are counted from 1 here, like the fund details list of the same account.
     */
    private void requestRecords() {
        // The adapter counts from 0 and the server from 1, so getPage() 0 sends page=1 and
        // getPage() 2 sends page=3, with ten records per page.
        NetWorkManager.get().url(ServerUrl.MY.Capitalwithdraw_List)
                .addParams("thirdpart_id", PreferenceUtil.getInstance().getShopId())
                .addParams("account_type", "shop")
                .addParams("limit", "10")
                .addParams("page", String.valueOf(mAdapter.getPage() + 1))
                .buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Ending the refresh on error as well as on success lets the user pull again after
                // a failure.
                simpleListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                simpleListView.onRefreshComplete();
                AccountList accountList = JSON.parseObject(response, AccountList.class);
                // Rows are cleared only once the page-0 reply arrives, so a reload keeps the old
                // rows visible until then.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                if (accountList != null && Utils.isListNotEmpty(accountList.getLists())) {
                    mAdapter.addAll(accountList.getLists());
                    // The counter moves on only when the page had records, so pulling up past the
                    // last page repeats the same page number instead of skipping ahead.
                    mAdapter.pagePlusOne();
                }
            }
        });
    }

    private class RecordAdapter extends ArrayListAdapter<AccountList.ListsEntity> {

        RecordAdapter() {
            super(MyWithDrawRecordsActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            // The creation time is passed to Utils.Change2FormatTime as a string, and the amount
            // is formatted by Utils.formatPrice with the yuan sign put in front.
            AccountList.ListsEntity item = mList.get(position);
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(item.getRemark());
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(Utils.Change2FormatTime(String.valueOf(item.getCreated_at())));
            ((TextView) convertView.findViewById(R.id.rowValueTv)).setText("¥" + Utils.formatPrice(item.getAmount()));
            return convertView;
        }
    }
}
