/*
 * Describes the current media for listeners. It holds either a radio station, typed as
 * RADIO_ACTION, or a media item with an optional next item, typed as MUSIC_ACTION or as a type
 * given by the caller.
 */
package com.beltevik.common.player;

import com.beltevik.common.webapi.mediaiteminfo;

public class CurrentMediaEvent {
	public String mediaType = ConstUtil.RADIO_ACTION;
    public mediaiteminfo mediaItem = null;
	public RadioInfo radioInfo;
	public mediaiteminfo nextmedia = null;

	public CurrentMediaEvent(RadioInfo radioInfo) {
		this.radioInfo = radioInfo;
		mediaItem = null;
	}

    public CurrentMediaEvent(mediaiteminfo mediaItem) {
		mediaType = ConstUtil.MUSIC_ACTION;
        this.mediaItem = mediaItem;
		this.radioInfo = null;
    }

	public CurrentMediaEvent(mediaiteminfo mediaItem, mediaiteminfo _nextmedia) {
		mediaType = ConstUtil.MUSIC_ACTION;
		this.mediaItem = mediaItem;
		this.radioInfo = null;
		this.nextmedia = _nextmedia;
	}

	/**
	 * Keeps the caller's type; radioInfo and nextmedia stay null.
	 */
	public CurrentMediaEvent(String type, mediaiteminfo mediaItem) {
		this.mediaType = type;
		this.mediaItem = mediaItem;
	}
}
