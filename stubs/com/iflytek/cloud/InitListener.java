/* Stand-in for the iFlytek speech SDK: told when an engine is ready (not the vendor's code). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
