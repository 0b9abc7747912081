package com.cyneren.wfx.comm;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Parses JSON text into the given type with fastjson; a String target gets the text itself.
 */
public class SimpleConverter<T> implements Converter<String, T> {

    private final Type type;

    public SimpleConverter(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T Convert(String value) throws IOException {
        // A String target gets the text back unchanged, null included.
        if (type == String.class) {
            return (T) value;
        }
        // Null text parses to null instead of failing.
        if (value == null) {
            return null;
        }
        try {
            // fastjson reports bad input with runtime exceptions. They are wrapped so callers meet
            // parse errors as IOException.
            return JSON.parseObject(value, type);
        } catch (RuntimeException e) {
            throw new IOException("cannot parse response as " + type, e);
        }
    }
}
