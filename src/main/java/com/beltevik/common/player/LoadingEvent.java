/*
 * Carries one status integer, readable only through getStatus after construction.
 */
package com.beltevik.common.player;

public class LoadingEvent {
    private int Status;
    public LoadingEvent(int status) {
        Status = status;
    }
    public int getStatus() {
        return Status;
    }
}
