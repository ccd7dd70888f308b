/* Stand-in for the Baidu location SDK: one position fix in BD-09 with its address (not the vendor's
 * code). */
package com.baidu.location;

/**
 * Holds one fix: a location type, latitude, longitude and five address strings, each set through a
 * setter and read back unchanged; address fields never set stay null.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude, longitude;
    private String province, city, district, cityCode, addrStr;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** 地址各项：省、市、区、城市编码、详细地址 */
    public void setAddress(String province, String city, String district, String cityCode, String addrStr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.addrStr = addrStr;
    }
}
