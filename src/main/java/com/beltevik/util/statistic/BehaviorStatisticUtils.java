/*
 * Entry point for behavior statistics; isUploading is package-visible so BehaviorStatisticCallback
 * can clear it when a request finishes.
 */
package com.beltevik.util.statistic;

public class BehaviorStatisticUtils {
	private static String url = "http://count.appserver.example/behavior_new.php";
	static boolean isUploading = false;

	public synchronized static void behaviorStatistic(int page, int action,
			int param, int type, int lastid) {
	}
}
