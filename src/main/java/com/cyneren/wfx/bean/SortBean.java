package com.cyneren.wfx.bean;

/**
 * Sort order of the friend lists, sent as the "order_by" parameter.
 */
public class SortBean {

    /**
     * This has the same shape as OrderBean: item is the field, and order is the direction.
     */
    private String item;
    private String order;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
