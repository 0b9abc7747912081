/*
 * Groups one product, the chosen SKU and the shipping details for a receiver, and converts them
 * into a Trade for order creation. buildTrade reads productBean, selectedSku and tradeArr, so all
 * three must be set before it is called.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeItem;
import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多收货人bean
 */
public class MultiReceiverOrderBean implements Serializable {

	private static final long serialVersionUID = 5296197806597134235L;
	public SkuBean selectedSku;
	public ProductBean productBean;
	public String skuContent;
	public List<SkuBean> selectedSkus = new ArrayList<>();
	public List<CategoryItem> selectedItems = new ArrayList<>();

	/**
	 * 构建创建订单接口所需的订单对象
	 */
	public Trade buildTrade() {
		Trade trade = new Trade();
		// Only the first account that is both checked and has a non-empty prestore_id is used. If
		// none qualifies, the trade keeps its default prestore fields.
		if (Utils.isListNotEmpty(productBean.prestore_accts)) {
			// 使用第一个选中且有预存ID的预存账户
			for (PreStoreAccount preStoreAccount : productBean.prestore_accts) {
				if (preStoreAccount.isChecked && !TextUtils.isEmpty(preStoreAccount.prestore_id)) {
					trade.prestore_id = preStoreAccount.prestore_id;
					trade.is_used_prestore = 1;
					break;
				}
			}
		}
		trade.supplier_id = productBean.supplier_id;
		trade.address = tradeArr.address.toTradeShip();
		trade.is_express = 1;
		// Must follow the address assignment, because the name is read from the converted address.
		trade.name = trade.address.name;
		trade.note = tradeArr.note;
		trade.shipping_type = tradeArr.orderShipWay.shipping_type;
		trade.trade_item_arr = new ArrayList<>();
		TradeItem item = new TradeItem();
		// The price depends on the stored split rule and may be either the retail or the vip
		// price.
		item.price = selectedSku.getVip_priceBySpliteRule();
		item.product_id = productBean.product_id;
		item.quantity = selectedSku.quantityBuy;
		item.sku_id = selectedSku.getSku_id();
		if (productBean.team_info != null) {
			item.team_id = productBean.team_info.team_id;
		}
		// Each trade holds exactly one item: the selected SKU.
		trade.trade_item_arr.add(item);
		return trade;
	}


	public TradeArr tradeArr;

}
