/*
 * Gathers the fields of one request that copies a supplier product into the shop: the shop,
 * account, supplier, team and source product ids, a description, and the shop's per-sku prices in
 * sku_arr. Every field is a plain string or list set through its setter, and none is checked or
 * defaulted, so each stays null until set.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * Request body for forwarding a supplier product as the shop's own temporary product, with the
 * shop's prices per sku; tmp_product_id is the id the server gives it.
 */
public class HttpCreateProductBean {

    private String shop_id;
    private String passport_id;
    private String supplier_id;
    private String team_id;
    private String product_id;
    /**
     * Null until set; according to the class comment, the server supplies this id, so it is not
     * built here.
     */
    private String tmp_product_id;
    private String desc;
    /**
     * Each HttpProSku pairs a sku_id of the source product with the shop's price as a string; the
     * setter keeps the list it is given.
     */
    private List<HttpProSku> sku_arr;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTmp_product_id() {
        return tmp_product_id;
    }

    public void setTmp_product_id(String tmp_product_id) {
        this.tmp_product_id = tmp_product_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<HttpProSku> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<HttpProSku> sku_arr) {
        this.sku_arr = sku_arr;
    }
}
