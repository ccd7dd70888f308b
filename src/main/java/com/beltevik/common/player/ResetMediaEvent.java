/*
 * Carries one mutable flag telling whether a reset is requested.
 */
package com.beltevik.common.player;

public class ResetMediaEvent {
    public boolean isreset;

    public ResetMediaEvent(boolean isreset) {
        this.isreset = isreset;
    }
}
