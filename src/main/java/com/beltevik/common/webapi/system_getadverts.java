/*
 * Advert list reply: advertsinfo entries, the shared status and a data version.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.ArrayList;

public class system_getadverts implements Serializable{
	public ArrayList<advertsinfo> msgs;//广告消息内容
	public status status;//状态
	public int ver;//广告数据版本号
}
