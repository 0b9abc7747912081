package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.trade.TradeArr;

import java.util.List;

/**
 * One page of trades in refund and how many there are.
 */
public class RefundTradeBean {

    /**
     * How many trades are in refund in all; trade_arr holds only the current page.
     */
    private int count;
    private List<TradeArr> trade_arr;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TradeArr> getTrade_arr() {
        return trade_arr;
    }

    public void setTrade_arr(List<TradeArr> trade_arr) {
        this.trade_arr = trade_arr;
    }
}
