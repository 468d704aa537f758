// Stand-in for the app's companion library com.example.commonlibrary: DateUtil, conversions between the
// server's "yyyy-MM-dd HH:mm:ss" time strings and epoch milliseconds, in the device's time zone.
package com.example.commonlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch ms; 0 for null or text in another form. */
    public static long getLongTimeByStr(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return format(FULL).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Epoch ms to "yyyy-MM-dd HH:mm". */
    public static String getStrTimeByLong(long millis) {
        return format("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** Epoch ms to "yyyy-MM-dd HH:mm:ss". */
    public static String getStrTimeByLongS(long millis) {
        return format(FULL).format(new Date(millis));
    }

    /** Shortens "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; other text comes back unchanged. */
    public static String interceptTimeStr(String time) {
        if (time == null) {
            return "";
        }
        try {
            return format("MM-dd HH:mm").format(format(FULL).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format;
    }
}
