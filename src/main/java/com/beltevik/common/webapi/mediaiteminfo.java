/*
 * Playable media item passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same thirteen fields in the same order, since Parcel data
 * carries no field names. The copy constructor duplicates every field. The two field-list
 * constructors leave pay 0 and coin and le_coin "0", and set res either to "Unknow" or to a given
 * value. issame compares only id, catid, name, path and res, ignoring letter case.
 */
package com.beltevik.common.webapi;

import android.os.Parcel;
import android.os.Parcelable;

//播放音乐的信息
public class mediaiteminfo implements Parcelable {
    /**
     * CREATOR is the static factory Android looks up by this exact name when unparcelling;
     * newArray only allocates.
     */
    public static final Creator<mediaiteminfo> CREATOR = new Creator<mediaiteminfo>() {
        @Override
        public mediaiteminfo createFromParcel(Parcel in) {
            return new mediaiteminfo(in);
        }

        @Override
        public mediaiteminfo[] newArray(int size) {
            return new mediaiteminfo[size];
        }
    };
    public int id;//音乐id
    public String name;//音乐名
    public String path;//音乐播放路径
    public String singer;//歌手名
    public String catid;//从属于的媒体分类id
    public String lrc;//歌词网络地址
    public String icon;//音乐图片网络地址
    public String desc;//音乐描述
    public int pay;//收费节目标志 1表示收费 0表示非收费,如果为空，表示非收费
    public String coin = "0";//金币
    public String le_coin = "0";//乐币
    public boolean isnetstream = false;
    public String res;//资源类别Unknow　未知　Radio 电台　Mediafile 网络流媒体　Localfile 预下载歌曲　TTS tts语音合成

    public mediaiteminfo() {

    }

    /**
     * res is set to "Unknow", the value listed for an unknown source type; isnetstream stays
     * false.
     */
    public mediaiteminfo(int id, String name, String path, String singer,
                         String catid, String lrc,
                         String icon, String desc) {
        super();
        this.id = id;
        this.name = name;
        this.path = path;
        this.singer = singer;
        this.catid = catid;
        this.lrc = lrc;
        this.icon = icon;
        this.desc = desc;
        this.res = "Unknow";
    }

    /**
     * Reads in the exact order writeToParcel writes; isnetstream arrives as a byte where any
     * non-zero value means true.
     */
    protected mediaiteminfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        singer = in.readString();
        catid = in.readString();
        lrc = in.readString();
        icon = in.readString();
        desc = in.readString();
        pay = in.readInt();
        coin = in.readString();
        le_coin = in.readString();
        isnetstream = in.readByte() != 0;
        res = in.readString();
    }

    /**
     * Copies every field; a null src throws NullPointerException.
     */
    public mediaiteminfo(mediaiteminfo src) {
        super();
        this.id = src.id;
        this.name = src.name;
        this.path = src.path;
        this.singer = src.singer;
        this.catid = src.catid;
        this.lrc = src.lrc;
        this.icon = src.icon;
        this.desc = src.desc;
        this.pay = src.pay;
        this.coin = src.coin;
        this.le_coin = src.le_coin;
        this.isnetstream = src.isnetstream;
        this.res = src.res;
    }

    /**
     * Like the eight-argument constructor but with an explicit res, which may be null; a null res
     * matches only another null res in issame.
     */
    public mediaiteminfo(String res, int id, String name, String path, String singer,
                         String catid, String lrc,
                         String icon, String desc) {
        super();
        this.id = id;
        this.name = name;
        this.path = path;
        this.singer = singer;
        this.catid = catid;
        this.lrc = lrc;
        this.icon = icon;
        this.desc = desc;
        this.res = res;
    }

    /**
     * Two nulls or the same reference match, and a null a with a non-null b does not. A non-null a
     * with a null b gives false through the instance method.
     */
    public static boolean issame(mediaiteminfo a, mediaiteminfo b) {
        return (a == b ? true : (a == null ? false : a.issame(b)));
    }

    /**
     * Each string test treats two nulls as equal and a null against a non-null as different.
     * Non-null values are compared with equalsIgnoreCase, so path "A.mp3" matches "a.mp3". singer,
     * lrc, icon, desc, pay, coin, le_coin and isnetstream are not compared.
     */
    public boolean issame(mediaiteminfo another) {
        if (this == another) {
            return true;
        } else if (another == null) {
            return false;
        } else if (id != another.id) {
            return false;
        } else if (catid != null) {
            if (!catid.equalsIgnoreCase(another.catid))
                return false;
        } else if (another.catid != null) {
            return false;
        }
        if (name != null) {
            if (!name.equalsIgnoreCase(another.name))
                return false;
        } else if (another.name != null) {
            return false;
        }
        if (path != null) {
            if (!path.equalsIgnoreCase(another.path))
                return false;
        } else if (another.path != null) {
            return false;
        }
        if (res != null) {
            if (!res.equalsIgnoreCase(another.res))
                return false;
        } else if (another.res != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "mediaiteminfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", singer='" + singer + '\'' +
                ", catid='" + catid + '\'' +
                ", lrc='" + lrc + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", pay=" + pay +
                ", coin='" + coin + '\'' +
                ", le_coin='" + le_coin + '\'' +
                ", isnetstream=" + isnetstream +
                "', res='" + res +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the format the Parcel constructor reads back; a new field must go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(singer);
        dest.writeString(catid);
        dest.writeString(lrc);
        dest.writeString(icon);
        dest.writeString(desc);
        dest.writeInt(pay);
        dest.writeString(coin);
        dest.writeString(le_coin);
        dest.writeByte((byte) (isnetstream ? 1 : 0));
        dest.writeString(res);
    }
}
