// Stand-in for the Alibaba Cloud push SDK's PushServiceFactory: hands out the one CloudPushService.
package com.alibaba.sdk.android.push;

import android.content.Context;

public final class PushServiceFactory {

    private static CloudPushService sService;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new CloudPushService(context.getApplicationContext());
        }
    }

    /** The service made by init(Context); null before init. */
    public static synchronized CloudPushService getCloudPushService() {
        return sService;
    }
}
