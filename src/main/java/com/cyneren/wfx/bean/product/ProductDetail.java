package com.cyneren.wfx.bean.product;

/**
 * Answer of the supplier product detail request.
 */
public class ProductDetail {

    /**
     * The same ProductBean as HttpProductBean holds, but in a public field.
     */
    public ProductBean product;
}
