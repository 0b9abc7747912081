/*
 * Holds a product's price figures as strings behind private fields with getters and setters, on
 * top of whatever ProductBase declares.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.ProductBase;

public class PriceBean extends ProductBase {
    /**
     * Prices are strings, so any sum or comparison needs parsing first; a price that was never set
     * reads as null.
     */
    private String price;
    private String original_price;
    private String total_price;
    private String suggested_price;
    private String bulk_price;
    private String discount_price;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public void setSuggested_price(String suggested_price) {
        this.suggested_price = suggested_price;
    }

    public String getBulk_price() {
        return bulk_price;
    }

    /**
     * Returns this so it can open a chain, as in new PriceBean().setBulk_price(b); the other
     * setters return void and cannot be chained.
     */
    public PriceBean setBulk_price(String bulk_price) {
        this.bulk_price = bulk_price;
        return this;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
}
