/*
 * Gathers shared constants in one class: short code strings, string and int forms of small
 * numbers, a charset name, config JSON file paths, activity simple names and the launcher package
 * and service names. The JSON paths are concatenated with FileManager.ConfigFilesDir when this
 * class is initialized, so they hold whatever that field contained then and do not follow later
 * changes to it.
 */
package com.beltevik.util;

import com.beltevik.common.FileManager;

public class BaseConstant {

    public static final String HBSNL1="HBSNL1";
    public static final String XINGLE="XINGLE";
    public static final String NWDGTG="NWDGTG";
    public static final String NWDQZG="NWDQZG";
    public static final String NWDQTY="NWDQTY";
    public static final String NWD001="NWD001";
    public static final String TYDT01="TYDT01";
    public static final String INCAR="INCAR";        //正常
    public static final String DIY="diy";
    public static final String ADD="add";
    public static final String COIN="coin";
    public static final String LE_COIN="le_coin";
    /**
     * String forms of the digits, for places that compare or store numbers as text; the int
     * constants below are the numeric counterparts, with a few larger values added.
     */
    public static final String NUMBER_ZERO ="0";
    public static final String NUMBER_ONE ="1";
    public static final String NUMBER_TWO ="2";
    public static final String NUMBER_THREE ="3";
    public static final String NUMBER_FOUR ="4";
    public static final String NUMBER_FIVE ="5";
    public static final String NUMBER_SIX ="6";
    public static final String NUMBER_SEVEN ="7";
    public static final String NUMBER_EIGHT ="8";
    public static final String NUMBER_NINE ="9";
    public static final String NUMBER_TEN="10";

    public static final int ZERO=0;
    public static final int ONE=1;
    public static final int TWO=2;
    public static final int THREE=3;
    public static final int FOUR=4;
    public static final int FIVE=5;
    public static final int SIX=6;
    public static final int SEVEN=7;
    public static final int EIGHT=8;
    public static final int NINE=9;
    public static final int TEN=10;
    public static final int THIRTY=30;
    public static final int TWELVE=12;
    public static final int TWO_THOUND_AND_FOUR_HUNDRED=2400;


    /**
     * Charset name in the form Java's Charset and String encoding methods accept.
     */
    public static final String GBK = "GBK";

    /**
     * Unlike the short keys above, this value is a dotted name inside the app's own package
     * namespace.
     */
    public static final String STOP="com.beltevik.back.stop_reconnect_websocket";

    //json 文件
    public static final String JSON_BANNER = FileManager.ConfigFilesDir + "banner.json";
    public static final String JSON_GIFT = FileManager.ConfigFilesDir + "giftslist.json";
    public static final String JSON_HEAD = FileManager.ConfigFilesDir + "headlist.json";
    public static final String JSON_BACK = FileManager.ConfigFilesDir + "backlist.json";
    public static final String JSON_RECOMMENDATION_TITLE = FileManager.ConfigFilesDir + "recommendationTitle.json";
    /**
     * Prefix only: it ends with an underscore, so callers must append the rest of the file name to
     * get a complete path.
     */
    public static final String JSON_RECOMMENDATION_CONTENT = FileManager.ConfigFilesDir + "recommendationContent_";

    /**
     * Activity names are simple class names, not package-qualified, and exact string comparisons
     * against them depend on this spelling.
     */
    public static final String HDYLMAINACTIVITY="HdylMainActivity";

    public static final String HDYLPLUSILIVEACTIVITY="HdylPlusILiveActivity";

    public static final String HDYLPLUSWANTLIVEACTIVITY="HdylPlusWantLiveActivity";

    public static final String HDYLPLUSCLUSTERACTIVITY="HdylPlusClusterActivity";

    public static final String HDYLLIVEACTIVITY="HdylLiveActivity";

    public static final String HDYLLEADERACTIVITY="HdylLeaderActivity";

    public static final String HDYLPLUSMEDIAACTIVITY="HdylPlusMediaActivity";

    public static final String HDYLMAPACITIVITY="HdylMapAcitivity";

    public static final String KALAOKMAINACTIVITY="KaLaOKMainActivity";

    public static final String Launcher_Package="com.beltevik.launcher";
    /**
     * Fully qualified service class name inside the package named on the line above.
     */
    public static final String Launcher_BackService="com.beltevik.launcher.service.BackgroundService";

    public static final String RADIOCHANACITIVITY="RadioChanAcitivity";
    public static final String MUSICLISTACTIVITY="MusicListActivity";
    public static final String MUSICPLAYACTIVITY="MusicPlayActivity";
    public static final String MAINACTIVITY="MainActivity";
    public static final String CHDIYACTIVITY="ChdiyActivity";
    public static final String SAVE_MUSIC="new_list";//保存播放列表

}
