package com.cyneren.wfx.module.view.adapter.dynamic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the fund detail list. Times passed in are in seconds, as the account records give
 * created_at.
 */
public class DateUtil {

    /**
     * Today as yyyy-MM-dd, the form of the list request's date range.
     */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * The day and time of a record, e.g. "06-01 14:30".
     */
    public static String timeMillis2TimeStr(long seconds) {
        // seconds is a long, so the product by 1000 is long arithmetic and cannot overflow an int.
        return format("MM-dd HH:mm", new Date(seconds * 1000));
    }

    /**
     * The month of a record, e.g. "2016年06月"; records of one month give equal texts.
     */
    public static String year_month(long seconds) {
        return format("yyyy年MM月", new Date(seconds * 1000));
    }

    private static String format(String pattern, Date date) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. The fixed
        // locale keeps the text from following the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
