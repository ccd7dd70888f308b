/*
 * Carries one mutable flag telling whether the radio should be replayed.
 */
package com.beltevik.common.player;

public class ReplayRadioEvent {
    public boolean bReplayRadio;

    public ReplayRadioEvent(boolean replayRadio) {
        this.bReplayRadio = replayRadio;
    }
}
