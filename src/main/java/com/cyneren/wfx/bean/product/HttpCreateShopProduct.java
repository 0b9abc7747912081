package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * Request body for putting a product on sale in the shop, with its shop prices and shop tags.
 */
public class HttpCreateShopProduct {

    public String shop_id;
    public String passport_id;
    public String supplier_id;
    public String team_id;
    public String product_id;
    public List<HttpCreateSku> sku_arr;
    /**
     * Shop tags, each sent with its tag_id and name.
     */
    public List<HttpCreateTag> tag_arr;

    public static class HttpCreateSku {
        public String sku_id;
        /**
         * The shop's selling price for this sku, sent as text.
         */
        public String price;
    }

    public static class HttpCreateTag {
        public String tag_id;
        public String name;
    }
}
