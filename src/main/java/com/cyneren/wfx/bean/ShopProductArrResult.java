package com.cyneren.wfx.bean;

import java.util.List;

/**
 * One page of shop products and the count of all that match.
 */
public class ShopProductArrResult {

    /**
     * This is the total of all matches, so it can be larger than product_arr's size.
     */
    public int count;
    public List<ShopProductArr> product_arr;
}
