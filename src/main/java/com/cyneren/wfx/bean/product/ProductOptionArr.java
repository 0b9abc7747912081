package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * An option of a product (e.g. colour); position tells which sku option field (option1..) holds
 * its value.
 */
public class ProductOptionArr implements Serializable {

    private static final long serialVersionUID = 3092402245155513604L;

    private String name;
    /**
     * A position of n means the sku's option-n field holds this option's value, e.g. 2 points to
     * option2.
     */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
