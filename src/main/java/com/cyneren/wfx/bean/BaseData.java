package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * Common base of the plain data beans, so they can be put into Intents and Bundles.
 */
public class BaseData implements Serializable {

    /**
     * Subclasses declare their own id; this one covers only the base.
     */
    private static final long serialVersionUID = 4519837316235542561L;
}
