package com.cyneren.wfx.bean.shopcart;

/**
 * A property of an ordered sku: its label (e.g. colour) and value (name).
 */
public class PropsArrBean {

    /**
     * e.g. label "colour" with name "red"; both are shown as given.
     */
    private String label;
    private String name;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
