package com.cyneren.wfx.module.shop.setting;

import java.io.Serializable;

/**
 * Shop decoration settings, kept by the server as the shop's "info" JSON.
 */
public class ShopInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 7423176932851870461L;

    public String qq;
    public String cover;
    public String product_list_style;
    public String shop_banner_style;
}
