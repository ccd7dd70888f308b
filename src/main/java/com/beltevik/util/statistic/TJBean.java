/*
 * Shared holder for the last action and parameter; reset sets both to -1.
 */
package com.beltevik.util.statistic;

public class TJBean {
	public static int TJAction;
	public static int TJParam;

	public static void setParam(int action, int param) {
		TJAction = action;
		TJParam = param;
	}
	
	public static void reset(){
		TJAction = -1;
		TJParam = -1;
	}
}
