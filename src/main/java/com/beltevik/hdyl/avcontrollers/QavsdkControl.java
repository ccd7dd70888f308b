/*
 * Provides one eagerly created instance whose getAVContext() asks ILiveSDK for its current AV
 * context on every call instead of caching it.
 */
package com.beltevik.hdyl.avcontrollers;

import com.tencent.ilivesdk.ILiveSDK;

/**
 * 音视频 SDK 的入口：取当前的 AV 上下文
 */
public class QavsdkControl {

    private static QavsdkControl instance = new QavsdkControl();

    private QavsdkControl() {
    }

    public static QavsdkControl getInstance() {
        return instance;
    }

    public ILiveSDK.AVContext getAVContext() {
        return ILiveSDK.getInstance().getAVContext();
    }
}
