/*
 * Wraps the URL of one product picture in a serializable bean with a fixed serialVersionUID.
 */
package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * A picture of a product.
 */
public class PhotoBean implements Serializable {

    private static final long serialVersionUID = -5839436606123932151L;

    /**
     * Null until set; not checked as a URL.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
