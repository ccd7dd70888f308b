/*
 * Message list reply: msginfo entries, the shared status and a data version.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.ArrayList;

public class system_getmsgs implements Serializable{
	public ArrayList<msginfo> msgs;//通用消息内容
	public status status;//状态
	public int ver;//消息数据版本号
}
