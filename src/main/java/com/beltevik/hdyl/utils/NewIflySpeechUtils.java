/*
 * Wraps an iFlytek SpeechRecognizer for Mandarin dictation, either from the microphone
 * (startDictation, stopDictation) or from a byte array of audio (parse). The constructor creates
 * the recognizer and applies setParam. Each session's results arrive in mRecognizerListener and
 * are collected per sentence number in mIatResults. printResult then hands the joined text so far
 * to speechResult, and volume changes go to speechVoiceVolume. Both hooks are empty here, so a
 * subclass that overrides them receives the output. destroy cancels and releases the recognizer
 * and, under the same common.isNWD() check as the constructor, the shared SpeechUtility.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.beltevik.R;
import com.beltevik.common.common;
import com.beltevik.common.util.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewIflySpeechUtils {
    private String TAG = NewIflySpeechUtils.class.getSimpleName();
    private Context mContext;
    private SpeechRecognizer mIat;
    /**
     * Holds the return code of the most recent startListening call.
     */
    private int ret;
    public static String speechResult = null;
    /**
     * Keyed by the sn field of each partial result; the LinkedHashMap keeps keys in arrival order,
     * and a repeated sn replaces its text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();


    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                common.shownote("初始化失败，错误码：" + code);
            }
        }
    };

    public NewIflySpeechUtils(Context mContext) {
        this.mContext = mContext;
        if (common.isNWD()) {
            SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.Ifly_appid));
        }
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        setParam();
    }

    public int startDictation() {//返回0说明开启听写成功，识别器未创建时返回-1
        if (mIat == null) {
            return -1;
        } else {
            // Drops the previous session's text so printResult starts joining afresh.
            mIatResults.clear();
            setParam();
            ret = mIat.startListening(mRecognizerListener);
            if (ret != ErrorCode.SUCCESS) {
                common.shownote("听写失败,错误码：" + ret);
            } else {
                common.shownote("请开始说话…");
            }
            return ret;
        }


    }

    public void stopDictation() {
        if (mIat != null) {
            mIat.stopListening();

        }
    }

    public void destroy() {
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        speechResult = null;
        if (common.isNWD()) {
            SpeechUtility.getUtility().destroy();
        }
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Integer division scales the SDK volume down, e.g. 23 becomes 5.
            speechVoiceVolume(volume / 4);
        }

        @Override
        public void onResult(final RecognizerResult result, boolean isLast) {
            Log.d(TAG, result.getResultString());
            printResult(result);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // No-data and every error other than 11201 report a null result; 11201 only shows a
            // notice and does not call speechResult.
            if (error.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) {
                speechResult(null);
            } else if (error.getErrorCode() == 11201) {
                common.shownote("当天500次转换权限用完了，请通过审核权限");
            } else {
                speechResult(null);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
            // which the map allows, so such results overwrite one another.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // The whole map is joined on every result, so speechResult gets the cumulative text: sn 1
        // "你好" then sn 2 "世界" gives "你好" and then "你好世界".
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        speechResult(resultBuffer.toString());
    }

    public void parse(byte file[]) {
        // An audio_source of "-1" makes the session read bytes from writeAudio instead of the
        // microphone. It stays set until setParam runs again, which startDictation does.
        mIatResults.clear();
        mIat.setParameter("audio_source", "-1");
        // Unlike startDictation, this does not reapply setParam, so the other parameters last set
        // still apply.
        ret = mIat.startListening(mRecognizerListener);
        if (file != null) {
            mIat.writeAudio(file, 0, file.length);
            // Stopping right after the single write ends the audio input so the session can return
            // its result; with no bytes the session is cancelled instead.
            mIat.stopListening();
        } else {
            mIat.cancel();
        }
    }

    /**
     * Resets all parameters and reapplies this fixed set; the constructor calls it once and
     * startDictation before each session.
     */
    public void setParam() {
        if (mIat != null) {
            // 清空参数
            mIat.setParameter("params", null);
            // 设置听写引擎
            mIat.setParameter("engine_type", "cloud");
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");

            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");

            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter("vad_bos", "4000");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
            // 自动停止录音
            mIat.setParameter("vad_eos", "1000");

            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter("asr_ptt", "0");

            // 设置采样率、音频格式和音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            mIat.setParameter("sample_rate", "8000");
            mIat.setParameter("audio_format", "wav");
            mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/beltevik/aaa/final.wav");


        }

    }

    public void speechVoiceVolume(int i) {

    }

    public void speechResult(String result) {

    }

    SendMessage sendMessage;

    public void giveSendMessage(SendMessage sendMessage) {
        this.sendMessage = sendMessage;
    }


    public interface SendMessage {
        void sendMsg(String msg);
    }
}
