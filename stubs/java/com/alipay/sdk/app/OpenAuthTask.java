// Stand-in for the Alipay SDK's OpenAuthTask: asks the Alipay app for the user's authorization. No Alipay
// app is here: the stand-in answers as it does once the user agrees, with OK and a freshly made auth code
// in the bundle under "auth_code", on the main thread.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {

    public static final int OK = 9000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    /**
     * scheme: the app's URL scheme Alipay returns to; bizParams: "url" holds the authorization page.
     * useH5Fallback (use the web page when the Alipay app is missing) has nothing to choose here.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> bizParams, Callback callback,
                        boolean useH5Fallback) {
        Bundle result = new Bundle();
        result.putString("auth_code", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(OK, "处理成功", result));
    }
}
