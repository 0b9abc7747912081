package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * The ship ways of each trade of an order.
 */
public class PostageResult {

    /**
     * One entry per trade; match each entry to its trade by Postage.trade_id.
     */
    public List<Postage> postage;
}
