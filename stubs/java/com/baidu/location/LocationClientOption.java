// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient. The stand-in
// client uses the scan span (ms between fixes); GPS is always what it asks.
package com.baidu.location;

public class LocationClientOption {

    private int mScanSpan;

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }
}
