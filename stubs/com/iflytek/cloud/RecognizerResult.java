/* Stand-in for the iFlytek speech SDK: one dictation result, JSON text (not the vendor's code). */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mJson;

    public RecognizerResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
