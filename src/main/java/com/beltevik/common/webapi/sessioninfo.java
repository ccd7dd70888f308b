/*
 * Process-wide session values kept in static fields; ActivationNet writes token and NolyId here
 * after login.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class sessioninfo implements Serializable {
	public static String melineUUID;
	public static String token;//登录验证返回的token
	public static String uid;//对第三方才有效,可能是第三方的uid或者是openid
	public static String deviceId;
	public static String NolyId;//记录用户唯一标识id;
}
