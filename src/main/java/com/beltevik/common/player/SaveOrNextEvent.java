/*
 * Carries a single public boolean, isPlay, set from the constructor argument.
 */
package com.beltevik.common.player;

public class SaveOrNextEvent {
	public boolean isPlay = false;
	
	public SaveOrNextEvent(boolean flag) {
		isPlay = flag;
	}
}
