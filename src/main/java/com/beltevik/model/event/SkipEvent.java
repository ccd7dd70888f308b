/*
 * Wraps one HdylSplendid; the public field and the getter expose the same reference, and the field
 * can be reassigned directly.
 */
package com.beltevik.model.event;

import com.beltevik.bean.HdylSplendid;

/**
 * Description:精彩推荐
 */
public class SkipEvent {
    public HdylSplendid hdylSplendid;

    public SkipEvent(HdylSplendid bean) {
        hdylSplendid = bean;
    }

    public HdylSplendid getHdylSplendid() {
        return hdylSplendid;
    }
}
