/*
 * Static entry points that all forward to one INetStack. Nothing here does the work itself, so
 * behaviour depends fully on the stack given to init.
 */
package com.beltevik.andnet.api.net;

import com.beltevik.andnet.okhttp3.ProgressListener;

import okhttp3.Response;

/**
 * 网络请求入口：静态方法，全部转给init时设置的INetStack
 */
public class Net {

	/**
	 * Shared by every call; null until init runs, so any request made earlier throws
	 * NullPointerException.
	 */
	private static INetStack mStack;

	public static void init(INetStack stack) {
		mStack = stack;
	}

	/**
	 * The tag is the key that cancel later uses to match this request.
	 */
	public static <T> void get(String url, Parser<T> parser, Callback<T> callback, String tag) {
		mStack.get(url, parser, callback, tag);
	}

	public static <T> void post(String url, RequestParams params, Parser<T> parser, Callback<T> callback, String tag) {
		mStack.post(url, params, parser, callback, tag);
	}

	public static <T> void postMeline(String url, RequestParams params, Parser<T> parser, Callback<T> callback, String tag) {
		mStack.postMeline(url, params, parser, callback, tag);
	}

	public static <T> void post(String url, Parser<T> parser, String json, Callback<T> callback, String tag) {
		mStack.post(url, parser, json, callback, tag);
	}

	/**
	 * 下载：startPos为断点续传的开始位置
	 */
	public static <T> void post(String url, long startPos, String filePath, String tag, ProgressListener listener, Callback<T> callback) {
		mStack.post(url, startPos, filePath, tag, listener, callback);
	}

	public static void cancel(Object tag) {
		// Cancels whatever the stack has stored under this tag.
		mStack.cancel(tag);
	}

	/**
	 * 字节流转Bean
	 */
	public interface Parser<T> {
		/**
		 * Turns the raw response text into a Result; the tag is passed along unchanged.
		 */
		Result<T> parse(String response, Object tag);
	}

	/**
	 * 下载返回的Response转Result
	 */
	public interface ResponseParser<T> {
		Result ResponseParse(Response response);
	}

	/**
	 * 根据Bean的信息进行处理
	 */
	public interface Callback<T> {
		/**
		 * Receives the single Result of a request, whether it succeeded or failed.
		 */
		void callback(Result<T> result);
	}
}
