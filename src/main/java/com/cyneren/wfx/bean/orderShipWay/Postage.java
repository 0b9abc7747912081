package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * The ways one trade (trade_id) can be shipped.
 */
public class Postage {

    public String trade_id;
    /**
     * Ship ways for trade_id only; there is one Postage per trade.
     */
    public List<OrderShipWay> postage_items;
}
