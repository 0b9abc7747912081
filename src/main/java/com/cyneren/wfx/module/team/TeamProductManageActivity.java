/*
 * Lists a team's products and opens a product's detail page when its row is tapped. The list is
 * filled once, by a single product-list request made at the end of initView with the team id and
 * the user's shop id. There is no paging or refresh, so only what that one response returns is
 * shown. The team id from the intent is kept because both the request and each row tap need it.
 */
package com.cyneren.wfx.module.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * The team's products (the first page of its product list); a product opens its detail.
 */
public class TeamProductManageActivity extends BaseActivity {

    private String teamId;
    private ProductAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_title_list;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra(Constants.KEY_TEAM_ID);
        setTitle("团队商品");
        // The title bar's right action is hidden but keeps its space, because this page has no
        // action.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ListView listView = (ListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.emptyTv);
        emptyTv.setText("团队还没有商品");
        // While the adapter holds no rows, the list shows this text saying the team has no
        // products yet.
        listView.setEmptyView(emptyTv);
        mAdapter = new ProductAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds rows in list order, so the tapped position indexes straight
                // into it.
                ShopProductArr product = (ShopProductArr) mAdapter.getItem(position);
                UiHelper.startProductDetail(TeamProductManageActivity.this, teamId, product.product_id);
            }
        });
        NetworkRepository.requestTeamProductList(0, "", "", "", PreferenceUtil.getInstance().getShopId(), "", teamId,
                "team", null, null, null, new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onResponse(ShopProductArrResult response) {
                        super.onResponse(response);
                        // Clearing first means each response replaces the rows; a null response
                        // leaves the list empty, and the empty text appears.
                        mAdapter.clear();
                        if (response != null) {
                            mAdapter.addAll(response.product_arr);
                        }
                    }
                });
    }

    /**
     * Each row shows the product picture, its title, and its price after the currency sign string.
     */
    private class ProductAdapter extends ArrayListAdapter<ShopProductArr> {

        ProductAdapter() {
            super(TeamProductManageActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; all three fields are set again below, so nothing
            // from its last product remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_avatar_title_desc, parent, false);
            }
            ShopProductArr product = mList.get(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.rowImage)).setImageURI(Utils.parseStr2Uri(product.img));
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(product.title);
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(getString(R.string.rmb) + product.getVip_priceBySpliteRule());
            return convertView;
        }
    }
}
