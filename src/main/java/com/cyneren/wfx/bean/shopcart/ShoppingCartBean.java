package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.List;

/**
 * A product put in the shopping cart: where it is bought from and the skus with their numbers.
 */
public class ShoppingCartBean implements Serializable {

    private static final long serialVersionUID = 2747062207395302119L;

    public String shop_id;
    public String supplier_id;
    public String team_id;
    public int published;
    /**
     * Each sku carries its own number; the fields above say where it is bought from.
     */
    public List<SkuBean> sku_arr;
}
