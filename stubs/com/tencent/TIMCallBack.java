/* Stand-in for the IM SDK: callback without a value (not the vendor's code). */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
