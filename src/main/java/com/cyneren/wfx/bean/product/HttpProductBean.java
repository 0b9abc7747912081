package com.cyneren.wfx.bean.product;

/**
 * Answer of the product detail request.
 */
public class HttpProductBean {

    /**
     * Nothing here initialises it, so it is null until set.
     */
    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }
}
