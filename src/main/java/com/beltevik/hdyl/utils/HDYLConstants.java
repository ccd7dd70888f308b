/*
 * Holds the app's shared constants: numeric command codes for live-room messages, error and status
 * codes, role permission masks and role names, and string keys for stored user and profile values.
 * Nothing here runs; callers compare against or look up by these values, so the literal strings
 * and numbers, not the field names, are what must stay stable.
 */
package com.beltevik.hdyl.utils;

public class HDYLConstants {

    /**
     * 公用的常量
     */

    public static final int VIDEO_VIEW_MAX = 4;  //视频播放窗口的最大数
    public static final String LOG_LEVEL = "log_level";

    private static final String TAG = "HDYLConstants";

    private static final String PACKAGE = "com.beltevik";

    /**
     * Sentinel error codes placed far below every other value listed here; the null-pointer code
     * is exactly one above the base, -99999998 = -99999999 + 1.
     */
    public static final int DEMO_ERROR_BASE = -99999999;
    public static final int DEMO_ERROR_NULL_POINTER = -99999998;

    /**
     * Command codes carried in messages: 0 to 11 for ordinary room actions, then 100, then 1000 to
     * 1003 as a separate range; each value is distinct, so a receiver can switch on the number
     * alone.
     */
    public static final int AVIMCMD_None = 0;
    public static final int AVIMCMD_EnterLive = 1;  //用户进入直播
    public static final int AVIMCMD_ExitLive = 2;  //用户退出直播
    public static final int AVIMCMD_EMOJI = 3;  //普通消息，[em1]
    public static final int AVIMCMD_GIFT = 4;  //发送礼物
    public static final int AVIMCMD_LOCATION = 5;  //地理位置
    public static final int AVIMCMD_VOICESTATE = 6;  //语音状态
    public static final int AVIMCMD_Multi_SUBSCRIPTION_HOST = 7; // 订阅大主播
    public static final int AVIMCMD_Multi_DANMU = 8; //主播弹幕信息
    public static final int AVIMCMD_MUSIC_SINGER = 9; // 点歌信息
    public static final int AVIMCMD_SEND_CHAT_UID = 10; //向其发送约对私聊信息(判断对方是否是主播)
    public static final int AVIMCMD_HASNOMONEY = 11; //主播端没钱
    public static final int AVIMCMD_EnterLive_SERVER = 100;    //服务器端进入直播
    /**
     * A string value placed among the integer command codes; it is not one of them.
     */
    public static final String NOW = "now";
    public static final int AVIMCMD_WELCOME_USER_EnterLive=1000; // 向其他用户欢迎用户的直播
    public static final int AVIMCMD_THANKS_USER_GIFT= 1001; // 向直播的用户感谢其送的礼物
    public static final int AVIMCMD_LIVE_QUICKMSG=1002;//直播间快捷消息发送
    public static final int AVIMCMD_LIVE_REBOT_MSG=1003;//跟机器人问答

    public static final int IS_SDK_NO_LOGIN = 6014;

    public static final int IS_AV_NO_INIT = 8002;

    public static final int IS_SDK_NO_INIT = 6013;

    public static final int IS_IM_NO_INIT = 8001;

    public static final int IS_CONNECTED_TIMEOUT = 6012;

    public static final int IS_ALREADY_HOST = 10025;

    /**
     * Permission masks as bit sets: 0x0e is 1110 in binary, 0x0f is 1111 and 0x0a is 1010.
     * HOST_AUTH contains every bit of the other two, and VIDEO_MEMBER_AUTH contains every bit of
     * NORMAL_MEMBER_AUTH, since 0x0e & 0x0a = 0x0a; VIDEO_MEMBER_AUTH differs from the host mask
     * only by the lowest bit, NORMAL_MEMBER_AUTH by bits 0 and 2.
     */
    public static final long VIDEO_MEMBER_AUTH = 0x0e;  // 小视频观众的权限，14
    public static final long HOST_AUTH = 0x0f;          // 主播的权限，15
    public static final long NORMAL_MEMBER_AUTH = 0x0a; // 旁路大主播，10

    public static final String HOST_ROLE = "zhubo";                               // 主播角色，具有推流的权限
    public static final String NORMAL_MEMBER_ROLE = "guanzhong";                  // 表示只有旁路直播的权限，连麦的观众用的是这个角色
    public static final String VIDEO_MEMBER_ROLE = "guanzhonglm";  // 表示旁路直播权限 + 接收云端混流的权限,小主播

    /**
     * Role codes do not follow rank: the plain viewer is 0, host 1 and video member 2, so compare
     * them by equality, not by greater or less than.
     */
    public static final int HOST = 1;  // 当前用户角色是主播
    public static final int VIDEO_MEMBER = 2;  // 当前用户角色是小主播
    public static final int MEMBER = 0;   // 当前用户角色是观众


    /**
     * Keys for stored settings and profile values; lookups match the string value, which in some
     * cases differs from the field name, such as UPGRAFE holding "upgrade" and ISFIRSTMATCHING
     * holding mixed case.
     */
    public static final String ISFIRSTMATCHING = "isFirstMAtching";
    public static final String ISCHECK_ONLINE = "isCheck_online";
    public static final String VERSION_FIND = "version_find";
    public static final String VERSION_HEAD = "version_head";
    public static final String VERSION_COVER = "version_cover";
    public static final String VERSION_BACK = "version_back";
    public static final String VERSION_CAR_LOG = "version_car_log";
    public static final String USER_NICK = "user_nick";
    public static final String USER_SIGN = "user_sign";
    public static final String USER_ID = "user_id";
    public static final String WID = "wid";
    public static final String UPGRAFE = "upgrade";
    public static final String MATCHING_GENDER = "matching_gender";
    public static final String USER_HAS_SETTINGINFO = "user_has_SettingInfo";
    public static final String USER_HAS_PERSONINFO = "user_has_personinfo";
    public static final String USER_PROVINCE = "user_province";
    public static final String USER_CITY = "user_city";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_SEX = "user_sex";
    public static final String USER_SIG = "user_sig";
    public static final String USER_OPENID = "user_openid";
    public static final String USER_TEL = "user_tel";
    public static final String USER_CAR = "user_car";
    public static final String USER_ROOM_NUM = "user_room_num";
    public static final String USER_INFO = "user_info";
    public static final String ISTIP = "istip";
    public static final String USER_PHONE = "user_phone";
    public static final String REWARD = "reward";


    /**
     * More keys; the three voice keys drop the HDYL_ prefix in their values, so HDYL_VOICEURL
     * looks up "VOICEURL".
     */
    public static final String HDYL_COIN = "HDYL_COIN";
    public static final String HDYL_LE_NUM = "HDYL_LE_NUM";
    public static final String HDYL_LE_COIN = "HDYL_LE_COIN";
    public static final String HDYL_TAGS = "HDYL_TAGS";
    public static final String HDYL_INFO = "HDYL_INFO";
    public static final String HDYL_STATUS = "HDYL_STATUS";
    public static final String HDYL_BUBBLE = "HDYL_BUBBLE";
    public static final String HDYL_FANS = "HDYL_FANS";
    public static final String HDYL_NUM = "HDYL_NUM";
    public static final String HDYL_DIAMOND = "HDYL_DIAMOND";
    public static final String HDYL_COST = "HDYL_COST";
    public static final String HDYL_CREATED = "HDYL_CREATED";
    public static final String HDYL_AUDIT = "HDYL_AUDIT";
    public static final String HDYL_MEMO = "HDYL_MEMO";
    public static final String HDYL_MIN = "HDYL_MIN";
    public static final String HDYL_VOICEURL = "VOICEURL";
    public static final String HDYL_VOICETIME = "VOICETIME";
    public static final String HDYL_VOICENUM = "VOICENUM";
    public static final String AREA = "area";
    public static final String SEARCH_TAG = "tag";
    public static final String BACK_LIST = "back_list";
    /**
     * tecent IM
     */
    public static final String CMD_KEY = "userAction";
    public static final String ITEM_HEIGHT = "item_height";
    public static final String LIVE_ANIMATOR = "live_animator";
    public static final String CMD_PARAM = "actionParam";
    public static final String CMD_PARAM2 = "actionParam2";

    public static final String BD_EXIT_APP = "bd_sxb_exit";
    public static final String CHOICE_KM = "choice_km";

    //通讯录需要的
    public static final String COM_OPEN_HEAD = "com_open_head";
    public static final String COM_INFO = "com_info";
    public static final String COM_ID = "com_id";

    /**
     * Fixed numeric identifiers kept as int; SDK_APPID, 1400011109, is below Integer.MAX_VALUE
     * (2147483647), so it fits without overflow.
     */
    public static final int ACCOUNT_TYPE = 5783;
    public static final int SDK_APPID = 1400011109;
}
