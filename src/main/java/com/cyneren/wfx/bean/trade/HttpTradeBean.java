/*
 * Bundles a new trade's buyer account, source and sku lines under one supplier; each HttpSkuBean
 * in trade_item_arr carries its own team id.
 */
package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * A trade being created with one supplier: who buys, from where (source) and its skus.
 */
public class HttpTradeBean {

    /**
     * Public, unlike the other fields, so it is assigned directly rather than through a setter.
     */
    public String supplier_id;
    private String passport_id;
    private String source;
    /**
     * Null until set; the setter keeps the list it is given, not a copy.
     */
    private List<HttpSkuBean> trade_item_arr;

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<HttpSkuBean> getTrade_item_arr() {
        return trade_item_arr;
    }

    public void setTrade_item_arr(List<HttpSkuBean> trade_item_arr) {
        this.trade_item_arr = trade_item_arr;
    }
}
