package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.product.ProductBean;

/**
 * Supplier product detail with the fields a share needs.
 */
public class SupplierProductShare {

    /**
     * The answer nests the product under "product", and the share reads its fields there.
     */
    public ProductBean product;
}
