/*
 * Plugin list reply: plugininfo entries as an array, with status and version.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class system_getplugininfos implements Serializable {
	public plugininfo[] data;//插件信息
	public status status;//状态
	public int ver;//插件数据版本号
}
