package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

/**
 * A product in the user's shop (b_product): the product record with its shop skus and tags.
 */
public class ShopProductArr extends Product_Arr {

    /**
     * This is the subclass's own id, apart from the one in Product_Arr.
     */
    private static final long serialVersionUID = -1503994733601935318L;
}
