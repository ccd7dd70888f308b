/*
 * Returns the bearing in degrees, 0 to 360, from currentLocation to startLocation, built from
 * scaled radian differences.
 */
package com.beltevik.util;

import com.beltevik.bean.CalculateAngleBean;

public class CalculateMapAngle {

    public static double getAngle(CalculateAngleBean currentLocation,CalculateAngleBean startLocation){
        double distX = (startLocation.m_RadLo - currentLocation.m_RadLo) * currentLocation.Ed;
        double distY = (startLocation.m_RadLa - currentLocation.m_RadLa) * currentLocation.Ec;
        double relAngle = Math.atan(Math.abs(distX / distY)) * 180 / Math.PI;

        double lonDiff = startLocation.m_Longitude - currentLocation.m_Longitude;
        double latDiff = startLocation.m_Latitude - currentLocation.m_Latitude;
        // atan yields 0 to 90, then the quadrant maps it: east-south becomes 180 minus it,
        // west-south adds 180, west-north becomes 360 minus it, north-east stays. Zero distY with
        // nonzero distX gives 90.
        if (lonDiff > 0 && latDiff <= 0) {
            relAngle = 90 - relAngle + 90;
        } else if (lonDiff <= 0 && latDiff < 0) {
            relAngle = relAngle + 180;
        } else if (lonDiff < 0 && latDiff >= 0) {
            relAngle = 90 - relAngle + 270;
        }
        return relAngle;
    }
}
