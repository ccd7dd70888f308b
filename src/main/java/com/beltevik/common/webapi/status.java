/*
 * Shared status block carried by the reply models here; toString prints both the code and the
 * message.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

//接口返回公用部分，错误信息和返回是否成功的状态等
public class status implements Serializable{
	/**
	 * 0-正常
	 */
	public int statuscode;//状态码
	public String msg;//信息提示

	@Override
	public String toString() {
		return "status{" +
				"statuscode=" + statuscode +
				", msg='" + msg + '\'' +
				'}';
	}
}
