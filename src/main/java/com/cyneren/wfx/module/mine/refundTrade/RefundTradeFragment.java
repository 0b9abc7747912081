/*
 * initView reads the tab's status, sets the pull-to-refresh list to work in both directions and
 * loads page 0. Pull-down resets the adapter's page to zero and reloads, while pull-up asks for
 * the page the adapter currently holds. The one response handler clears the list only while the
 * page is zero. It appends rows and advances the page only when rows came back. For the apply and
 * refused tabs it passes the server's count to the host, using the fragment's index in the host's
 * fragment list.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import okhttp3.Call;

/**
 * One tab of the refund list: the trades in refund of the "refund_trade_status" argument (all of
 * them for TAB_ALL), ten a page. A tap opens the trade's detail with the tab position as request
 * code, so the screen reloads this tab when the detail closes. The tabs still waiting for the shop
 * or the buyer report their count for the tab's red dot.
 */
public class RefundTradeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Never sent to the server: requestRefundTrades turns it into a null status filter.
     */
    public static final String TAB_ALL = "all";

    private String status;
    private PullToRefreshListView simpleListView;
    private RefundAdapter mAdapter;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_refund_trade;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Without arguments, or without the key, the tab shows all trades.
        status = getArguments() == null ? TAB_ALL : getArguments().getString("refund_trade_status", TAB_ALL);
        simpleListView = (PullToRefreshListView) view.findViewById(R.id.simpleListView);
        simpleListView.setEmptyView(view.findViewById(R.id.simpleListEmptyTv));
        simpleListView.setMode(PullToRefreshBase.Mode.BOTH);
        simpleListView.setOnRefreshListener(this);
        simpleListView.setOnItemClickListener(this);
        mAdapter = new RefundAdapter();
        simpleListView.setAdapter(mAdapter);
        requestRefundTrades();
    }

    /**
     * Before initView mAdapter is null and the call does nothing.
     */
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.setPageZero();
            requestRefundTrades();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No page reset: the adapter's page is the next one to fetch, since each non-empty reply
        // advances it.
        requestRefundTrades();
    }

    private void requestRefundTrades() {
        NetworkRepository.requestRefundTrade(TAB_ALL.equals(status) ? null : status, mAdapter.getPage(), new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The refresh is ended on errors too, or the list's refresh indicator would keep
                // running.
                simpleListView.onRefreshComplete();
            }

            @Override
            public void onResponse(RefundTradeBean response) {
                super.onResponse(response);
                simpleListView.onRefreshComplete();
                // Old rows are dropped only when page 0 answers, so a pull-down keeps showing them
                // until then; a null reply to page 0 leaves the list empty.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                if (response == null) {
                    return;
                }
                // An empty page leaves the page number as it is, so the next pull-up asks for the
                // same page again. For example, after pages 0 and 1 held rows and page 2 came back
                // empty, the page stays 2.
                if (Utils.isListNotEmpty(response.getTrade_arr())) {
                    mAdapter.addAll(response.getTrade_arr());
                    mAdapter.pagePlusOne();
                }
                // The count is this reply's count field. indexOf gives -1 if the host's list does
                // not hold this fragment.
                if (("apply".equals(status) || "refused".equals(status)) && getActivity() instanceof RefundTradeListener) {
                    RefundTradeListener listener = (RefundTradeListener) getActivity();
                    listener.getApplyCount(listener.getFragments().indexOf(RefundTradeFragment.this), response.getCount());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeArr tradeArr = (TradeArr) mAdapter.getItem((int) id);
        // A null item, or a host that is not a RefundTradeListener, opens nothing.
        if (tradeArr != null && getActivity() instanceof RefundTradeListener) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra(Constants.KEY_TRADE_ID, tradeArr.trade_id);
            // The tab's index is the request code, so the host's result handling can tell which
            // tab the detail came from.
            getActivity().startActivityForResult(intent, ((RefundTradeListener) getActivity()).getFragments().indexOf(this));
        }
    }

    private class RefundAdapter extends ArrayListAdapter<TradeArr> {

        RefundAdapter() {
            super(RefundTradeFragment.this.getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. Every view below is set again, including the
            // image's visibility, so nothing of an earlier trade stays.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            TradeArr tradeArr = mList.get(position);
            ImageView rowImage = (ImageView) convertView.findViewById(R.id.rowImage);
            TextView rowTitleTv = (TextView) convertView.findViewById(R.id.rowTitleTv);
            // The first trade item gives image and title; a trade without items hides the image
            // and shows its trade id as title.
            if (Utils.isListNotEmpty(tradeArr.trade_item_arr)) {
                TradeItemArr item = tradeArr.trade_item_arr.get(0);
                rowImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.img).into(rowImage);
                rowTitleTv.setText(item.title);
            } else {
                rowImage.setVisibility(View.GONE);
                rowTitleTv.setText("订单号: " + tradeArr.trade_id);
            }
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(tradeArr.show_status);
            ((TextView) convertView.findViewById(R.id.rowValueTv)).setText(Utils.getPriceValue(tradeArr.total_price));
            return convertView;
        }
    }
}
