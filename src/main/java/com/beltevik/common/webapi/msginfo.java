package com.beltevik.common.webapi;

import java.io.Serializable;

//消息信息
public class msginfo implements Serializable{
	public String m_t;//消息类型 0普通1文字栏2指令
	public String title;//标题
	public String msg;//消息
	public String time;//有效增量时间
	public int id;//id
	public boolean readed = false;
	public String c_t;//广告类型0普通1网页2指令
	public String e_d;//结束时间，格式"2016-1-1 15:24:36"
	public String s_d;//开始时间，格式"2016-1-1 15:24:36"
	public String area;//显示区域0文随画,1文字栏
	public String im;//icon文件名
	public String range;//有效范围
}
