/*
 * Handles everything after the network layer: a parsed response, a download or an error is turned
 * into a Result and given to the callback.
 */
package com.beltevik.andnet.api.net;

import com.beltevik.andnet.parser.ResponseParser;

import java.util.LinkedHashMap;

import okhttp3.Response;

/**
 * INetStack的公共部分：返回、下载和错误的处理；get/post/cancel由具体的网络库实现
 */
public abstract class AbsHttpStack<T> implements INetStack<T> {

	// 没有单独的PUT/DELETE实现：put转给post，delete转给get
	@Override
	public void put(String url, RequestParams params, Net.Parser<T> parser, Net.Callback<T> callback, Object tag) {
		// A null tag becomes the string "null".
		post(url, params, parser, callback, String.valueOf(tag));
	}

	@Override
	public void put(String url, String json, Net.Parser<T> parser, Net.Callback<T> callback, Object tag) {
		// Note the order: post takes the parser before the json body.
		post(url, parser, json, callback, String.valueOf(tag));
	}

	@Override
	public void delete(String url, Net.Parser<T> parser, Net.Callback<T> callback, Object tag) {
		get(url, parser, callback, String.valueOf(tag));
	}

	@Override
	public void onNetResponse(Net.Parser<T> parser, Net.Callback<T> callback, String response, Object tag) {
		// The parser runs even when no callback is set, so it must not be null.
		Result<T> result = parser.parse(response, tag);
		if (callback != null) {
			callback.callback(result);
		}
	}

	@Override
	public void onDownloadResponse(Net.Callback<T> callback, Response response) {
		if (callback != null) {
			callback.callback(new ResponseParser<T>().ResponseParse(response));
		}
	}

	@Override
	public void onError(Net.Callback<T> callback, String message) {
		Result<T> result = new Result<>();
		// Only status and message are set; statuscode stays 0 and result stays null.
		result.setStatus(0);
		result.setMsg(message);
		if (callback != null) {
			callback.callback(result);
		}
	}

	@Override
	public LinkedHashMap<String, String> headers() {
		// A new empty map on each call; subclasses can override it to add headers.
		return new LinkedHashMap<>();
	}
}
