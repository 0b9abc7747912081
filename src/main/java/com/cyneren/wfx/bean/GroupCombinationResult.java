package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.List;

/**
 * One page of the group-buy (pin tuan) list.
 */
public class GroupCombinationResult {

    public int count;
    public List<Product_Arr> product_arr;
}
