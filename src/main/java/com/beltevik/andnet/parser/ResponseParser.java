/*
 * Wraps an OkHttp Response in a Result without reading its body. The status is 1 for a non-null
 * response and 0 otherwise.
 */
package com.beltevik.andnet.parser;

import android.util.Log;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;

import okhttp3.Response;

public class ResponseParser<T> implements Net.ResponseParser<T> {

	private String TAG = "andnetParser";
	
	@Override
	public Result ResponseParse(Response response) {
		Log.e(TAG, "ResponseParser called with: response=" + response + "");
		// The Result is typed on Response rather than T and is returned as a raw Result.
		Result<Response> result =new Result<>();
		if (response != null) {
			result.setStatus(1);
		} else {
			result.setStatus(0);
		}
		result.setResult(response);
		return result;

	}

}
