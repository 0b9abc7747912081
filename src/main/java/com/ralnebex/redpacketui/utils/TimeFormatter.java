/*
 * Turns a server timestamp into a short label: clock time for the current day, month-day plus
 * clock time otherwise, and the input unchanged if it does not parse.
 */
package com.ralnebex.redpacketui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a server time ("yyyy-MM-dd HH:mm:ss") as "HH:mm" for today and "MM-dd HH:mm" otherwise.
 */
public class TimeFormatter {

    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Same day means equal year-month-day strings, both taken in the JVM's default time
            // zone.
            boolean today = day.format(date).equals(day.format(new Date()));
            return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
