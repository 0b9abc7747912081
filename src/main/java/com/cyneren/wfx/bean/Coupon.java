package com.cyneren.wfx.bean;

import com.cyneren.wfx.comm.Utils;

/**
 * Amount the shop may use from its encourage money or voucher balance.
 */
public class Coupon {

    public String amount;

    /**
     * The amount as a number; an empty or unreadable amount gives 0.
     */
    public double getAmountAsDouble() {
        // Always read the amount through this method, because the field is the server's text.
        return Utils.str2Double(amount);
    }
}
