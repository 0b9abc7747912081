/*
 * Extends DataBean from the tagselector library with a list of selectable suppliers, each carrying
 * id, title, logo, auth and credit details and a selection flag.
 */
package com.cyneren.wfx.bean.supplier;

import com.rock.android.tagselector.model.DataBean;

import java.util.List;

public class EnterpriseSelectBean extends DataBean {

    public List<EnterpriseSelect> supplier_arr;

    public static class EnterpriseSelect {
        public String supplier_id;
        public String supplier_title;
        public String supplier_logo;
        public String auth_type;
        public int credit_level;
        public AuthInfo auth_info;
        /**
         * Starts false for each new entry.
         */
        public boolean isSelect;
    }

}
