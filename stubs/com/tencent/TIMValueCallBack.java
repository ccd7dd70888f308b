/* Stand-in for the IM SDK: callback with a value (not the vendor's code). */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
