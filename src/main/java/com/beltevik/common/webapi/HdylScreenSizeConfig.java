/*
 * Holds the screen width and height as static, process-wide values.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

// 手机屏幕宽高
public class HdylScreenSizeConfig implements Serializable {

    public static int screenWidth;

    public static int screenHeight;
}
