/*
 * Last ids returned by the server; -1 means none received yet.
 */
package com.beltevik.util.statistic;

public class TJLastid {
	public static int TJ_LAST_ID = -1;
	public static int TJ_LAST_enid = -1;
}
