/* Stand-in for the iFlytek speech SDK: dictation (not the vendor's code). A session started by
 * startListening hears the words of the setting beltevik.speech (see SpeechInput) and reports, on the
 * main looper: onBeginOfSpeech, onEndOfSpeech, onResult(words, false), onResult(empty, true); with no
 * words: onBeginOfSpeech, onError(MSP_ERROR_NO_DATA). cancel() drops a session that hasn't reported. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private Runnable mSession;

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** A null value removes the parameter; PARAMS with null removes all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        mSession = new Runnable() {
            @Override
            public void run() {
                mSession = null;
                String words = SpeechInput.heard();
                listener.onBeginOfSpeech();
                if (words == null) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                    return;
                }
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(SpeechInput.dictation(1, words, false)), false);
                listener.onResult(new RecognizerResult(SpeechInput.dictation(2, "", true)), true);
            }
        };
        mHandler.post(mSession);
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mSession != null;
    }

    /** Audio written in (audio_source -1) is taken as the words of the setting. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.SUCCESS;
    }

    /** 停止录音：已听到的话照常给出结果 */
    public void stopListening() {
    }

    public void cancel() {
        if (mSession != null) {
            mHandler.removeCallbacks(mSession);
            mSession = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
