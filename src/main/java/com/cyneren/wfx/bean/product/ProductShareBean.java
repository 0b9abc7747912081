/*
 * Carries the text, tags, image and link URLs, prices and coupon of one product share as plain
 * public fields.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

/*分享实体*/
public class ProductShareBean extends BaseData {
    public String content;
    public List<String> tags;
    public String imageUrl;
    public String infoUrl;
    public String salePrice;
    public String originalPrice;
    public String product_id;
    public String coupon;//优惠券
}
