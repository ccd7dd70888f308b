/* Stand-in for the Baidu location SDK: receives fixes from LocationClient (not the vendor's code). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
