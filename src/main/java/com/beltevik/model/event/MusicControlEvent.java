/*
 * Carries one int state fixed at construction; there is no setter.
 */
package com.beltevik.model.event;

/**
 * 音乐播放器状态
 */
public class MusicControlEvent {
    private int state;
    public int getState() {
        return state;
    }

    public MusicControlEvent(int state) {
        this.state = state;
    }
}
