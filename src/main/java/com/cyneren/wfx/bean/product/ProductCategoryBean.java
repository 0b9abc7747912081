package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

import java.io.Serializable;

/**
 * A product tag (tag_id, name), also shown as an entry of the tag selector.
 */
public class ProductCategoryBean extends DataBean implements Serializable {

    private static final long serialVersionUID = -7251093216004355733L;

    /**
     * This class adds only the id; the name goes to DataBean through super(name).
     */
    public String tag_id;

    /**
     * A no-argument constructor lets JSON parsers build the object.
     */
    public ProductCategoryBean() {
        super();
    }

    public ProductCategoryBean(String name) {
        super(name);
    }
}
