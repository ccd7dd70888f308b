/*
 * Carries one list position, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class CurrentListPositionEvent {
    public final int position;

    public CurrentListPositionEvent(int position) {
        this.position = position;
    }
}
