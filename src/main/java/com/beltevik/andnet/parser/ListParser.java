/*
 * Reads a typed list from the JSON array stored under the configured key, and takes success from
 * the nested status object's statuscode. The element class comes from Helper.generateType. Any
 * exception, including one raised because the body has no status object, gives statuscode -2 and
 * status 0.
 */
package com.beltevik.andnet.parser;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.andnet.api.helper.Helper;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;

import java.util.ArrayList;
import java.util.List;

public class ListParser<T> implements Net.Parser<List<T>> {

	private String TAG = "andnetParser";

	/**
	 * 结果数组的key
	 */
	private String mKey;

	public ListParser(String key) {
		mKey = key;
	}

	@Override
	public Result<List<T>> parse(String response, @NonNull Object tag) {

		Result<List<T>> result = new Result<>();
		try {
			Log.e(TAG, tag + "  ListParser  " + response);
			JSONObject baseObj = JSON.parseObject(response);
			JSONObject status = baseObj.getJSONObject("status");
			JSONArray array = baseObj.getJSONArray(mKey);
			if (array != null) {

				Class<T> clazz = Helper.generateType(getClass());

				if (clazz == null) {
					throw new Exception("ListParser  generateType");
				}

				// The array is turned back into text and parsed again, so fastjson can map each
				// element onto clazz.
				List<T> tList = JSON.parseArray(array.toJSONString(), clazz);
				result.setResult(tList);
			} else {
				// A missing array gives an empty list rather than null, so callers can iterate
				// without a check.
				result.setResult(new ArrayList<T>());
			}
			int statuscode = status.getIntValue("statuscode");
			result.setStatuscode(statuscode);
			// Only statuscode 0 counts as success. For example, statuscode 5 sets status 0 and
			// copies status.msg, and the list set above stays in the result.
			if (statuscode != 0) {
				result.setStatus(0);
				result.setMsg(status.getString("msg"));
			} else {
				result.setStatus(1);
			}
		} catch (Exception e) {
			Log.e(TAG, tag + "  ListParser Exception  [" + e.getMessage() + "]");
			result.setStatuscode(-2);
			result.setStatus(0);
			result.setMsg("数据解析失败");
		}
		return result;
	}
}
