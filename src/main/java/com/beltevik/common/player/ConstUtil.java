/*
 * Shared constants for the player: sentinel numbers, play modes, action codes, broadcast action
 * strings, intent extra keys, bare storage keys, source names and file type codes. Every member is
 * a compile-time constant except the mutable isNotConnect flag.
 */
package com.beltevik.common.player;

public class ConstUtil {

    public static final String MEDIA_SESSION_TAG = "BelteVik";

    /**
     * The -1 "non" sentinels and the -100 defaults are distinct values, so a check can tell the
     * two apart.
     */
    public static final int POS_NON = -1;
    public static final int POS_DEFAULT = -100;
    public static final int TIME_NON = -1;
    public static final int	TIME_DEFAULT = -100;
    /**
     * ID_DEFAULT shares the value -1 with POS_NON, TIME_NON, ACT_NON and ACT_EXIT_NOTIFY, so a
     * comparison only means something against the constants of its own field.
     */
    public static final int ID_DEFAULT = -1;
    public static final String URL_DEFAULT = "";
    /**
     * Channel sentinels are negative: -1000 here and -4 for CHANNELID_LIVE below.
     */
    public static final int CHANNELID_DEFAULT = -1000;
    /**
     * Play mode values are 0, 1 and 2.
     */
    public static final int MODE_LIST = 0;
    public static final int MODE_RANDOM = 1;
    public static final int MODE_ONE = 2;
    public static final int CHANNELID_LIVE = -4;

    /**
     * Action codes use 1 to 4 and 7 to 9. The values 5 and 6 belong to PLAY_PREVIOUS and PLAY_NEXT
     * further down, so the two groups share one numbering without overlap.
     */
    public static final int ACT_NON = -1;
    public static final int ACT_PLAY = 1;
    public static final int ACT_PAUSE = 2;
    public static final int ACT_STOP = 3;
    public static final int ACT_PLAY_PAUSE = 4;
    public static final int ACT_REPLAY = 7;
    public static final int ACT_SEEK = 8;
    public static final int ACT_REPAUSE = 9;

	public static final int STATE_NON = 0;

	//是否需要关闭Notify
	public static final int ACT_EXIT_NOTIFY = -1;

	//为资格媒体服务分配ID
	public static final int DEFAULT_SERVICE_ID = 0;
	//系统Action.
	public static final String UPDATE_ACTION = "com.beltevik.action.UPDATE_ACTION";//更新
	public static final String CLOSE_APP = "com.beltevik.action.CLOSE_APP";//退出程序
	public static final String CTL_ACTION = "com.beltevik.action.CTL_ACTION";   //控制
	public static final String MUSIC_CURRENT = "com.beltevik.action.MUSIC_CURRENT";//音乐当前时间改变动作
	public static final String MUSIC_DURATION = "com.beltevik.action.MUSIC_DURATION";//音乐播放长度改变动作

	// 媒体MediaStyle Action
	public static final String ASSETS_ACTION = "com.beltevik.ASSETS_ACTION"; //资源
	public static final String LOCALMEDIA_ACTION = "com.beltevik.LOCALMEDIA_ACTION"; //本地媒体
	public static final String NETMEDIA_ACTION = "com.beltevik.NETMEDIA_ACTION"; //在线媒体
	public static final String MUSICBOX_ACTION = "com.beltevik.MUSICBOX_ACTION"; //媒体库

	public static final String AD_ACTION = "com.beltevik.AD_ACTION"; //被用做广告进行

	public static final String MUSIC_ACTION = "com.beltevik.MUSIC_ACTION"; //音乐进行
	public static final String RADIO_ACTION = "com.beltevik.RADIO_ACTION"; //电台进行

	public static final String MUSIC_LOCAL_ACTION = "com.beltevik.MUSIC_LOCAL_ACTION"; //本地音乐
	public static final String MUSIC_PAY = "com.beltevik.MUSIC_PAY"; //音乐付费

	public static final String SOURCE_KUWO = "Kuwo"; //酷我
    public static final String SOURCE_UNKNOW = "Unknow"; //未知
    public static final String SOURCE_BAIDU = "Baidu";//百度
    public static final String SOURCE_XINGLE = "Xingle";//星乐

	//Intent附加数据Key.标识
	public static final String MEDIA_POS = "com.beltevik.info.MEDIA_POS";
	/**
	 * Extra keys share the "com.beltevik.info." prefix.
	 */
	public static final String MEDIA_ID = "com.beltevik.info.MEDIA_ID";
	public static final String MEDIA_URL = "com.beltevik.info.MEDIA_URL";

	public static final String  MEDIA_SRC = "com.beltevik.info.MEDIA_SRC";
	public static final String MEDIA_ITEM = "com.beltevik.info.MEDIA_ITEM";

    public static final String MEDIA_ID_PAY = "com.beltevik.info.MEDIA_ID_PAY";
    public static final String Token_PAY = "com.beltevik.info.Token_PAY";
    public static final String MEDIA_Path_PAY = "com.beltevik.info.MEDIA_Path_PAY";
    public static final String MEDIA_Coll = "com.beltevik.info.MEDIA_Coll";

	/**
	 * These keys are bare strings with no package prefix, unlike the intent extras above.
	 */
	public static final String LAST_MEDIA_ID = "lastmediaid";
    public static final String LAST_MEDIA = "lastMedia";
	public static final String LAST_PRECENT = "lastprecent";

    public static final String LAST_PRECENT_MUSIC = "lastPrecentMusic";
    /**
     * Uses the "com.beltevik." prefix of the media actions, not the "com.beltevik.info." prefix of
     * the extras.
     */
    public static final String MUSIC_PAY_PERCENT = "com.beltevik.MUSIC_PAY_PERCENT";

	public static final String OTHER_SETTING_GPS_VOLUME_TYPE = "mcu_other_setting_gps_setting_type";

    public static final int	PLAY_PREVIOUS = 5;
	public static final int PLAY_NEXT = 6;
    public static final int DELAY_TIME = 1800;

    /**
     * The only non-final member: a process-wide flag that any class can change, starting as false.
     */
    public static boolean isNotConnect = false;

    //媒体文件类型
	public static final int AUDIO_FILE = 1;//音频
	public static final int VIDEO_FILE = 2;//视频
    public static final int LRC_FILE = 3;//歌词

	/**
	 * From here on, the keys are bare strings with no package prefix.
	 */
	public static final String DOWNLOAD_FILE = "downloadFile";


	public static final String AREA_NAME = "areaName"; //地区名

	public static final String TYPE_NAME = "typeName"; //电台类型名

	public static final String LAST_RADIO_NAME = "LastRadioName"; //上次播放电台名

	public static final String LAST_RADIO_PROGRAM = "LastRadioProgram"; //上次播放电台节目

	public static final String LAST_RADIO_TYPE = "LastRadioType"; //上次播电台放类型

	public static final String LAST_RADIO_ICON = "LastRadioIcon"; //上次播放图标

	public static final String LAST_RADIO_URL = "LastRadioUrl"; //上次播放电台地址

	public static final String LAST_RADIO_ID = "LastRadioID"; //上次播放电台ID

	public static final String LOVE = "love";

	public static final String IS_LAST_RADIO = "IsLastRadio"; //是上次播放电台

    public static final String LAST_MOIVE_ID = "lastMovieId";

    public static final String LAST_MOVIE_PLAY_PROGRESS = "lastMoviePlayProgress";

    public static final String LAST_MOVIE_MAX_PROGRESS = "lastMovieMaxProgress";

    public static final String LAST_PLAY_RADIO = "LastPlayRadio";

    public static final String LAST_PLAY_INFO = "LastPlayInfo";
}
