/*
 * Stateless converter whose single static method builds a new map on every call.
 */
package com.beltevik.meline.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 坐标系转换
 */
public class LatLngConvert {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标（BD-09）转火星坐标（GCJ-02），结果的键为"lat"和"lon"
     */
    public static Map<String, Double> bd09togcj02(double bd_lon, double bd_lat) {
        // Arguments come longitude first. The point is shifted by fixed offsets, its radius and
        // angle are nudged by small sine and cosine terms, and the polar pair is turned back into
        // x and y.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        Map<String, Double> map = new HashMap<>();
        map.put("lon", z * Math.cos(theta));
        map.put("lat", z * Math.sin(theta));
        return map;
    }
}
