/* Stand-in for the iFlytek speech SDK: one understanding result, JSON text (not the vendor's code). */
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String mJson;

    public UnderstanderResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
