/*
 * Carries one public boolean, isPlayingBefore, copied from the constructor argument.
 */
package com.beltevik.common.player;

public class SetPlayingBeforeEvent {
	public boolean isPlayingBefore = false;
	
	public SetPlayingBeforeEvent(boolean playingBefore) {
		this.isPlayingBefore = playingBefore;
	}
}
