/*
 * Lists a supplier's products page by page and lets the team take them. requestProducts asks for
 * the adapter's current page. The answer clears the adapter when that page is 0, then appends the
 * products and advances the page only when some came back. Pulling down resets the page to 0
 * first; pulling up asks for the next page. A row's "选入" posts that product to the team's
 * selection and drops the row on success.
 */
package com.cyneren.wfx.module.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The products of a supplier (Constants.SUPPLIER_ID_TAG) that the team (Constants.KEY_TEAM_ID) can
 * take into its own selection: "选入" adds a product to the team, a tap shows its detail in
 * pick mode.
 */
public class SupplierSelectProductActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private String supplierId;
    private String teamId;
    private PullToRefreshListView simpleListView;
    private SelectAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择商品");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        // Both extras are read once here and reused by every product and selection request.
        supplierId = getIntent().getStringExtra(Constants.SUPPLIER_ID_TAG);
        teamId = getIntent().getStringExtra(Constants.KEY_TEAM_ID);
        simpleListView = (PullToRefreshListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.simpleListEmptyTv);
        emptyTv.setText(R.string.no_product);
        simpleListView.setEmptyView(emptyTv);
        // BOTH enables pull-down refresh and pull-up paging. The mode is never narrowed here, so
        // pulling up past the end asks again for the same page.
        simpleListView.setMode(PullToRefreshBase.Mode.BOTH);
        simpleListView.setOnRefreshListener(this);
        simpleListView.setOnItemClickListener(this);
        mAdapter = new SelectAdapter();
        simpleListView.setAdapter(mAdapter);
        // The first page is requested as soon as the view is set up.
        requestProducts();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the page makes the answer replace the list rather than append to it.
        mAdapter.setPageZero();
        requestProducts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestProducts();
    }

    private void requestProducts() {
        ProductListOrSearchBean bean = new ProductListOrSearchBean();
        bean.supplier_id = supplierId;
        bean.team_id = teamId;
        bean.shop_id = PreferenceUtil.getInstance().getShopId();
        // The page sent is the adapter's counter, which only advances after a non-empty answer.
        bean.page = mAdapter.getPage();
        NetworkRepository.requestProductList(bean, new BaseHttpCallBack<OnsaleResult>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The pull indicator is ended on failure too, so the list can be pulled again.
                simpleListView.onRefreshComplete();
            }

            @Override
            public void onResponse(OnsaleResult response) {
                super.onResponse(response);
                simpleListView.onRefreshComplete();
                // The list is cleared when the answer arrives, not when the pull starts, so old
                // rows stay visible until then. An empty first page leaves the list empty and
                // shows the empty text.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                if (response != null && Utils.isListNotEmpty(response.product_arr)) {
                    mAdapter.addAll(response.product_arr);
                    // Example: page 0 returns rows, so the page becomes 1 and the next pull-up
                    // asks for page 1; an empty answer leaves the page unchanged.
                    mAdapter.pagePlusOne();
                }
            }
        });
    }

    private void selectProduct(final Product_Arr product) {
        NetworkRepository.requestAddTeamProSelection(supplierId, teamId, PreferenceUtil.getInstance().getShopId(),
                new String[]{product.product_id}, new ArrayList(), new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        showToast("已选入团队");
                        // The row is removed locally without reloading, so the taken product is no
                        // longer offered.
                        mAdapter.remove(product);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes the adapter's items, and a null item is ignored.
        Product_Arr product = (Product_Arr) mAdapter.getItem((int) id);
        if (product != null) {
            UiHelper.startProductDetail(this, teamId, true, product.product_id);
        }
    }

    private class SelectAdapter extends ArrayListAdapter<Product_Arr> {

        SelectAdapter() {
            super(SupplierSelectProductActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when no convertView is given. Every field, visibility
                // and listener is set again on each call, so a recycled row shows no stale data.
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            final Product_Arr product = mList.get(position);
            ImageView rowImage = (ImageView) convertView.findViewById(R.id.rowImage);
            rowImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(product.img).into(rowImage);
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(product.title);
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(Utils.getPriceValue(product.min_retail_price));
            TextView rowActionTv = (TextView) convertView.findViewById(R.id.rowActionTv);
            rowActionTv.setVisibility(View.VISIBLE);
            rowActionTv.setText("选入");
            // The listener captures this row's product, so a recycled row's button picks the
            // product it now shows.
            rowActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectProduct(product);
                }
            });
            return convertView;
        }
    }
}
