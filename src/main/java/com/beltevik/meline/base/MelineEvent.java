package com.beltevik.meline.base;

/**
 * 附近车友的界面事件：1 已拿到 uuid，2 界面打开，3 界面关闭
 */
public class MelineEvent {

    private int code;

    public MelineEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
