/*
 * Carries one integer type code, set at construction and mutable afterwards.
 */
package com.beltevik.common.player;

public class GetAudioEvent {
    public int type;
    public GetAudioEvent(int type) {
        this.type = type;
    }
}
