/*
 * Converts latitude and longitude to Web Mercator world coordinates in the unit square, where x
 * grows eastward from 0 at longitude -180 and y grows southward from 0.5 at the equator.
 */
package com.beltevik.hdyl.clusterutil.projection;

/**
 * 平面上的点（墨卡托投影后的世界坐标，0..1）
 */
public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 经纬度转为墨卡托世界坐标
     */
    public static Point fromLatLng(double latitude, double longitude) {
        // Longitude 90 gives x = 90 / 360 + 0.5 = 0.75.
        double x = longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latitude));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;
        return new Point(x, y);
    }
}
