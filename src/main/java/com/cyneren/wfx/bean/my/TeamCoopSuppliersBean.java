/*
 * Wraps the list of suppliers a team cooperates with, read and written through one getter and
 * setter pair.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.shop.Supplier_Arr;

import java.util.List;

/**
 * The suppliers a team works with.
 */
public class TeamCoopSuppliersBean {

    /**
     * Null until the setter is called.
     */
    private List<Supplier_Arr> coop_suppliers;

    public List<Supplier_Arr> getCoop_suppliers() {
        return coop_suppliers;
    }

    public void setCoop_suppliers(List<Supplier_Arr> coop_suppliers) {
        this.coop_suppliers = coop_suppliers;
    }
}
