/*
 * Pairs a named option value with two growing lists, the ids of its skus and the SkuBean objects
 * themselves, filled one at a time through the add methods.
 */
package com.cyneren.wfx.bean.order;

import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One value of a product option (e.g. "red") and the skus that have it.
 */
public class CategoryItem implements Serializable {

    /**
     * Fixed so serialized instances still read back after compatible field changes.
     */
    private static final long serialVersionUID = -2209870361396306426L;

    private String itemId;
    private String name;
    /**
     * Starts empty, never null, so callers can add or iterate at once; getSkuids returns this same
     * list, so changes made through it show here.
     */
    private List<String> skuids = new ArrayList<>();
    /**
     * Filled separately from skuids; nothing here keeps the two lists in the same order or size.
     */
    private List<SkuBean> skuBean = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getSkuids() {
        return skuids;
    }

    public void addSkuid(String skuid) {
        skuids.add(skuid);
    }

    public List<SkuBean> getSkuBean() {
        return skuBean;
    }

    public void addSkuBean(SkuBean sku) {
        skuBean.add(sku);
    }
}
