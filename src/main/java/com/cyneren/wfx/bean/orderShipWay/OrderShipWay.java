package com.cyneren.wfx.bean.orderShipWay;

/**
 * A way to ship a trade: its type, its price and the text shown for it (value).
 */
public class OrderShipWay {

    public String shipping_type;
    public String shipping_price;
    public String value;
    /**
     * Flag for the preselected way; the price is kept as text.
     */
    public int is_default;
}
