/*
 * Carries a video height and width, with height as the first constructor argument.
 */
package com.beltevik.common.player;

public class VideoSizeEvent {
	public int mVideoHeight = 0;
	public int mVideoWidth = 0;
	
	public VideoSizeEvent(int height, int width) {
		mVideoHeight = height;
		mVideoWidth = width;
	}
}
