/*
 * Wraps the raw response text in a Result without parsing it. The status is 1 when a body is
 * present and 0 when the body is null.
 */
package com.beltevik.andnet.parser;

import android.support.annotation.NonNull;
import android.util.Log;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;

public class JsonParser implements Net.Parser<String> {

	private String TAG = "andnetParser";
	
	@Override
	public Result<String> parse(String response,@NonNull Object tag) {
		// The tag only affects logging, and a null tag skips the log line.
		if (tag != null) {
			Log.e(TAG, tag + "  JsonParser response  " + response);
		}
		Result<String> res = new Result<>();
		if (response != null) {
			res.setStatus(1);
		} else {
			res.setStatus(0);
		}
		res.setResult(response);
		return res;
	}
}
