// Stand-in for the Baidu map SDK's MyLocationData: the "my position" a map shows. The app uses only the type.
package com.baidu.mapapi.map;

public class MyLocationData {
}
