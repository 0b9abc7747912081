package com.cyneren.wfx.bean.product;

/**
 * A sku of a forwarded product with the shop's price for it (c_price).
 */
public class HttpProSku {

    private String sku_id;
    /**
     * The shop's price for this sku, as text; the supplier's price is not here.
     */
    private String c_price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getC_price() {
        return c_price;
    }

    public void setC_price(String c_price) {
        this.c_price = c_price;
    }
}
