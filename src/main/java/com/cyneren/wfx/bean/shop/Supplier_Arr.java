/*
 * Carries one supplier's profile as plain data: identity and titles, shop texts and images,
 * timestamps, counters, auth and credit details, share texts, its product list, team list and rate
 * figures. Most fields are public and most setters return this, so a caller can chain calls such
 * as setSupplier_id(id).setSupplier_title(t). setNew_product_count returns void and so cannot sit
 * in such a chain. click_url is the only private field and is reached just through its accessors.
 * Nested classes model supplier teams and rating data.
 */
package com.cyneren.wfx.bean.shop;

import java.io.Serializable;
import java.util.List;

public class Supplier_Arr implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 4843464767363307183L;
    public String id;
    public String supplier_id;
    public String supplier_title;
    public int cid;
    public String nick;
    public String type;
    public String desc;
    public String pic_path;
    public String bulletin;
    public String source;
    public String spm;
    public long created_at;
    public long updated_at;
    public int enable_qq;
    public String location;
    public int authenticated;
    public String supplier_banner;
    public String split_rule;
    public int split_cycle;
    public String apply_b_type;
    /**
     * Null until set or filled; setProduct_arr stores the list reference passed in rather than a
     * copy, so later changes to that list show here.
     */
    public List<Product_Arr> product_arr;
    public Info info;
    public int follow_count;
    public int bshop_count;
    public int product_count;
    public String url;
    public String chat_pic_path;
    /**
     * Both new-product counters start at 0 explicitly, which is also the int default, so an
     * instance built without those values reads 0 for them.
     */
    public int product_new = 0;
    public int new_product_count = 0;
    public String chat_supplier_title;
    public String chat_supplier_type;
    public String auth_type;
    public String logo;
    public int credit_level;
    public RateInfo rate_info;

    /**
     * Unlike its neighbours this field is private, so code outside the class must go through
     * getClick_url and setClick_url.
     */
    private String click_url;

    public String share_url;
    public String share_title;
    public String share_desc;

    public String getClick_url() {
        return click_url;
    }

    /**
     * Returns this so calls can be chained; the other setters that return Supplier_Arr follow the
     * same pattern.
     */
    public Supplier_Arr setClick_url(String click_url) {
        this.click_url = click_url;
        return this;
    }

    public String getChat_pic_path() {
        return chat_pic_path;
    }

    public Supplier_Arr setChat_pic_path(String chat_pic_path) {
        this.chat_pic_path = chat_pic_path;
        return this;
    }

    public String getChat_supplier_title() {
        return chat_supplier_title;
    }

    public Supplier_Arr setChat_supplier_title(String chat_supplier_title) {
        this.chat_supplier_title = chat_supplier_title;
        return this;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public int getNew_product_count() {
        return new_product_count;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot be used in the middle of a setter
     * chain.
     */
    public void setNew_product_count(int new_product_count) {
        this.new_product_count = new_product_count;
    }

    public Supplier_Arr setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public String getPassport_id() {
        return passport_id;
    }

    /**
     * Writes passport_id, which is declared after its accessors; field order in the class has no
     * effect on these methods.
     */
    public Supplier_Arr setPassport_id(String passport_id) {
        this.passport_id = passport_id;
        return this;
    }

    public String passport_id;

    public String getSupplier_title() {
        return supplier_title;
    }

    public Supplier_Arr setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
        return this;
    }

    public int getCid() {
        return cid;
    }

    public Supplier_Arr setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public String getNick() {
        return nick;
    }

    public Supplier_Arr setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public Supplier_Arr setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getPic_path() {
        return pic_path;
    }

    public Supplier_Arr setPic_path(String pic_path) {
        this.pic_path = pic_path;
        return this;
    }

    public String getBulletin() {
        return bulletin;
    }

    public Supplier_Arr setBulletin(String bulletin) {
        this.bulletin = bulletin;
        return this;
    }

    public String getSource() {
        return source;
    }

    public Supplier_Arr setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSpm() {
        return spm;
    }

    public Supplier_Arr setSpm(String spm) {
        this.spm = spm;
        return this;
    }

    public long getCreated_at() {
        return created_at;
    }

    /**
     * created_at and updated_at are long here, while RateInfo keeps its own timestamps as int.
     */
    public Supplier_Arr setCreated_at(long created_at) {
        this.created_at = created_at;
        return this;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public Supplier_Arr setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public int getEnable_qq() {
        return enable_qq;
    }

    public Supplier_Arr setEnable_qq(int enable_qq) {
        this.enable_qq = enable_qq;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public Supplier_Arr setLocation(String location) {
        this.location = location;
        return this;
    }

    public int getAuthenticated() {
        return authenticated;
    }

    public Supplier_Arr setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
        return this;
    }

    public String getSupplier_banner() {
        return supplier_banner;
    }

    public Supplier_Arr setSupplier_banner(String supplier_banner) {
        this.supplier_banner = supplier_banner;
        return this;
    }

    public String getSplit_rule() {
        return split_rule;
    }

    public Supplier_Arr setSplit_rule(String split_rule) {
        this.split_rule = split_rule;
        return this;
    }

    public int getSplit_cycle() {
        return split_cycle;
    }

    public Supplier_Arr setSplit_cycle(int split_cycle) {
        this.split_cycle = split_cycle;
        return this;
    }

    public String getApply_b_type() {
        return apply_b_type;
    }

    public Supplier_Arr setApply_b_type(String apply_b_type) {
        this.apply_b_type = apply_b_type;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's products.
     */
    public List<Product_Arr> getProduct_arr() {
        return product_arr;
    }

    public Supplier_Arr setProduct_arr(List<Product_Arr> product_arr) {
        this.product_arr = product_arr;
        return this;
    }

    public Info getInfo() {
        return info;
    }

    public Supplier_Arr setInfo(Info info) {
        this.info = info;
        return this;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public Supplier_Arr setFollow_count(int follow_count) {
        this.follow_count = follow_count;
        return this;
    }

    public int getBshop_count() {
        return bshop_count;
    }

    public Supplier_Arr setBshop_count(int bshop_count) {
        this.bshop_count = bshop_count;
        return this;
    }

    public int getProduct_count() {
        return product_count;
    }

    public Supplier_Arr setProduct_count(int product_count) {
        this.product_count = product_count;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Supplier_Arr setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getProduct_new() {
        return product_new;
    }

    /**
     * Sets product_new independently of new_product_count; nothing in this class keeps the two
     * counters in step.
     */
    public Supplier_Arr setProduct_new(int product_new) {
        this.product_new = product_new;
        return this;
    }

    public String getChat_supplier_type() {
        return chat_supplier_type;
    }

    public Supplier_Arr setChat_supplier_type(String chat_supplier_type) {
        this.chat_supplier_type = chat_supplier_type;
        return this;
    }

    /**
     * Uses the nested SupplierTeams declared below, whose id field is team_id in lowercase, not
     * GoodsSourceArray.SupplierTeams.
     */
    public List<Supplier_Arr.SupplierTeams> supplier_teams;
    public String official_team_id;

    public static class SupplierTeams {
        public String team_id;
        public String team_name;
    }


    /**
     * Groups a supplier's rating data: per-aspect rates and their averages as strings, integer
     * scores, a count, creation and update times as int, and a SubRateInfo for each of the
     * deliver, desc and service aspects.
     */
    public static class RateInfo {
        public String deliver_rate;
        public String re_buy_rate;
        public int updated_at;
        public String desc_rate;
        public int count;
        public String service_rate;
        public String supplier_id;
        public int created_at;
        public String avg_service_rate;
        public String avg_deliver_rate;
        public SubRateInfo deliver_rate_info;
        public String avg_desc_rate;
        public SubRateInfo desc_rate_info;
        public int deliver_score;
        public int desc_score;
        public int service_score;
        public SubRateInfo service_rate_info;

        /**
         * Holds a name and a color string for one rating aspect; both are null until set.
         */
        public static class SubRateInfo {
            public String color;
            public String name;
        }
    }

}
