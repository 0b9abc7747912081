/*
 * Search results arrive here split into three groups: suppliers, supplier products and teams. Each
 * group pairs its own count with a list of entries, and the nested classes just carry values
 * through getters and setters with no checks or logic. The bean-style accessor names keep the
 * underscores of the fields, so a binder that works from property names sees names such as
 * supplier_product, su_arr and sp_arr exactly as written. A group that was never set stays null,
 * so callers must null-check it before reading its count or list.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.util.List;

public class GlobalSearch {

    /**
     * Supplier group of the result; null until setSupplier is called.
     */
    private SupplierEntity supplier;

    /**
     * Product group; the underscored name also forms the bean property name supplier_product that
     * a property-based binder looks for.
     */
    private SupplierProductEntity supplier_product;

    /**
     * Team group; like the other two groups, it is not created by default.
     */
    private TeamEntity team;


    public void setTeam(TeamEntity team) {
        this.team = team;
    }

    public void setSupplier_product(SupplierProductEntity supplier_product) {
        this.supplier_product = supplier_product;
    }

    public void setSupplier(SupplierEntity supplier) {
        this.supplier = supplier;
    }

    public TeamEntity getTeam() {
        return team;
    }

    public SupplierProductEntity getSupplier_product() {
        return supplier_product;
    }

    public SupplierEntity getSupplier() {
        return supplier;
    }


    public static class SupplierEntity {

        /**
         * Stored apart from su_arr, and nothing here keeps it equal to su_arr.size(), so loop over
         * the list rather than trusting count as an index bound.
         */
        private int count;

        private List<SuArrEntity> su_arr;

        public void setCount(int count) {
            this.count = count;
        }

        public void setSu_arr(List<SuArrEntity> su_arr) {
            this.su_arr = su_arr;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the held list itself, not a copy, so changes the caller makes show up in this
         * holder; returns null if setSu_arr was never called.
         */
        public List<SuArrEntity> getSu_arr() {
            return su_arr;
        }

        /**
         * One supplier hit; all fields except auth_info are private and reached only through the
         * accessors below.
         */
        public static class SuArrEntity {

            private String supplier_id;
            private String team_id;
            private String supplier_title;
            private String pic_path;
            private String created_at;
            /**
             * Held as int while created_at is a String, so the two times on the same entry need
             * different handling when shown or compared.
             */
            private int updated_at;
            private String auth_type;
            /**
             * The flags verified and authenticated are plain ints; no value range is enforced
             * here.
             */
            private int verified;
            private int authenticated;
            private int credit_level;
            private String supplier_banner;
            /**
             * Public and without accessors, so it is read and written directly, and a binder that
             * uses only getters and setters may treat it differently from the private fields.
             */
            public AuthInfo auth_info;

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public void setVerified(int verified) {
                this.verified = verified;
            }

            public void setAuthenticated(int authenticated) {
                this.authenticated = authenticated;
            }

            public void setCredit_level(int credit_level) {
                this.credit_level = credit_level;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setSupplier_banner(String supplier_banner) {
                this.supplier_banner = supplier_banner;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public String getAuth_type() {
                return auth_type;
            }

            public int getVerified() {
                return verified;
            }

            public int getAuthenticated() {
                return authenticated;
            }

            public int getCredit_level() {
                return credit_level;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getSupplier_banner() {
                return supplier_banner;
            }

            public String getPic_path() {
                return pic_path;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getTeam_id() {
                return team_id;
            }


        }
    }

    /**
     * Product group; it mirrors SupplierEntity, with count stored independently of sp_arr and no
     * check that keeps the two in step.
     */
    public static class SupplierProductEntity {

        private int count;

        private List<SpArrEntity> sp_arr;

        public void setSp_arr(List<SpArrEntity> sp_arr) {
            this.sp_arr = sp_arr;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<SpArrEntity> getSp_arr() {
            return sp_arr;
        }


        public int getCount() {
            return count;
        }

        /**
         * One product hit; it extends ProductBase, so it also carries the inherited retail price
         * besides the min and max prices declared here.
         */
        public static class SpArrEntity extends ProductBase{
            private String product_id;
            private String title;
            private String img;
            private String supplier_id;
            private String supplier_title;
            private String updated_at;
            private String created_at;
            /**
             * Prices stay Strings, so no rounding happens here, but string order differs from
             * numeric order: "10.00" sorts before "9.00", so parse them before comparing.
             */
            private String max_retail_price;
            private String min_retail_price;

            public void setMax_retail_price(String max_retail_price) {
                this.max_retail_price = max_retail_price;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            /**
             * Writes the field inherited from ProductBase, so code holding this entry as a
             * ProductBase reads the same value through getRetail_price.
             */
            @Override
            public void setRetail_price(String retail_price) {
                this.retail_price = retail_price;
            }

            public void setMin_retail_price(String min_retail_price) {
                this.min_retail_price = min_retail_price;
            }

            public String getMax_retail_price() {
                return max_retail_price;
            }

            public String getTitle() {
                return title;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getImg() {
                return img;
            }

            public String getCreated_at() {
                return created_at;
            }

            /**
             * Returns the inherited retail_price field that setRetail_price fills; it is null
             * until that setter runs.
             */
            @Override
            public String getRetail_price() {
                return retail_price;
            }

            public String getMin_retail_price() {
                return min_retail_price;
            }
        }
    }

    /**
     * Team group; same shape as the other two groups, with count and team_arr held separately.
     */
    public static class TeamEntity {

        private int count;

        private List<TeamArrEntity> team_arr;

        public void setTeam_arr(List<TeamArrEntity> team_arr) {
            this.team_arr = team_arr;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<TeamArrEntity> getTeam_arr() {
            return team_arr;
        }

        public int getCount() {
            return count;
        }

        /**
         * One team hit; supplier_id ties the team to a supplier entry by value only, and nothing
         * here resolves that link.
         */
        public static class TeamArrEntity {

            private String team_id;
            private String team_name;
            private String team_avatar;
            private String team_background;
            private String team_description;
            private String supplier_id;
            /**
             * Both times are ints, unlike the String times in product entries, so any value above
             * 2147483647 cannot be held here.
             */
            private int created_at;
            private int updated_at;

            public void setTeam_avatar(String team_avatar) {
                this.team_avatar = team_avatar;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setTeam_background(String team_background) {
                this.team_background = team_background;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public void setTeam_description(String team_description) {
                this.team_description = team_description;
            }

            public String getTeam_avatar() {
                return team_avatar;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public String getTeam_name() {
                return team_name;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getTeam_background() {
                return team_background;
            }

            public String getTeam_id() {
                return team_id;
            }

            public String getTeam_description() {
                return team_description;
            }
        }
    }
}
