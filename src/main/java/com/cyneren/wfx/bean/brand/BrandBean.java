/*
 * Wraps the list of brand specials from one answer. Each entry is a SpecialArrBean of four text
 * fields behind getter/setter pairs, with nothing computed.
 */
package com.cyneren.wfx.bean.brand;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a supplier's brand specials.
 */
public class BrandBean {

    /**
     * Stays null until set, and the getter hands back the list itself, not a copy.
     */
    private List<SpecialArrBean> special_arr;

    public List<SpecialArrBean> getSpecial_arr() {
        return special_arr;
    }

    public void setSpecial_arr(List<SpecialArrBean> special_arr) {
        this.special_arr = special_arr;
    }

    /**
     * A brand special: a titled selection of a supplier's products.
     */
    public static class SpecialArrBean implements Serializable {

        /**
         * Only the entry is Serializable, not the outer page, so a single special can go into an
         * Intent or Bundle on its own.
         */
        private static final long serialVersionUID = -3102937395546327404L;

        private String special_id;
        private String supplier_id;
        private String title;
        private String img;

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
