/*
 * Carries one float volume value, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class PlayVolumeEvent {
    public final float volume;
    public PlayVolumeEvent(float volume) {
        this.volume = volume;
    }
}
