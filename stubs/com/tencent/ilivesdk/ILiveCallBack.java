/* Stand-in for the live SDK: result callback (not the vendor's code). */
package com.tencent.ilivesdk;

public interface ILiveCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
