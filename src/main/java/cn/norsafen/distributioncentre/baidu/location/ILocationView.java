/*
 * Callback through which a location source hands a map location fix to a view.
 */
package cn.norsafen.distributioncentre.baidu.location;

import com.baidu.mapapi.map.MyLocationData;

public interface ILocationView {
    void onLocationResult(MyLocationData myLocationData);
}
