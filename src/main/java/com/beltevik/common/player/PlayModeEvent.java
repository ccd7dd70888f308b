/*
 * Carries one play mode value, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class PlayModeEvent {
    public final int playMode;

    public PlayModeEvent(int playMode) {
        this.playMode = playMode;
    }
}
