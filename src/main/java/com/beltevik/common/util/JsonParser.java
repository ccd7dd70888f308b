/*
 * Static parser for one dictation result string; a malformed part stops parsing and keeps the text
 * built so far.
 */
package com.beltevik.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果的解析
 */
public class JsonParser {

    /**
     * 结果形如{"sn":1,"ws":[{"cw":[{"w":"词"}]}, ...]}：取每段ws的第一个候选词连起来
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
