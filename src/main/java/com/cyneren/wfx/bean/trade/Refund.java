package com.cyneren.wfx.bean.trade;

/**
 * The refund of a trade.
 */
public class Refund {
}
