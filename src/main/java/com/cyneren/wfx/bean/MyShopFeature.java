package com.cyneren.wfx.bean;

/**
 * One action button of a shop card: its label and its icon.
 */
public class MyShopFeature {

    public String name;
    /**
     * This is an int resource id, so the icon comes from the app, not from a link.
     */
    public int localImage;

    public MyShopFeature(String name, int localImage) {
        this.name = name;
        this.localImage = localImage;
    }
}
