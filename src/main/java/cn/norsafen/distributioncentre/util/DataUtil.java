package cn.norsafen.distributioncentre.util;

import android.text.TextUtils;

import java.util.Locale;

public class DataUtil {

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /** Amount in fen to yuan text, e.g. 1234 → "12.34". */
    public static String formatPrice(double fen) {
        return String.format(Locale.US, "%.2f", fen / 100);
    }
}
