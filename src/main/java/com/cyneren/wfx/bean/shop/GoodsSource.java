package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * One page of the shop's goods sources (the suppliers it sells for).
 */
public class GoodsSource {

    /**
     * One page only; no total count is carried.
     */
    public List<GoodsSourceArray> gs_arr;
}
