/*
 * Carries one boolean next flag that can be changed after construction.
 */
package com.beltevik.model.event;

public class PlayNextEvent {
    private boolean isNext;

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public PlayNextEvent(boolean isNext) {
        this.isNext = isNext;
    }

    /**
     * For logging: new PlayNextEvent(false) prints PlayNextEvent{isNext=false}.
     */
    @Override
    public String toString() {
        return "PlayNextEvent{" +
                "isNext=" + isNext +
                '}';
    }
}
