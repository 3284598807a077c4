/*
 * Turns a date, or the current time, into text in a pattern the caller gives.
 */
package cn.valsavel.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, e.g. pattern "yyyy-MM-dd HH:mm:ss" gives "2021-03-05 14:07:00".
 */
public class DateUtil {

    public static String getCurrentTime(String pattern) {
        return getStringByDate(new Date(), pattern);
    }

    public static String getStringByDate(Date date, String pattern) {
        // Each call builds its own formatter, using the device's default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
