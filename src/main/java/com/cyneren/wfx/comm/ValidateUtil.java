package com.cyneren.wfx.comm;

import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * 11 digits, the first 1 and the second 3 to 9; no +86, spaces or dashes inside.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        // Spaces around the number are trimmed first and accepted.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
