// Stand-in for the app's companion library com.example.commonlibrary: LogUtil, a front for android.util.Log.
package com.example.commonlibrary.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
