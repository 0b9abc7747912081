/*
 * Describes one line item of a trade with product, SKU, pricing, refund, team and property data,
 * and picks the price to show from the trade's split rule and creation type.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;

import java.util.List;

public class TradeItemArr extends ProductBase {
    /**
     * product_id:121
     * sku_id:512
     * price:29.9
     * sale_price:62.5
     * quantity:1
     * refund_status:none
     * adjust_price:0.00
     */
    public String product_id;
    public String tp_product_id;
    public String sku_id;
    public String tp_sku_id;
    public String supplier_id;
    /**
     * Prices are strings while quantity, grams and the rate fields are int.
     */
    public String price;
    public String sale_price;
    public int quantity;
    public String refund_status;
    public String adjust_price;

    public String title;
    public String img;
    public String variant_title;

    public String team_name;
    public String trade_id;
    public int requires_shipping;

    public String item_id;
    public String sku;
    public String name;
    public String vendor;
    public int grams;
    public String settle_price;
    public String sku_code;
    public String team_id;
    public String team_owner_bid;
    public String team_split_amount;

    public int permit_bshop_rate;
    public int bshop_rate;

    public List<PropsArrBean> props_arr;

    /**
     * Returns sale_price only when split_rule is exactly "sq"; null or any other rule gives price.
     */
    public String getPriceBySpliteRule(String split_rule) {
        return "sq".equals(split_rule) ? sale_price : price;
    }

    /**
     * create_type "share" overrides the rule and always yields sale_price; otherwise this matches
     * the one-argument overload, so "sq" gives sale_price and anything else gives price.
     */
    public String getPriceBySpliteRule(String split_rule, String create_type){
        if ("share".equals(create_type)){
            return sale_price;
        }
        return "sq".equals(split_rule) ? sale_price : price;
    }
}
