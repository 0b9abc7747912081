package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the skus chosen for a product into an entry of the shopping cart.
 */
public class ShoppingCartLogic {

    /**
     * The cart entry of the skus with a number above 0, bought by shop_id from supplier_id through
     * team_id; null when no sku has a number.
     */
    public static ShoppingCartBean parseSku2Shop(String shop_id, String supplier_id, String team_id, List<SkuBean> skuBeans, int published) {
        List<SkuBean> chosen = new ArrayList<>();
        // A null list is handled like an empty one and yields null.
        if (skuBeans != null) {
            for (SkuBean skuBean : skuBeans) {
                // Skus with a number of 0 or below stay out of the cart.
                if (skuBean.getNum() > 0) {
                    chosen.add(skuBean.clone());
                }
            }
        }
        // The result is null, not an empty entry, when nothing is chosen, so callers must check
        // for it.
        if (chosen.isEmpty()) {
            return null;
        }
        ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
        shoppingCartBean.shop_id = shop_id;
        shoppingCartBean.supplier_id = supplier_id;
        shoppingCartBean.team_id = team_id;
        shoppingCartBean.published = published;
        shoppingCartBean.sku_arr = chosen;
        return shoppingCartBean;
    }
}
