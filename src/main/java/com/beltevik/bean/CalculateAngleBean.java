/*
 * Precomputes the values for one point: radians, plus a radius Ec that goes linearly from Rc at
 * the equator to Rj at the poles.
 */
package com.beltevik.bean;

/**
 * 计算两点方位角用的坐标：经纬度（度、弧度）和该纬度处的地球半径项
 */
public class CalculateAngleBean {

    static double Rc = 6378137;
    static double Rj = 6356725;
    public double m_Longitude, m_Latitude;
    public double m_RadLo, m_RadLa;
    public double Ec;
    public double Ed;

    public CalculateAngleBean(double longitude, double latitude) {
        m_Longitude = longitude;
        m_Latitude = latitude;
        m_RadLo = longitude * Math.PI / 180.;
        m_RadLa = latitude * Math.PI / 180.;
        Ec = Rj + (Rc - Rj) * (90. - m_Latitude) / 90.;
        // Radius of the latitude circle; at 45°, Ec = 6367431 and Ed ≈ 4.50e6.
        Ed = Ec * Math.cos(m_RadLa);
    }
}
