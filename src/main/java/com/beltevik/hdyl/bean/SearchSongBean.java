/*
 * Describes a song, album or program hit, with twelve nullable String fields and two ways to
 * serialize them. The Serializable path picks up fields automatically. The Parcelable path writes
 * them in a fixed order and reads them back in that same order through CREATOR.
 */
package com.beltevik.hdyl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 搜索到的歌曲、专辑或节目；语音搜索时也作为事件发出
 */
public class SearchSongBean implements Serializable, Parcelable {

    public SearchSongBean() {
    }

    /**
     * Only songname, artist and title are set here; the other nine fields stay null.
     */
    public SearchSongBean(String songname, String artist, String title) {
        this.songname = songname;
        this.artist = artist;
        this.title = title;
    }

    private String id;
    private String songid;
    private String songname;
    private String artist;
    private String artistpic;
    private String albumid;
    private String albumname;
    private String res;
    private String res_name;
    private String cover;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistpic() {
        return artistpic;
    }

    public void setArtistpic(String artistpic) {
        this.artistpic = artistpic;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(this.id);
        dest.writeString(this.songid);
        dest.writeString(this.songname);
        dest.writeString(this.artist);
        dest.writeString(this.artistpic);
        dest.writeString(this.albumid);
        dest.writeString(this.albumname);
        dest.writeString(this.res);
        dest.writeString(this.res_name);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    /**
     * This constructor is only for CREATOR; it reads the values back in exactly the order
     * writeToParcel wrote them.
     */
    protected SearchSongBean(Parcel in) {
        this.id = in.readString();
        this.songid = in.readString();
        this.songname = in.readString();
        this.artist = in.readString();
        this.artistpic = in.readString();
        this.albumid = in.readString();
        this.albumname = in.readString();
        this.res = in.readString();
        this.res_name = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.type = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances; newArray lets the framework
     * allocate typed arrays, for example for a parcelled array of beans.
     */
    public static final Creator<SearchSongBean> CREATOR = new Creator<SearchSongBean>() {
        @Override
        public SearchSongBean createFromParcel(Parcel source) {
            return new SearchSongBean(source);
        }

        @Override
        public SearchSongBean[] newArray(int size) {
            return new SearchSongBean[size];
        }
    };
}
