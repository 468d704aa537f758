// Stand-in for the app's companion library com.example.commonlibrary: ScreenUtil, dp to pixel conversion.
package com.example.commonlibrary.util;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
