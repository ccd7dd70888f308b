/*
 * Carries one display item whose fields are filled piecemeal. Each constructor sets only the few
 * fields it names, and everything else comes through the setters. The object can pass between
 * Android components as a Parcelable. writeToParcel flattens a fixed subset of fields in one
 * order, the Parcel constructor reads them back in that same order, and CREATOR hands that
 * constructor to the framework. The two nested lists of play items are built on demand by their
 * getters, but in different ways: getList keeps what it creates, while getSumlist does not.
 */
package com.beltevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltevik.bean.hdylbean.HdylNewMediaPlayItemBean;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.bean.SearchSongBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements both Serializable and Parcelable. Java serialization covers every non-transient
 * instance field, while the Parcelable path covers only what writeToParcel writes, so the two
 * copies of a bean can differ.
 */
public class HdylSplendid implements Serializable, Parcelable {
    // 图片
    private String pic;
    // 语音
    private String voice;


    private String play_url;
    // 媒体类型
    private int mediaType;
    /**
     * Crosses the parcel as a single byte: true is written as 1 and false as 0, and any nonzero
     * byte reads back as true.
     */
    private boolean isClick;
    private String shead;
    /**
     * Assigned only by the (id, name, songid) constructor, setSongid and the Parcel constructor.
     * Every other constructor leaves it at 0.
     */
    private int songid;
    private String is_story;
    // 频道ID
    private String cid;
    // 频道名
    private String channelname;
    // 电台图标路径
    private String icon;
    // 电台LOGO
    private String logo;
    // 电台名
    private String name;
    // 昵称
    private String nick;
    private String lid;
    private String dis;
    /**
     * start_date and end_date are longs and go through writeLong and readLong, so values beyond
     * the int range keep their full size.
     */
    private long start_date;
    private long end_date;
    private String active_type;
    private String link_id;

    //  图片URL
    private String img;
    /**
     * May be null until getList is first called. That call allocates and stores it, so toString
     * can print list=null on a bean whose getList has never run.
     */
    private ArrayList<HdylNewMediaPlayItemBean> list;

    /**
     * When sumlist is null this returns a new empty list without storing it, so anything added to
     * that list is lost. For example, on a fresh bean getSumlist().add(x) followed by
     * getSumlist().size() gives 0. Call setSumlist first to get a list the bean keeps.
     */
    public ArrayList<mediaiteminfo> getSumlist() {
        return sumlist==null?new ArrayList<mediaiteminfo>():sumlist;
    }

    public void setSumlist(ArrayList<mediaiteminfo> sumlist) {
        this.sumlist = sumlist;
    }

    /**
     * A copy rebuilt from a parcel always has this list allocated, because the Parcel constructor
     * creates it before readList fills it.
     */
    private ArrayList<mediaiteminfo>sumlist;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getVoice_tag() {
        return voice_tag;
    }

    public void setVoice_tag(String voice_tag) {
        this.voice_tag = voice_tag;
    }

    /**
     * Public and also reachable through getVoice_tag and setVoice_tag, so direct writes and setter
     * calls change the same value.
     */
    public String voice_tag;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String coin;

    /**
     * Parcelled with writeTypedList and rebuilt with SearchSongBean.CREATOR, so its element type
     * has to stay Parcelable. A list written as null comes back as null.
     */
    private ArrayList<SearchSongBean> mSearchs;

    /**
     * Leaves every field at its Java default (null, 0 or false), for callers that fill the bean
     * through setters.
     */
    public HdylSplendid() {
    }

    /**
     * This and the short constructors below set only the fields they name, out of id, name, cover,
     * songid and icon. All other fields keep their defaults, including mediaType at 0.
     */
    public HdylSplendid(String id) {
        this.id = id;
    }

    public HdylSplendid(String id, String name) {
        this.id=id;
        this.name=name;

    }

    public HdylSplendid(String id, String name, String cover) {
        this.id=id;
        this.name=name;
        this.cover=cover;
    }

    public HdylSplendid(String id, String name, int songid) {
        this.id=id;
        this.name=name;
        this.songid=songid;
    }

    public HdylSplendid(String id, String name, String icon, String cover) {
        this.id=id;
        this.name=name;
        this.icon=icon;
        this.cover=cover;
    }


    /**
     * Sets type along with id, name and cover. tp stays null here, unlike in the eight-argument
     * constructor.
     */
    public HdylSplendid(String type, String id, String name, String cover, int nullid) {
        this.type=type;
        this.id=id;
        this.name=name;
        this.cover=cover;
    }

    /**
     * Channel form. It sets mediaType to 1 and copies type into both type and tp, so getType and
     * getTp return the same string until one of them is changed through its setter. Example: new
     * HdylSplendid("x", lid, cid, 1, t, n, r, u) gives getTp() equal to "x" and getMediaType()
     * equal to 1.
     */
    public HdylSplendid(String type, String lid, String cid, int concern, String title, String channelname, String ricon, String uid) {
        this.mediaType = 1;
        this.type = type;
        this.tp = type;
        this.lid=lid;
        this.cid=cid;
        this.title=title;
        this.concern=concern;
        this.channelname=channelname;
        this.ricon=ricon;
        this.uid=uid;
    }

    /**
     * Same as the eight-argument form without title and uid. It does not copy type into tp, so
     * getTp stays null after this constructor.
     */
    public HdylSplendid(String type, String lid, String cid, int concern, String channelname,String ricon) {
        this.mediaType = 1;
        this.type = type;
        this.lid=lid;
        this.cid=cid;
        this.concern=concern;
        this.channelname=channelname;
        this.ricon=ricon;
    }


    private int time;
    private int flg;
    private String tid;
    private int concern;
    private String head;
    private String ricon;
    private String rname;
    private String tp;
    private String type;
    private String liveid;
    private String title;
    private String watch_count;
    private String admire_count;
    private String uid;
    private String address;
    private String cover;
    private String back;
    private String groupid;
    private String pub;
    private String ver;
    private String desc;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a null list stays
     * null and a non-null one comes back as a new ArrayList.
     */
    private ArrayList<String> back_list;
    private String isLive;
    private String res;
    private String id;
    private String is_sub;
    private String is_disable;
    private String k;
    private String talk;
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSongid() {
        return songid;
    }

    public void setSongid(int songid) {
        this.songid = songid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public ArrayList<String> getBack_list() {
        return back_list;
    }

    public void setBack_list(ArrayList<String> back_list) {
        this.back_list = back_list;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public ArrayList<SearchSongBean> getmSearchs() {
        return mSearchs;
    }

    public void setmSearchs(ArrayList<SearchSongBean> mSearchs) {
        this.mSearchs = mSearchs;
    }


    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }


    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public int getFlg() {
        return flg;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }

    public String getShead() {
        return shead;
    }

    public void setShead(String shead) {
        this.shead = shead;
    }


    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }


    public String getRicon() {
        return ricon;
    }

    public void setRicon(String ricon) {
        this.ricon = ricon;
    }


    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }


    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getConcern() {
        return concern;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getIs_story() {
        return is_story;
    }

    public void setIs_story(String is_story) {
        this.is_story = is_story;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    private String pay;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(String watch_count) {
        this.watch_count = watch_count;
    }

    public String getAdmire_count() {
        return admire_count;
    }

    public void setAdmire_count(String admire_count) {
        this.admire_count = admire_count;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String distance) {
        this.dis = distance;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }

    public String getIs_disable() {
        return is_disable;
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }



    /**
     * On the first call with no list set, allocates an empty list and stores it, so later calls
     * and toString see that same list. Passing null to setList makes the next call allocate again.
     */
    public ArrayList<HdylNewMediaPlayItemBean> getList() {
        if (list==null){
            list=new ArrayList<HdylNewMediaPlayItemBean>();
        }
        return list;
    }

    public void setList(ArrayList<HdylNewMediaPlayItemBean> list) {
        this.list = list;
    }

    /**
     * Builds a brace-wrapped list of name=value pairs. String fields are wrapped in single quotes,
     * so a null string prints as pic='null', while number and boolean fields print bare. The lists
     * print through their own toString, and a null list prints as list=null.
     */
    @Override
    public String toString() {
        return "{" +
                "pic='" + pic + '\'' +
                ", voice='" + voice + '\'' +
                ", time=" + time +
                ", mediaType=" + mediaType +
                ", flg=" + flg +
                ", shead='" + shead + '\'' +
                ", lid='" + lid + '\'' +
                ", tid='" + tid + '\'' +
                ", songid=" + songid +
                ", concern=" + concern +
                ", icon='" + icon + '\'' +
                ", channelname='" + channelname + '\'' +
                ", is_story='" + is_story + '\'' +
                ", cid='" + cid + '\'' +
                ", pay='" + pay + '\'' +
                ", ricon='" + ricon + '\'' +
                ", rname='" + rname + '\'' +
                ", tp='" + tp + '\'' +
                ", type='" + type + '\'' +
                ", liveid='" + liveid + '\'' +
                ", title='" + title + '\'' +
                ", watch_count='" + watch_count + '\'' +
                ", admire_count='" + admire_count + '\'' +
                ", uid='" + uid + '\'' +
                ", address='" + address + '\'' +
                ", nick='" + nick + '\'' +
                ", cover='" + cover + '\'' +
                ", back='" + back + '\'' +
                ", head='" + head + '\'' +
                ", groupid='" + groupid + '\'' +
                ", dis='" + dis + '\'' +
                ", isClick=" + isClick +
                ", pub='" + pub + '\'' +
                ", img='" + img + '\'' +
                ", ver='" + ver + '\'' +
                ", desc='" + desc + '\'' +
                ", start_date=" + start_date +
                ", end_date=" + end_date +
                ", active_type='" + active_type + '\'' +
                ", link_id='" + link_id + '\'' +
                ", back_list=" + back_list +
                ", isLive='" + isLive + '\'' +
                ", res='" + res + '\'' +

                ", id='" + id + '\'' +
                ", is_sub='" + is_sub + '\'' +
                ", is_disable='" + is_disable + '\'' +
                ", voice_tag='" + voice_tag + '\'' +
                ", name='" + name + '\'' +
                ", k='" + k + '\'' +
                ", logo='" + logo + '\'' +
                ", list=" + list +

                ", mSearchs=" + mSearchs +
                ", talk='" + talk + '\'' +
                ", coin='"+coin+'\''+
                '}';
    }

    /**
     * Returns 0, declaring that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores no field names, only the sequence of values. The Parcel constructor must
     * therefore read values in exactly this order and with matching types: swapping two writes, or
     * adding one without a matching read, shifts every later value. A field reaches the rebuilt
     * copy only if it is written here. Fields that are not written come back at their Java
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pic);
        dest.writeString(this.voice);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.flg);
        dest.writeString(this.shead);
        dest.writeString(this.lid);
        dest.writeInt(this.songid);
        dest.writeInt(this.concern);
        dest.writeString(this.icon);
        dest.writeString(this.channelname);
        dest.writeString(this.is_story);
        dest.writeString(this.cid);
        dest.writeString(this.pay);
        dest.writeString(this.ricon);
        dest.writeString(this.rname);
        dest.writeString(this.tp);
        dest.writeString(this.type);
        dest.writeString(this.liveid);
        dest.writeString(this.title);
        dest.writeString(this.watch_count);
        dest.writeString(this.admire_count);
        dest.writeString(this.uid);
        dest.writeString(this.address);
        dest.writeString(this.nick);
        dest.writeString(this.cover);
        dest.writeString(this.back);
        dest.writeString(this.head);
        dest.writeString(this.groupid);
        dest.writeString(this.dis);
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.pub);
        dest.writeString(this.img);
        dest.writeString(this.ver);
        dest.writeString(this.desc);
        dest.writeLong(this.start_date);
        dest.writeLong(this.end_date);
        dest.writeString(this.active_type);
        dest.writeString(this.link_id);
        dest.writeStringList(this.back_list);
        dest.writeString(this.isLive);
        dest.writeString(this.res);
        dest.writeString(this.id);
        dest.writeString(this.is_sub);
        dest.writeString(this.is_disable);
        dest.writeString(this.name);
        dest.writeString(this.k);
        dest.writeString(this.logo);
        // list and sumlist go through writeList, which writes each element with Parcel's generic
        // value writer. Their elements must be of a type Parcel can write, such as Parcelable or
        // Serializable.
        dest.writeList(this.list);
        dest.writeList(this.sumlist);
        dest.writeTypedList(this.mSearchs);
        // coin is written last, after the three lists, and the Parcel constructor reads it last. A
        // new field appended after it leaves every earlier position unchanged.
        dest.writeString(this.coin);
    }

    /**
     * Rebuilds a bean by reading values in the order writeToParcel wrote them. Being protected, it
     * is reachable only from the package and from subclasses; other code gets instances through
     * CREATOR.
     */
    protected HdylSplendid(Parcel in) {
        this.pic = in.readString();
        this.voice = in.readString();
        this.mediaType = in.readInt();
        this.flg = in.readInt();
        this.shead = in.readString();
        this.lid = in.readString();
        this.songid = in.readInt();
        this.concern = in.readInt();
        this.icon = in.readString();
        this.channelname = in.readString();
        this.is_story = in.readString();
        this.cid = in.readString();
        this.pay = in.readString();
        this.ricon = in.readString();
        this.rname = in.readString();
        this.tp = in.readString();
        this.type = in.readString();
        this.liveid = in.readString();
        this.title = in.readString();
        this.watch_count = in.readString();
        this.admire_count = in.readString();
        this.uid = in.readString();
        this.address = in.readString();
        this.nick = in.readString();
        this.cover = in.readString();
        this.back = in.readString();
        this.head = in.readString();
        this.groupid = in.readString();
        this.dis = in.readString();
        // writeToParcel writes 1 or 0, so this restores the original boolean.
        this.isClick = in.readByte() != 0;
        this.pub = in.readString();
        this.img = in.readString();
        this.ver = in.readString();
        this.desc = in.readString();
        this.start_date = in.readLong();
        this.end_date = in.readLong();
        this.active_type = in.readString();
        this.link_id = in.readString();
        // Returns null when a null list was written, so back_list can be null after parcelling.
        this.back_list = in.createStringArrayList();
        this.isLive = in.readString();
        this.res = in.readString();
        this.id = in.readString();
        this.is_sub = in.readString();
        this.is_disable = in.readString();
        this.name = in.readString();
        this.k = in.readString();
        this.logo = in.readString();
        // Both lists are allocated before readList because readList appends into an existing list
        // rather than creating one. Each read passes its element class's loader so app-defined
        // elements can be rebuilt.
        this.list = new ArrayList<HdylNewMediaPlayItemBean>();
        this.sumlist=new ArrayList<mediaiteminfo>();
        in.readList(this.list, HdylNewMediaPlayItemBean.class.getClassLoader());
        in.readList(this.sumlist,mediaiteminfo.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so mSearchs can still be
        // null on the copy.
        this.mSearchs = in.createTypedArrayList(SearchSongBean.CREATOR);
        this.coin = in.readString();
    }

    /**
     * Android finds this static field by its exact name when rebuilding beans. createFromParcel
     * hands the parcel to the protected constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<HdylSplendid> CREATOR = new Parcelable.Creator<HdylSplendid>() {
        @Override
        public HdylSplendid createFromParcel(Parcel source) {
            return new HdylSplendid(source);
        }

        @Override
        public HdylSplendid[] newArray(int size) {
            return new HdylSplendid[size];
        }
    };
}
