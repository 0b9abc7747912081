package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.ProductSelectJsData;

/**
 * Products picked on a web page, handed to the screen that asked for them.
 */
public class ProductSelectEvent {

    /**
     * The selection just as the web page sent it.
     */
    public ProductSelectJsData productSelectJsData;

    public ProductSelectEvent(ProductSelectJsData productSelectJsData) {
        this.productSelectJsData = productSelectJsData;
    }
}
