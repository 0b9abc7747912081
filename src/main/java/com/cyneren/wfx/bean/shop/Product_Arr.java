/*
 * Plain data for one product entry, the element type of Supplier_Arr.product_arr, extending
 * ProductBase with identity, price, count, media, supplier and timestamp fields.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.ProductBase;

import java.io.Serializable;

public class Product_Arr extends ProductBase implements Serializable {
    public String product_id;
    public int quantity;
    public String title;
    public String vendor;
    /**
     * Prices are strings while counters are int and created_at and updated_at are long, so any
     * arithmetic on prices needs parsing first.
     */
    public String price;
    public String min_retail_price;
    public String max_retail_price;
    public String clickurl;
    public int published;

    public int sell_count;
    public String brand;
    public long created_at;
    public int forward_count;
    public int has_showcase;
    public int like_total;
    public String img;
    public String body_html;
    public int quantity_setting;
    public int commission;
    public String supplier_id;
    public String supplier_title;
    public String product_type;
    public int product_category;
    public String yl_desc;
    public String yl_body;
    public int is_promoted;
    public long updated_at;
}
