/*
 * Wraps an iFlytek SpeechRecognizer for cloud dictation and hands the recognized text to
 * overridable hooks. The constructor may create the SpeechUtility, then creates the recognizer and
 * applies setParam. startDictation records from the microphone, while parse feeds a byte array as
 * external audio. Each recognizer callback goes through printResult, which stores the piece under
 * its "sn" value and passes the whole text so far to speechResult. Volume callbacks are divided by
 * 4 and passed to speechVoiceVolume, and destroy ends the session and releases the recognizer.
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
import com.iflytek.cloud.SpeechConstant;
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

/**
 * 讯飞听写（语音转文字）
 */

public class IflySpeechDictationUtils {
    private Context mContext;
    private String TAG = IflySpeechDictationUtils.class.getSimpleName();
    private SpeechRecognizer mIat;// 语音听写对象
    /**
     * Insertion order gives the joined text its arrival order. A repeated sn keeps its first
     * position and only has its text replaced.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Static, so it is shared by every instance; destroy resets it to null.
     */
    public static String speechResult = null;// 语音转文字识别内容

    public IflySpeechDictationUtils(Context mContext) {
        this.mContext = mContext;
        // 应用程序在调用SDK任何接口前必须先调用该接口，否则SDK不能正常工作
        if (common.isNWD()) {
            // The utility is created only when common.isNWD() is true, and destroy releases it
            // under the same check, so the two conditions must stay matched.
            SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.Ifly_appid));
        }
        // 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 2.听写参数设置
        setParam();
    }

    /**
     * 开始听写
     */
    public int startDictation() {
        // Returns -1 without touching the session or the result map when the recognizer was not
        // created.
        if (mIat == null) {
            return -1;
        }
        //开始听写
        mIatResults.clear();
        // The map was cleared just above so pieces from an earlier session are not joined into
        // this one. A non-success code is shown to the user and also returned to the caller.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            common.shownote("听写失败,错误码：" + ret);
        }
        return ret;
    }

    /**
     * 停止录音
     */
    public void stopDictation() {
        if (mIat != null)
            mIat.stopListening(); // 停止录音
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // 取消本次Session
        if (mIat != null) {
            // The session is cancelled before the recognizer is destroyed.
            mIat.cancel();
            mIat.destroy();
        }
        speechResult = null;

        // 退出时释放连接
        if (common.isNWD()) {
            SpeechUtility.getUtility().destroy();
        }
    }

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                common.shownote("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            common.shownote(error.getMessage());
            // Every error message is shown first. No-data then calls speechResult with null, so
            // overrides must handle a null text.
            if (error.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) {
                speechResult(null);
            } else if (error.getErrorCode() == 11201) {
                common.shownote("当天500次转换权限用完了，请通过审核权限");
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, isLast + "      " + results.getResultString());
            // Every callback, including the final one (isLast true), is added to the joined
            // result.
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Integer division scales the SDK volume down, e.g. 21 becomes 5 and 3 becomes 0.
            speechVoiceVolume(volume / 4);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Holds the code from the latest startListening call, made by either startDictation or parse.
     */
    private int ret;

    /**
     * If the raw JSON cannot be parsed, sn stays null and the piece is stored under the null key,
     * so failing pieces replace one another.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // The whole map is joined again on each callback, so speechResult gets the full text so
        // far. For example, pieces with sn 1 and sn 2 yield text1 followed by text2.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        speechResult(resultBuffer.toString());
    }

    /**
     * Unlike startDictation, this does not clear mIatResults, so pieces from earlier sessions stay
     * in the joined text. A null buffer cancels the session that was just started instead of
     * writing audio.
     */
    public void parse(byte[] data) {
        if (mIat == null) {
            return;
        }
        // 设置音频来源为外部文件
        mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        // The audio source stays at "-1" after this call; setParam, which clears all parameters
        // first, is the only shown code that sets it back.
        ret = mIat.startListening(mRecognizerListener);

        if (data != null) {
            mIat.writeAudio(data, 0, data.length);
            mIat.stopListening();
        } else {
            mIat.cancel();
        }
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // All parameters are cleared first, so this yields the same settings whenever it is
        // called, including an 8000 Hz sample rate, a 4000 ms start-silence timeout and a 1000 ms
        // end-silence window.
        if (mIat != null) {
            // 清空参数
            mIat.setParameter(SpeechConstant.PARAMS, null);

            // 设置听写引擎
            mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置返回结果格式
            mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

            // zh_cn：中文,en_us：英文
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入自动停止录音
            mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter(SpeechConstant.ASR_PTT, "0");

            // 设置采样率
            mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
            // 设置音频格式
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/beltevik/aaa/final.wav");
        }
    }

    /**
     * 有需要的类重新实现
     */
    public void speechResult(String text) {
    }

    /**
     * 有需要的类重新实现
     */
    public void speechVoiceVolume(int vcevalue) {
    }

    SendMessage sendMessage;

    public interface SendMessage {
        void sendMsg(String msg);
    }

    public void giveSendMessage(SendMessage sendMessage) {
        // Replaces any callback set earlier.
        this.sendMessage = sendMessage;
    }
}
