/*
 * Describes one song with nine fields. Equality and hashing look only at songId, path and title,
 * so list lookups and sets treat two records with those three equal as the same song.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 一首本地或可下载的歌曲（存为 songslist.json，也是 back_music / searc_music 的 list 元素）
 */
public class SongsInfo implements Serializable {

    /**
     * Leaves numbers at 0 and strings null.
     */
    public SongsInfo() {
    }

    /**
     * Sets all nine fields at once, in the order listed.
     */
    public SongsInfo(int songId, String singer, String album, String path, int duration, long songTime, String icon, String title, String url) {
        this.songId = songId;
        this.singer = singer;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.songTime = songTime;
        this.icon = icon;
        this.title = title;
        this.url = url;
    }

    private int songId;
    private String singer;
    private String album;
    private String path;
    private int duration;
    /**
     * Stored as a long, unlike duration, which is an int.
     */
    private long songTime;
    private String icon;
    private String title;
    private String url;

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSongTime() {
        return songTime;
    }

    public void setSongTime(long songTime) {
        this.songTime = songTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses.
        if (!(o instanceof SongsInfo)) return false;
        SongsInfo that = (SongsInfo) o;
        // singer, album, icon, url, duration and songTime are ignored, so two copies with
        // different urls still match.
        return songId == that.songId && eq(path, that.path) && eq(title, that.title);
    }

    private static boolean eq(String a, String b) {
        // Null-safe: two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Leaves out title but stays consistent with equals, since equal songs share songId and
        // path. For example, songId 5 with a null path gives 155.
        return songId * 31 + (path == null ? 0 : path.hashCode());
    }
}
