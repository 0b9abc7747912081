package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.List;

/**
 * One page of products on sale and the count of all that match.
 */
public class OnsaleResult {

    /**
     * Count of all matches; product_arr holds only this page.
     */
    public int count;
    public List<Product_Arr> product_arr;
}
