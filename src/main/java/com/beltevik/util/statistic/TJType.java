/*
 * Numeric content-type codes 1 to 5, as mutable static ints.
 */
package com.beltevik.util.statistic;

public class TJType {
	public static int LIVE = 1;
	public static int CHANNEL = 2;
	public static int SERVICE = 3;
	public static int RADIO = 4;
	public static int CHAT = 5;
}
