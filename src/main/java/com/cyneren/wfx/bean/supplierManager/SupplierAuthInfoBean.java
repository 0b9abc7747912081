/*
 * Combines a supplier's certification type and credit level, both behind accessors, with an
 * AuthInfo mark that is exposed as a public field.
 */
package com.cyneren.wfx.bean.supplierManager;

import com.cyneren.wfx.bean.supplier.AuthInfo;

/**
 * A supplier's certification: its type, credit level and mark.
 */
public class SupplierAuthInfoBean {

    private String type;
    private String credit_level;
    /**
     * A public field with no accessors; null until assigned.
     */
    public AuthInfo auth_info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(String credit_level) {
        this.credit_level = credit_level;
    }
}
