/* Stand-in for the Baidu map SDK: screen point <-> LatLng for the map's current status, on a
 * spherical Mercator plane of 256 * 2^zoom pixels with the target in the middle of the view (not the
 * vendor's code). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double world, centerX, centerY;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.world = 256 * Math.pow(2, zoom);
        this.centerX = x(target.longitude);
        this.centerY = y(target.latitude);
        this.width = width;
        this.height = height;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * world;
    }

    private double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(x(point.longitude) - centerX + width / 2.0),
                (int) Math.round(y(point.latitude) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double px = point.x - width / 2.0 + centerX;
        double py = point.y - height / 2.0 + centerY;
        double longitude = px / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        return new LatLng(latitude, longitude);
    }
}
