/*
 * One product as a public-field record, reused as the base for its SKUs, tags and operation info.
 * It extends ProductBase and is Serializable, so the whole object graph can be written with Java
 * serialization. Its one piece of logic, isPublished, reads the published flag.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.List;

public class Product_Arr extends ProductBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as this value and
     * the field layout stay compatible; changing the value makes them fail to deserialize.
     */
    private static final long serialVersionUID = 6286041187722803088L;
    /**
     * Public string constants; nothing in this class reads them.
     */
    public static final String TEAM = "team";
    public static final String SUPPLIER = "supplier";
    public String product_id;
    public String shop_id;
    public String team_id;
    public String title;
    /**
     * Only a published value of exactly 1 counts as published; 0, 2 or any other value returns
     * false.
     */
    public boolean isPublished() {
        return published == 1;
    }
    public int forward_count = 0;
    public int published;
    public int deleted;
    public int commission;
    public int like_total;
    public String min_retail_price;
    public String price;
    public String img;
    public String max_retail_price;
    public String yl_body;
    public String yl_desc;
    /**
     * Times are long here but int in SkuArrBean, so copying a value from a product to a SKU can
     * lose range.
     */
    public long created_at;
    public long updated_at;

    public int sell_count;
    public int quantity;

    public int product_category;
    public String product_type;
    public int quantity_setting;
    public String body_html;
    public String bproduct_id;
    public String supplier_id;
    public String supplier_title;
    public int is_promoted;
    public int visit;
    public int sort;
    public int has_auth;

    public int has_showcase;
    public String brand;
    public String vendor;
    public OpInfo op_info;
    /**
     * Implements Serializable because Java serialization writes the object held in op_info and
     * throws NotSerializableException for any object in the graph that is not Serializable.
     */
    public static class OpInfo implements Serializable{
        public String icon;
        public String alert;
        public List<String> op;
    }
    public String team_name;
    public int is_selected;
    public String clickurl;
    public ProductBean product;
    public List<SkuArrBean> sku_arr;
    public List<ProductCategoryBean> tag_arr;
    public List<ProductCategoryBean> tp_tag_arr;
    public String fromtype;


    /**
     * One SKU row of the product, serializable for the same reason as OpInfo; its fields are
     * public yet also have getters and setters, so both styles of access reach the same values.
     */
    public static class SkuArrBean extends ProductBase implements Serializable {
        public SkuBean sku;
        public String sku_id;
        public String price;
        public String product_id;
        public String bsku_id;
        public String bproduct_id;
        public int created_at;
        public int updated_at;

        public String getBproduct_id() {
            return bproduct_id;
        }

        public void setBproduct_id(String bproduct_id) {
            this.bproduct_id = bproduct_id;
        }

        public String getBsku_id() {
            return bsku_id;
        }

        public void setBsku_id(String bsku_id) {
            this.bsku_id = bsku_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public SkuBean getSku() {
            return sku;
        }

        public void setSku(SkuBean sku) {
            this.sku = sku;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }


        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

    }


}
