// Stand-in for the Baidu location SDK's LocationClient. Fixes come from Android's LocationManager: start()
// asks GPS_PROVIDER for updates every scan span (from the LocationClientOption) on the main looper, and
// each android.location.Location is handed as a BDLocation to every registered listener.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final LocationManager mLocationManager;
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    // All four methods are written out: before API 30 they are abstract.
    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    /** (Re)starts updates with the current option; without location permission it stays stopped. */
    public synchronized void start() {
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    Math.max(0, mOption.getScanSpan()), 0f, mFixListener, Looper.getMainLooper());
            mStarted = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "location updates refused: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        mLocationManager.removeUpdates(mFixListener);
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
