/*
 * Carries one buffering percentage, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class BufferPercentEvent {
    public final int bufferPercent;

    public BufferPercentEvent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }
}
