package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.shop.HttpPTProductBean;

import java.util.List;

/**
 * One page of the group-buy (pin tuan) list.
 */
public class GroupCombinationResult {

    /**
     * count covers every matching product, not just the ones in product_arr.
     */
    public int count;
    public List<HttpPTProductBean> product_arr;
}
