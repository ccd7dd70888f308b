/*
 * Immutable event holding the play/pause action as a string rather than a boolean, so receivers
 * compare text.
 */
package com.beltevik.model.event;

/**
 * 直播中方向盘/媒体键的播放暂停："true"停止，"false"播放
 */
public class LivePlayPauseEvent {
    private String act;

    public LivePlayPauseEvent(String act) {
        this.act = act;
    }

    public String getAct() {
        return act;
    }
}
