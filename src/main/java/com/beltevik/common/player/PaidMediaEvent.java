/*
 * Carries a paid media item and a channel id, both reachable through getters and setters and
 * through the public fields. The one-argument constructor leaves channelId at 0.
 */
package com.beltevik.common.player;

import com.beltevik.common.webapi.mediaiteminfo;

public class PaidMediaEvent {
    public int channelId;
    public mediaiteminfo mediaItem ;

    public mediaiteminfo getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(mediaiteminfo mediaItem) {
        this.mediaItem = mediaItem;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public PaidMediaEvent(mediaiteminfo mediaItem) {
        this.mediaItem = mediaItem;
    }

    public PaidMediaEvent(int channelId,mediaiteminfo mediaItem) {
        this.channelId = channelId;
        this.mediaItem = mediaItem;
    }
}
