/*
 * Holds one SKU of a product, mostly as private fields behind accessors, plus a few public fields
 * and two that fastjson is told to skip. Beyond plain accessors it derives display values.
 * getSkuContent joins the option values into one label, getQuantityAsStr turns the stock into
 * text, and getSkuRange parses the purchase price bounds into numbers. clone gives a per-SKU copy,
 * and real_price starts at Double.MAX_VALUE until it is set.
 */
package com.cyneren.wfx.bean.product;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.ProductBase;

/**
 * SKU实体
 */
public class SkuBean extends ProductBase implements Cloneable {

    private String product_id;
    private String supplier_id;
    private String weight;
    private String inventory_policy;
    private String sku;
    private int sell_count;
    private String option1;
    private String option2;
    private String option3;
    private int updated_at;
    private int position;
    private String price;
    private String option4;
    private int requires_shipping;
    private int created_at;
    private String inventory_management;
    private long quantity;
    private int quantity_setting;
    private String compare_at_price;
    /**
     * Both JSONField flags are false, so fastjson is told neither to read this from JSON nor to
     * write it out. Its value exists only while the object lives in the app.
     */
    @JSONField(deserialize = false,serialize = false)
    public long quantityBuy;
    private String max_retail_price;
    private String min_retail_price;
    @JSONField(deserialize = false,serialize = false)
    private String pt_price; //进货价
    public String min_pt_price;//进货价最小值
    public String max_pt_price;//进货价最大值
    private String sku_id;
    private long num;
    public long grams;
    /**
     * Starts at Double.MAX_VALUE, so until setReal_price is called this SKU's real price compares
     * higher than any finite price. A zero here therefore means a value was set explicitly.
     */
    private double real_price = Double.MAX_VALUE;

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setInventory_policy(String inventory_policy) {
        this.inventory_policy = inventory_policy;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSell_count(int sell_count) {
        this.sell_count = sell_count;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns this, as setPt_price does, so a price can be set inside a chained call. The other
     * setters in this class return nothing.
     */
    public SkuBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setRequires_shipping(int requires_shipping) {
        this.requires_shipping = requires_shipping;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setInventory_management(String inventory_management) {
        this.inventory_management = inventory_management;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setQuantity_setting(int quantity_setting) {
        this.quantity_setting = quantity_setting;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setCompare_at_price(String compare_at_price) {
        this.compare_at_price = compare_at_price;
    }

    public int getPosition() {
        return position;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getWeight() {
        return weight;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getInventory_policy() {
        return inventory_policy;
    }

    public String getSku() {
        return sku;
    }

    public int getSell_count() {
        return sell_count;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public String getOption4() {
        return option4;
    }

    public int getRequires_shipping() {
        return requires_shipping;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getInventory_management() {
        return inventory_management;
    }

    public long getQuantity() {
        return quantity;
    }

    public int getQuantity_setting() {
        return quantity_setting;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getMin_retail_price() {
        return min_retail_price;
    }

    public void setMin_retail_price(String min_retail_price) {
        this.min_retail_price = min_retail_price;
    }

    @Override
    public String getRetail_price() {
        return retail_price;
    }

    @Override
    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getMax_retail_price() {
        return max_retail_price;
    }

    public void setMax_retail_price(String max_retail_price) {
        this.max_retail_price = max_retail_price;
    }

    public String getCompare_at_price() {
        return compare_at_price;
    }

    public String getPt_price() {
        return pt_price;
    }

    public SkuBean setPt_price(String pt_price) {
        this.pt_price = pt_price;
        return this;
    }

    /**
     * Parses min_pt_price and max_pt_price with Double.valueOf into a two-element array, minimum
     * first; for example "12.5" and "20" give {12.5, 20.0}. Nothing here checks the strings first,
     * so a null value throws NullPointerException and a non-numeric one throws
     * NumberFormatException.
     */
    public double[] getSkuRange() {
        return new double[]{Double.valueOf(min_pt_price), Double.valueOf(max_pt_price)};
    }

    /**
     * Appends option1 through option4 in order, skipping empty ones and following each kept value
     * with a space. With option1 "Red", option2 "XL" and the rest null, the result is "Red XL "
     * with a trailing space. If all four are null or empty, the fixed default label is returned
     * instead.
     */
    public String getSkuContent() {
        StringBuilder sb = new StringBuilder();
        addSkuContent(sb, option1);
        addSkuContent(sb, option2);
        addSkuContent(sb, option3);
        addSkuContent(sb, option4);
        String sku = sb.toString();
        if (TextUtils.isEmpty(sku)) {
            sku = "默认";
        }
        return sku;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one adds nothing to the builder.
     */
    private void addSkuContent(StringBuilder sb, String sku) {
        if (!TextUtils.isEmpty(sku)) {
            sb.append(sku).append(" ");
        }
    }

    /**
     * Returns the copy made by super.clone, cast to SkuBean. If that call throws
     * CloneNotSupportedException, it prints the stack trace and returns null. Fields declared here
     * are primitives and strings, so reassigning them on the copy never touches the original.
     */
    @Override
    public SkuBean clone() {
        SkuBean skuBean = null;
        try {
            skuBean = (SkuBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return skuBean;
    }

    /**
     * A quantity_setting of 0 yields the fixed unlimited label regardless of quantity. Any other
     * value, for example 1 with quantity 25, yields "25".
     */
    public String getQuantityAsStr() {
        return quantity_setting == 0 ? "不限" : String.valueOf(quantity);
    }
}
