/*
 * Holds a supplier's categories as one public list, null until filled.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductAllTag;

import java.util.List;

/**
 * A supplier's product categories.
 */
public class ProductTagArr {

    public List<ProductAllTag> category_arr;
}
