package com.cyneren.wfx.comm;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money, free of binary rounding (0.3 - 0.1 = 0.2).
 */
public class DoubleUtil {

    public static double sub(double v1, double v2) {
        // BigDecimal.valueOf goes through the double's decimal string, so 0.3 and 0.1 subtract as
        // written.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static Double sub(Double v1, Double v2) {
        // A null counts as 0.
        return sub(v1 == null ? 0d : v1.doubleValue(), v2 == null ? 0d : v2.doubleValue());
    }
}
