/*
 * Pairs a channel id with a play list. The list reference is stored as passed, without a copy, so
 * later changes to that list show through.
 */
package com.beltevik.common.player;

import com.beltevik.common.webapi.mediaiteminfo;

import java.util.List;

public class PlayListEvent {
    public final int curChannelId;
    public final List<mediaiteminfo> mediaPlayList;

    public PlayListEvent(int curChannelId, List<mediaiteminfo> mediaPlayList) {
        this.curChannelId = curChannelId;
        this.mediaPlayList = mediaPlayList;
    }
}
