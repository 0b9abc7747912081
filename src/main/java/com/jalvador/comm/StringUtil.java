/*
 * Null-safe emptiness check for strings.
 */
package com.jalvador.comm;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings do not count as empty.
        return str == null || str.length() == 0;
    }
}
