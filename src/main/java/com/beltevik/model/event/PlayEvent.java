/*
 * Carries one boolean in a public field that any holder can overwrite.
 */
package com.beltevik.model.event;

/**
 * Description:点击播放录音信息
 */
public class PlayEvent {
    public boolean isPlay;
    public PlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
