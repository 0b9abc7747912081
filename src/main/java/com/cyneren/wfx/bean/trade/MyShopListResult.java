package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.MyShopDataBean;

import java.util.List;

/**
 * One page of "my shops".
 */
public class MyShopListResult {

    /**
     * Named supplier_arr to match the answer's key, though it lists my shops.
     */
    public List<MyShopDataBean> supplier_arr;
}
