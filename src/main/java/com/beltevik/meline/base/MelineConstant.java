/*
 * Static settings: the preference key for the stored device ID, the websocket address and the base
 * URL used for HTTP requests.
 */
package com.beltevik.meline.base;

public class MelineConstant {

    public static String SP_UUID = "meline_uuid";
    public static String MELINE_WEBSOCKET_URI = "ws://chat.example:7272";

    private static String NetUrl_MelineBaseDubug = "http://chat.example/";
    private static String NetUrl_MelineBaseRelease = "http://chat.example/";
    public static String NetUrlBase_Meline = NetUrl_MelineBaseRelease;
}
