package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * The shop's (or team's) product tags.
 */
public class HttpProductTagBean {

    /**
     * Tags of the shop or of the team, whichever was asked for.
     */
    public List<ProductCategoryBean> tags;
}
