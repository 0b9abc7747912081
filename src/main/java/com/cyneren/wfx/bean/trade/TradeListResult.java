package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * One page of trades and the count of all that match.
 */
public class TradeListResult {

    /**
     * Count of all matches; trade_arr holds only the current page.
     */
    public int count;
    public List<TradeArr> trade_arr;
}
