package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

/**
 * A product category tag (tag_id, name), shown as an entry of the tag selector.
 */
public class ProductTagBase extends DataBean {

    /**
     * Only the id is added; the name comes from DataBean.
     */
    public String tag_id;
}
