package com.cyneren.wfx.bean.shop;

/**
 * Request body for creating or editing a group-buy (pin tuan) product; type and pt_product_type
 * are passed on as the opener of the group-buy editor gave them.
 */
public class HttpCreateGroupBuyBean {

    public String bproduct_id;
    public String team_id;
    public String shop_id;
    public int type;
    public int pt_product_type;
    /**
     * Price as text. pt_hours is how long a group has to fill up with pt_num buyers.
     */
    public String pt_price;
    public int pt_num;
    public int pt_hours;
}
