// Stand-in for the Baidu map SDK's MyLocationData: the "my position" a map shows. The app uses only the type.
package com.baidu.mapapi.map;

public class MyLocationData {

    public final double latitude;
    public final double longitude;

    public MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
