/*
 * Declares what a network backend must offer: asynchronous get, post, put and delete calls that
 * turn a response into T through a Parser and report to a Callback, a file download with progress,
 * cancellation by tag, and the shared response, error and header hooks.
 */
package com.beltevik.andnet.api.net;

import com.beltevik.andnet.okhttp3.ProgressListener;

import java.util.LinkedHashMap;

import okhttp3.Response;

/**
 * 该接口需要实现：真正要实现的业务逻辑
 */
public interface INetStack<T> {

	void get(String url, Net.Parser<T> parser, Net.Callback<T> callback,String tag);

	void post(String url, RequestParams params, Net.Parser<T> parser, Net.Callback<T> callback,String tag);
	/**
	 * Variant of the form post; the OkHttp stack sends its params as a multipart form without
	 * adding any fields.
	 */
	void postMeline(String url, RequestParams params, Net.Parser<T> parser, Net.Callback<T> callback,String tag);

	void post(String url, Net.Parser<T> parser, String json, Net.Callback<T> callback,String tag);

	/**
	 * Download: startPos is the byte offset to resume from, and 0 fetches the whole file.
	 */
	void post(String url, long startPos, String filePath,String tag, ProgressListener mListener,Net.Callback<T> callback);

	void put(final String url, RequestParams params, Net.Parser<T> parser, Net.Callback<T> callback,Object tag);

	void put(final String url, String json,final Net.Parser<T> parser, final Net.Callback<T> callback,Object tag);

	void delete(String url, Net.Parser<T> parser, Net.Callback<T> callback, Object tag);

	void cancel(Object tag);

	/**
	 * 处理返回信息
	 * @param parser 字节流转Bean的parser
	 * @param callback 根据Bean的信息进行处理
	 * @param response 网络返回T信息
	 * @param tag Url 写到网络请求中的标志
	 */
	void onNetResponse(Net.Parser<T> parser, Net.Callback<T> callback, String response, Object tag);

	/**
	 * 重要：单独处理下载返回
	 */
	void onDownloadResponse(Net.Callback<T> callback, Response response);

	/**
	 * 错误信息处理
	 */
	void onError(Net.Callback<T> callback,String message);


	/**
	 * 网络请求时header
	 */
	LinkedHashMap<String, String> headers();
}
