/*
 * Reports network state from the ConnectivityManager's active network: whether it is connected, a
 * numeric class for the connection, and a short name for that class. getNetWorkType checks in this
 * order: no connection, Wi-Fi, other non-mobile types, then the mobile subtype grouped into 2G, 3G
 * or 4G. getNetType converts those codes to strings.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.beltevik.main.InCarApplication;

/**
 * 网络状态
 */
public class NetUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no active network, so callers see not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectingToInternet() {
        // This uses the application context, so it can be called without an Activity.
        return isNetworkConnected(InCarApplication.getContext());
    }

    /**
     * 网络类型：0 无网络，1 其它，2 Wifi，3 3G，4 2G，5 4G
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        // Any connected type other than Wi-Fi and mobile, such as Ethernet or Bluetooth, returns
        // 1.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            // Mobile subtypes not listed above also return 1, the same as non-mobile types.
            default:
                return 1;
        }
    }

    /**
     * 网络类型名（wifi/2G/3G/4G/other），无网络时返回null
     */
    public static String getNetType(Context context) {
        // Code 1 and any unmapped code both become other. Only code 0 gives null, so callers must
        // check for null before using the name.
        switch (getNetWorkType(context)) {
            case 0:
                return null;
            case 2:
                return "wifi";
            case 3:
                return "3G";
            case 4:
                return "2G";
            case 5:
                return "4G";
            default:
                return "other";
        }
    }
}
