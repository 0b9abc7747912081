/*
 * Mutable holder with public fields for one trade: ids, flags kept as ints, a TradeShip address, a
 * TradeItem list, name, note and a long close_after.
 */
package com.cyneren.wfx.bean.trade.batchCreateTrade;

import java.util.List;

public class Trade {
    public String supplier_id;
    public String shop_id;
    public String shop_customer_id;
    public String wfx_event_id;
    public int is_used_prestore;
    public int is_used_voucher;
    public String shipping_type;
    public String prestore_id;
    public TradeShip address;
    public List<TradeItem> trade_item_arr;
    public String name;
    public String note;
    public long close_after;
    public int is_express;
}
