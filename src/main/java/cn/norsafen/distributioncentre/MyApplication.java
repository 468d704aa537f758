/*
 * Runs once per process at startup. It publishes the instance through a static getter, prepares
 * the preferences cache, installs the crash-screen handler, sends otherwise unhandled Rx errors to
 * the log, creates the location service and registers for cloud push. Each pushed message is
 * parsed and forwarded to MyService as a started-service intent, so order alerts are handled there
 * rather than in any screen.
 */
package cn.norsafen.distributioncentre;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.crash.CustomActivityOnCrash;
import cn.norsafen.distributioncentre.receiver.bean.ReceiverMsgInfo;
import cn.norsafen.distributioncentre.service.LocationService;
import cn.norsafen.distributioncentre.service.MyService;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushServiceFactory;

import io.reactivex.plugins.RxJavaPlugins;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate and null before then, so static callers such as ApiDataFactory work only
     * after the application has been created.
     */
    private static MyApplication application;

    /**
     * Created once per process in onCreate and shared by every caller that reaches it through
     * getApplication().
     */
    public LocationService mLocationService;
    private CloudPushService mPushService;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Must come before anything asks for the cache, because ApiCache.getInstance() returns
        // null until init has run.
        ApiCache.init(this);
        CustomActivityOnCrash.install(this);
        // Rx chains without an error consumer would otherwise crash the app
        RxJavaPlugins.setErrorHandler(e -> Log.e(TAG, "Rx error", e));
        mLocationService = new LocationService(getApplicationContext());
        initPushService();
    }

    /**
     * Registers the device for pushes; a pushed message's content is a ReceiverMsgInfo JSON, which goes to
     * MyService as "new_order" with its pushMsg as "content", its "state" and its "orderType".
     */
    private void initPushService() {
        PushServiceFactory.init(this);
        mPushService = PushServiceFactory.getCloudPushService();
        mPushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "push registered: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "push register failed: " + errorCode + " " + errorMessage);
            }
        });
        // Runs for each pushed message. The content is parsed with the shared Gson, and its three
        // fields become extras of a new start intent, so MyService gets one start request per
        // message.
        mPushService.setMessageListener((context, title, content, extras) -> {
            ReceiverMsgInfo msgInfo = ApiCache.gson.fromJson(content, ReceiverMsgInfo.class);
            startService(new Intent(context, MyService.class).setAction("new_order").putExtra("content", msgInfo.getPushMsg())
                    .putExtra("state", msgInfo.getState()).putExtra("orderType", msgInfo.getOrderType()));
        });
    }

    public CloudPushService getPushService() {
        return mPushService;
    }
}
