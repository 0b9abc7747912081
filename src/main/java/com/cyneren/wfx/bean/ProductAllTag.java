package com.cyneren.wfx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.product.ProductTagBase;

import java.util.List;

/**
 * A product category with its sub-categories (tags).
 */
public class ProductAllTag extends ProductTagBase {

    public List<ProductTagBase> tags;

    /** Position of the chosen sub-category in tags; -1 when none is chosen. */
    @JSONField(serialize = false, deserialize = false)
    public int childCheckedPosition = -1;
}
