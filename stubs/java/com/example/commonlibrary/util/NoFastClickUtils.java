// Stand-in for the app's companion library com.example.commonlibrary: NoFastClickUtils, a guard against
// double taps. isFastClick() answers TRUE when the click may go ahead, FALSE within 500 ms of the last
// allowed click (the meaning every caller in the app relies on).
package com.example.commonlibrary.util;

import android.os.SystemClock;

public final class NoFastClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long sLastClick = -1;

    private NoFastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click (a restarted clock) counts as a fresh start.
        if (sLastClick < 0 || now < sLastClick || now - sLastClick >= MIN_INTERVAL_MS) {
            sLastClick = now;
            return true;
        }
        return false;
    }
}
