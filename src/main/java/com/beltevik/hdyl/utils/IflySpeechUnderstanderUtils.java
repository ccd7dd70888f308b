/*
 * Runs an iFlytek semantic-understanding session and passes the first parsed semantic entry to the
 * understandResult hook, which subclasses override. The constructor creates the understander and
 * applies setParam. startSpeechUnderstand toggles a session, and onResult turns the JSON into an
 * IflySpeechUnderstandBean with Gson. Errors, events and speech start and end are only logged, and
 * volume changes are ignored. setParam uses a 6000 ms start-silence timeout and saves audio to the
 * same file path as IflySpeechUnderstander.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.beltevik.hdyl.bean.IflySpeechUnderstandBean;

import java.lang.reflect.Type;

/**
 * 讯飞语义理解
 */
public class IflySpeechUnderstanderUtils {
    private String TAG = IflySpeechUnderstanderUtils.class.getSimpleName();
    private SpeechUnderstander mSpeechUnderstander;

    public IflySpeechUnderstanderUtils(Context mContext) {
        // 1.创建 SpeechUnderstander 对象，第二个参数：本地识别时传 InitListener
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(mContext, mInitListener);
        // 2.参数设置
        setParam();
    }

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * A call while a session is running stops it; otherwise a new session is started with the
     * listener below.
     */
    public void startSpeechUnderstand() {
        if (mSpeechUnderstander != null && mSpeechUnderstander.isUnderstanding()) {//开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
        } else {
            mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
        }
    }

    /**
     * Calls destroy, not stopUnderstanding, so it releases the understander rather than only
     * ending the session.
     */
    public void stopSpeechUnderstand() {
        if (mSpeechUnderstander != null) {
            mSpeechUnderstander.destroy();
        }
    }

    /**
     * 了解监听器。
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(UnderstanderResult result) {
            Log.e(TAG, "SpeechUnderstanderListener result = [" + (result != null ? result.getResultString() : null) + "]");
            if (result != null) {
                // A null result or null string is only logged.
                String json = result.getResultString();
                if (json!= null) {
                    Type mType = new TypeToken<IflySpeechUnderstandBean>() {
                    }.getType();
                    // Malformed JSON makes Gson throw its unchecked JsonSyntaxException, which is
                    // not caught here.
                    IflySpeechUnderstandBean mBean = new Gson().fromJson(json, mType);
                    // A missing or empty "semantic" list means no hook call; only entry 0 is
                    // passed on, and any later entries are ignored.
                    if(mBean.getSemantic()!=null && !mBean.getSemantic().isEmpty()){
                        understandResult(mBean.getSemantic().get(0));
                    }
                }

            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEndOfSpeech() {// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "onEndOfSpeech() called");
        }

        @Override
        public void onBeginOfSpeech() {// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "onBeginOfSpeech() called");
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "onError() called with: error = [" + error + "]");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.e(TAG, "onEvent() called with: eventType = [" + eventType + "], arg1 = ["
                    + arg1 + "], arg2 = [" + arg2 + "], obj = [" + obj + "]");
        }
    };


    /**
     * 参数设置
     */
    private void setParam() {
        //设置语言
        mSpeechUnderstander.setParameter("language", "zh_cn");
        //设置语言区域
        mSpeechUnderstander.setParameter("accent", "mandarin");

        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_BOS, "6000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_EOS, "600");
        //设置标点符号
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_PTT, "0");

        //************************************音频保存***************************************//
        //设置音频格式
        mSpeechUnderstander.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        //设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/sud.wav");
    }

    /**
     * 子类如果有数据处理，就重写该方法
     */
    public void understandResult(IflySpeechUnderstandBean.SemanticBean result){}

}
