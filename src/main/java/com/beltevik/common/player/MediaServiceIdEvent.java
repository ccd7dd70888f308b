/*
 * Carries one media service id, fixed at construction in a final field.
 */
package com.beltevik.common.player;

public class MediaServiceIdEvent {
    public final int mediaServiceID;

    public MediaServiceIdEvent(int mediaServiceID) {
        this.mediaServiceID = mediaServiceID;
    }
}
