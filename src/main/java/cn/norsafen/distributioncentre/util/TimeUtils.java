package cn.norsafen.distributioncentre.util;

import java.util.Locale;

public class TimeUtils {

    /** Milliseconds left as "mm:ss", or "H:mm:ss" from one hour up. */
    public static String getCountTimeByLong(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
