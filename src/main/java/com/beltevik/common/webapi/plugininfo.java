/*
 * Describes one plugin: activity to start, download url, apk file, md5 value, sub-app id, version
 * and parameter string.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class plugininfo implements Serializable{
    public String activity;//包名 + 类名
    public String appurl;
    public String apkfile;
    public String md5;
    public int subappid;
    public int ver;
    public String param;
}
