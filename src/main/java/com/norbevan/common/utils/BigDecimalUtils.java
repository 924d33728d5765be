/*
 * Decimal arithmetic on amounts that are passed around as strings.
 */
package com.norbevan.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import org.apache.commons.lang3.StringUtils;

public class BigDecimalUtils {
    /**
     * Exact product with no rounding; a null or non-numeric argument throws.
     */
    public static BigDecimal multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }

    public static String calculate(String amount) {
        // Blank input gives "0.00". Other input is rounded half-up to two places, so "3.455"
        // becomes "3.46".
        return StringUtils.isBlank(amount) ? "0.00" : new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
    }
}
