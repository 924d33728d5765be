/*
 * Returns the current year and month, in the system time zone, as yyyy-MM text.
 */
package com.norbevan.common.utils;

import java.time.YearMonth;

public class DateUtils {
    public static String getCurrentMonth() {
        return YearMonth.now().toString();
    }
}
