/*
 * Each level method logs to logcat and then calls write, which appends the same line to a per-day
 * file only while writetofile is on and LogDir is set. printStackTrace logs the full trace at
 * level E under the tag Exception.
 */
package com.beltevik.util;

import com.beltevik.common.FileManager;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * android.util.Log的封装：writetofile为true时同时写入FileManager.LogDir下当天的日志文件（登录后上传）
 */
public class Log {

	/**
	 * Off by default; while false, nothing touches the disk.
	 */
	public static boolean writetofile = false;

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
		write("D", tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
		write("E", tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
		write("I", tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
		write("V", tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
		write("W", tag, msg);
	}

	public static void printStackTrace(Throwable e) {
		e.printStackTrace();
		write("E", "Exception", android.util.Log.getStackTraceString(e));
	}

	/**
	 * Synchronized so lines from different threads do not interleave in the file; each call opens
	 * the file for appending and closes it again.
	 */
	private static synchronized void write(String level, String tag, String msg) {
		if (!writetofile || FileManager.LogDir == null) {
			return;
		}
		try {
			Date now = new Date();
			// LogDir is joined by plain string concatenation, so it must end with a path
			// separator.
			FileWriter writer = new FileWriter(FileManager.LogDir
					+ new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log", true);
			try {
				writer.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + level + "/" + tag + ": " + msg + "\r\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
		}
	}
}
