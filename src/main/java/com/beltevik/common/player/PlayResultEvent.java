/*
 * Carries one flag telling whether playing succeeded, fixed at construction.
 */
package com.beltevik.common.player;

public class PlayResultEvent {
    public final boolean isOK;

    public PlayResultEvent(boolean isOK) {
        this.isOK = isOK;
    }
}
