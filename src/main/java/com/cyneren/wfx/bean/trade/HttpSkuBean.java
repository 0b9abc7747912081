/*
 * Describes one line of a new trade: product and sku ids, a price string, a quantity and a team
 * id.
 */
package com.cyneren.wfx.bean.trade;

/**
 * A sku of a trade being created: which, how many, at what price, through which team.
 */
public class HttpSkuBean {

    private String product_id;
    private String sku_id;
    private String price;
    /**
     * A long that is 0 until set; nothing here checks the count.
     */
    private long quantity;
    /**
     * Public and without accessors, unlike the other fields, so it is assigned directly; null
     * until then.
     */
    public String team_id;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }
}
