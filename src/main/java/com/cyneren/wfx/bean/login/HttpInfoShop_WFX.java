package com.cyneren.wfx.bean.login;

/**
 * The user's shop as the login's init info sends it.
 */
public class HttpInfoShop_WFX {

    public String shop_id;
    public String shop_title;
    public String shop_logo;
    public String shop_banner;
    public String desc;
    public String shop_url_rule;
    public String product_url_rule;
    /**
     * An int here, while Account.Auth_infoEntity keeps authenticated as a string.
     */
    public int authenticated;
}
