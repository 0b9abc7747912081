package com.cyneren.wfx.bean.my;

/**
 * The shop's trades: the same list of trades as a customer's orders, so its Trade_arrEntity is
 * CustomerOrder's.
 */
public class ShopTrade extends CustomerOrder {
}
