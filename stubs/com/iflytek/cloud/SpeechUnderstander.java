/* Stand-in for the iFlytek speech SDK: speech understanding (not the vendor's code). A session
 * started by startUnderstanding hears the words of the setting beltevik.speech (see SpeechInput) and
 * reports, on the main looper: onBeginOfSpeech, onEndOfSpeech, onResult({"rc","text",...}); with no
 * words: onBeginOfSpeech, onError(MSP_ERROR_NO_DATA). cancel() drops a session that hasn't reported. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private Runnable mSession;

    private SpeechUnderstander(final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander(listener);
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startUnderstanding(final SpeechUnderstanderListener listener) {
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
                listener.onResult(new UnderstanderResult(SpeechInput.understanding(words)));
            }
        };
        mHandler.post(mSession);
        return ErrorCode.SUCCESS;
    }

    public boolean isUnderstanding() {
        return mSession != null;
    }

    /** 停止录音：已听到的话照常给出结果 */
    public void stopUnderstanding() {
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
