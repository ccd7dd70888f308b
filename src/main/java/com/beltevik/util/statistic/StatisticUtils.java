/*
 * Holds the current statistic source (RES), content type (TYPE) and extra parameters (PARAMS) as
 * shared static state, with setters that map out-of-range input to a sentinel.
 */
package com.beltevik.util.statistic;

import android.text.TextUtils;

public class StatisticUtils {
	public static String PARAMS;
	public static int RES;
	public static int TYPE;
	

	/**
	 * 100 means no source; setRes stores it for any value outside 1..99.
	 */
	public static int RES_NONE = 100;
	public static int RES_SEARCH = 1;
	public static int RES_MAP = 2;
	public static int RES_ILISTEN = 3;
	public static int RES_CLASSIFY = 4;
	public static int RES_SUB = 5;
	public static int RES_HISTORY = 6;
	public static int RES_PERSON = 7;
	public static int RES_ACCEPTCHAT = 8;
	public static int RES_HOT = 9;
	public static int RES_HOT_RECOMMEND = 10;
	public static int RES_HOME_DIALOG = 11;
	public static int RES_PLAY = 12;
	public static int RES_PROGRAM_LIST = 13;

	
	/**
	 * Type codes skip 8, 9 and 12 to 14; as with RES, 100 means none.
	 */
	public static int TYPE_NONE = 100;
	public static int TYPE_CHANNEL = 1;
	public static int TYPE_SERVICE = 2;
	public static int TYPE_RADIO = 3;
	public static int TYPE_CHARGE = 4;
	public static int TYPE_LIVE = 5;
	public static int TYPE_SYSTEM = 6;
	public static int TYPE_ILISTEN = 7;
	public static int TYPE_RECORD = 10;
	public static int TYPE_CHAT = 11;
	public static int TYPE_STARTLIVE = 15;
	public static int TYPE_VIDEO = 16;
	public static int TYPE_WEB = 17;
	public static int TYPE_NOTIFICATION_LAMP=18;
	public static int TYPE_MOVIE=19;
	public static int TYPE_KID_VIDEO=20;
	
	public static String PARAMS_NONE = null;
	
	/**
	 * Accepts only 1 to 99: setRes(13) stores 13, while setRes(0), setRes(-5) or setRes(150) all
	 * store 100.
	 */
	public static void setRes(int res) {
		if (res > 0 && res < 100) {
			RES = res;
		} else
			RES = 100;
	}
	
	public static void setType(int type) {
		if (type > 0 && type < 100) {
			TYPE = type;
		} else
			TYPE = 100;
	}
	
	/**
	 * Null and empty strings both store PARAMS_NONE, which is null, so readers of PARAMS must
	 * handle null.
	 */
	public static void setParams(String params) {
		if (!TextUtils.isEmpty(params)) {
			PARAMS = params;
		} else
			PARAMS = PARAMS_NONE;
	}
}
