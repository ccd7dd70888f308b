/*
 * Carries one list position to remove, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class RemovePositionEvent {
    public final int position;

    public RemovePositionEvent(int position) {
        this.position = position;
    }
}
