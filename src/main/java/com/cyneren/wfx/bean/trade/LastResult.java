package com.cyneren.wfx.bean.trade;

/**
 * A tracking event of a parcel.
 */
public class LastResult {

    /**
     * Text of one tracking event, shown as given.
     */
    public String context;
}
