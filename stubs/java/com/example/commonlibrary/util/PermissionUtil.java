// Stand-in for the app's companion library com.example.commonlibrary: PermissionUtil, the runtime
// location permission request.
package com.example.commonlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    /** Request code of the location request, seen in the activity's onRequestPermissionsResult. */
    public static final int REQUEST_LOCATION = 1001;

    private PermissionUtil() {
    }

    /** True when fine location is already granted; otherwise asks for it and answers false. */
    public static boolean checkLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        return false;
    }
}
