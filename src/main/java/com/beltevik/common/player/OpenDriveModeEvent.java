/*
 * Carries one flag telling whether drive mode is open, fixed at construction.
 */
package com.beltevik.common.player;

public class OpenDriveModeEvent {
    public final boolean isOpen;

    public OpenDriveModeEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
