/*
 * Cuts a date-time string at its first space and keeps only the part before it; null input throws.
 */
package com.evnedex.app.common.utils;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd"；没有时间部分时原样返回
     */
    public static String onlyDate(String dateTime) {
        int space = dateTime.indexOf(' ');
        return space < 0 ? dateTime : dateTime.substring(0, space);
    }
}
