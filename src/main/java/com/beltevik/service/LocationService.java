/*
 * Wraps one Baidu LocationClient configured once in the constructor. Callers register listeners
 * and then call start. Null listeners are ignored, and start or stop act only when the client is
 * not yet, or is already, started, so repeated calls change nothing.
 */
package com.beltevik.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位：封装LocationClient（不是Android的Service）
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // 百度坐标、带省市区，每5秒一次（地图跟随车辆）
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        client.setLocOption(option);
    }

    public LocationClient getClient() {
        // Exposes the raw client, so callers can bypass the null and started guards below.
        return client;
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
