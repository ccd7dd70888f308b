/*
 * Pairs a paid media item with a position index; both fields stay mutable after construction.
 */
package com.beltevik.common.player;

import com.beltevik.common.webapi.mediaiteminfo_pay;

public class CurrentPayMediaEvent {
    public mediaiteminfo_pay mediaItem_pay = null;
    public int positions;

    public CurrentPayMediaEvent(int positions,mediaiteminfo_pay mediaItem) {
        this.mediaItem_pay = mediaItem;
        this.positions = positions;
    }
}
