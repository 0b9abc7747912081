package com.cyneren.wfx.bean.shop;

/**
 * A group-buy (pin tuan) product: the answer of the detail request and a row of the group-buy
 * list. A group forms when pt_num buyers join within pt_hours hours, each paying pt_price.
 */
public class HttpPTProductBean {

    public String pt_product_id;
    public String bproduct_id;
    public String team_id;
    public String title;
    public String img;
    /**
     * e.g. pt_num 3 and pt_hours 24 need three buyers, each paying pt_price, within a day.
     */
    public String pt_price;
    public int pt_num;
    public int pt_hours;
    public int status;
}
