/*
 * Event that carries one BrandBean.SpecialArrBean to the brand multi-select page.
 */
package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.brand.BrandBean;

/**
 * 向 品牌 多选页面 传送特卖会数据
 */

public class BrandListEvent {

    public BrandBean.SpecialArrBean specialArrBean;

    public BrandListEvent(BrandBean.SpecialArrBean specialArrBean){
        this.specialArrBean = specialArrBean;
    }
}
