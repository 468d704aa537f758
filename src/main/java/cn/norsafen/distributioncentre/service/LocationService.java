/*
 * Wraps a single process-wide Baidu LocationClient that every LocationService instance shares. The
 * first constructor call creates the client with this instance's default options; later
 * constructions reuse it and ignore their context. Callers register listeners and then call
 * start(); stop() and unregistering end the updates. Creation, option changes, start and stop all
 * hold objLock, so concurrent calls cannot create two clients or start the client twice; listener
 * registration does not take the lock.
 */
package cn.norsafen.distributioncentre.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度 LocationClient。客户端是静态的，整个应用共用一个，
 * 所以 setLocationOption 可以静态调用。
 */
public class LocationService {

    /**
     * 两次定位之间的间隔，毫秒
     */
    private static final int SCAN_SPAN = 10000;
    private static final Object objLock = new Object();
    private static LocationClient client = null;
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Static, so it changes only the shared client, and it requires that a LocationService was
     * constructed first, because client stays null until then.
     */
    public static void setLocationOption(LocationClientOption option) {
        if (option != null) {
            synchronized (objLock) {
                client.setLocOption(option);
            }
        }
    }

    /**
     * 默认定位参数：打开GPS，每 SCAN_SPAN 毫秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once per instance and cached, but only the instance that first creates the client
        // applies it.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setOpenGps(true);
            mOption.setScanSpan(SCAN_SPAN);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
