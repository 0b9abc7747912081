/*
 * Holds three strings describing a certification mark, each set and read through plain accessors;
 * because it is Serializable, it can travel inside other serializable beans.
 */
package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * A supplier's certification mark: its name, colour and icon.
 */
public class AuthInfo implements Serializable {

    private static final long serialVersionUID = -4950313425633498377L;

    private String name;
    /**
     * The colour is kept as text and not validated here.
     */
    private String color;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
