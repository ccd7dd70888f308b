/*
 * Plain data holder for one app upgrade entry: name, version string, url and md5 value.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

//应用程序下载自动升级
public class appinfo implements Serializable {
    public String name;//系统后台维护的唯一标识
    public String ver;//版本号,软件版本号(1，2.2，2.3.1)
    public String url;
    public String md5;
}
