package com.beltevik.util;

import com.beltevik.bean.CalculateAngleBean;

public class CalculateMapAngle {

    /**
     * Returns degrees in 0..360, clockwise from north, from currentLocation toward startLocation.
     * atan gives the angle off the north-south axis, and the branches move it into the right
     * quadrant. Identical points give NaN.
     */
    public static double getAngle(CalculateAngleBean currentLocation,CalculateAngleBean startLocation){
        double text1 = (startLocation.m_RadLo - currentLocation.m_RadLo) * currentLocation.Ed;
        double text2 = (startLocation.m_RadLa - currentLocation.m_RadLa) * currentLocation.Ec;
        double relAngle = Math.atan(Math.abs(text1 / text2)) * 180 / Math.PI;

        double text3 = startLocation.m_Longitude - currentLocation.m_Longitude;
        double text4 = startLocation.m_Latitude - currentLocation.m_Latitude;
        if (text3 > 0 && text4 <= 0) {
            relAngle = 90 - relAngle + 90;
        } else if (text3 <= 0 && text4 < 0) {
            relAngle = relAngle + 180;
        } else if (text3 < 0 && text4 >= 0) {
            relAngle = 90 - relAngle + 270;
        }
        return relAngle;
    }
}
