/*
 * Holds a shop's fields as public members, with extra settings kept as a JSON string in info;
 * getShop_info parses that string with fastjson into a new ShopInfoBean on each call.
 */
package com.cyneren.wfx.module.shop.setting;

import com.alibaba.fastjson.JSONObject;

public class BShopInfoBean {

    public String v_shop_id;
    public String supplier_id;
    public String title;
    public String pic_path;
    public String b_id;
    public String passport_id;
    public String shop_url_rule;
    public String product_url_rule;
    public int is_closed;
    public String desc;
    public int created_at;
    public String info;
    public String shop_banner;
    private ShopInfoBean shop_info;

    public ShopInfoBean getShop_info() {
        return JSONObject.parseObject(info, ShopInfoBean.class);
    }

}
