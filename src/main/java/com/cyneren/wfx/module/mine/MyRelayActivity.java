/*
 * Loads the shop's forwarded products page by page into a pull-to-refresh list, and opens a
 * product's forwarded URL in the app's web view on tap. initView builds the list and requests the
 * first page. Pull-down resets the adapter's page counter to zero and reloads; pull-up asks for
 * the next page. The page counter is shared by the request, the response and both pulls: it sets
 * the offset, decides whether old rows are cleared, and advances only when a page brings rows.
 */
package com.cyneren.wfx.module.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ProductsList;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import okhttp3.Call;

/**
 * 我的转发: the products the shop has forwarded for sale (its temporary products with their own
 * prices), newest first; a tap opens the forwarded page.
 */
public class MyRelayActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView simpleListView;
    private RelayAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的转发");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        simpleListView = (PullToRefreshListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.simpleListEmptyTv);
        emptyTv.setText("还没有转发过商品");
        simpleListView.setEmptyView(emptyTv);
        simpleListView.setMode(PullToRefreshBase.Mode.BOTH);
        simpleListView.setOnRefreshListener(this);
        simpleListView.setOnItemClickListener(this);
        mAdapter = new RelayAdapter();
        simpleListView.setAdapter(mAdapter);
        requestRelays();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mAdapter.setPageZero();
        requestRelays();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestRelays();
    }

    private void requestRelays() {
        // The paging window is sent as one JSON string parameter. Page 2 gives offset 20 and limit
        // 10, so rows 21 to 30 are requested.
        JSONObject limit = new JSONObject();
        limit.put("offset", mAdapter.getPage() * 10);
        limit.put("limit", 10);
        NetWorkManager.get().url(ServerUrl.MY.LIST_PRODUCT)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("limit", limit.toJSONString())
                .buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                simpleListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The refresh spinner is stopped on both success and error, so the user can pull
                // again after either.
                simpleListView.onRefreshComplete();
                ProductsList productsList = JSON.parseObject(response, ProductsList.class);
                // Rows are cleared only when a page-0 reply arrives, so old rows stay on screen
                // until the reload answers. A reload that returns no products leaves the list
                // empty, and the empty view shows.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                if (productsList != null && Utils.isListNotEmpty(productsList.getTmp_product_arr())) {
                    mAdapter.addAll(productsList.getTmp_product_arr());
                    // The page advances only when rows arrived, so after an empty page a further
                    // pull-up asks for the same offset again.
                    mAdapter.pagePlusOne();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is picked by the row id rather than the position, and nothing opens when the
        // entity is null or its URL is empty.
        ProductsList.Tmp_product_arrEntity entity = (ProductsList.Tmp_product_arrEntity) mAdapter.getItem((int) id);
        if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
            UiHelper.startYLBaseWebViewActivity(this, entity.getUrl());
        }
    }

    private class RelayAdapter extends ArrayListAdapter<ProductsList.Tmp_product_arrEntity> {

        RelayAdapter() {
            super(MyRelayActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            // The forwarded time is set for every row. created_at is multiplied by 1000L before
            // formatting, so a value of 1500000000 becomes 1500000000000, and the long literal
            // keeps the product from overflowing int.
            ProductsList.Tmp_product_arrEntity item = mList.get(position);
            ImageView rowImage = (ImageView) convertView.findViewById(R.id.rowImage);
            TextView rowTitleTv = (TextView) convertView.findViewById(R.id.rowTitleTv);
            TextView rowValueTv = (TextView) convertView.findViewById(R.id.rowValueTv);
            rowImage.setVisibility(View.VISIBLE);
            if (item.getProduct() != null) {
                rowTitleTv.setText(item.getProduct().getTitle());
                rowValueTv.setText(Utils.getPriceValue(item.getProduct().getRetail_price()));
                Glide.with(mContext).load(item.getProduct().getImg()).into(rowImage);
            }
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText("转发于 " + Utils.getRelayTime(item.getCreated_at() * 1000L));
            return convertView;
        }
    }
}
