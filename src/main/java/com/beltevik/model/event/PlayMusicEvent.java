/*
 * Pairs a channel id with a song list; the fields are final, but the list itself stays mutable.
 */
package com.beltevik.model.event;

import com.beltevik.bean.SongsInfo;

import java.util.List;

public class PlayMusicEvent {
    public final int curChannelId;
    public final List<SongsInfo> mediaPlayList;

    public PlayMusicEvent(int curChannelId, List<SongsInfo> mediaPlayList) {
        this.curChannelId = curChannelId;
        this.mediaPlayList=mediaPlayList;
    }
}
