/*
 * Holds the detail record of one product as a mutable data holder. Scalar attributes are kept as
 * strings. Nested lists carry the SKUs, photos, option groups and pre-store accounts, and single
 * objects carry the bulk rule, supplier and team. Fields are public and also exposed through
 * getter/setter pairs, so code may go through either. A few setters return the bean so calls can
 * be chained. The retail price itself lives in the field inherited from ProductBase.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.trade.PreStoreAccount;

import java.util.List;

/**
 * 商品实体 - 查询商品详情接口使用
 */

public class ProductBean extends ProductBase {

    /**
     * Prices and counts are kept as strings, so any arithmetic or comparison on them needs the
     * caller to parse them first. The accessors pass a null or non-numeric value through
     * unchanged.
     */
    public String min_retail_price;//最小售价
    public String img;//主图地址
    public String sell_count;//销售量
    /**
     * Held as a string here, while SkuBean keeps its own quantity_setting as an int and derives
     * its quantity label from it. No code in this class links the two.
     */
    public String quantity_setting;
    public String has_showcase;//是否开启橱窗
    public String supplier_id;//供应商ID
    public String product_type;//商品类型
    public String product_id;//商品ID
    public String product_category;//商品分类
    public String title;//商品标题
    public String vendor;
    public String commission;//佣金
    public String published;
    public String url;//商品的源链接
    public String updated_at;
    public String body_html;//商品详情内容
    public String is_promoted;
    public String max_retail_price;//最大售价
    public String quantity;
    public String yl_desc;
    public String brand;
    public String yl_body;
    public String like_total;//喜歡的數量
    public String created_at;
    public String share_title;
    public String share_desc;
    public String forward_count;//分享數量
    public String suggested_price;
    /**
     * Collections stay null until assigned. The getters return the stored list itself, not a copy,
     * so changes a caller makes through them alter this bean.
     */
    public List<PreStoreAccount> prestore_accts;//预存账户集合
    public List<SkuBean> sku_arr;//规格集合
    public Bulk_ruleEntity bulk_rule;//批发规则信息
    public List<PhotoBean> photo_arr;
    public List<ProductOptionArr> product_option_arr;
    /**
     * These four flags are ints, unlike string flags such as has_showcase above, and read as 0
     * when never assigned.
     */
    public int encourage_avilable;
    public int has_encourages;
    public int voucher_avilable;
    public int has_vouchers;
    /**
     * Supplier and TeamInfo are nested holders defined at the end of this class. Each carries only
     * raw strings: a title, or an id and a name.
     */
    public Supplier supplier_info;//供应商
    public TeamInfo team_info;//团队信息

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides the ProductBase accessor but reads and writes the same inherited retail_price
     * field, so every ProductBean or SkuBean instance keeps its own retail price.
     */
    @Override
    public String getRetail_price() {
        return retail_price;
    }

    @Override
    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getMin_retail_price() {
        return min_retail_price;
    }

    public void setMin_retail_price(String min_retail_price) {
        this.min_retail_price = min_retail_price;
    }

    public String getShare_title() {
        return share_title;
    }

    /**
     * Unlike most setters here, this one, setShare_desc, setForward_count and setUrl return the
     * bean, so share data can be assigned in one chained expression.
     */
    public ProductBean setShare_title(String share_title) {
        this.share_title = share_title;
        return this;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public ProductBean setShare_desc(String share_desc) {
        this.share_desc = share_desc;
        return this;
    }

    public String getForward_count() {
        return forward_count;
    }

    public ProductBean setForward_count(String forward_count) {
        this.forward_count = forward_count;
        return this;
    }

    public String getMax_retail_price() {
        return max_retail_price;
    }

    public void setMax_retail_price(String max_retail_price) {
        this.max_retail_price = max_retail_price;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public void setSuggested_price(String suggested_price) {
        this.suggested_price = suggested_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity_setting() {
        return quantity_setting;
    }

    public void setQuantity_setting(String quantity_setting) {
        this.quantity_setting = quantity_setting;
    }

    public String getHas_showcase() {
        return has_showcase;
    }

    public void setHas_showcase(String has_showcase) {
        this.has_showcase = has_showcase;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getBody_html() {
        return body_html;
    }

    public void setBody_html(String body_html) {
        this.body_html = body_html;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getIs_promoted() {
        return is_promoted;
    }

    public void setIs_promoted(String is_promoted) {
        this.is_promoted = is_promoted;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getLike_total() {
        return like_total;
    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }

    public String getYl_body() {
        return yl_body;
    }

    public void setYl_body(String yl_body) {
        this.yl_body = yl_body;
    }

    public String getYl_desc() {
        return yl_desc;
    }

    public void setYl_desc(String yl_desc) {
        this.yl_desc = yl_desc;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public List<ProductOptionArr> getProduct_option_arr() {
        return product_option_arr;
    }

    public void setProduct_option_arr(List<ProductOptionArr> product_option_arr) {
        this.product_option_arr = product_option_arr;
    }


    public List<SkuBean> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<SkuBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public List<PhotoBean> getPhoto_arr() {
        return photo_arr;
    }

    public void setPhoto_arr(List<PhotoBean> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public void setBulk_rule(Bulk_ruleEntity bulk_rule) {
        this.bulk_rule = bulk_rule;
    }

    public Bulk_ruleEntity getBulk_rule() {
        return bulk_rule;
    }

    public String getUrl() {
        return url;
    }

    public ProductBean setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Declared static so instances can be built without an enclosing ProductBean, which lets a
     * deserializer or any other code construct supplier_info on its own.
     */
    public static class Supplier{
        public String supplier_title;
    }
    /**
     * Also static, for the same reason as Supplier; both fields are kept as strings with no
     * parsing.
     */
    public static class TeamInfo{
        public String team_id;
        public String team_name;
    }
}
