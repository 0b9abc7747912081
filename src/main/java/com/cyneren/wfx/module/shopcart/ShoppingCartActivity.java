/*
 * Shows the cart rows stored by ShoppingCartDao with their total, lets each row be deleted, and
 * turns the whole cart into one trade request. onResume reloads the list and total from the DAO
 * each time the page shows, and every delete reloads too. Settling groups the rows by supplier
 * into one HttpTradeBean each and sends them together. The success reply with connection id 2008
 * removes every row shown from the DAO and opens the order confirmation with the returned
 * trade_id.
 */
package com.cyneren.wfx.module.shopcart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车: the SKUs put in the cart of the current shop. "结算" orders all of them in one trade, one
 * sub-order per supplier (reply 2008), opens its confirmation and takes them out of the cart.
 */
public class ShoppingCartActivity extends BaseActivity {

    private CartAdapter mAdapter;
    private TextView shopCartTotalTv;
    private ShoppingCartDao shoppingCartDao;
    private TradeRequestController tradeRequestController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("购物车");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        shoppingCartDao = new ShoppingCartDao(this);
        tradeRequestController = new TradeRequestController(this);
        shopCartTotalTv = (TextView) findViewById(R.id.shopCartTotalTv);
        ListView shopCartListView = (ListView) findViewById(R.id.shopCartListView);
        shopCartListView.setEmptyView(findViewById(R.id.shopCartEmptyTv));
        mAdapter = new CartAdapter();
        shopCartListView.setAdapter(mAdapter);
        findViewById(R.id.shopCartSettleTv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that, on coming back from the order confirmation, the rows removed
        // after the trade are gone from the list.
        loadCart();
    }

    /**
     * Clears before adding, so a reload never doubles the rows.
     */
    private void loadCart() {
        mAdapter.clear();
        mAdapter.addAll(shoppingCartDao.getShoppingBeans());
        double total = 0;
        // Only the first SKU of each row counts: a row whose first SKU has num 2 at price "19.90"
        // adds 39.8.
        for (ShoppingCartBean bean : mAdapter.getList()) {
            SkuBean skuBean = bean.sku_arr.get(0);
            total += skuBean.getNum() * Utils.str2Double(skuBean.getVip_priceBySpliteRule());
        }
        shopCartTotalTv.setText(Utils.getPriceValue(String.valueOf(total)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.shopCartSettleTv) {
            settle();
        }
    }

    private void settle() {
        // An empty cart only shows a toast and sends no request.
        if (mAdapter.getCount() == 0) {
            showToast("购物车是空的");
            return;
        }
        String passportId = PreferenceUtil.getInstance().getPassport_id();
        // A LinkedHashMap keeps suppliers in the order first met. Rows of suppliers s1, s2, s1
        // give two trades: s1 first, holding the items of rows one and three, then s2.
        Map<String, HttpTradeBean> tradesBySupplier = new LinkedHashMap<>();
        for (ShoppingCartBean bean : mAdapter.getList()) {
            HttpTradeBean tradeBean = tradesBySupplier.get(bean.supplier_id);
            if (tradeBean == null) {
                tradeBean = new HttpTradeBean();
                tradeBean.setSource("android_ylwfx");
                tradeBean.setPassport_id(passportId);
                tradeBean.supplier_id = bean.supplier_id;
                tradeBean.setTrade_item_arr(new ArrayList<HttpSkuBean>());
                tradesBySupplier.put(bean.supplier_id, tradeBean);
            }
            // Each row's SKUs are turned into trade items, and every item gets the row's team_id
            // before it joins its supplier's trade.
            List<HttpSkuBean> items = TradeLogic.parseSku2Trades(null, bean.sku_arr);
            for (HttpSkuBean item : items) {
                item.team_id = bean.team_id;
            }
            tradeBean.getTrade_item_arr().addAll(items);
        }
        tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", PreferenceUtil.getInstance().getShopId(), null, null,
                tradesBySupplier.values().toArray(new HttpTradeBean[tradesBySupplier.size()]));
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        if (connectionId == 2008) {
            String tradeId = "";
            try {
                // If the reply cannot be parsed, tradeId stays empty, yet the cart is still
                // emptied and the confirmation still opened.
                tradeId = new JSONObject(response).optString("trade_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows are removed by the id of their first SKU, using the list as it was loaded
            // before the reply.
            for (ShoppingCartBean bean : mAdapter.getList()) {
                shoppingCartDao.removeShoppingBean(bean.sku_arr.get(0).getSku_id());
            }
            UiHelper.startOrderConfirmActivity(this, tradeId, true);
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        // A failed request leaves the cart as it was.
        showToast(msg);
    }

    private class CartAdapter extends ArrayListAdapter<ShoppingCartBean> {

        CartAdapter() {
            super(ShoppingCartActivity.this, new ArrayList<ShoppingCartBean>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            // Each row shows only its first SKU: its options joined by spaces, then price times
            // count.
            final SkuBean skuBean = mList.get(position).sku_arr.get(0);
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(SkuUtils.setOptionToItemValue(skuBean, " "));
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(Utils.getPriceValue(skuBean.getVip_priceBySpliteRule()) + " x " + skuBean.getNum());
            TextView rowActionTv = (TextView) convertView.findViewById(R.id.rowActionTv);
            rowActionTv.setVisibility(View.VISIBLE);
            rowActionTv.setText("删除");
            rowActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting goes straight to the DAO and reloads, so the total is recomputed.
                    shoppingCartDao.removeShoppingBean(skuBean.getSku_id());
                    loadCart();
                }
            });
            return convertView;
        }
    }
}
