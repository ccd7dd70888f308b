/*
 * Collects key/value pairs in insertion order.
 */
package com.beltevik.andnet.api.net;

import java.util.LinkedHashMap;

/**
 * 请求参数，值一律按字符串保存
 */
public class RequestParams {

	private LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

	public RequestParams() {
	}

	public RequestParams(String key, Object value) {
		add(key, value);
	}

	public RequestParams add(String key, Object value) {
		// A repeated key replaces the value but keeps its first position in the order.
		mParams.put(key, value == null ? null : String.valueOf(value));
		return this;
	}

	public LinkedHashMap<String, String> get() {
		// The live map, not a copy.
		return mParams;
	}
}
