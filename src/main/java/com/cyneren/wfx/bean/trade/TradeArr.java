/*
 * Models one trade as read from JSON, including nested child trades in trade_arr, item lines,
 * fulfillment, refund, payment, address and invoice data, plus client-only selection state that
 * fastjson neither reads nor writes. Several methods derive values from the child trades and cache
 * them in fields on first use, so later changes to trade_arr are not reflected once a cached value
 * exists. getPendingPrice picks the amount to show from financial_status, and fetchOrderType maps
 * create_type and create_info to one of three order-type constants.
 */
package com.cyneren.wfx.bean.trade;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class TradeArr {

    /**
     * getPendingPrice compares financial_status only against PAID; any other value, these two
     * included, takes its unpaid branch.
     */
    public static final String PENDING = "pending";
    public static final String PAID = "paid";
    public static final String PARTIALLY_PAID = "partially_paid";

    public String trade_id;
    public String out_trade_id;
    public int channel_id;
    public String passport_id;
    public String supplier_id;
    public String shipping_type;
    public String status;
    public String shop_type;
    public String shipping_price;
    public String discount_price;
    public String shipping_type_label;
    public String paid_price;
    public String financial_status;
    public String total_price;
    public String total_items_price;
    public int created_at;
    public int updated_at;

    public String commission_amount;
    public int commission_cycle;
    public String team_name;
    public int has_fulfill;
    public int has_refund;
    public int has_invoice;
    public int success_at;
    public int paid_at;
    public int is_split;

    public String recv_name;
    public String source;
    public String trade_type;
    public int has_encourage2recv;
    public String id;

    public String supplier_note;
    public String name;
    public String note;
    public String shipping_rate;
    public String shop_id;

    public String subtotal_price;
    public int number;
    public String fulfillment_status;
    public int has_offline;
    public String event_id;
    public String wfx_event_id;

    public List<TradeArr> trade_arr;

    public String vshop_id;
    public int is_used_voucher;
    public String prt_trade_id;
    public String finished_type;
    public String img;
    public String supplier_type;
    public String create_type;
    public String create_info;//create_type 为 share 时用于区分订单类型，见 fetchOrderType
    public int order_number;//订单号

    /**
     * Return values of fetchOrderType, which gives 0 when none of them applies.
     */
    public static final int TRADE_FROM_SUPPLIER = 3;
    public static final int B4C_TRADE_TRANS = 2;
    public static final int B4C_TRADE = 1;

    public int closed_at;
    public int cancelled_at;
    public String cancel_reason;
    public int fulfilled_at;
    public String show_status;
    public String show_status_nr;
    public String show_status_r;
    public List<String> permit_actions;
    public InvoiceDetail invoice;
    public int close_after;
    public SupplierInfo supplier_info;

    public TradeInfo trade_info;

    public Refund refund;
    public Fulfill fulfill;
    public List<Fulfill> fulfill_arr;
    public PayResultBean.Payment payment;
    public Address_arrEntity address;

    public EncourageInfo encourage_info;

    /**
     * Marked so fastjson skips it in both directions; this and the other annotated fields are set
     * on the client and never come from or go to JSON.
     */
    @JSONField(deserialize = false, serialize = false)
    public double totalPriceIncludShipping;

    @JSONField(deserialize = false, serialize = false)
    public OrderShipWay orderShipWay;

    @JSONField(deserialize = false, serialize = false)
    public Postage postage;

    /**
     * -1 means no postage item is selected yet; setUniqueOrderShipWay moves it to 0 when exactly
     * one postage item exists.
     */
    @JSONField(deserialize = false, serialize = false)
    public int selectedPostagePosition = -1;

    public List<TradeItemArr> trade_item_arr;

    @JSONField(deserialize = false, serialize = false)
    public String preStoreId;
    /**
     * Cache for getTradeSize; 0 also means not yet computed, so a trade whose children hold no
     * items is recounted on each call.
     */
    @JSONField(deserialize = false, serialize = false)
    private int tradeSize;//商品数量
    @JSONField(deserialize = false, serialize = false)
    public int childTradeItemInAll;
    @JSONField(deserialize = false, serialize = false)
    public int is_used_prestore;

    @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> tradeItemArrShowInTradeList;

    public String share_total_price;
    @JSONField(deserialize = false, serialize = false)
    public boolean isCheckedGetInvoice;
    @JSONField(deserialize = false, serialize = false)
    public InvoiceDetail invoiceDetail;
    public String adjust_price;
    public List<String> allow_invoice_types;
    public List<String> c_permit_actions;
    public int is_used_encourage;
    public int voucher_avilable;
    public int encourage_avilable;
    public String split_rule;//拆单规则

    public List<PreStoreAccount> prestore_accts;

    @JSONField(deserialize = false, serialize = false)
    public Coupon couponValue;

    public static class EncourageInfo {
        public String icon;
        public String title;
        public String desc;
        public int is_recv;
    }

    /**
     * Annotated so fastjson does not treat this getter as a JSON property. When financial_status
     * is anything but PAID the result is the difference of share_total_price and paid_price, e.g.
     * "100.5" and "30" give DoubleUtil.sub(100.5, 30) as a string; when PAID, the payment's
     * paid_price is used and total_price only when there is no payment.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getPendingPrice() {
        String price;
        if (!financial_status.equals(PAID)) {
            price = String.valueOf(DoubleUtil.sub(Utils.str2Double(share_total_price), Utils.str2Double(paid_price)));
        } else {
            if (payment != null) {
                price = payment.paid_price;
            } else {
                price = total_price;
            }
        }
        return price;
    }

    /**
     * 运力只有一种时自动选中该运力
     */
    public void setUniqueOrderShipWay() {
        if (postage == null)
            return;
        // With zero or several items the fields keep their current values, including -1 when
        // nothing was chosen.
        if (Utils.isListNotEmpty(postage.postage_items) && postage.postage_items.size() == 1) {
            selectedPostagePosition = 0;
            orderShipWay = postage.postage_items.get(0);
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public int getChildTradeItemInAll() {
        return childTradeItemInAll;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setChildTradeItemInAll() {
        // Sums item counts of all child trades only while the total is still 0, so repeated calls
        // do not add the same children twice; children with 2 and 3 items give 5.
        if (childTradeItemInAll == 0 && Utils.isListNotEmpty(trade_arr)) {
            for (TradeArr trade : trade_arr) {
                childTradeItemInAll += trade.trade_item_arr.size();
            }
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> getTradeItemArrShowInTradeList() {
        // Built once and cached: up to two items from the first child trade, topped up with the
        // first item of the second child when the first child has only one. Children [A] and [B,
        // C] give [A, B]; a first child with [A, B, C] gives [A, B]. If the first child has no
        // items the result stays null and is rebuilt on the next call.
        if (tradeItemArrShowInTradeList == null && Utils.isListNotEmpty(trade_arr)) {
            tradeItemArrShowInTradeList = getOneOrTwoItem(trade_arr.get(0));
            if (Utils.isListNotEmpty(tradeItemArrShowInTradeList)) {//取两条商品数据
                if (tradeItemArrShowInTradeList.size() < 2 && trade_arr.size() > 1) {
                    tradeItemArrShowInTradeList.add(trade_arr.get(1).trade_item_arr.get(0));
                }
            }
        }
        return tradeItemArrShowInTradeList;
    }

    private List<TradeItemArr> getOneOrTwoItem(TradeArr tradeArr) {
        List<TradeItemArr> showInTradeList = null;
        if (Utils.isListNotEmpty(tradeArr.trade_item_arr)) {
            if (tradeArr.trade_item_arr.size() > 1) {
                // subList is a view backed by the child's own item list; it already holds two
                // elements here, so the caller never adds to it.
                showInTradeList = tradeArr.trade_item_arr.subList(0, 2);
            } else {
                // copy so that adding to the display list leaves the child trade untouched
                showInTradeList = new ArrayList<>(tradeArr.trade_item_arr);
            }
        }
        return showInTradeList;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getNoteHasDefault() {
        // Writes the default into note itself when it is null or empty, so later reads of the
        // field, and any JSON written from this object, carry that value too.
        if (TextUtils.isEmpty(note)) note = "无";
        return note;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getTradeSize() {
        // Same counting as setChildTradeItemInAll but into its own cache, computed on the first
        // call that finds it 0.
        if (tradeSize == 0 && Utils.isListNotEmpty(trade_arr)) {
            for (TradeArr trade : trade_arr) {
                tradeSize += trade.trade_item_arr.size();
            }
        }
        return tradeSize;
    }

    public List<Fulfill> getChildFulfillArr() {
        // Merges every child trade's fulfill_arr into a new list only when none is set; the merged
        // list is kept in fulfill_arr, so later calls return it unchanged, and a fulfill_arr that
        // arrived with the data is returned as is.
        if (fulfill_arr == null) {
            fulfill_arr = new ArrayList<>();
            for (TradeArr trade : trade_arr) {
                if (Utils.isListNotEmpty(trade.fulfill_arr)) {
                    fulfill_arr.addAll(trade.fulfill_arr);
                }
            }
        }
        return fulfill_arr;
    }

    /**
     * @return B4C_TRADE、B4C_TRADE_TRANS、TRADE_FROM_SUPPLIER，无法识别时为 0
     */
    public int fetchOrderType() {
        // Traces: create_type "share" with null or empty create_info gives B4C_TRADE_TRANS (2);
        // "share" with "b4c" gives B4C_TRADE (1); "share" with any other create_info stays 0; any
        // other create_type, null included, gives TRADE_FROM_SUPPLIER (3).
        int orderType = 0;
        if ("share".equals(create_type)) {
            if (TextUtils.isEmpty(create_info)) {
                orderType = B4C_TRADE_TRANS;
            } else if ("b4c".equals(create_info)) {
                orderType = B4C_TRADE;
            }
        } else {
            orderType = TRADE_FROM_SUPPLIER;
        }
        return orderType;
    }
}
