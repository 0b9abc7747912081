/*
 * setJsonData may arrive before or after initView. It parses any non-empty product, but calls
 * refreshView only once the list view exists, and initView calls refreshView itself for data that
 * came earlier. refreshView hands the skus and the wholesale rule to PurchaseListView, lets
 * TradeLogic set each sku's real price from that rule, and recomputes the total. Each quantity
 * change in the list calls onNumberChange, which adds up number times price over all skus. The
 * order button builds one trade item per sku with a positive number and sends them all as one
 * trade through TradeRequestController.
 */
package com.cyneren.wfx.module.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.view.widget.PurchaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购进货: the shop buys the product for its own stock, any number of each sku, priced by the
 * product's wholesale rule. The order is created as a trade (reply 2008 in BaseOrderFragment opens
 * its confirmation).
 */
public class PurchaseFragment extends BaseOrderFragment implements PurchaseListView.OnSkuNumberChanger, View.OnClickListener {

    private PurchaseListView purchaseListView;
    private TextView purchaseTotalTv;
    private ProductBean productBean;
    private TradeRequestController tradeRequestController;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_purchase;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tradeRequestController = new TradeRequestController(this);
        purchaseListView = (PurchaseListView) view.findViewById(R.id.purchaseListView);
        purchaseTotalTv = (TextView) view.findViewById(R.id.purchaseTotalTv);
        purchaseListView.setNumberChangeListener(this);
        view.findViewById(R.id.purchaseOrderTv).setOnClickListener(this);
        refreshView();
    }

    @Override
    public void setJsonData(String jsonData) {
        // An empty string keeps the product parsed earlier.
        if (!TextUtils.isEmpty(jsonData)) {
            productBean = JSON.parseObject(jsonData, ProductBean.class);
        }
        if (purchaseListView != null) {
            refreshView();
        }
    }

    private void refreshView() {
        // Without skus nothing is drawn and the total keeps its layout text.
        if (productBean == null || productBean.getSku_arr() == null) {
            return;
        }
        purchaseListView.setData(productBean.getSku_arr());
        purchaseListView.setBulk_ruleEntity(productBean.getBulk_rule());
        // setRealPrice must run before onNumberChange, which reads each sku's real price through
        // getSkuPrice.
        TradeLogic.setRealPrice(productBean.getSku_arr(), productBean.getBulk_rule());
        purchaseListView.updateViews();
        onNumberChange();
    }

    /**
     * A sku costs the lower of its member price and its wholesale price, as its row shows.
     */
    private double getSkuPrice(SkuBean skuBean) {
        // For example, a member price of 12 and a wholesale price of 10 give 10.
        return Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()), skuBean.getReal_price());
    }

    @Override
    public void onNumberChange() {
        // For example, two of a sku at 10 and one at 5.5 make 25.5; skus with number 0 add
        // nothing.
        double total = 0;
        if (productBean != null && productBean.getSku_arr() != null) {
            for (SkuBean skuBean : productBean.getSku_arr()) {
                total += skuBean.getNum() * getSkuPrice(skuBean);
            }
        }
        purchaseTotalTv.setText(Utils.getPriceValue(String.valueOf(total)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.purchaseOrderTv || productBean == null) {
            return;
        }
        List<HttpSkuBean> trades = new ArrayList<>();
        // Each sku goes to parseSku2Trades alone with its own price, and only the first trade of
        // that call is kept.
        for (SkuBean skuBean : productBean.getSku_arr()) {
            if (skuBean.getNum() > 0) {
                List<SkuBean> one = new ArrayList<>();
                one.add(skuBean);
                HttpSkuBean trade = TradeLogic.parseSku2Trades(getSkuPrice(skuBean), one).get(0);
                // team_id is a field of BaseOrderFragment.
                trade.team_id = team_id;
                trades.add(trade);
            }
        }
        // With no sku above zero nothing is sent.
        if (trades.isEmpty()) {
            showToast("至少一个商品数量不为0");
            return;
        }
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        HttpTradeBean tradeBean = new HttpTradeBean();
        tradeBean.setSource("android_ylwfx");
        tradeBean.setPassport_id(preferenceUtil.getPassport_id());
        tradeBean.setTrade_item_arr(trades);
        tradeBean.supplier_id = getSupplier_id();
        tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", preferenceUtil.getShopId(), null, null, tradeBean);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The dialog is closed for every connection id, after the base class has handled the
        // reply.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (purchaseListView != null) {
            // PurchaseListView gets the fragment's resume, pause and destroy passed on; the null
            // checks cover calls made before initView.
            purchaseListView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (purchaseListView != null) {
            purchaseListView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseListView != null) {
            purchaseListView.onDestroy();
        }
    }
}
