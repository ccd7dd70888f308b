/*
 * Holds the app's server endpoint strings and several device identifiers that are computed once,
 * when the interface is first initialized. Most endpoints append a path to NetUrlBase, HDYLBASEURL
 * or HDYLBASEURL_V2, so changing a base string moves every endpoint built from it. The identifier
 * fields depend on each other in declaration order: wm and deviceId feed getMd5Code, which is the
 * fallback for deviceIdNew, and dID feeds Check. Their initializers call into InCarApplication, so
 * the application instance and context must already exist.
 */
package com.beltevik.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.main.InCarApplication;

import java.io.File;

/**
 * 常量
 */
public interface Constant {
    /**
     * Interface fields are implicitly public, static and final, and literals or concatenations of
     * constants are compile-time constants, so callers copy the value at compile time and must be
     * recompiled after a change.
     */
    String NetUrlBaseRelease = "http://api.mediaapp.example/";
    String urlGetDataBase="http://api.mediaapp.example//cache/radios.db";

   String NetUrlBaseDubug = "http://dev.mediaapp.example";


    // 当前APP使用的服务器
    String NetUrlBase = NetUrlBaseRelease;

    String urlRadio = NetUrlBase + "/system/getRadio";
    String urlRadioLogo ="http://file.mediaapp.example/";
    String urlRadioProgram ="http://api.mediaapp.example//1/getepg";
    String AccountWeiXinLogin = "http://auth.mediaapp.example/weixin/incar.php";

    /**
     * userInfoUrl and SYSTEM resolve to the same string, as do getProgramLis4DiyUrl and
     * getProgramList_DiyUrl, uploadUserChannelUrl and uploadUserChanneUrl, HDYL_V2_COMMEND and
     * HDYL_V2_LIVE, HDYL_V2_FOUND and LIVE_FIND, and HDYL_USERCENTER and presetHeadIcons; each is
     * a separate field, so editing one leaves its twin unchanged.
     */
    String userInfoUrl = NetUrlBase + "/system/userinfo";
    String userInfoUrl_zx = NetUrlBase + "/system/userinfo_zx";

    String getSystemChannelsUrl = NetUrlBase + "/system/getsystemchannels";
    String updateLocalChannelUrl = NetUrlBase + "/system/updatelocalchannel";
    String getChannelInfoUrl = NetUrlBase + "/system/getchannelinfo";
    String uploadUserChannelUrl = NetUrlBase + "/system/uploaduserchannel";
    String getProgramLis4DiyUrl = NetUrlBase + "/2/getprogramlist";
    String reportErrorUrl = NetUrlBase + "/2/reporterror";


    // 向服务器请求节目单列表 系统节目单
    String getProgramList_SysUrl = NetUrlBase + "/1/getprogramlist";
    // 向服务器请求节目单列表 自定义节目单
    String getProgramList_DiyUrl = NetUrlBase + "/2/getprogramlist";
    // 新版本使用的节目单接口：全部统一为节目单，没有了系统与自定义
    String newProgramListUrl = NetUrlBase + "/1/newprogramlist";





	
	String GET_QRCODE = "http://wx.mediaapp.example/bind/create_code.php";
	String ACTIVATION ="http://ping.mediaapp.example/system/dologin.php";
	String RadioType = NetUrlBase + "/system/radio_type";



    String getTagsUrl = NetUrlBase + "/system/gettags";
    String getAdvertsUrl = NetUrlBase + "/system/getadverts";
    String getMsgsUrl = NetUrlBase + "/system/getmsgs";
    String reportUrl = NetUrlBase + "/system/report";
    String uploadUserChanneUrl = NetUrlBase + "/system/uploaduserchannel";
    String getAppInfoUrl = NetUrlBase + "/system/getappinfo";
    String doLoginUrl = NetUrlBase + "/system/dologin";
    String doLoginUrlNew = NetUrlBase + "/system/dologin_token";

	/**
	 * Equals HDYLBASEURL_V2 + "/movies", but it is written out because HDYLBASEURL_V2 is declared
	 * later, and Java rejects a forward reference by simple name in a field initializer.
	 */
	String GetMovieType  = NetUrlBase + "/hdylv2_4/movies";
	String CHANNELVIDEO  = NetUrlBase + "/hdylv2_4/channelvideo";
    String doSearch = NetUrlBase + "/system/doSearch";
    String collectionUrl = NetUrlBase + "/system/collection";
    String favariteChannels = NetUrlBase + "/system/favariteChannels";
    String gethotredio = NetUrlBase + "/system/gethotredio";
    String hotRadio = NetUrlBase + "/system/gethotredio.php";
    String getRecordUrl = NetUrlBase + "/system/getrecord";
    String getPluginInfosUrl = NetUrlBase + "/system/getplugininfos";
    String getUrlMapUrl = NetUrlBase+"/system/geturlmap";
    String tick = NetUrlBase+"/system/tick";
    String getVersUrl= NetUrlBase+"/system/getvers";

    String chatLoginUrl= NetUrlBase+"/system/doack";

    /**
     * The sxb2 URLs already carry a query string choosing svc and cmd, so any further parameters
     * must be appended with '&' rather than '?'.
     */
    String APPLY_CREATE_ROOM = NetUrlBase + "/sxb2/index.php?svc=live&cmd=create";//申请创建房间号
    String STOP_ILIVE = NetUrlBase + "/sxb2/index.php?svc=live&cmd=exitroom";
    String REPORT_ME = NetUrlBase + "/sxb2/index.php?svc=live&cmd=reportmemid";
    String REPORT_ROOM_INFO = NetUrlBase + "/sxb2/index.php?svc=live&cmd=reportroom";
    String REPORT_RECORD = NetUrlBase + "/sxb2/index.php?svc=live&cmd=reportrecord";
    String HEART_BEAT = NetUrlBase + "/sxb2/index.php?svc=live&cmd=heartbeat";
    String HEART_BEAT2 = NetUrlBase + "/sxb2/index.php?svc=live&cmd=heartbeat2";
    String HEART_BEAT3 = NetUrlBase + "/sxb2/index.php?svc=live&cmd=heartbeat3";
    String HEART_BEAT4 = NetUrlBase + "/sxb2/index.php?svc=live&cmd=heartbeat4";
    String GET_MYROOMID = NetUrlBase + "/sxb2/index?svc=user_av_room&cmd=get";//获取自己房间号


    String APPUPDATEINFO = "http://api.mediaapp.example//system/getappinfo_add.php";
    /**
     * HDYLBASEURL starts with the same host as NetUrlBaseDubug but is its own literal, so
     * HDYL_FOUND, GET_VERIFICATION_CODE, HDYL_GROUP, HDYL_GIFT, HDYL_MSG, HDYL_PROMOTION and
     * HDYL_SEARCH ignore NetUrlBase.
     */
    String HDYLBASEURL="http://dev.mediaapp.example/hdyl";
    String HDYL_FOUND = HDYLBASEURL + "/find";//发现频道类型详情
    //new get Verification code
    String GET_VERIFICATION_CODE = HDYLBASEURL + "/tel.php";
    String HDYL_ROOM = "http://api.mediaapp.example//hdyl/room";
    String getHdyluinfo = "http://api.mediaapp.example//hdyl/act";
    /**
     * Concatenates to the same string as getHdyluinfo, but only this one follows NetUrlBase.
     */
    String HDYL_ACT =  NetUrlBase +"/hdyl/act";
    String HDYL_GROUP =HDYLBASEURL + "/group";
    String HDYL_GIFT =HDYLBASEURL + "/gift";
    String HDYL_MSG =HDYLBASEURL + "/msg";
    String HDYL_PROMOTION = HDYLBASEURL + "/promotion";
    String HDYL_SEARCH = HDYLBASEURL + "/search";
    String HDYL_REBOT = "http://robot.mediaapp.example/robot";
    String HDYL_NEWMEDIA = "http://sum.mediaapp.example/dev/sum";
    String HDYL_NEWMEDIA_SEARCH ="http://sum.mediaapp.example/dev/search";
    String HDYL_AD_BANNER = "http://api.mediaapp.example//ad/getBanner";
    String HDYL_NEWMEDIA_SEARCH_NEW ="http://sum.mediaapp.example/dev/search_new";
    String HDYLV2_ACT = NetUrlBase +"/hdylv2_4/act";
    String HDYLBASEURL_V2 = NetUrlBase +"/hdylv2_4";

    String KuaiDianVideo = HDYLBASEURL_V2 +"/kuaidian";

    //新闻地址
    String HDYL_NEWMEDIA_BASE = "http://sum.mediaapp.example";
    //获取广告接口
    String GetTraffic = NetUrlBase+"/system/getTraffic";
    String getAdMessage = NetUrlBase+"/ad/getAdList";
    String HDYL_AD_NEW = NetUrlBase+"/ad/getAdList_bak";
    String GetClassifyAndPlayAds = NetUrlBase+"/ad/adnews.php";
    String HdylEVALUATE = NetUrlBase+"/system/hdyl_evaluate";
    String SYSTEM = NetUrlBase+"/system/userinfo";


    String KaraArtistList = NetUrlBase+"/system/KaraArtistList";
    String HdylRoomAct = NetUrlBase+"/system/HdylRoomAct";  // 活动地址
    // 经典名曲
    String getClassicalList = NetUrlBase+"/system/KaraClassical.php";
    // 热门点唱
    String KaraHot = NetUrlBase+"/system/KaraHot.php";
    // 首页数据
    String getHomPage = NetUrlBase+"/system/KaraIndex";
    // 单曲榜单
    String getKaraRankingList = NetUrlBase+"/system/KaraOriginalRaking";
    //  首页歌曲列表
    String getKaraMscList = NetUrlBase+"/system/KaraMscList";
    // 收藏歌曲
    String setIsLove = NetUrlBase+"/system/KaraCollection.php";
    String getKaraZan = NetUrlBase+"/system/KaraZan.php";
    String KaraUserHome = NetUrlBase+"/system/KaraUserHome";
    String getKaraUserHome = NetUrlBase+"/system/KaraUserHome.php";
    // 发现的原唱热歌列表
    String getOriginalHotList = NetUrlBase+"/system/KaraOriginalHot.php";

    String HDYL_V2_RECOMMEND = HDYLBASEURL_V2 +"/active_msg";
    String HDYL_V2_SEARCH = HDYLBASEURL_V2 +"/search";
    String HDYL_V2_FOUND_NEW = HDYLBASEURL_V2 +"/find_new";
    String HDYL_V2_FOUND = HDYLBASEURL_V2 + "/find";//发现频道类型详情
    String HDYL_V2_GIVEGIFT = HDYLBASEURL_V2 + "/bill.php";
    String HDYL_V2_TEXT_LIVE = HDYLBASEURL_V2 + "/test_live";
    String HDYL_V2_COMMEND = HDYLBASEURL_V2 +"/livelist";
    String HDYL_V2_COMMENDV2 = HDYLBASEURL_V2 +"/livelistV2";
    String HDYL_V2_COMMENDVC = HDYLBASEURL_V2 +"/livelistVC";
    String HDYL_V2_COMMENDV3 = HDYLBASEURL_V2 +"/livelistV3";
    String HDYL_V2_GIFT =HDYLBASEURL_V2 + "/gift";
    String HDYL_V2_MIC =HDYLBASEURL_V2 + "/mic";
    String HDYL_V2_QRCODE = HDYLBASEURL_V2 + "/qrcode";
    String HDYL_V2_GROUP =HDYLBASEURL_V2 + "/group";
    String HDYL_V2_PROMOTION = HDYLBASEURL_V2 + "/promotion";
    String HDYL_V2_ENDTIME = HDYLBASEURL_V2 + "/endtime";
    String HDYL_V2_CHAT =HDYLBASEURL_V2 + "/chat";
    String HDYL_V2_RECORDERR =HDYLBASEURL_V2 + "/recorderr";
    String getHdylPay = HDYLBASEURL_V2 + "/coin";
    String getHdylCoinPay = HDYLBASEURL_V2 + "/coin_pay";

    //频道接口
    String LIVE_FIND = HDYLBASEURL_V2 +"/find";
    String LIVE_MUSIC = HDYLBASEURL_V2 +"/live";

    String HDYL_SUIXINBO_BASE = NetUrlBase +"/sxb2";

    //电台
    String HDYL_V2_LIVE = HDYLBASEURL_V2 +"/livelist";
    String HDYL_V2_LIVELIST_COMMEND =HDYLBASEURL_V2+"/livelist_comm";
    String HDYL_V2_LIVE_COMMEND = HDYLBASEURL_V2+ "/live_commend";
    String HDYL_USERCENTER =HDYLBASEURL_V2 + "/user_center";
    String presetHeadIcons = HDYLBASEURL_V2 + "/user_center";
    String UpLoadLog =NetUrlBase+"/system/client_log";

    /**
     * Reading any non-constant field here triggers interface initialization; if this call throws,
     * the error surfaces as ExceptionInInitializerError and later accesses fail with
     * NoClassDefFoundError.
     */
    WifiManager wm = (WifiManager) InCarApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    /**
     * The prefix "35" plus 13 digits, each one Build property's length modulo 10, giving 15
     * characters; the left operand is a String, so every + concatenates. For example, a BOARD of
     * length 12 contributes "2".
     */
    String deviceId =  "35" +
            Build.BOARD.length()%10+Build.BRAND.length()%10 +
            Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
            Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
            Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
            Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
            Build.TAGS.length()%10 + Build.TYPE.length()%10 +
            Build.USER.length()%10 ;
    /**
     * Two places a saved identifier may live; when both exist, deviceIdNew prefers this first one.
     */
    File file = new File(FileManager.ConfigFilesDir + "deviceIdNew");
    File file2 = new File(InCarApplication.getContext().getFilesDir(), "deviceIdNew");
    /**
     * MD5 of deviceId plus the Wi-Fi MAC address, with the Bluetooth address appended only when a
     * default adapter exists.
     */
    String getMd5Code =
            BluetoothAdapter.getDefaultAdapter()!= null?
                    md5util.GetMD5Code(deviceId+wm.getConnectionInfo().getMacAddress() +
                            BluetoothAdapter.getDefaultAdapter().getAddress())
                    :
                    md5util.GetMD5Code(deviceId+wm.getConnectionInfo().getMacAddress());
    /**
     * Always read, but deviceIdNew uses it only when the first file exists.
     */
    String fileContent = FileManager.getFileContent(FileManager.ConfigFilesDir + "deviceIdNew");
    /**
     * If neither file exists, getMd5Code is used; otherwise the content of the first existing
     * file, checked in the order file then file2, with CR and LF removed, falling back to
     * getMd5Code when the read returns null. For example, a first file holding "abc\n" yields
     * "abc". Neither file is written here.
     */
    String deviceIdNew = !file.exists() && !file2.exists()?getMd5Code:(
            file.exists()?
                    fileContent==null ?  getMd5Code :
                            fileContent.replaceAll("\r|\n", "")
                    :(FileManager.getFileContent(file2)==null? getMd5Code : FileManager.getFileContent(file2).replaceAll("\r|\n", ""))

    );//新的deviceId唯一标识


    /**
     * dID must be at least 30 characters long, because Check below calls substring(28, 30); a
     * shorter value makes initialization throw StringIndexOutOfBoundsException.
     */
    String dID = common.genUID();//其他标识



    /**
     * MD5 of 11 characters from dID, taken from indices 5–6, 10–11, 15–19 and 28–29, in that
     * order.
     */
    String Check = md5util.GetMD5Code(dID.substring(5, 7) + dID.substring(10, 12) + dID.substring(15, 20) + dID.substring(28, 30));
    /**
     * Appends deviceIdNew unencoded as the u query parameter, so this URL is fixed once the
     * identifier is.
     */
    String ErWei = "http://www.mediaapp.example/traffic/reg.php?u=" + deviceIdNew;
}
