/*
 * Immutable event carrying one scan-login progress code. Values outside the documented codes are
 * not rejected.
 */
package com.beltevik.model.event;

/**
 * 扫码登录进度：3 登录成功，4 需要重新扫码，5 登录失败
 */
public class WeiXinScanEvent {
    private int code;

    public WeiXinScanEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
