/*
 * System channel list reply: channelinfo entries with status and the channel data version.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.ArrayList;

public class system_getsystemchannels implements Serializable {
	public ArrayList<channelinfo> data;//频道列表
	public status status;//状态
	public int ver;//频道数据版本号
}
