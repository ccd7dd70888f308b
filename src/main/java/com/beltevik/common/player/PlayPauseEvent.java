/*
 * Carries one flag telling whether playback is playing, fixed at construction.
 */
package com.beltevik.common.player;

public class PlayPauseEvent {
    private static final String TAG = "PlayPauseEvent";
    public final boolean isPlaying;

    public PlayPauseEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
