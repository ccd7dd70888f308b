/*
 * Carries one boolean reset flag that is fixed at construction, since there is no setter.
 */
package com.beltevik.model.event;

public class ResetHeartEvent {
    private boolean needReset;

    public ResetHeartEvent(boolean needReset) {
        this.needReset = needReset;
    }

    public boolean isNeedReset() {
        return needReset;
    }
}
