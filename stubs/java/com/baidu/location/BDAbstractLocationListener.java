// Stand-in for the Baidu location SDK's BDAbstractLocationListener: receives the fixes of a
// LocationClient; the two diagnostic callbacks are no-ops to override.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
