package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * The ways a product can be shipped to an address.
 */
public class OrderShipWayResult {

    /**
     * Null until filled; nothing here initialises it.
     */
    public List<OrderShipWay> results;
}
