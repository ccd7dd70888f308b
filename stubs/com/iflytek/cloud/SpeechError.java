/* Stand-in for the iFlytek speech SDK: an error reported to a listener (not the vendor's code). */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super(errorCode == ErrorCode.MSP_ERROR_NO_DATA ? "您好像没有说话哦" : "语音错误");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage() + "(错误码:" + mErrorCode + ")";
    }
}
