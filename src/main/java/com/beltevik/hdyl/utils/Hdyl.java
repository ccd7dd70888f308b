/*
 * Holds process-wide mutable state as static fields: playback and radio flags, chat and live-room
 * status, cached room, gift and contact lists, map bounds and assorted keys, read and written
 * directly by other code. Three helpers act on that state: exitRoom leaves a chat room when a chat
 * flag is set, getCostList requests the matching cost list and then clears both chat flags, and
 * isAppBackground asks the system whether this app's process is in the foreground. Because
 * getCostList clears the flags exitRoom reads, a caller that needs both must call exitRoom first.
 */
package com.beltevik.hdyl.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.bean.HdylFoundBean;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.AuditInfo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.service.ChatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Hdyl {

    /**
     * Starts at -1, distinct from 0 and 1, so an unset value can be told apart from a stored
     * answer.
     */
    public static int needUpgrade = -1;   //是否需要强制更新

    public static String hdylRadioIcon;

    public static boolean isRadioPlays = false;     //判断电台是否正在播放
    public static boolean activity_MusicPlay =false;

    public static String currentnPlayRadioChannelName;

    public static String currentPlayRadioScheduleName;
    public static final String HDYL_CHAT_TIME = "hdyl_chat_time";
    public static final String HDYL_CHAT_AUTO_ID = "HDYL_CHAT_AUTO_ID";
    /**
     * Keyed by string, so putting an item under an existing key replaces the earlier entry rather
     * than adding a second one.
     */
    public static HashMap<String,mediaiteminfo> collectmap=new HashMap<String, mediaiteminfo>();//电台收藏的map
    public static final String SEARCH_SERVICE_CONNECTING_SUCCESS = "SEARCH_SERVICE_CONNECTING_SUCCESS"; //第一次进入软件视图更新
    public static final String PERSONCENTER_UPDATE_HEAD = "PERSONCENTER_UPDATE_HEAD";   //个人信息界面头像修改
    public static final String HDYL_CHAT_NETERROR = "HDYL_CHAT_NETERROR";
    public static LiveInfoJson mChatInfo;     //聊天房间信息(当前聊天信息)
    public static LiveInfoJson curChatInfo;
    /**
     * Unlike the lists below, this one has no initializer and starts null, so readers must check
     * before iterating.
     */
    public static ArrayList<LiveInfoJson> myConternsList;    //通讯录（好友列表）
    public static LiveInfoJson lastInfoOne;// 上一次的房间信息（退房后用的，聊天界面更新后需要更换这个数据）
    public static LiveInfoJson infoOne;
    public static ArrayList <LiveGiftsInfo> giftlist = new ArrayList<>();
    public static ArrayList<String> smallbacklist=new ArrayList<>();
    public static ArrayList<String> bigbacklist=new ArrayList<>();
    public static ArrayList<String> boylist=new ArrayList<>();
    public static ArrayList<String> girllist=new ArrayList<>();
    /**
     * Version numbers stored as float; 2.1f is not exact in binary, so comparisons should use
     * these same constants rather than values computed another way.
     */
    public static float HDYL_VER_2=2.0f;
    public static float HDYL_VER_2_1=2.1f;
    public static boolean isPlayDiyMusic = false;
    public static boolean isOpenLrc =true;  //歌词开关状态
    //是否是以正常步骤进即直接进入
    public static boolean isShortcutEnter = false;
    public static String h = "";
    /**
     * Starts null; exitRoom dereferences it when a chat flag is set, so it must be assigned before
     * either isNowChatting or isInChatingAudit becomes true.
     */
    public static ChatService chatService = null;
    public static ArrayList<LiveInfoJson> liveLists = new ArrayList<>();   //直播间信息通讯录（直播通知好友）
    public static ArrayList<AuditInfo> auditInfos = new ArrayList<>();      //聊天界面会话列表
    public static boolean invitationIsAccepted = false;   //有无同意邀请
    public static boolean isLoginIliveSuccess = false;    //腾讯登录状态（完全等于——是否成功）
    public static boolean isLoginSuccess = false;          //腾讯云是否登录

    public static boolean isZhiBo = false;    //主播自己是否正在直播
    public static boolean isNowLiving = false;     //好友直播
    public static boolean isNowOnClickLiving = false;    //点击好友进入直播间
    public static boolean isNowChatting = false;    //是否正在通话聊天
    public static boolean isInChatingAudit = false;    //是否在会话列表聊天中
    public static boolean canBreakToChat = false;  //同意聊天后可以强制跳转到聊天界面一次
    public static boolean memberJoin = false;
    public static boolean notifyServer = true;
    public static boolean curChatState = true;
    public static boolean isShowLixian = false;   //杀掉进程后离线时是否弹出框
    public static boolean isShowWaitMember = false;   //在连麦的观众里是否弹出等待连麦框
    public static boolean hasGetCostList = false; //杀进程或者强制关闭进程会重新拉取通话记录断开需要重新获取记录
    public static boolean isPerson = false;  //到底跳去那个界面
    public static boolean isPlaying = false;
    public static boolean isFirstShowMedia = false;

    public static HdylFoundBean hdylFoundBean;
    public static RadioInfoBean hdylRadioInfoBean;

    public static String head;
    public static boolean is_main = false;
    public static String HDYLAD_NEW = null;
    public static String AD_CLASSIFY_PLAY = null;
    public static boolean is_map = false;
    public static String cover = "";
    public static boolean isPlusMain = false;   //是否跳转到发现页
    public static boolean isMain = false;

    public static int position;

    public static String lid;

    public static boolean isLiving = false;
    public static boolean isLeader = false;  // 直播的情况下，是否是主播

    public static String mLid = "";

    public static int mType = 0;

    public static int mTid = 0;

    public static String avid;

    public static String mSongPath;

    public static int Type = 0;

    public static HdylSplendid mSplendid;
    public static HdylSplendid mDialogSplendid;
    public static HdylSplendid bean;

    public static final String HDYL_MAIN_NOREG = "hdyl_noreg";
    public static final String MAIN_DIY_TAG = "hdyl_diy_tag";
    public static final String MAIN_SHOW_CLOAK = "hdyl_cloak_prompt";
    public static final String MAIN_SHOW_HUANYING = "hdyl_huanying_prompt";
    public static final String MAIN_SHOW_ONLINE = "hdyl_onLine_prompt";
    public static final String MAIN_UNREGISTER_TIMMESSAGELISTENER = "unregister_TIMMessagelistener";

    public static long GroupNums;
    public static long MaxGroupNums;
    public static int INCAR_TASK_ID;
    public static String TYPE;
    public static LatLngBounds edit_bound;
    public static LatLng northeastLatLng;
    public static LatLng southwestLatLng;
    public static int friend_size;
    public static String from_id;
    public static boolean isMusicPlays;
    public static String nick;
    public static String playId;
    public static int sex;
    public static boolean skipRadio;
    public static String tags;
    public static int width;

    public static boolean needPlay = false;
    public static boolean isCostMusicItemInfo = false;
    public static boolean isNoChatBigViewpager = true;
    public static int isBigViewpager = 1;
    public static boolean isChat = false;
    public static boolean isMap = true;
    public static boolean APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
    public static boolean isMusicPlay = true;
    public static boolean isSmallMusicPlay = true;
    public static boolean isDirect = false;
    public static long myCoin = 0L;
    public static boolean isShowError = false;
    public static boolean isSimple = false;
    public static boolean isShowHead = true;
    public static boolean isShowCover = true;
    public static boolean isShowBg = true;
    public static boolean isShowRecommendFirst = false;
    public static String CUR_lIVE_ID = "";
    public static int showChatFragment = 0;
    public static int item_map_height = 0;
    /**
     * auto_id and Connect_net start at -1, and SERVER_TIME at 0, before any value is stored.
     */
    public static int auto_id = -1;
    public static long SERVER_TIME = 0L;
    public static float edit_zoom = 14.0f;
    public static String ltType = "1";
    public static boolean isConnect = true;
    public static boolean isOnItemClick = true;
    public static int Connect_net = -1;
    public static String Now_Radio = "";
    public static boolean isBackMediaActivity = false;
    public static boolean isPlusMedia = true;
    public static boolean isMapLocation = false;

    /**
     * Does nothing unless a call chat or an audit-list chat is flagged; then it asks the chat
     * helper to start leaving the room, skipping that step when the helper is null. It does not
     * clear the flags, so a later getCostList still sees which chat was active.
     */
    public static void exitRoom() {
        if (isNowChatting || isInChatingAudit) {
            if (chatService.mChatHelper != null) {
                chatService.mChatHelper.startExitRoom();
            }
        }
    }

    public static void getCostList() {
        // The audit flag wins: if both flags are true, the list is requested with 2 and the
        // call-chat request with 1 is not made.
        if (isInChatingAudit)
            HdylCommonUtils.getChatCostList(2);
        else if (isNowChatting)
            HdylCommonUtils.getChatCostList(1);
        // Both flags are cleared on every path, even when neither was set, so a second call right
        // after requests nothing.
        isInChatingAudit = false;
        isNowChatting = false;
    }

    public static boolean hdyl_radio = false;

    /**
     * Returns true only when a process named exactly like the app's package is found and its
     * importance is anything other than IMPORTANCE_FOREGROUND, for example IMPORTANCE_VISIBLE or
     * IMPORTANCE_SERVICE. A null ActivityManager or no matching process gives false, so "not
     * found" reads as foreground.
     */
    public static boolean isAppBackground() {
        ActivityManager activityManager = (ActivityManager) InCarApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            // The first entry whose name equals the package decides the result; a separate process
            // named with a suffix, such as package:remote, does not match.
            if (appProcess.processName.equals(InCarApplication.getContext().getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
