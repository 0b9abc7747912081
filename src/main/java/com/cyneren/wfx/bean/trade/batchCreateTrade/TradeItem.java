package com.cyneren.wfx.bean.trade.batchCreateTrade;

/**
 * One sku of a trade being created; field names match the JSON keys the server expects.
 */
public class TradeItem {
    public String product_id;
    public String sku_id;
    public String team_id;
    public String price;
    /**
     * A long, as in HttpSkuBean; the price stays text.
     */
    public long quantity;
}
