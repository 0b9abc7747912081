package com.cyneren.wfx.bean.supplier;

import com.cyneren.wfx.bean.shop.Supplier_Arr;

import java.util.List;

/**
 * One page of the suppliers of a team.
 */
public class SupplierListModle {

    /**
     * Count of all suppliers; supplier_arr holds only this page.
     */
    public int count;
    public List<Supplier_Arr> supplier_arr;
}
