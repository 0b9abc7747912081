package com.cyneren.wfx.bean.dynamic;

/**
 * The shop's follow (distribution) relation to a supplier; b_status is "success" once accepted,
 * "forbid" when barred.
 */
public class Follow {

    /**
     * Null when the answer sends no status; compare with equals.
     */
    public String b_status;
}
