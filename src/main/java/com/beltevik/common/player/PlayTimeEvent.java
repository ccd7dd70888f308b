/*
 * Carries a current position and a duration as two mutable integers, with a toString that prints
 * both values.
 */
package com.beltevik.common.player;

public class PlayTimeEvent {

    public PlayTimeEvent(int currentPosition, int duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public int currentPosition;
    public int duration;

    @Override
    public String toString() {
        return "PlayTimeEvent{" +
                "currentPosition=" + currentPosition +
                ", duration=" + duration +
                '}';
    }
}
