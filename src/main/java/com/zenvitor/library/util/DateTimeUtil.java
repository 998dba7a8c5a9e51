/*
 * Converts between Date, epoch milliseconds and formatted text, building a new SimpleDateFormat in
 * the default locale on each call, so no formatter is shared between threads.
 */
package com.zenvitor.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    public static String getString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String getString(long date, String format) {
        return new SimpleDateFormat(format).format(new Date(date));
    }

    public static Date getDate(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getDate(long date) {
        return new Date(date);
    }

    /**
     * Returns 0 when parsing fails, because getDate then gives null and the exception that follows
     * is caught.
     */
    public static long getLong(String date, String format) {
        try {
            return getDate(date, format).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(Date date) {
        return date.getTime();
    }
}
