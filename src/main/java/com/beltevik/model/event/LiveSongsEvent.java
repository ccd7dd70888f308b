/*
 * Pairs an int type with a song list. The list is stored and returned by reference, not copied, so
 * edits made through getSongsInfo also change the caller's original list.
 */
package com.beltevik.model.event;

import com.beltevik.bean.SongsInfo;

import java.util.ArrayList;

/**
 * 音乐点歌列表
 */
public class LiveSongsEvent {
    private int type;
    private ArrayList<SongsInfo> songsInfo;

    public LiveSongsEvent(int type, ArrayList<SongsInfo> songsInfo) {
        this.type = type;
        this.songsInfo = songsInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<SongsInfo> getSongsInfo() {
        return songsInfo;
    }

    public void setSongsInfo(ArrayList<SongsInfo> songsInfo) {
        this.songsInfo = songsInfo;
    }
}
