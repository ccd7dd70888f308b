/* Stand-in for the iFlytek speech SDK (not the vendor's code): what the "microphone" hears and the
 * JSON the engines answer with.
 * Setting (Java system property, read when a session starts):
 *   beltevik.speech   the spoken words; unset or empty: nothing was said (error MSP_ERROR_NO_DATA).
 * Dictation answers in the iat form {"sn","ls","bg","ed","ws":[{"bg","cw":[{"sc","w"}]}]}: one result
 * with the words, then a last, empty one. Understanding answers {"rc","text"} and, when the words ask
 * for music (they start with 我想听 / 我要听 / 我听 / 播放), "service":"musicX" with one PLAY "semantic"
 * whose slots are artist and song for "<artist>的<song>", or only song otherwise. */
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SpeechInput {
    private static final String[] PLAY_WORDS = {"我想听", "我要听", "我听", "播放"};

    static String heard() {
        String words = System.getProperty("beltevik.speech");
        return words == null || words.trim().isEmpty() ? null : words.trim();
    }

    static String dictation(int sn, String words, boolean last) {
        try {
            JSONObject cw = new JSONObject().put("sc", 0).put("w", words);
            JSONArray ws = new JSONArray();
            if (!words.isEmpty()) {
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String understanding(String words) {
        try {
            JSONObject root = new JSONObject().put("text", words);
            String rest = null;
            for (String play : PLAY_WORDS) {
                if (words.startsWith(play)) {
                    rest = words.substring(play.length()).trim();
                    break;
                }
            }
            if (rest == null || rest.isEmpty()) {
                return root.put("rc", 4).toString();   // 没有匹配的业务
            }
            JSONArray slots = new JSONArray();
            int of = rest.indexOf('的');
            if (of > 0 && of < rest.length() - 1) {
                slots.put(new JSONObject().put("name", "artist").put("value", rest.substring(0, of)));
                rest = rest.substring(of + 1);
            }
            slots.put(new JSONObject().put("name", "song").put("value", rest));
            JSONObject semantic = new JSONObject().put("intent", "PLAY").put("slots", slots);
            return root.put("rc", 0).put("service", "musicX").put("semantic", new JSONArray().put(semantic)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
