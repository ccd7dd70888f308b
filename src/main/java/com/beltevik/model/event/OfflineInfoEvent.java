/*
 * Immutable event that hands the server's status object for a logout or kick to subscribers. The
 * field and its type share the name status.
 */
package com.beltevik.model.event;

import com.beltevik.bean.status;

/**
 * 下线/被踢：带服务器返回的status
 */
public class OfflineInfoEvent {
    private status status;

    public OfflineInfoEvent(status status) {
        this.status = status;
    }

    public status getStatus() {
        return status;
    }
}
