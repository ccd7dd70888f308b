/*
 * Checks that the body is a JSON object with status.statuscode, but returns the unchanged text as
 * the result. The status is 1 only when statuscode is 0.
 */
package com.beltevik.andnet.parser;

import android.support.annotation.NonNull;
import android.util.Log;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;

import org.json.JSONObject;

public class NoParser implements Net.Parser<String> {

	private String TAG = "andnetParser";
	
	@Override
	public Result<String> parse(String response,@NonNull Object tag) {

		Result<String> res = new Result<>();
		try {
			if (tag != null) {
				Log.e(TAG, tag + "  NoParser response  " + response);
			}
			JSONObject obj = new JSONObject(response);
			if (obj.has("status")) {
				JSONObject status =obj.getJSONObject("status");
				int statuscode = status.getInt("statuscode");
				res.setStatuscode(statuscode);
				if (statuscode == 0) {
					res.setStatus(1);
				} else {
					res.setStatus(0);
					res.setMsg(status.getString("msg"));
				}
				
			} else {
				// A body with no status object is marked -1, which keeps it apart from the -2 used
				// when parsing throws.
				res.setStatuscode(-1);
				res.setStatus(0);
			}
			// When parsing throws, this line is skipped, so the result stays unset.
			res.setResult(response);
		} catch (Exception e) {
			res.setStatuscode(-2);
			res.setStatus(0);
			res.setMsg(e.getMessage());
		}
		
		return res;
	}
}
