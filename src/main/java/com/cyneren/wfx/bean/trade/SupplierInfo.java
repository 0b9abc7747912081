package com.cyneren.wfx.bean.trade;

/**
 * The supplier of a trade and how to reach it: its phone and, when customer_service_open is
 * "1", its chat account (userId).
 */
public class SupplierInfo {

    public String supplier_title;
    public String tel;
    public String userId;
    /**
     * Compared as the text "1"; otherwise userId is not offered for chat.
     */
    public String customer_service_open;
}
