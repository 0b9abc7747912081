package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ShopProductArr;

/**
 * Answer of the shop product (b_product) detail request.
 */
public class HttpShopProductBean {

    /**
     * A ShopProductArr, the shop's own product, not a ProductBean.
     */
    public ShopProductArr b_product;
}
