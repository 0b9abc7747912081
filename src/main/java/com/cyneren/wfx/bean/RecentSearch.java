package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.shop.OnsaleResult;

/**
 * Search among recently sold goods: hits from the shop's own orders and from the goods sources.
 */
public class RecentSearch {

    public OnsaleResult sale;
    /**
     * This has the same shape as sale, but it holds the hits from the goods sources.
     */
    public OnsaleResult goods_source;
}
