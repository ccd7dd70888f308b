/*
 * Event carrying a single flag, fixed at construction, about cancelling the live-stream
 * network-exception handling.
 */
package com.beltevik.model.event;

/**
 * 取消直播网络异常的处理
 */
public class CancelNetExceptionEvent {
    private boolean cancel;

    public CancelNetExceptionEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
