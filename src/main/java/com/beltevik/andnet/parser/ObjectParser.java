/*
 * Maps a JSON body onto one object of the type parameter and takes success from one of two
 * envelopes. Bodies that have a status object use status.statuscode and status.msg. Bodies without
 * one go to errorParser, which reads the top-level errorCode and errorInfo instead. When the key
 * is null, the object is built from the whole body; otherwise it comes from the field named by the
 * key. Any exception ends as statuscode -2 and status 0.
 */
package com.beltevik.andnet.parser;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.andnet.api.helper.Helper;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.common.net.JsonHelper;

public class ObjectParser<T> implements Net.Parser<T> {

	private String TAG = "andnetParser";
	/**
	 * 结果对象名字，为null时整个根JSON即为结果对象
	 */
	private String mKey;

	public ObjectParser(String key) {
		mKey = key;
	}

	@Override
	public Result<T> parse(String response, @NonNull Object tag) {
		Result<T> result = new Result<>();
		try {
			Log.e(TAG, tag + "  ObjectParser  " + response);
			JSONObject baseObject = JSON.parseObject(response);
			JSONObject status = baseObject.getJSONObject("status");
			if (status == null) {
				// errorParser parses the text again and returns a new Result, which replaces the
				// one created above.
				result = errorParser(response, tag);
			} else {
				Class<T> klass = Helper.generateType(getClass());
				if (klass == null) {
					throw new Exception("ObjectParser generateType");
				}
				T t;
				if (mKey == null) {
					// With no key, the whole body, status included, goes through JsonHelper's
					// converter instead of fastjson.
					t = JsonHelper.createJson().fromJson(response, klass);
				} else {
					t = baseObject.getObject(mKey, klass);
				}
				int statuscode = status.getIntValue("statuscode");
				result.setStatuscode(statuscode);
				if (statuscode == 0) {
					result.setStatus(1);
				} else {
					result.setStatus(0);
					result.setMsg(status.getString("msg"));
				}
				result.setResult(t);
			}
		} catch (Exception e) {
			Log.e(TAG, tag + "  ObjectParser Exception  [" + e.getMessage() + "]");
			result.setStatuscode(-2);
			result.setStatus(0);
			result.setMsg("数据解析失败");
		}
		return result;
	}

	/**
	 * 解析不带status、以errorCode/errorInfo返回的数据
	 */
	public Result<T> errorParser(String response, @NonNull Object tag) {
		Result<T> result = new Result<>();
		try {
			Log.e(TAG, tag + "  errorParser  " + response);
			JSONObject baseObject = JSON.parseObject(response);
			Class<T> klass = Helper.generateType(getClass());
			if (klass == null) {
				throw new Exception("errorParser generateType");
			}
			T t;
			if (mKey == null) {
				t = JsonHelper.createJson().fromJson(response, klass);
			} else {
				t = baseObject.getObject(mKey, klass);
			}
			// getIntValue gives 0 for a missing errorCode, so a body with neither status nor
			// errorCode counts as success. For example, {"errorCode":3,"errorInfo":"x"} gives
			// statuscode 3, status 0 and msg x.
			int errorCode = baseObject.getIntValue("errorCode");
			result.setStatuscode(errorCode);
			if (errorCode != 0) {
				result.setStatus(0);
				result.setMsg(baseObject.getString("errorInfo"));
			} else {
				result.setStatus(1);
				// errorInfo is copied on success too, so msg can hold text here, or null when the
				// key is absent.
				result.setMsg(baseObject.getString("errorInfo"));
			}
			result.setResult(t);
		} catch (Exception e) {
			Log.e(TAG, tag + "  errorParser Exception  [" + e.getMessage() + "]");
			result.setStatuscode(-2);
			result.setStatus(0);
			result.setMsg("数据解析失败");
		}
		return result;
	}

}
