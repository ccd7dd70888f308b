/*
 * Holds one user or live-room record as plain fields with getters and setters, and also serves as
 * a map cluster item that draws its own marker. getPosition turns lat/lot into a Baidu LatLng.
 * getBitmapDescriptor and getLocalUrlDescriptor inflate a marker layout chosen by user_pub, fill
 * it with the head image, bubble text and rotation, and render it into a BitmapDescriptor.
 * mContext must be set, through the cluster constructor or setmContext, before either descriptor
 * method runs, because layout inflation, Glide and resource decoding all use it. compareTo sorts
 * records by online count, highest first, then by uid.
 */
package com.beltevik.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.hdyl.clusterutil.clustering.ClusterItem;
import com.beltevik.hdyl.clusterutil.ui.RotationLayout;
import com.beltevik.model.mapicon.Utils;
import com.beltevik.ui.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering via Comparable is by online descending with uid as tie-breaker; ClusterItem supplies
 * position, rotation and marker bitmaps to the clustering code.
 */
public class LiveInfoJson implements Comparable<LiveInfoJson>,ClusterItem,Serializable {


    public LiveInfoJson() {
    }

    /**
     * Builds a server-aggregated cluster point: longitude goes to lot and latitude to lat, while
     * getPosition passes them back in (lat, lot) order; serverCount lands in serverCnt.
     */
    public LiveInfoJson(Context mContext,boolean isServerCluster,double longitude,double latitude,int serverCount) {
        this.mContext = mContext;
        this.isServerCluster = isServerCluster;
        this.lot = longitude;
        this.lat = latitude;
        this.serverCnt = serverCount;
    }

    /**
     * Only uid is set here, which is enough for compareTo's tie-break; every other field keeps its
     * default (0, null, or false for show).
     */
    public LiveInfoJson(String uid) {
        this.uid = uid;
    }


    private static final String TAG = "LiveInfoJson";

    /**
     * 用户自己的id
     */
    private String uid;
    /**
     * 用户的昵称
     */
    private String nick;
    /**
     * 用户头像
     */
    private String head;
    /**
     * 直播间id
     */
    private int roomid;
    /**
     * 直播房间号
     */
    private int avRoomId;
    /**
     * 性别
     */
    private int sex;
    private int talk;
    /**
     * 审核
     */
    private int audit;
    private int cost;
    /**
     * 消息数
     */
    private int num;
    private int online;
    private String sid;
    private String tags;

    private java.lang.String bubble;
    private java.lang.String coin;

    private double lot;
    private double lat;
    private int dis;
    private int twoway;

    private String province;
    private String city;
    private String wid;

    private int black;
    private String cid;
    private String channelname;
    private String icon;
    private java.lang.String tag;
    private java.lang.String pro;
    private java.lang.String concern;
    private java.lang.String is_story;
    private int status;
    private boolean isServerCluster;//是否后台聚合
    private int sp;
    private int islogin;

    public java.lang.String getIs_story() {
        return is_story;
    }

    public void setIs_story(java.lang.String is_story) {
        this.is_story = is_story;
    }

    public java.lang.String getCid() {
        return cid;
    }

    public void setCid(java.lang.String cid) {
        this.cid = cid;
    }

    public java.lang.String getChannelname() {
        return channelname;
    }

    public void setChannelname(java.lang.String channelname) {
        this.channelname = channelname;
    }

    public java.lang.String getIcon() {
        return icon;
    }

    public void setIcon(java.lang.String icon) {
        this.icon = icon;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }


    public double getLot() {
        return lot;
    }

    public void setLot(double lot) {
        this.lot = lot;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getTalk() {
        return talk;
    }

    public void setTalk(int talk) {
        this.talk = talk;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    /**
     * Never returns null: a missing tags value comes back as an empty string, so callers can split
     * or test it without a null check.
     */
    public String getTags() {
        return tags == null ? "" : tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getTwoway() {
        return twoway;
    }

    public void setTwoway(int twoway) {
        this.twoway = twoway;
    }

    public int getNum() {
        return num;
    }

    public int getLe_num() {
        return le_num;
    }

    public void setLe_num(int le_num) {
        this.le_num = le_num;
    }

    /**
     * 私信消息
     */
    private int le_num;
    /**
     * 是否关注自己
     */
    private String fans;
    public int getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Boxed so it can be null; getLocalUrlDescriptor restores false before use, but
     * getBitmapDescriptor and getRotate unbox it directly and need a non-null value.
     */
    private Boolean show = false;

    /**
     * Marker heading; it is truncated to int when applied to RotationLayout (37.9 becomes 37), and
     * getRotate reports 0 instead whenever show is true.
     */
    private float angle;
    private String back;
    private String cover;
    private String live;
    private Context mContext;
    /**
     * Written by getLocalUrlDescriptor and read by decodeBitmapHead, so the decode only finds a
     * path after a descriptor call has run on this object.
     */
    private String localHeadUrl;
    private int serverCnt;

    /**
     * Selects the marker style: 1 picks the rotating map_marker_icon_new layout, and any other
     * value picks the round-head map_marker_icon_phone layout.
     */
    private int user_pub;

    public int getServerCnt() {
        return serverCnt;
    }

    public void setServerCnt(int serverCnt) {
        this.serverCnt = serverCnt;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    private int on;


    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public java.lang.String getFans() {
        return fans;
    }

    public void setFans(java.lang.String fans) {
        this.fans = fans;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }


    /**
     * Sets only nick, sex and a res value; uid stays null, so two such objects with equal online
     * counts cannot be compared.
     */
    public LiveInfoJson(String nick, int sex, int res) {
        this.nick = nick;
        this.sex = sex;
        this.res = res;
    }

    public LiveInfoJson(String uid, String head, String nick) {
        this.head = head;
        this.nick = nick;
        this.uid = uid;
    }

    public LiveInfoJson(String tags, String nick, String head, int sex, String cover) {
        this.tags = tags;
        this.nick = nick;
        this.head = head;
        this.sex = sex;
        this.cover = cover;
    }

    public LiveInfoJson(String uid, String nick, String head, String tags, int sex) {
        this.uid = uid;
        this.nick = nick;
        this.head = head;
        this.tags = tags;
        this.sex = sex;
    }

    public LiveInfoJson(String uid, String nick, String head, String tags, int sex, String cover) {
        this.uid = uid;
        this.nick = nick;
        this.head = head;
        this.tags = tags;
        this.sex = sex;
        this.cover = cover;
    }

    private int res;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }



    /**
     * 竞拍商品
     */
    private ArrayList<HdylSplendid> list;

    /**
     * Creates and stores an empty list on first access, so it never returns null and items added
     * to the returned list stay attached to this object.
     */
    public ArrayList<HdylSplendid> getList() {
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<HdylSplendid> list) {
        this.list = list;
    }

    /**
     * Builds a marker without reading the cached head file. For user_pub 1, it applies the
     * rotation and bubble text and draws no head image. For other values, it asks Glide to fetch
     * the head URL at 30x30 into the round image view.
     */
    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        View markerView;
        if(user_pub == 1){
            markerView = View.inflate(mContext, R.layout.map_marker_icon_new, null);
            RotationLayout rotateRotationCar = (RotationLayout) markerView.findViewById(R.id.hdyl_map_marker_rotationcar);
            rotateRotationCar.setViewRotation((int)angle);
            TextView textView = (TextView) markerView.findViewById(R.id.hdyl_map_marker_tvmsg);
            View info = markerView.findViewById(R.id.hdyl_map_marker_info);
            // The info bubble container is shown only while show is true; the bubble text is set
            // either way.
            info.setVisibility(show ? View.VISIBLE : View.GONE);
            textView.setText(bubble);
        }else{
            markerView = View.inflate(mContext, R.layout.map_marker_icon_phone, null);
            CircleImageView imageView = (CircleImageView) markerView.findViewById(R.id.map_marker_icon_head);
            // Glide starts the request with iv_load as placeholder and fills the view
            // asynchronously, so the snapshot taken by fromView below may still show the
            // placeholder.
            GlideApp.with(mContext).
                    asBitmap()
                    .load(UrlParse.Parse(head))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.iv_load)
                    .centerCrop()
                    .override(30, 30)
                    .into(imageView);
            TextView textView = (TextView) markerView.findViewById(R.id.map_marker_icon_info_tvmsg);
            View info = markerView.findViewById(R.id.map_marker_icon_info);
            info.setVisibility(show ? View.VISIBLE : View.GONE);
            textView.setText(bubble);
        }

        // fromView renders the inflated, unattached view into a bitmap, so whatever the views hold
        // at this moment is what the map displays.
        return BitmapDescriptorFactory.fromView(markerView);
    }

    /**
     * Builds a marker from the head image cached on disk. The file path is the app path, a slash,
     * MD5L of head and a trailing underscore, kept in localHeadUrl for decodeBitmapHead.
     */
    @Override
    public BitmapDescriptor getLocalUrlDescriptor(){
        // Normalises a null show to false, so the unboxing below and the later getRotate call
        // cannot fail on null.
        if(show == null){
            show = false;
        }
        localHeadUrl = Utils.getAppPath() +"/" + Utils.MD5L(head)+"_";
        if(!TextUtils.isEmpty(localHeadUrl)){
            View markerView;
            if(user_pub == 1){
                // For user_pub 1, a hidden bubble falls back to getBitmapDescriptor, which draws
                // no head. With the bubble shown, the local head is decoded and the rotation set.
                if(show){
                    markerView = View.inflate(mContext, R.layout.map_marker_icon_new, null);
                    ImageView imageView = (ImageView) markerView.findViewById(R.id.hdyl_map_marker_head);
                    TextView textView = (TextView) markerView.findViewById(R.id.hdyl_map_marker_tvmsg);
                    View info = markerView.findViewById(R.id.hdyl_map_marker_info);
                    info.setVisibility(show ? View.VISIBLE : View.GONE);
                    imageView.setImageBitmap(decodeBitmapHead());
                    textView.setText(bubble);
                    RotationLayout rotateRotationCar = (RotationLayout) markerView.findViewById(R.id.hdyl_map_marker_rotationcar);
                    rotateRotationCar.setViewRotation((int)angle);
                }else{
                    return getBitmapDescriptor();
                }

            }else{
                // For any other user_pub, the local head file is decoded here with no Glide
                // request, and the bubble follows show.
                markerView = View.inflate(mContext, R.layout.map_marker_icon_phone, null);
                CircleImageView imageView = (CircleImageView) markerView.findViewById(R.id.map_marker_icon_head);
                TextView textView = (TextView) markerView.findViewById(R.id.map_marker_icon_info_tvmsg);
                View info = markerView.findViewById(R.id.map_marker_icon_info);
                info.setVisibility(show ? View.VISIBLE : View.GONE);
                imageView.setImageBitmap(decodeBitmapHead());
                textView.setText(bubble);
            }
            return BitmapDescriptorFactory.fromView(markerView);
        }else{
            return getBitmapDescriptor();
        }
    }

    /**
     * Returns null when no path has been computed yet. When decoding fails because the file is
     * missing or unreadable, it deletes the file and returns the iv_load drawable instead.
     * mContext is needed only on that failure path.
     */
    private Bitmap decodeBitmapHead(){
        if(localHeadUrl == null){
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localHeadUrl);
        if (bitmap == null) {
            FileManager.deleteFile(localHeadUrl);
            return BitmapFactory.decodeResource(mContext.getResources(),R.drawable.iv_load);
        } else {
            return bitmap;
        }
    }

    /**
     * Uses the same path formula as getLocalUrlDescriptor; both must change together, or the
     * marker would read a different file from the one reported here.
     */
    @Override
    public String getLocalUrlMarkerIconPath() {
        return Utils.getAppPath() + "/"+Utils.MD5L(head)+"_";
    }

    @Override
    public float getRotate() {
        // With show false and angle 90 this returns 90; once show is true, the marker is drawn
        // upright at 0 whatever the stored angle.
        return show ? 0F : angle;
    }

    @Override
    public LatLng getPosition() {
        // LatLng takes latitude first, so lat goes before lot even though the cluster constructor
        // receives longitude first.
        return new LatLng(lat, lot);
    }

    @Override
    public int compareTo(LiveInfoJson another) {

        // Subtracting this from another sorts higher online counts first. With this.online 5 and
        // another 12, the result is 7, so this sorts after another. Only a tie of 0 falls through
        // to the uid comparison.
        int result = another.getOnline() - this.online;
        if (result == 0) {
            // Ties are broken by lexicographic uid order; a null uid on this object throws
            // NullPointerException here, so uid must be set whenever online counts can tie.
            result = this.uid.compareTo(another.getUid());
        }
        return result;
    }

    public java.lang.String getTag() {
        return tag;
    }

    public void setTag(java.lang.String tag) {
        this.tag = tag;
    }

    public java.lang.String getPro() {
        return pro;
    }

    public void setPro(java.lang.String pro) {
        this.pro = pro;
    }

    public java.lang.String getConcern() {
        return concern;
    }

    public void setConcern(java.lang.String concern) {
        this.concern = concern;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public java.lang.String getWid() {
        return wid;
    }

    public void setWid(java.lang.String wid) {
        this.wid = wid;
    }

    public java.lang.String getCity() {
        return city;
    }

    public void setCity(java.lang.String city) {
        this.city = city;
    }

    public java.lang.String getProvince() {
        return province;
    }

    public void setProvince(java.lang.String province) {
        this.province = province;
    }

    /**
     * There is no setter; the flag is true only when the five-argument cluster constructor was
     * called with true.
     */
    public boolean getIsServerCluster() {
        return isServerCluster;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public java.lang.String getBubble() {
        return bubble;
    }

    public void setBubble(java.lang.String bubble) {
        this.bubble = bubble;
    }

    public java.lang.String getCoin() {
        return coin;
    }

    public void setCoin(java.lang.String coin) {
        this.coin = coin;
    }

    public int getUser_pub() {
        return user_pub;
    }

    public void setUser_pub(int user_pub) {
        this.user_pub = user_pub;
    }

    /**
     * Lists identity, room, location and classification fields. Map-drawing state such as bubble,
     * coin, show, angle, user_pub and serverCnt is not included.
     */
    @Override
    public String toString() {
        return "LiveInfoJson{" +
                "uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", head='" + head + '\'' +
                ", roomid=" + roomid +
                ", avRoomId=" + avRoomId +
                ", sex=" + sex +
                ", talk=" + talk +
                ", audit=" + audit +
                ", cost=" + cost +
                ", num=" + num +
                ", online=" + online +
                ", sid='" + sid + '\'' +
                ", tags='" + tags + '\'' +
                ", lot=" + lot +
                ", lat=" + lat +
                ", dis=" + dis +
                ", twoway=" + twoway +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", wid='" + wid + '\'' +
                ", black=" + black +
                ", cid='" + cid + '\'' +
                ", channelname='" + channelname + '\'' +
                ", icon='" + icon + '\'' +
                ", tag='" + tag + '\'' +
                ", pro='" + pro + '\'' +
                ", concern='" + concern + '\'' +
                ", status=" + status +
                '}';
    }
}
