package com.cyneren.wfx.bean;

/**
 * Sort order sent as the "order_by" parameter, e.g. {"item":"updated_at","order":"asc"}.
 */
public class OrderBean {

    private String item;
    /**
     * order is the direction, such as "asc", and item is the field that is sorted on.
     */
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
