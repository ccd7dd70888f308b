/*
 * Holds one user's profile, balances, room, matching, tag and voice settings, with a shared
 * instance reached through get() and public constructors that can make others. Values arrive
 * through setters, are written to the private "user_info" SharedPreferences by writeToCache, read
 * back by getCache with a default for each key, and wiped on disk by clearCache. Several getters
 * derive their result instead of returning the field: voice time falls back to 15, bubble and tags
 * to an empty string, back_list is parsed from JSON, tags are split on commas, and getBg falls
 * back to Hdyl.bigbacklist. Fields such as talk, res, title, black, groupid, id_status, created,
 * cover and bg are not written by writeToCache, so a getCache reload leaves their current values
 * in place.
 */
package com.beltevik.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.hdyl.utils.Hdyl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class Myself {


    /**
     * Created once when the class loads; get() hands out this same object, so every caller reading
     * through get() sees each other's changes.
     */
    private static Myself ourInstance = new Myself();
    private String userSig;//用户IMSDK聊天加密
    private String id;//用户id
    private int sex;//用户性别  1男2女
    private String nickName;//昵称
    private String avatar;//头像
    private String talk;//签名
    private int res;//用户等级
    private long coin;//余额
    /**
     * Both the initializer and getCache's default use -1, so a fresh instance and one loaded from
     * an empty cache agree on "no room".
     */
    private int myRoomNum = -1;//房间号  -1为未开房
    private String  openid;
    private String  tel;
    private String  province;
    private String  city;
    private String  phone;
    private String  reward;
    private String  isCheck_online;
    private String  choice_km;
    private boolean istip;
    private long    now;
    private String  area;
    private String  tag;
    private int     item_height;
    private boolean hasPersonInfo;
    private boolean hasSettingInfo;
    private String com_id;
    private String  groupid;
    private String com_open_head;
    private boolean com_info = false;
    private String wid;
    /**
     * Reused buffer owned by getTagToList; each call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private ArrayList<String> lists = new ArrayList<>();
    private String upgrade;
    private int matching_gender;
    private boolean isFirstMatching;
    private int black;//是否被拉黑
    private String car;//车的品牌
    private long diamond;//砖石数量
    private int is_first;//是否是新人
    /**
     * Kept as a JSON array string and parsed anew on every getBack_list call.
     */
    private String back_list;//所有的背景图
    public String cover;//封面图
    public String bg;//背景图
    private String min;

    private int id_status;//身份认证  0未认证  1已认证  2认证失败  3审核中

    private  int cost;//设置的: 语音收费(沃带币/分钟)
    private  String tags;//设置的标签
    private  int status;//是否开启: 语音收费
    public  int memo;//是否播报:进房
    private  int num;//仅私聊(vip显示)
    private  int myfans;//我的粉丝
    /**
     * Stays null until setTaglists is first called.
     */
    private ArrayList<String> taglists;
    private String bubble;//气泡

    /**
     * Zero is read as unset; getVoiceTime reports 15 for it.
     */
    private int VoiceTime;//声音时长
    private int VoiceNum;//声音条数
    private String VoiceUrl;//声音路径
    private long le_coin;//欢动余额 红包
    private String title;//头衔  普通用户  伯爵

    public String getVoiceUrl() {
        return VoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        VoiceUrl = voiceUrl;
    }

    public int getVoiceNum() {
        return VoiceNum;
    }

    public void setVoiceNum(int voiceNum) {
        VoiceNum = voiceNum;
    }

    //未设置时按15计
    public int getVoiceTime() {
        // An explicit setVoiceTime(0) also reads back as 15, because zero and unset are not told
        // apart.
        return VoiceTime == 0 ? 15 : VoiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        VoiceTime = voiceTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getMemo() {
        return memo;
    }

    public void setMemo(int memo) {
        this.memo = memo;
    }

    /**
     * Each call parses the JSON text into a new list, so changing the result does not change
     * back_list; for example '["a.jpg","b.jpg"]' gives a two-entry list. A null field returns
     * null, and malformed text makes Gson throw instead of returning null.
     */
    public ArrayList<String> getBack_list() {
        if (back_list==null){
            return null;
        }
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type that erasure
        // would otherwise lose when Gson builds the list.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        ArrayList<String> back_list_array= new Gson().fromJson(back_list, listType);
        // Gson yields null for an empty string, so an empty back_list also ends here with null.
        if (back_list_array==null){
            return null;
        }
        return back_list_array;
    }

    public void setBack_list(String back_list) {
        this.back_list = back_list;
    }
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getBubble() {
        // Never returns null, so callers can use the result without a null check.
        return bubble!=null?bubble:"";
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        // A null field reads as an empty string, matching getCache's default for this key.
        return tags ==null?"": tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTaglists() {
        return taglists;
    }

    /**
     * Splits tags on commas into the shared lists buffer; "music,games" gives ["music", "games"].
     * Parts are not trimmed, trailing empty parts are dropped by split ("a,b," gives two entries),
     * but a leading comma keeps an empty first entry. Null or empty tags return a new empty list
     * instead of the buffer.
     */
    public ArrayList<String>getTagToList(){
        // The clear runs before the empty check, so after an empty-tags call the buffer is empty
        // too.
        lists.clear();
        if (tags!=null&&!tags.equals("")){
            String[] strs = tags.split(",");
            Collections.addAll(lists, strs);
        }else{
            return new ArrayList<>();
        }
        return lists;
    }

    /**
     * Copies the given entries into this object's own list, reusing it after the first call; the
     * argument must be non-null because addAll needs a collection. Passing the list that
     * getTaglists returned leaves it empty, since clear runs before the copy.
     */
    public void setTaglists(ArrayList<String> taglist) {
        if (taglists==null){
            taglists = new ArrayList<>();
        }else{
            taglists.clear();
        }
        taglists.addAll(taglist);
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    private String created;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getMyfans() {
        return myfans;
    }

    public void setMyfans(int myfans) {
        this.myfans = myfans;
    }

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    /**
     * Returns the eager shared instance; it is never replaced, so its fields change only through
     * setters and getCache.
     */
    public static Myself get() {
        return ourInstance;
    }

    public Myself() {

    }

    /**
     * Builds a separate object holding only these five values; it is not the shared instance, and
     * the other fields keep their initial values, such as myRoomNum -1.
     */
    public Myself(String id, String nickName, int res,int myfans,long coin) {
        this.id = id;
        this.nickName = nickName;
        this.res = res;
        this.myfans = myfans;
        this.coin = coin;
    }

    /**
     * Writes each persisted field under its own key; commit() writes to disk before returning, and
     * the annotation silences the lint hint to use apply(). A null string is stored as a removal
     * of its key, so getCache later returns that key's default, for example a null phone reads
     * back as "0". Key names here and in getCache must stay identical.
     */
    @SuppressLint("ApplySharedPref")
    public void writeToCache(Context context) {
        SharedPreferences settings;//定义一个SharedPreferences
        settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);//创建一个数据存放文件
        SharedPreferences.Editor editor = settings.edit();//创建存入数据工具

        editor.putString("user_sig", this.userSig);//IMSDK聊天加密
        editor.putString("user_id", this.id);
        editor.putString("user_avatar", this.avatar);
        editor.putString("user_nick", this.nickName);
        editor.putInt("user_room_num", this.myRoomNum);//当前房间ID(-1未开房)
        editor.putInt("user_sex", this.sex);
        editor.putLong("user_coin", this.coin);//欢动币
        editor.putLong("HDYL_LE_COIN", this.le_coin);//欢动币
        editor.putLong("HDYL_DIAMOND", this.diamond);//砖石
        editor.putString("user_openid", this.openid);
        editor.putString("user_tel", this.tel);
        editor.putString("user_province", this.province);
        editor.putString("user_city", this.city);
        editor.putString("user_phone", this.phone);
        editor.putString("user_car", this.car);
        editor.putString("reward", this.reward);
        editor.putString("isCheck_online", this.isCheck_online);
        editor.putString("choice_km", this.choice_km);
        editor.putString("area", this.area);
        editor.putString("tag", this.tag);
        editor.putInt("item_height", this.item_height);//认证信息模块高度
        editor.putBoolean("user_has_personinfo", this.hasPersonInfo);
        editor.putBoolean("istip", this.istip);
        editor.putBoolean("user_has_SettingInfo", this.hasSettingInfo);
        editor.putLong("now", this.now);
        editor.putString("com_id", this.com_id);
        editor.putString("com_open_head", this.com_open_head);
        editor.putBoolean("com_info", this.com_info);
        editor.putString("wid", this.wid);
        editor.putString("upgrade", this.upgrade);
        editor.putInt("matching_gender", this.matching_gender);
        // The key keeps its capital A; getCache reads the same spelling, and changing only one
        // side would lose the value.
        editor.putBoolean("isFirstMAtching", this.isFirstMatching);
        editor.putString("back_list", this.back_list);
        editor.putInt("HDYL_COST", this.cost);
        editor.putInt("HDYL_STATUS",this.status);
        editor.putInt("HDYL_MEMO",this.memo);
        editor.putString("HDYL_TAGS",this.tags);
        editor.putInt("HDYL_NUM",this.num);
        editor.putInt("HDYL_FANS",this.myfans);
        editor.putString("HDYL_BUBBLE",this.bubble);
        editor.putInt("VOICETIME",this.VoiceTime);
        editor.putInt("VOICENUM",this.VoiceNum);
        editor.putString("VOICEURL",this.VoiceUrl);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public void clearCache(Context context) {
        SharedPreferences settings;//定义一个SharedPreferences
        settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);//创建一个数据存放文件
        SharedPreferences.Editor editor = settings.edit();//创建存入数据工具
        editor.clear();//清空缓存中所有数据
        editor.commit();
    }

    /**
     * Loads each persisted field, filling missing keys with defaults that differ from the field
     * initializers in places: sex 1, num 10, VoiceNum 1, VoiceTime 15, phone "0", isCheck_online
     * "1". Fields not written by writeToCache are not touched here. Before any writeToCache, or
     * after clearCache, every field read here takes its default.
     */
    public void getCache(Context context) {
        SharedPreferences sharedata;//定义一个SharedPreferences
        sharedata = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);//创建一个数据存放文件
        this.id = sharedata.getString("user_id", null);
        this.userSig = sharedata.getString("user_sig", null);
        // Falls back to -1, the same "no room" value the field starts with.
        this.myRoomNum = sharedata.getInt("user_room_num", -1);
        this.nickName = sharedata.getString("user_nick","");
        this.avatar = sharedata.getString("user_avatar", null);
        this.sex = sharedata.getInt("user_sex",1);
        this.coin = sharedata.getLong("user_coin",0);
        this.le_coin = sharedata.getLong("HDYL_LE_COIN",0);
        this.diamond = sharedata.getLong("HDYL_DIAMOND",0);
        this.openid = sharedata.getString("user_openid",null);
        this.tel = sharedata.getString("user_tel",null);
        this.province = sharedata.getString("user_province",null);
        this.city = sharedata.getString("user_city",null);
        // A missing phone reads as "0", not null.
        this.phone = sharedata.getString("user_phone", "0");
        this.car = sharedata.getString("user_car", null);
        this.reward = sharedata.getString("reward", "");
        this.com_id = sharedata.getString("com_id", "");
        this.com_info = sharedata.getBoolean("com_info", false);
        this.com_open_head = sharedata.getString("com_open_head", "");
        this.isCheck_online = sharedata.getString("isCheck_online", "1");//默认不审核
        this.choice_km = sharedata.getString("choice_km", "1");//默认开启
        this.area = sharedata.getString("area", "北京");//默认北京
        this.tag = sharedata.getString("tag", "随便聊聊");
        this.item_height = sharedata.getInt("item_height", 0);
        this.wid = sharedata.getString("wid", "");
        this.upgrade = sharedata.getString("upgrade", "");
        this.matching_gender = sharedata.getInt("matching_gender", 0);
        this.isFirstMatching = sharedata.getBoolean("isFirstMAtching", false);
        this.now = sharedata.getLong("now",0);
        this.istip = sharedata.getBoolean("istip", false);
        this.hasPersonInfo = sharedata.getBoolean("user_has_personinfo", false);
        this.hasSettingInfo = sharedata.getBoolean("user_has_SettingInfo", false);
        this.back_list = sharedata.getString("back_list", null);
        this.cost = sharedata.getInt("HDYL_COST", 0);
        this.status = sharedata.getInt("HDYL_STATUS", 0);
        this.memo = sharedata.getInt("HDYL_MEMO", 0);
        // An empty default makes getTagToList return an empty list and getTags return "".
        this.tags = sharedata.getString("HDYL_TAGS", "");
        this.num = sharedata.getInt("HDYL_NUM", 10);
        this.myfans = sharedata.getInt("HDYL_FANS", 0);
        this.bubble = sharedata.getString("HDYL_BUBBLE", "");
        // This default of 15 matches getVoiceTime's fallback, so a missing key and a stored zero
        // read alike.
        this.VoiceTime = sharedata.getInt("VOICETIME", 15);
        this.VoiceNum = sharedata.getInt("VOICENUM", 1);
        this.VoiceUrl = sharedata.getString("VOICEURL", "");
    }




    /**
     * Only nickname, avatar, id and room number are included in the text.
     */
    @Override
    public String toString() {
        return "Myself{" +
                "nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", id='" + id + '\'' +
                ", myRoomNum=" + myRoomNum +
                '}';
    }

    public int getIdStatus() {
        return id_status;
    }

    public void setIdStatus(int id_status) {
        this.id_status = id_status;
    }

    public boolean isHasSettingInfo() {
        return hasSettingInfo;
    }

    public void setHasSettingInfo(boolean hasSettingInfo) {
        this.hasSettingInfo = hasSettingInfo;
    }

    public boolean isHasPersonInfo() {
        return hasPersonInfo;
    }

    public void setHasPersonInfo(boolean hasPersonInfo) {
        this.hasPersonInfo = hasPersonInfo;
    }

    public boolean isFirstMatching() {
        return isFirstMatching;
    }

    public void setFirstMatching(boolean firstMatching) {
        isFirstMatching = firstMatching;
    }

    public int getMatching_gender() {
        return matching_gender;
    }

    public void setMatching_gender(int matching_gender) {
        this.matching_gender = matching_gender;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public boolean isCom_info() {
        return com_info;
    }

    public void setCom_info(boolean com_info) {
        this.com_info = com_info;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getCom_open_head() {
        return com_open_head;
    }

    public void setCom_open_head(String com_open_head) {
        this.com_open_head = com_open_head;
    }

    public int getItem_height() {
        return item_height;
    }

    public void setItem_height(int item_height) {
        this.item_height = item_height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIsCheck_online() {
        return isCheck_online;
    }

    public void setIsCheck_online(String isCheck_online) {
        this.isCheck_online = isCheck_online;
    }

    public String getChoice_km() {
        return choice_km;
    }

    public void setChoice_km(String choice_km) {
        this.choice_km = choice_km;
    }

    public boolean istip() {
        return istip;
    }

    public void setIstip(boolean istip) {
        this.istip = istip;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setLe_coin(long le_coin) {
        this.le_coin = le_coin;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Falls back in this order: this bg if it is non-empty, else the first entry of
     * Hdyl.bigbacklist if that list is non-null and non-empty, else a fixed path string. The
     * emptiness test and the value returned both use this instance's bg.
     */
    public String getBg() {
        return !TextUtils.isEmpty(bg)?bg:Hdyl.bigbacklist!=null&&Hdyl.bigbacklist.size()!=0?
                Hdyl.bigbacklist.get(0):"%$2%/hdyl/system_img/back/2/bg1_big.jpg";
    }

    public long getLe_coin() {
        return le_coin;
    }

    public String getCover() {
        return cover;
    }

    public String getCovers() {
        return cover;
    }
}
