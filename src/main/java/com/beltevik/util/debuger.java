/*
 * Appends diagnostic text to fixed files under FileManager.BaseFilesDir: output.txt, trace.txt,
 * error.txt and exception.txt. Each file is opened, written, flushed and closed on every call,
 * using the shared append flag. Every write method swallows any exception, so an I/O failure loses
 * the message silently. The getStack methods format frames as tab-indented "at" lines, and
 * error(Exception) appends one after the exception message.
 */
package com.beltevik.util;

import com.beltevik.common.FileManager;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class debuger {

	/**
	 * Passed to every FileWriter; setting it false makes the next call of each method overwrite
	 * its file instead of extending it.
	 */
	public static boolean append = true;

	public static void output(String msg) {
		try {
			FileWriter writer = new FileWriter(FileManager.BaseFilesDir
					+ "output.txt", append);

			writer.write("---msg\r\n");
			// A null message is written as the literal text (null), since passing null to
			// Writer.write would throw and the catch would drop the whole entry.
			if (msg == null)
				writer.write("(null)");
			else
				writer.write(msg);

			writer.flush();
			writer.close();
		} catch (Exception e) {
		}
	}

	public static void error(String msg) {
		try {
			FileWriter writer = new FileWriter(FileManager.BaseFilesDir
					+ "error.txt", append);

			// The header carries month, day, hours, minutes and seconds but no year.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分ss秒");
			
			writer.write("\n\n=======" + sdf.format(new Date()) + "=======");
			writer.write(msg);

			writer.flush();
			writer.close();
		} catch (Exception e) {
		}
	}

	public static void error(Exception e) {
		try {
			FileWriter writer = new FileWriter(FileManager.BaseFilesDir
					+ "exception.txt", append);

			writer.write(String.valueOf(e.getLocalizedMessage()));
			
			// 加上栈信息
			writer.write(debuger.getStack(e));

			writer.flush();
			writer.close();
		} catch (Exception e2) {
		}
	}

	public static void trace(String msg) {
		try {
			FileWriter writer = new FileWriter(FileManager.BaseFilesDir
					+ "trace.txt", append);

			writer.write("\r\n---msg\r\n");
			if (msg == null)
				writer.write("(null)");
			else
				writer.write(msg);

			writer.flush();
			writer.close();
		} catch (Exception e) {
		}
	}

	public static void traceurl(String msg) {
	}

	/**
	 * 当前栈输出
	 * @return 当前栈
	 */
	public static String getStack() {
	    final String indent = "\t";
	    final StringBuilder msg = new StringBuilder();
	    
		final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
	    
	    if (stackTrace != null) {
	        int duplicates = 0;
	        for (int i = 0; i < stackTrace.length - duplicates; i++) {
	            msg.append(indent);
	            msg.append("\tat ");
	            msg.append(stackTrace[i].toString());
	            msg.append("\n");
	        }

	        if (duplicates > 0) {
	            msg.append(indent);
	            msg.append("\t... ");
	            msg.append(Integer.toString(duplicates));
	            msg.append(" more\n");
	        }
	    }

	    return msg.toString();
	}

	/**
	 * 异常的栈输出
	 * @return 异常的栈
	 */
	public static String getStack(Exception e) {
	    final String indent = "\t";
	    final StringBuilder msg = new StringBuilder();
	    
		// Each frame becomes one line made of two tabs, "at " and the frame text, ending in a
		// newline.
		final StackTraceElement[] stackTrace = e.getStackTrace();
	    
	    if (stackTrace != null) {
	        int duplicates = 0;
	        for (int i = 0; i < stackTrace.length - duplicates; i++) {
	            msg.append(indent);
	            msg.append("\tat ");
	            msg.append(stackTrace[i].toString());
	            msg.append("\n");
	        }

	        if (duplicates > 0) {
	            msg.append(indent);
	            msg.append("\t... ");
	            msg.append(Integer.toString(duplicates));
	            msg.append(" more\n");
	        }
	    }

	    return msg.toString();
	}
}
