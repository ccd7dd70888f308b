/*
 * Holds the action strings for the steering-wheel key broadcast and the reversing-state broadcast.
 */
package com.beltevik.broadcast;

public class ConstantBroadcast {
    /**
     * 方向盘按键广播
     */
    public static String ACTION_SteeringWheel = "com.nwd.action.ACTION_KEY_VALUE";
    /**
     * 倒车状态广播
     */
    public static String ACTION_BackCar = "com.android.action.ACTION_BACKCAR_STATE_CHANGE";

}
