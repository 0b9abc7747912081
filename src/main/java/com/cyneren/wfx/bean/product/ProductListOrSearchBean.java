package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.BaseData;

/**
 * 查询商品数据Bean -查询商品列表和查询商品搜索接口使用
 */

public class ProductListOrSearchBean extends BaseData{
    /**
     * Request filters for the product list and search calls; a field left null is presumably left
     * out of the request.
     */
    public String supplier_id;
    public String tp_tag_id_arr_not;
    public String team_id;
    public String orderItem;
    public String prestore_id;//预存ID
    /**
     * page is an int, so it defaults to 0 when it is not set.
     */
    public int page;// page 分页
    public String order;//排序方式
    public String fromsource;
    public String title;//  title 商品名称
    public String shop_id;// shop_id 店铺id
    public String tag_id_arr;// tag_id_arr 标签id
    public String tp_tag_id_arr;
}
