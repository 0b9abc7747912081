package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * Product chosen on a web page ("ylwfx:productSelect"), handed on to the pickers by event.
 */
public class ProductSelectJsData implements Serializable {

    /**
     * This stays fixed because the data travels as Serializable.
     */
    private static final long serialVersionUID = 2118834519620946612L;
}
