package com.cyneren.wfx.bean.trade;

/**
 * Sums of a trade.
 */
public class TradeInfo {

    /**
     * A total kept as text; parse it before doing any sums.
     */
    public String total_price;
}
