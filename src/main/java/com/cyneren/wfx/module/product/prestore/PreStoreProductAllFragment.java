/*
 * Specializes the shared product list fragment for one prestore. newInstance stores the prestore
 * id in the fragment arguments, and onCreate reads it back. Each request built in
 * requestAllProduct then sends that id with fromsource "prestore", the shop id from preferences,
 * and the inherited tag, title, sort and page state. Responses go through the inherited parsing
 * after the adapter is cleared on page zero. The right-hand search button is hidden and the title
 * is fixed. Tapping a row opens the order screen for that product.
 */
package com.cyneren.wfx.module.product.prestore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 预存货可购买商品列表页
 */
public class PreStoreProductAllFragment extends ProductAllFragment {
    /**
     * Read from the arguments in onCreate and sent as the prestore_id field of every list request.
     */
    private String prestoreId;

    public static PreStoreProductAllFragment newInstance(boolean isShowTitle, boolean isShowSearch, String supplier_id, String prestore_id) {
        PreStoreProductAllFragment fragment = new PreStoreProductAllFragment();
        // Builds the base list arguments with a null third argument and adds the prestore id under
        // the key that onCreate reads.
        Bundle bundle = getProductAllBundle(isShowTitle, isShowSearch, null, supplier_id);
        bundle.putString("prestore_id", prestore_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null here only because newInstance set the arguments; a fragment
        // built any other way gets null.
        prestoreId = getArguments().getString("prestore_id");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Runs after the base setup so that the inherited search button exists before it is
        // hidden.
        tv_bar_right_search.setVisibility(View.GONE);
    }

    @Override
    protected void onShowTitle() {
        tv_bar_title.setText("可购买商品");
    }

    @Override
    protected void requestAllProduct() {

        // Stays null when no tag is set, and the field is then left out of the request; a tag "12"
        // is sent as ["12"].
        JSONArray tag_id_arr = null;

        if (!TextUtils.isEmpty(tag)) {
            String[] tag_ids = {tag};
            tag_id_arr = new JSONArray();
            for (String tag_id : tag_ids) {
                tag_id_arr.put(tag_id);
            }
        }

        ProductListOrSearchBean productListOrSearchBean = new ProductListOrSearchBean();
        productListOrSearchBean.fromsource = "prestore";
        productListOrSearchBean.order = getOrder();
        productListOrSearchBean.orderItem = sortType;
        productListOrSearchBean.page = mAdapter.getPage();
        productListOrSearchBean.shop_id = PreferenceUtil.getInstance().getShopId();
        productListOrSearchBean.supplier_id = supplier_id;

        if (tag_id_arr != null)
            productListOrSearchBean.tag_id_arr = tag_id_arr.toString();

        productListOrSearchBean.prestore_id = prestoreId;
        // team_id is always sent empty, and title carries the current search text.
        productListOrSearchBean.team_id = "";
        productListOrSearchBean.title = title;

        NetworkRepository.requestProductList(productListOrSearchBean, new BaseHttpCallBack<OnsaleResult>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The refresh indicator is stopped on both paths so that a failed load does not
                // leave it spinning.
                refreshDone();
            }

            @Override
            public void onResponse(OnsaleResult response) {
                super.onResponse(response);
                refreshDone();
                // Page 0 is a fresh load, so old rows are dropped before parsing; later pages
                // append to what is shown.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                onParsedStringData(response);
            }
        });
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new PreStoreProductAdapter(getActivity());
    }

    /**
     * Returned from initAdapter. The only change from the base adapter is that a row click opens
     * the order main screen with the product id and an empty third argument.
     */
    class PreStoreProductAdapter extends ProductListAdapter {
        public PreStoreProductAdapter(Activity context) {
            super(context);
        }

        public PreStoreProductAdapter(Activity context, List<Product_Arr> list) {
            super(context, list);
        }

        @Override
        protected void onConvertViewClick(Product_Arr p) {
            UiHelper.startOrderMainActivity(PreStoreProductAllFragment.this.getActivity(), p.product_id, "");
        }
    }

    @Override
    protected void onTvBackClick() {
        // Back closes the whole host activity rather than returning within it.
        getActivity().finish();
    }
}
