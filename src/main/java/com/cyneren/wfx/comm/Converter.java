package com.cyneren.wfx.comm;

import java.io.IOException;

/**
 * Turns a response body into the type a callback wants.
 */
public interface Converter<F, T> {

    /**
     * May throw IOException when the body can't be read or turned into T.
     */
    T Convert(F value) throws IOException;
}
