/*
 * Holds one goods source as plain data: identity, logo, credit and auth details, share texts, a
 * list of products and a list of supplier teams, with two string constants, INDEP_TEAM and
 * SUPPLIER, alongside its type field.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsSourceArray implements Serializable {
    private static final long serialVersionUID = -6294546254484627706L;
    public static final String INDEP_TEAM = "indep_team";
    public static final String SUPPLIER = "supplier";

    public List<Products> products;
    public AuthInfo auth_info;
    public String auth_type;
    public int creatd_at;
    public int credit_level;
    public String id;
    public String logo;
    public int product_count;
    public String share_desc;
    public String share_title;
    public String share_url;
    public String title;
    public List<SupplierTeams> supplier_teams;

    public String type;
    public String show_tag;

    /**
     * Each product entry also carries whatever ProductBase declares, on top of its retail price,
     * image, title and team id.
     */
    public static class Products extends ProductBase {
        public String max_retail_price;
        public String product_id;
        public String product_img;
        public String product_title;
        public String team_id;
    }

    public static class SupplierTeams {
        /**
         * Team_id is capitalised here, unlike team_id in Supplier_Arr.SupplierTeams; the two
         * nested classes are separate types and are not interchangeable.
         */
        public String Team_id;
        public String team_name;
    }
}
