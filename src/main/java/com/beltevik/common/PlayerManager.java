/*
 * Keeps a static mirror of the state of a separate media service and sends it play commands.
 * Initialize registers one instance on HermesEventBus. Its @Subscribe methods copy event fields
 * (current media, play/pause state, position, duration, buffer, video size, service pid) into
 * static fields, and the static getters read those fields. Commands go out through the
 * common.send*ToService calls and through posted events. The current play list lives in mMusicList
 * and is saved as JSON files under FileManager directories. Last-played info and settings go to
 * SharedPreferences and SPUtils.
 */
package com.beltevik.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.analysis.Analysis;
import com.beltevik.common.analysis.MediaAnalysisInfo;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.BufferPercentEvent;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CopyEvent;
import com.beltevik.common.player.CurrentListPositionEvent;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.CurrentPayMediaEvent;
import com.beltevik.common.player.GetAudioEvent;
import com.beltevik.common.player.MediaServiceIdEvent;
import com.beltevik.common.player.PlayListEvent;
import com.beltevik.common.player.PlayModeEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.PlayVolumeEvent;
import com.beltevik.common.player.RadioInfo;
import com.beltevik.common.player.RemovePositionEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.player.SetPlayingBeforeEvent;
import com.beltevik.common.player.SurfaceHolderEvent;
import com.beltevik.common.player.VideoSizeEvent;
import com.beltevik.common.player.playmedialist;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.app_getprogramlist;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.mediaiteminfo_pay;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.SPUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlayerManager {
    private static final String TAG = "PlayerManager";

    /**
     * 上一条指令
     */
    public static final byte PREVIOUS = 0x06;
    /**
     * 下一条指令
     */
    public static final byte NEXT = 0x05;

    /**
     * 播放暂停指令
     */
    public static final byte PLAYPAUSE = 0x07;

    /**
     * When true, isPlayRadio reports radio whatever mCurrentMediaType holds.
     */
    public static boolean isRadio = false;
    public static int initID = 0;
    public static long initTraffic = 0L;
    public static long initTime = 0;
    /**
     * Channel id used as the SPUtils key suffix when OnSaveOrNextEventEvent and saveTenPlayInfo
     * store paid-media progress.
     */
    public static int CurrentCid = 0;

    /*
       播放器状态类消息
   */
    /**
     * 播放器状态改变 参数：状态字符串 例如：start|pause
     */
    public static final String MESSAGE_PLAYER_STATECHANGED = "MESSAGE_PLAYER_STATECHANGED";

    /**
     * 准备中消息
     */
    public static final String MESSAGE_PLAYER_PREPARING = "MESSAGE_PLAYER_PREPARING";

    /**
     * 播放器准备完毕
     */
    public static final String MESSAGE_PLAYER_PREPARED = "MESSAGE_PLAYER_PREPARED";

    /**
     * 播放完成
     */
    public static final String MESSAGE_PLAYER_COMPLETED = "MESSAGE_PLAYER_COMPLETED";

    /**
     * 播放错误
     */
    public static final String MESSAGE_PLAYER_ERROR = "MESSAGE_PLAYER_ERROR";

    /**
     * 当前播放媒体改变
     */
    public static final String MESSAGE_PLAYER_CURRENTMEDIACHANGED = "MESSAGE_PLAYER_CURRENTMEDIACHANGED";

    /**
     * 循环方式改变
     * 参数：新的循环方式
     */
    public static final String MESSAGE_PLAYER_CYCLETYPECHANGED = "MESSAGE_PLAYER_CYCLETYPECHANGED";

    /**
     * 当前媒体类型改变
     */
    public static final String MESSAGE_PLAYER_MEDIATYPE_CHANGED = "MESSAGE_PLAYER_MEDIATYPE_CHANGED";

    /**
     * 当前播放至时间 Tick
     */
    public static final String MESSAGE_PLAYER_TICK = "MESSAGE_PLAYER_TICK";

    /**
     * 播放信息
     */
    public static final String MESSAGE_PLAYER_INFO = "MESSAGE_PLAYER_INFO";
    public static final String MESSAGE_PLAYER_INFO_MESSAGE = "MESSAGE_PLAYER_INFO_MESSAGE";

    /**
     * 播放错误
     */
    public static final String MESSAGE_PLAYER_ERROR_MESSAGE = "MESSAGE_PLAYER_ERROR_MESSAGE";

    /**
     * 加载播放列表
     */
    public static final String MESSAGE_PLAYER_LOADMEDIALIST = "MESSAGE_PLAYER_LOADMEDIALIST";

    /**
     * 跳转完成
     */
    public static final String MESSAGE_PLAYER_SEEKCOMPLETED = "MESSAGE_PLAYER_SEEKCOMPLETED";

    public static final String MESSAGE_PLAYER_TIMEDTEXTCHANGED = "MESSAGE_PLAYER_TIMEDTEXTCHANGED";

    public static final String MESSAGE_UPDATE_MEDIATYPE_CHANGED = "MESSAGE_UPDATE_MEDIATYPE_CHANGED";
    public static final String ChannelOnResume = "ChannelOnResume";

    // apk前后台切换
    public static final String MESSAGE_APPBACKGROUND_CHANGED = "MESSAGE_APPBACKGROUND_CHANGED";

    // incar driver mode
    public static final String MESSAGE_INCAR_DRIVER_MODE = "MESSAGE_INCAR_DRIVER_MODE";

    public static final String MESSAGE_NET_UNABLE = "MESSAGE_NET_UNABLE";
    public static final String MESSAGE_NET_WIFI = "MESSAGE_NET_WIFI";
    public static final String MESSAGE_NET_2G = "MESSAGE_NET_2G";
    public static final String MESSAGE_NET_3G = "MESSAGE_NET_3G";
    public static final String MESSAGE_NET_4G = "MESSAGE_NET_4G";
    public static final String ACTION_KEY_VALUE = "com.nwd.action.ACTION_KEY_VALUE";//键值
    public static final String EXTRA_KEY_VALUE = "extra_key_value";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    public static int RADIO_FRAGMENT_CURRENT = 0;  //0 默认收音机界面 ， 1 增加界面，2 修改界面

    public static List<mediaiteminfo> collection = new ArrayList<mediaiteminfo>();//新建收藏歌单

    public static Analysis analysisData = new Analysis();//统计上传数据
    public static MediaAnalysisInfo mediaInfo = null;
    /**
     * saveAnalysisData attaches this list to analysisData just before serializing it, so additions
     * made here appear in the next saved file.
     */
    public static ArrayList<MediaAnalysisInfo> mediaDataList = new ArrayList<MediaAnalysisInfo>();

    /**
     * Set only from PlayPauseEvent, so it lags a command until the service reports back.
     */
    private static boolean bPlaying;

    private static int mPlayMode;
    private static int mDuration;
    /**
     * Last playback position from PlayTimeEvent; the save methods store it as the "precent"
     * progress value.
     */
    private static int mCurrentPosition;
    /**
     * Together with the next field, lets isMediaServiceChanged detect a new service process: the
     * old pid is seeded from the first event while it is still 0.
     */
    private static int sOldMediaServicePid;
    private static int sCurrentMediaServicePid;
    private static int mVideoWidth;
    private static int mVideoHeight;
    private static int mBufferPercent;
    private static RadioInfo mCurrentRadio;
    /**
     * Written by a music CurrentMediaEvent or by setMedia; list lookups match it by id, or by path
     * when the item id is negative.
     */
    private static mediaiteminfo mCurrentMedia;
    /**
     * This field and position_pay are written together by OnCurrentPayMediaEvent.
     */
    private static mediaiteminfo_pay mCurrentMedia_pay;
    private static int position_pay;
    private static mediaiteminfo mNextMedia;
    /**
     * Starts as "" rather than null, so the equals checks in isPlayRadio and isPlayMusic work
     * before any CurrentMediaEvent arrives.
     */
    private static String mCurrentMediaType = "";
    /**
     * Set only by suspend; resume restarts playback only while it is set, and pause or playOrPause
     * clear it.
     */
    private static boolean issuspend;

    /**
     * Last flag given to saveMediaList(boolean); the no-argument saveMediaList reuses it, so a
     * list loaded with save=false stays unsaved until a later call passes true.
     */
    private static boolean isSave;
    private static boolean isShow_lrc = true;

    public static String LASTCHANNEL = "lastchanel";
    /**
     * Built when the class loads, so InCarApplication's instance and Constant.deviceId must
     * already be set up before PlayerManager is first touched.
     */
    private static SharedPreferences spMusic = InCarApplication.getInstance().getSharedPreferences(Constant.deviceId + "music", Context.MODE_PRIVATE);
    public static SharedPreferences sp = InCarApplication.getInstance().getSharedPreferences(Constant.deviceId, Context.MODE_PRIVATE);
    /**
     * Pool of list indexes not yet returned by getNotRepeat; the private setPlayList clears it so
     * the pool is rebuilt for the new list size.
     */
    private static ArrayList<Integer> mArrayList = new ArrayList<Integer>();
    /**
     * The getters return this list and the next one by reference, so callers change the shared
     * lists directly.
     */
    private static List<mediaiteminfo> playHistory = new ArrayList<>();
    private static List<mediaiteminfo> playLink = new ArrayList<>();

    private static boolean mIsFirstStart = true;
    /**
     * The single current play list; the methods read and change its ChannelId, Position, Ver,
     * CycleType and MusicList fields directly.
     */
    private static playmedialist mMusicList = new playmedialist();
    /**
     * Fetched lazily by getAudioFocus and removeAudioFocus when still null.
     */
    public static AudioManager sAudioManager;
    public static Map<Integer, SongsInfo> minfoList = new HashMap<>();

    /**
     * Whether music playback is wanted: play requests set it true and pauses set it false,
     * whatever bPlaying reports.
     */
    private static boolean bPlayingBefore = false;

    public static boolean isPlayingBefore() {
        return bPlayingBefore;
    }

    /**
     * Lets other processes set bPlayingBefore through the bus.
     */
    @Subscribe
    public void onsetPlayingBefore(SetPlayingBeforeEvent setPlayingBeforeEvent) {
        bPlayingBefore = setPlayingBeforeEvent.isPlayingBefore;
    }

    public static void setPlayingBefore(boolean playingBefore) {
        bPlayingBefore = playingBefore;
    }



    //获取播放的历史列表
    public static List<mediaiteminfo> getPlayHistoryList() {
        return playHistory;
    }

    //获取下载列表里面的歌曲
    public static List<mediaiteminfo> getDownloadList() {
        return playLink;
    }

    public static void setDownloadList(List<mediaiteminfo> playlink) {
        // Replaces the reference, so later addToDownloadList calls append to the caller's list
        // object.
        PlayerManager.playLink = playlink;
    }

    public static void addToDownloadList(mediaiteminfo info) {
        PlayerManager.playLink.add(info);
    }


    public static boolean isFirstStart() {
        return mIsFirstStart;
    }

    public static void setFirstStart(boolean isFirstStart) {
        PlayerManager.mIsFirstStart = isFirstStart;
    }

    //获取已经缓存的歌曲信息
    public static mediaiteminfo getMedia() {
        // Returns the same field as getCurrentMedia.
        return mCurrentMedia;
    }


    public static mediaiteminfo_pay getCurrentMedia_pay() {
        return mCurrentMedia_pay;
    }

    public static int getPosition_pay() {
        return position_pay;
    }

    @Subscribe
    public void OnCurrentPayMediaEvent(CurrentPayMediaEvent event) {
        mCurrentMedia_pay = event.mediaItem_pay;
        position_pay = event.positions;
    }

    public static void setMedia(mediaiteminfo media) {
        mCurrentMedia = media;
    }


    /**
     * Linear scan by id; with duplicate ids the first match wins, and it returns null for an empty
     * list or when nothing matches.
     */
    public static mediaiteminfo getMediaItemById(int id) {
        if (mMusicList == null || mMusicList.size() == 0)
            return null;

        int listsize = mMusicList.size();
        for (int i = 0; i < listsize; i++) {
            mediaiteminfo item = mMusicList.getMediaItem(i);

            if (item.id == id)
                return item;
        }

        return null;
    }

    public static mediaiteminfo getMediaItemByPosition(int index) {
        // Valid indexes are 0 to size-1; for a 3-item list, index 3 or -1 returns null instead of
        // throwing.
        if (mMusicList == null || mMusicList.size() == 0 || index < 0 || index > mMusicList.size() - 1)
            return null;

        return mMusicList.get(index);
    }

    //获取当前音乐实体
    @Subscribe(sticky = true)
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        if (event == null) {
            return;
        }
        // The type is stored before branching, so an event of any other type (such as net media)
        // changes only the type and leaves the current radio and music fields as they were.
        mCurrentMediaType = event.mediaType;
        if (mCurrentMediaType.equals("com.beltevik.RADIO_ACTION")) {
            mCurrentRadio = event.radioInfo;
            if (mCurrentRadio != null) {
                Log.d(TAG, "onCurrentMediaEvent: radio name=" + mCurrentRadio.getRadioName());
            }
        } else if (mCurrentMediaType.equals("com.beltevik.MUSIC_ACTION")) {
            // The music branch also keeps the next item, which getNextMedia returns.
            mCurrentMedia = event.mediaItem;
            mNextMedia = event.nextmedia;
            if (mCurrentMedia != null) {
                Log.d(TAG, "onCurrentMediaEvent: music name=" + mCurrentMedia.name);
            }
        }
    }

    public static mediaiteminfo getCurrentMedia() {
        return mCurrentMedia;
    }

    public static mediaiteminfo getNextMedia() {
        return mNextMedia;
    }

    public static RadioInfo getCurrentRadio() {
        return mCurrentRadio;
    }

    public static String getCurrentRadioUrl() {
        // Returns "" unless radio is the current type and a radio has been received.
        if (!mCurrentMediaType.equals("com.beltevik.RADIO_ACTION") || mCurrentRadio == null) {
            return "";
        }
        return mCurrentRadio.getRadioUrl();
    }

    /**
     * Created when the class loads; Initialize and destory register and unregister this instance.
     */
    private static PlayerManager playerManager = new PlayerManager();
    private static boolean isInit = false;

    public static void Initialize(Application mediaApplication) {
        // The isInit guard keeps repeated Initialize calls from registering the same subscriber
        // twice.
        if (!isInit) {

            HermesEventBus.getDefault().register(playerManager);
            isInit = true;
        }
    }

    //初始化播放状态并读取歌词显示设置
    public static void Initialized() {
        try {
            // Marks playback as wanted and loads the lyric flag into isShow_lrc; any exception is
            // swallowed.
            bPlayingBefore = true;
            readShowLrc();
        } catch (Exception e) {
        }
    }

    //开始播放音乐
    public static void replay() {
        // Plays the item at the list's stored Position through playItem, ignoring whether that
        // index exists.
        playItem(mMusicList.Position);
    }

    public static void cleanSongCache() {
    }

    public static int getChannelId() {
        return mMusicList.ChannelId;
    }

    public static int getListSize() {
        return mMusicList.size();
    }

    public static playmedialist loadLastMediaList() {
        // Reads current.json. When it parses, its contents become the play list without being
        // saved again. When the file is missing, unreadable or parses to null, the list is reset
        // to channel 0 with no items. In both cases setPlayList posts a PlayListEvent and sets
        // ChannelManager's current channel.
        File listFile = new File(FileManager.MediaListFilesDir + "current.json");
        if (listFile.exists()) {
            try {
                playmedialist pList = JsonApi.getFileObject(listFile.toString(), playmedialist.class);
                if (pList != null) {
                    // Passing false also sets isSave to false, so later no-argument saveMediaList
                    // calls (for example from updateCycleType) write nothing until a save=true
                    // list is set.
                    setPlayList(pList.ChannelId, pList.Position, pList.Ver, pList.CycleType, pList.MusicList, false);
                    return pList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setPlayList(0, 0, 0, 0, null, false);
        return null;
    }

    public static playmedialist loadMediaList(int channelID) {
        playmedialist pList = getMediaList(channelID);

        if (pList != null) {
            // The test uses ChannelManager's current channel rather than channelID; only for local
            // media channels is the saved position replaced by ChannelManager.localPlayPosition.
            if (!ChannelManager.isLocalMediaChannel(ChannelManager.getCurrentChannelId()))
                setPlayList(pList.ChannelId, pList.Position, pList.Ver, pList.CycleType, pList.MusicList, true);
            else {
                setPlayList(pList.ChannelId, ChannelManager.localPlayPosition, pList.Ver, pList.CycleType, pList.MusicList, true);
            }
        } else {
            // With no saved file the list is cleared for channelID with position -1, and that
            // empty state is still saved.
            setPlayList(channelID, -1, 0, 0, null, true);
        }

        return pList;
    }

    public static playmedialist getMediaList(int channelID) {
        playmedialist pList = null;

        // File name pattern: channel 7 reads "ch7list.json" in MediaListFilesDir; a missing or
        // unparsable file gives null.
        File listFile = new File(FileManager.MediaListFilesDir + "ch" + channelID + "list.json");
        if (listFile.exists()) {
            try {
                pList = JsonApi.getFileObject(listFile.toString(), playmedialist.class);
            } catch (Exception ex) {
            }
        }
        return pList;
    }

    public static void saveMediaList() {
        saveMediaList(isSave);
    }

    /**
     * Records the flag first, so it holds for later no-argument calls even when nothing is
     * written. The list goes to ch<id>list.json, and also to current.json when Hdyl.isPlusMedia is
     * set. Write errors are swallowed.
     */
    public static void saveMediaList(boolean save) {
        isSave = save;
        if (!save) {
            return;
        }
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String str = gson.toJson(mMusicList);
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "ch" + mMusicList.ChannelId + "list.json");
            if (Hdyl.isPlusMedia){
                FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "current.json");
            }
		} catch (Exception e) {
        }
    }

    /**
     * The file depends on login state. With an empty accountToken it writes mlist<id>.json;
     * otherwise it writes mlist<id>_uid<userId>.json, the same names getChannleMediaList reads.
     */
    public static void saveChannleMediaList(app_getprogramlist pList, String channelID) {
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String str = gson.toJson(pList);
	        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(InCarApplication.getContext(), "accountToken", null))) {
		        FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "mlist" + channelID + ".json");
	        }else{
		        FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "mlist" + channelID + "_uid"  + Myself.get().getId() + ".json");
	        }
        } catch (Exception e) {
            Log.e(TAG, "saveChannleMediaList: " + e.toString());
        }
    }

    /**
     * 缓存音频文件资源
     */
    public static void saveChannleMediaLis(app_getprogramlist pList, String channelID) {
        // Unlike saveChannleMediaList, this always writes the name without the user id, whatever
        // the login state.
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String str = gson.toJson(pList);
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "mlist" + channelID + ".json");
        } catch (Exception e) {
        }
    }

    /**
     * 比较两个列表的内容是否一致,一致返回true，不一致返回false
     */
    public static boolean isListSame(List<mediaiteminfo> list1, List<mediaiteminfo> list2) {
        boolean same = false;
        // Covers both lists being null, as well as the same object being passed twice.
        if (list1 == list2) {
            return true;
        } else if ((list1 == null) || (list2 == null)) {
            return false;
        } else {
            int size1 = list1.size();
            int size2 = list2.size();
            if (size1 != size2)
                return false;

            // Order matters: the same items in a different order compare unequal, because item i
            // is checked only against item i.
            for (int i = 0; i < size1; i++) {
                same = mediaiteminfo.issame(list1.get(i), list2.get(i));
                if (!same) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 缓存任意对象
     */
    public static void saveObject(Object obj, String fileName) {
        // Files go to CacheFilesDir as fileName + ".json"; getObject(Class, String) reads them
        // back.
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String str = gson.toJson(obj);
            FileManager.SaveFileContent(str, FileManager.CacheFilesDir + fileName + ".json");
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file is missing or cannot be parsed, so callers must check before
     * casting.
     */
    public static Object getObject(Class<?> cla, String fileName) {
        Object object = null;
        File listFile = null;
        listFile = new File(FileManager.CacheFilesDir + fileName + ".json");
        if (listFile.exists()) {
            try {
                object = JsonApi.getFileObject(listFile.toString(), cla);
            } catch (Exception ex) {
            }
        }
        return object;
    }

    /**
     * 获取频道节目列表缓存，已登录时读取按用户保存的文件并删除未登录时的缓存
     */
    public static app_getprogramlist getChannleMediaList(String channelID) {
        // Picks the same file name as saveChannleMediaList. When logged in, it first deletes the
        // anonymous cache for that channel, so after login only the per-user file remains.
        app_getprogramlist object = null;
        File listFile = null;
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(InCarApplication.getContext(), "accountToken", null))) {
            listFile = new File(FileManager.MediaListFilesDir + "mlist" + channelID + ".json");
        } else {
            FileManager.deleteFile(FileManager.MediaListFilesDir + "mlist" + channelID + ".json");
            listFile = new File(FileManager.MediaListFilesDir + "mlist" + channelID + "_uid" + Myself.get().getId() + ".json");
        }
        if (listFile.exists()) {
            try {
                object = JsonApi.getFileObject(listFile.toString(), app_getprogramlist.class);
            } catch (Exception ex) {
            }
        }
        return object;
    }

    /**
     * Adds or removes one item in the stored favorite list and rewrites the file. mMusicList is
     * not touched, so an open favorite play list in memory keeps its old items.
     */
    public static void SavecoList(mediaiteminfo mediaItem, boolean add) {
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            // If ch100list.json is absent, an empty list for channel 100 is started.
            playmedialist pmList = getMediaList(ChannelManager.MY_FAVORITE);
            if (pmList == null) {
                pmList = new playmedialist();
                pmList.setPlayList(ChannelManager.MY_FAVORITE, 0, 0, 0, new ArrayList<mediaiteminfo>());
            }
            //收藏列表添加或移除一条记录
            if (add)
                pmList.addmediaiteminfo(mediaItem);
            else
                pmList.removemediaiteminfo(mediaItem);

            String str = gson.toJson(pmList);
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "ch100list.json");

        } catch (Exception e) {
        }

    }

    //保存播放列表信息至本地
    public static void SaveMusicList(List<mediaiteminfo> collectlist) {
        // Writes the given list as the favorite list at position 0, to both the favorite file and
        // current.json, so the next loadLastMediaList restores it; mMusicList is unchanged.
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();

            playmedialist pmList = new playmedialist();
            pmList.setPlayList(ChannelManager.MY_FAVORITE, 0, 0, 0, collectlist);
            String str = gson.toJson(pmList);
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "ch100list.json");
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "current.json");
        } catch (Exception e) {
        }

    }

    //保存统计信息
    public static void saveAnalysisData() {
        // Any exception during serialization or writing is swallowed.
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            analysisData.setMediaData(mediaDataList);
            String str = gson.toJson(analysisData);
            FileManager.SaveFileContent(str, FileManager.MediaListFilesDir + "AnalysisData.json");
        } catch (Exception e) {
        }

    }

    //获取当前播放列表的position, 非收音机播放，把当前播放歌曲的id与列表中的id比对
    public static int getCurrentRealListPosition() {
        // Items with a negative id are matched by path, others by id. 0 is returned both for a
        // match at index 0 and for no match, so callers cannot tell the two apart.
        if (mMusicList == null || mCurrentMedia == null)
            return 0;
        int listSize = mMusicList.size();
        for (int i = 0; i < listSize; i++) {
            mediaiteminfo item = mMusicList.get(i);
            // Example: the current media has id -1 and path "/a.mp3", and the list is [id 5, id -1
            // with path "/a.mp3"]; the first item is compared by id (5 vs -1, no match), the
            // second by path (equal), giving 1.
            if (item.id < 0 ? item.path.equals(mCurrentMedia.path) : item.id == mCurrentMedia.id) {
                return i;
            }
        }
        return 0;
    }

    // 自定义缓存目录
    public static void saveObject(Object obj, String fileName, String path) {
        // The path is joined directly to fileName, so it must end with a separator.
        try {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String str = gson.toJson(obj);
            FileManager.SaveFileContent(str, path + fileName + ".json");
        } catch (Exception e) {
        }
    }

    /**
     * The cast is unchecked; it returns null when the file is missing or unparsable.
     */
    public static <T> T getObject(String fileName, String path, Class<T> cal) {
        Object object = null;
        File listFile = null;
        listFile = new File(path + fileName + ".json");
        if (listFile.exists()) {
            try {
                object = JsonApi.getFileObject(listFile.toString(), cal);
            } catch (Exception ex) {
            }
        }
        return (T) object;
    }

    // 获取当前播放列表的position
    public static int getCurrentListPosition() {
        Logger.e(mMusicList.Position + "--posi---size");
        // A Position past the end falls back to 0: with 5 items, Position 5 gives 0. An empty list
        // gives 0 for any Position of 0 or more.
        if (mMusicList.Position > mMusicList.size() -1){
            return 0;
        }
        return mMusicList.Position;
    }

    /**
     * Returns "name_singer" for the item after the current one, wrapping at the end; "" for an
     * empty list.
     */
    public static String getCurrentListNextMediaName() {
        int listSize = 0;
        if (mMusicList != null)
            listSize = mMusicList.size();

        if (listSize <= 0)
            return "";

        int listPosition = getCurrentRealListPosition();
        // Example: with 3 items and the current item at index 2, the next is index 0. When the
        // current item is not found, the position reads 0 and the result is index 1.
        if (listPosition >= listSize - 1)
            listPosition = 0;
        else
            listPosition++;

        return mMusicList.get(listPosition).name + "_" + mMusicList.get(listPosition).singer;
    }

    //设置当前播放position，针对媒体音乐
    public static void setCurrentListPosition(int pos) {
        // Clamps into range: with 4 items, 9 becomes 3 and -2 becomes 0. On an empty list, 0
        // becomes -1 by the second check.
        if (pos < 0)
            pos = 0;
        if (pos >= mMusicList.size())
            pos = mMusicList.size() - 1;
        mMusicList.Position = pos;
    }

    @Subscribe
    public void onCurrentListPosition(CurrentListPositionEvent currentListPositionEvent) {
        // Lets other processes move the list position through the bus.
        setCurrentListPosition(currentListPositionEvent.position);
    }

    public static List<mediaiteminfo> getPlayList() {
        return mMusicList.getList();
    }

    //设置播放列表，主要操作mMusicList，更新频道数据，保存媒体数据，针对非收音机播放
    private static boolean setPlayList(int channelID, int pos, int ver, int cycleType, List<mediaiteminfo> listInfo, boolean isSave) {


        HermesEventBus.getDefault().postSticky(new PlayListEvent(channelID, listInfo));

        // 写入频道数据
        ChannelManager.SetCurrent(channelID, ChannelManager.APP_SYSTEM);

        boolean result = mMusicList.setPlayList(channelID, pos, ver, cycleType, listInfo);
        // The shuffle pool holds indexes into the old list, so it must be emptied whenever the
        // list changes.
        mArrayList.clear();
        saveMediaList(isSave);
        return result;
    }

    //设置播放列表并保存
    public static boolean setPlayList(int channelID, int ver, List<mediaiteminfo> listInfo) {
        // Always saves; the version test in the four-argument overload decides whether anything
        // happens.
        return setPlayList(channelID, ver, listInfo, true);
    }

    /**
     * Always saves; passes curPos on to the five-argument overload, where it is used only to
     * decide whether to update.
     */
    public static boolean setPlayList(int channelID, int curPos, int ver, List<mediaiteminfo> listInfo) {
        return setPlayList(channelID, curPos, ver, listInfo, true);
    }

    //设置播放列表，curPos为0且频道和版本未变时不更新
    public static boolean setPlayList(int channelID, int curPos, int ver, List<mediaiteminfo> listInfo, boolean issave) {
        // It updates when curPos is nonzero, when ver is -1 (forced), or when the channel or
        // version differs. Example: with channel 3 at version 2 loaded, (3, 0, 2, list) changes
        // nothing and returns false, while (3, 4, 2, list) reloads.
        if (curPos != 0 || ver == -1 || channelID != mMusicList.ChannelId || ver != mMusicList.Ver) {
            ChannelManager.setListLocalVersion(channelID, ver);

            // curPos is not used as the new position: the same channel keeps its current Position,
            // a new channel starts at 0, and local media channels use localPlayPosition.
            int pos = 0;
            if (channelID == mMusicList.ChannelId)
                pos = mMusicList.Position;


            int cycleType = 0;
            if (channelID == mMusicList.ChannelId)
                cycleType = mMusicList.CycleType;

            if (ChannelManager.isLocalMediaChannel(channelID)) {
                pos = ChannelManager.localPlayPosition;
                // This clamps against the list still in mMusicList, before the new list replaces
                // it.
                setCurrentListPosition(pos);
            }

            return setPlayList(channelID, pos, ver, cycleType, listInfo, issave);
        }
        // Reached only when nothing changed; the result false tells the caller the list was kept.
        Log.e(TAG, "setPlayList: 0000" + mMusicList.Ver);
        return false;
    }

    //频道或版本变化时更新播放列表
    public static boolean setPlayList(int channelID, int ver, List<mediaiteminfo> listInfo, boolean issave) {
        // Same as the curPos overload without the curPos trigger: only ver -1 or a change of
        // channel or version reloads the list.
        if (ver == -1 || channelID != mMusicList.ChannelId || ver != mMusicList.Ver) {
            ChannelManager.setListLocalVersion(channelID, ver);

            int pos = 0;
            if (channelID == mMusicList.ChannelId)
                pos = mMusicList.Position;


            int cycleType = 0;
            if (channelID == mMusicList.ChannelId)
                cycleType = mMusicList.CycleType;

            if (ChannelManager.isLocalMediaChannel(channelID)) {
                pos = ChannelManager.localPlayPosition;
                setCurrentListPosition(pos);
            }

            return setPlayList(channelID, pos, ver, cycleType, listInfo, issave);
        }
        Log.e(TAG, "setPlayList: 0000" + mMusicList.Ver);
        return false;
    }

    //播放列表移除Position位置的音乐
    public static void removeItemByPosition(int pos) {
        // Removes the item only when pos is below the list size. Position is not adjusted, and the
        // RemovePositionEvent is posted even when nothing was removed.
        if (pos < mMusicList.MusicList.size())
            mMusicList.MusicList.remove(pos);
        HermesEventBus.getDefault().postSticky(new RemovePositionEvent(pos));
    }

    //获取当前播放position
    public static int getRealPosition() {
        // Matches with issame rather than by id or path, and returns 0 when nothing matches.
        mediaiteminfo item = getCurrentMedia();
        for (int i = 0; i < mMusicList.size(); i++) {
            if (mMusicList.get(i).issame(item)) {
                return i;
            }
        }
        return 0;
    }

    public static void saveLastChannel(int channelID) {
        // Stored in spMusic under the key held in LASTCHANNEL; readLastChannel reads it back.
        final SharedPreferences.Editor editor = spMusic.edit();
        editor.putInt(LASTCHANNEL, channelID);
        editor.apply();
        Log.d(TAG, "saveLastChannel: id=" + channelID);
    }

    public static void removeLastChannel() {
    }

    @Subscribe
    public void OnSaveOrNextEventEvent(SaveOrNextEvent saveOrNextEvent) {
        // Only a non-play event saves, and only when a paid item is current. saveLastPlayInfo
        // posts exactly such an event, so it reaches this method too.
        if (!saveOrNextEvent.isPlay) {
            //保存收听记录
            if (mCurrentMedia_pay != null)
                saveLastPlayInfo_Pay(CurrentCid, mCurrentPosition, mCurrentMedia_pay.id);
        }
    }

    public static void saveLastPlayInfo_Pay(int channelID, int precent, int lastID) {
        // Skipped when the channel or the progress is 0, so a save at position 0 does not
        // overwrite earlier progress. The keys are the same lastmediaid/lastprecent ones used for
        // music channels.
        if (channelID != 0 && precent != 0) {
            SPUtils.put("lastmediaid" + channelID, lastID);
            SPUtils.put("lastprecent" + channelID, precent);
        }
        Log.d("saveLastPlayInfo_Pay", " =y= precentc==" + precent + "--cid" + channelID + "--med==" + lastID);
    }

    public static int getPayPlayInfo_Media(int cid) {
        // The cast assumes an Integer was stored under that key.
        return (int) SPUtils.get("lastmediaid" + cid, 0);
    }

    public static int getPayPlayInfo_Precent(int cid) {
        return (int) SPUtils.get("lastprecent" + cid, 0);
    }

    public static void saveLastPlay(String channelID, int lastID) {
        // Uses separate "lastMedia_id"/"lastPrecentMusic_id" keys and stores nothing when the
        // position is 0 or channelID is null.
        if (channelID != null && mCurrentPosition != 0) {
            SPUtils.put("lastMedia_id" + channelID, lastID);
            SPUtils.put("lastPrecentMusic_id" + channelID, mCurrentPosition);
        }
        Log.d("saveLastPlayInfo", " =y= precentc==" + mCurrentPosition + "--id" + channelID + "--med==" + lastID);
    }

    public static int getPlayInfo_Media(String channelID) {
        return (int) SPUtils.get("lastMedia_id" + channelID, 0);
    }

    public static int getPlayInfo_Media_precent(String channelID) {
        Log.d("sendMusic", SPUtils.get("lastPrecentMusic_id" + channelID, 0)+"---"+channelID);
        return (int) SPUtils.get("lastPrecentMusic_id" + channelID, 0);
    }

    public static void saveTenPlayInfo() {
        // Saves paid progress first; then, if music is current, saves its id and any nonzero
        // position for the current channel. Unlike saveLastPlayInfo it has no radio branch.
        if (mCurrentMedia_pay != null) {
            saveLastPlayInfo_Pay(CurrentCid, mCurrentPosition, mCurrentMedia_pay.id);
        }
        int channelID = ChannelManager.getCurrentChannelId();
        mediaiteminfo media = getCurrentMedia();
        if (media != null) {
            SPUtils.put("LastPlayRadio", false);
            SPUtils.put("lastmediaid" + channelID, media.id);
            if (getCurrentPosition() != 0) {
                SPUtils.put("lastprecent" + channelID, getCurrentPosition());
            }
        }
    }

    public static void saveLastPlayInfo() {
        int channelID = ChannelManager.getCurrentChannelId();
        // Posted before the channel checks, so paid progress is saved even for the local, karaoke
        // and INTER_ENT channels that return just below.
        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
        if (channelID == ChannelManager.LOCAL_AUDIO || channelID == ChannelManager.LOCAL_VIDEO || channelID == ChannelManager.KALA_OK ||
                channelID == ChannelManager.INTER_ENT) {
            return;
        }

        if (channelID == ChannelManager.NET_RADIO) {
            if (mCurrentRadio != null) {
                SPUtils.put("LastPlayRadio", true);
                SPUtils.put("LastRadioName", mCurrentRadio.getRadioName());
                SPUtils.put("LastRadioProgram", mCurrentRadio.getProgramName());
                SPUtils.put("LastRadioIcon", mCurrentRadio.getIconUrl());
                SPUtils.put("LastRadioUrl", mCurrentRadio.getRadioUrl());
                // The radio id is stored as a string; getLastRadioId returns it and the replay
                // methods parse it back.
                SPUtils.put("LastRadioID", String.valueOf(mCurrentRadio.getRadioid()));
                SPUtils.put("IsLastRadio", 1);
                Log.d(TAG, "saveLastPlayInfo: play radio, name=" + mCurrentRadio.toString());
            }
        } else {
            mediaiteminfo media = getCurrentMedia();
            if (media == null) {
                // For the favorite channel with no current media, the saved id and progress are
                // removed so no stale item is restored.
                if (channelID == ChannelManager.MY_FAVORITE) {
                    SPUtils.remove("lastmediaid" + channelID);
                    SPUtils.remove("lastprecent" + channelID);
                }
            } else {
                SPUtils.put("LastPlayRadio", false);
                SPUtils.put("lastmediaid" + channelID, media.id);
                // Unlike saveTenPlayInfo, this also stores a position of 0.
                SPUtils.put("lastprecent" + channelID, getCurrentPosition());
                Log.d(TAG, "saveLastPlayInfo: channelID=" + channelID + ",lastid=" + media.id +
                        ",lastprecent=" + mCurrentPosition);

            }
        }
    }

    public static boolean isLastPlayRadio() {
        return (boolean) SPUtils.get("LastPlayRadio", false);
    }

    public static String getLastRadioName() {
        return (String) SPUtils.get("LastRadioName", "");
    }

    public static String getLastRadioProgram() {
        return (String) SPUtils.get("LastRadioProgram", "");
    }

    public static String getLastRadioIcon() {
        return (String) SPUtils.get("LastRadioIcon", "");
    }

    public static String getLastRadioUrl() {
        return (String) SPUtils.get("LastRadioUrl", "");
    }

    public static String getLastRadioId() {
        return (String) SPUtils.get("LastRadioID", "0");
    }

    public static String getLastRadioType() {
        return (String) SPUtils.get("LastRadioType", "");
    }

    public static int getIsLastRadio() {
        return (int) SPUtils.get("IsLastRadio", 0);
    }

    public static int getLastPlayMediaId(int channelId) {
        // The default of -1 separates "nothing saved" from a real id of 0.
        return (int) SPUtils.get("lastmediaid" + channelId, -1);

    }

    public static int getLastMediaPrecent(int channelID) {
        int pos = 0;
        try {
            // A stored value that is not an Integer fails the cast; the exception is caught and 0
            // is returned.
            pos = (int) SPUtils.get("lastprecent" + channelID, 0);
        } catch (Exception e) {
            Log.d(TAG, "getLastMediaPrecent Error: " + e.getMessage());
        }
        return pos;
    }

    public static int readLastChannel(int defaultValue) {
        return spMusic.getInt(LASTCHANNEL, defaultValue);
    }

    public static void saveShowLrc(boolean showlrc) {
        isShow_lrc = showlrc;
        final SharedPreferences.Editor editor = spMusic.edit();
        editor.putBoolean("SHOWLRC", isShow_lrc);
        editor.apply();
    }

    public static boolean readShowLrc() {
        // Defaults to showing lyrics when nothing has been saved.
        isShow_lrc = spMusic.getBoolean("SHOWLRC", true);
        return isShow_lrc;
    }

    public static boolean getShowLrc() {
        return isShow_lrc;
    }

    public static String reLiuLiang() {
        synchronized (PlayerManager.class) {
            // Returns the stored "mb" text, or "0.0 M" when none has been set by setLiuLiang.
            return sp.getString("mb", "0.0 M");
        }
    }

    public static String reShouting() {
        synchronized (PlayerManager.class) {
            // Returns the stored "tm" text, or "0.0 分钟" when none has been set by setShouting.
            return sp.getString("tm", "0.0 分钟");
        }

    }

    public static void setLiuLiang(String mb) {
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("mb", mb);
        editor.apply();
    }

    public static void setShouting(String tm) {
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("tm", tm);
        editor.apply();
    }

    public static boolean isLocalMedia() {
        // Channel ids below 0 count as local media.
        return mMusicList.ChannelId < 0;
    }

    public static void saveBoolean(String key, Boolean value, boolean save) {
        final SharedPreferences.Editor editor = spMusic.edit();
        // save=false removes the key, so readBoolean then returns the caller's default.
        if (save) {
            editor.putBoolean(key, value);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void spSaveBoolean(String key, Boolean value, boolean save) {
        final SharedPreferences.Editor editor = sp.edit();
        // Same as saveBoolean, but on the sp preferences file instead of spMusic.
        if (save) {
            editor.putBoolean(key, value);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static boolean readBoolean(String key, boolean defaultvalue) {
        return spMusic.getBoolean(key, defaultvalue);
    }

    public static boolean spReadBoolean(String key, boolean defaultvalue) {
        return sp.getBoolean(key, defaultvalue);
    }

    public static void saveInt(String key, int value, boolean save) {
        final SharedPreferences.Editor editor = spMusic.edit();
        // save=false removes the key, so readInt then returns the caller's default.
        if (save) {
            editor.putInt(key, value);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static int readInt(String key, int defaultvalue) {
        return spMusic.getInt(key, defaultvalue);
    }

    public static void saveMsg(int id) {
        final SharedPreferences.Editor editor = spMusic.edit();
        String key = "msg" + id;
        // Marks message id as seen; readMsg returns false for any id never passed here.
        editor.putBoolean(key, true);
        editor.apply();
    }

    public static boolean readMsg(int id) {
        return spMusic.getBoolean("msg" + id, false);
    }

    public static int readPlayPosition(int channelID) {
        //获取当前播放音乐对应的position
        int mIndex = 0;
        String SKey = "ch" + channelID;
        Log.d(TAG, "readPlayPosition: sKey=" + SKey);
        // Expects a three-field comma-separated value under "ch<id>" and returns the first field.
        // "4,1200,77" gives 4, while "4,1200" or a non-numeric first field gives 0.
        String lastPlay = spMusic.getString(SKey, "").trim();
        Log.d(TAG, "readPlayPosition: lastPlay=" + lastPlay);
        if (!"".equals(lastPlay)) {
            try {
                String[] tmpInfos = lastPlay.split(",");
                if (tmpInfos.length == 3)
                    mIndex = Integer.parseInt(tmpInfos[0]);
            } catch (Exception e) {
            }
        }
        return mIndex;
    }

    public static int updateCycleType() {
        // Passes CycleType + 1 to changeCycleType and reports whatever value the list then holds.
        mMusicList.changeCycleType(mMusicList.CycleType + 1);
        HermesEventBus.getDefault().postSticky(new PlayModeEvent(mMusicList.CycleType));
        // Writes only if the last list was set with saving on; the sticky event and the broadcast
        // go out either way.
        saveMediaList();


        BroadcastManager.sendCallbackBroadcast(MESSAGE_PLAYER_CYCLETYPECHANGED, mMusicList.CycleType);
        return mMusicList.CycleType;
    }

    public static int getCycleType() {
        return mMusicList.CycleType;
    }

    public static int getVideoWidth() {
        return mVideoWidth;
    }

    public static int getVideoHeight() {
        return mVideoHeight;
    }

    public static boolean isLocalVideo() {
        // True only when catid equals "-2"; a null media or catid gives false.
        if (mCurrentMedia == null || mCurrentMedia.catid == null)
            return false;

        return mCurrentMedia.catid.equals("-2");
    }

    public static boolean playItem(int pos) {
        // Sends the item's id with start time 0; false means the index was out of range or the
        // list was empty.
        mediaiteminfo item = getMediaItemByPosition(pos);
        if (item != null) {
            common.sendMusicActionToService(ConstUtil.ACT_PLAY, item.id, 0);

            return true;
        } else {
            return false;
        }
    }

    public static int getNotRepeat() {
        int aId = 0;
        // Random order without repeats: the pool refills with 0..size-1 once empty. For 3 items it
        // yields each index once in random order, and the fourth call refills. The list must not
        // be empty, since Random.nextInt(0) throws IllegalArgumentException.
        if (mArrayList.size() <= 0) {
            for (int i = 0; i < mMusicList.size(); i++) {
                mArrayList.add(i);
            }
        }

        Random mRandom = new Random();
        int a = mRandom.nextInt(mArrayList.size());
        aId = mArrayList.get(a);
        // Removing by index consumes the chosen slot, so no index repeats before the next refill.
        mArrayList.remove(a);
        return aId;
    }

    public static void playOrPause() {
        issuspend = false;
        // The wanted state is recorded as the opposite of the reported one before the toggle is
        // sent; bPlaying itself changes only when the service answers with a PlayPauseEvent.
        if (isPlayRadio()) {
            RadioMediaPlayer.isPlayingBefore = !isPlaying();
            common.sendRadioActionToService(ConstUtil.ACT_PLAY_PAUSE);
        } else {
            if (isPlaying()) {
                setPlayingBefore(false);
            } else {
                setPlayingBefore(true);
            }
            common.sendMusicActionToService(ConstUtil.ACT_PLAY_PAUSE);
        }
    }


    public static void rePlay() {
        // Always sends a play command rather than a toggle, and marks playback as wanted for radio
        // or music.
        if (isPlayRadio()) {
            Log.d(TAG, "rePlay() called");
            RadioMediaPlayer.isPlayingBefore = true;
            common.sendRadioActionToService(ConstUtil.ACT_PLAY);
        } else {
            Log.e(TAG, "rePlay: ");
            PlayerManager.setPlayingBefore(true);
            common.sendMusicActionToService(ConstUtil.ACT_PLAY);
        }
    }

    @Subscribe(sticky = true)
    public void onVideoSizeEvent(VideoSizeEvent videoSizeEvent) {
        // Sticky, so a size posted before registration is still received when Initialize
        // registers.
        if (videoSizeEvent != null) {
            Log.d(TAG, "onVideoSizeEvent: height=" + videoSizeEvent.mVideoHeight + ",width=" + videoSizeEvent.mVideoWidth);
            mVideoHeight = videoSizeEvent.mVideoHeight;
            mVideoWidth = videoSizeEvent.mVideoWidth;
        }
    }

    @Subscribe(sticky = true)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event != null) {
            Log.d(TAG, "onPlayPauseEvent: event=" + event.isPlaying);
            bPlaying = event.isPlaying;
        }
    }

    @Subscribe(sticky = true)
    public void onCopyEvent(CopyEvent event) {
        // With isSave, it copies only when the target is missing and the source exists, creating
        // CollectDir first. Otherwise it copies only while common.isChannlCollect is set, even if
        // the target exists.
        if (event != null) {
            Log.d("err", event.toString());
            if (event.isSave()) {
                if (!FileManager.fileIsExists(event.getNewPath()) && FileManager.fileIsExists(event.getOldPath())) {
                    File file = new File(FileManager.CollectDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    FileManager.copyFilePath(event.getOldPath(), event.getNewPath());
                    Log.d("err", "save" + common.isChannlCollect);
                }
            } else {
                if (common.isChannlCollect) {
                    FileManager.copyFilePath(event.getOldPath(), event.getNewPath());
                }
                Log.d("err", "ischannel" + common.isChannlCollect);
            }

        }

    }


    public static boolean isPlaying() {
        return (bPlaying);

    }

    public static boolean isPlayRadio() {
        // The isRadio override is checked first; otherwise the type from the last
        // CurrentMediaEvent decides.
        if (isRadio) {
            return isRadio;
        } else {
            return mCurrentMediaType.equals("com.beltevik.RADIO_ACTION");
        }

    }

    public static boolean isPlayMusic() {
        // Net media counts as music here, although onCurrentMediaEvent stores no media item for
        // that type.
        return (mCurrentMediaType.equals("com.beltevik.MUSIC_ACTION") || "com.beltevik.NETMEDIA_ACTION".equals(mCurrentMediaType));
    }

    public static void seekTo(int msec) {
        // Sent to the music service whether music or radio is current.
        common.sendMusicSeekToService(msec);

    }

    public static void setDisplay(SurfaceHolder sh) {
        // Sticky, so a subscriber that registers after this call still receives the surface.
        HermesEventBus.getDefault().postSticky(new SurfaceHolderEvent(sh));
    }

    /**
     * issuspend is set here after pausing. resume clears it, and so does a plain pause or
     * playOrPause.
     */
    public static void suspend() {
        // pause() clears issuspend itself, so the flag has to be set after it returns.
        pause();
        issuspend = true;

    }

    public static void resume() {
        // Resumes only after suspend; a plain pause leaves issuspend false, so resume then does
        // nothing.
        if (issuspend) {
            issuspend = false;
            start();
        }
    }

    public static void pause() {
        issuspend = false;
        Logger.e("pause", "pause");
        if (isPlayRadio()) {
            // Radio or music is chosen at call time by isPlayRadio, and the "pause" broadcast goes
            // out either way.
            pauseRadio();
        } else {
            pauseMusic();
        }
        BroadcastManager.sendCallbackBroadcast(MESSAGE_PLAYER_STATECHANGED, "pause");
    }

    private static void playRadio() {
        common.sendRadioActionToService(ConstUtil.ACT_PLAY);
    }

    private static void playMusic() {
        common.sendMusicActionToService(ConstUtil.ACT_PLAY);

    }

    private static void pauseRadio() {
        // Clears the radio's wanted-playback flag before pausing, the radio counterpart of
        // setPlayingBefore(false).
        RadioMediaPlayer.isPlayingBefore = false;
        common.sendRadioActionToService(ConstUtil.ACT_PAUSE);
    }

    private static void pauseMusic() {
        // Clears the music wanted-playback flag before sending the pause.
        setPlayingBefore(false);
        common.sendMusicActionToService(ConstUtil.ACT_PAUSE);
    }

    public static void start() {
        // Unlike rePlay, this does not set either wanted-playback flag before starting.
        if (isPlayRadio()) {
            playRadio();
        } else {
            playMusic();
        }
        BroadcastManager.sendCallbackBroadcast(MESSAGE_PLAYER_STATECHANGED, "start");
    }

    public static void reset() {

    }

    /**
     * isInit is cleared, so a later Initialize call registers the instance again.
     */
    public static void destory() {
        // Clearing isInit lets a later Initialize register the instance again.
        HermesEventBus.getDefault().unregister(playerManager);
        isInit = false;
    }

    @Subscribe(sticky = true)
    public void onPlayTimeEvent(PlayTimeEvent playTimeEvent) {
        if (playTimeEvent != null) {
            // Position and duration are written together from the same event.
            mCurrentPosition = playTimeEvent.currentPosition;
            mDuration = playTimeEvent.duration;
        }
    }


    public static int getDuration() {
        return mDuration;
    }

    public static int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Subscribe(sticky = true)
    public void onPlayModeEvent(PlayModeEvent event) {
        if (event != null) {
            // Sticky, so the mode posted before registration is picked up at Initialize.
            mPlayMode = event.playMode;
        }
    }

    @Subscribe(sticky = true)
    public void onMediaServiceIdEvent(MediaServiceIdEvent event) {
        if (event != null) {
            // The first event also seeds the old pid, so the first check after it reports no
            // change.
            sCurrentMediaServicePid = event.mediaServiceID;
            if (sOldMediaServicePid == 0) {
                sOldMediaServicePid = event.mediaServiceID;
            }
        }
    }

    /**
     * 存储当前进程id, 作用于判断mediaService是否已被系统杀死，MediaService:onDestroy将不会被回调
     */
    public static boolean isMediaServiceChanged() {
        Log.d(TAG, "isMediaServiceChanged: onResume old=" + sOldMediaServicePid + ",current=" + sCurrentMediaServicePid);
        // Reports a change once and then adopts the new pid. Example: old 1200, an event brings
        // 1350; the next call returns true, and the call after that returns false.
        if (sCurrentMediaServicePid == sOldMediaServicePid) {
            return false;
        }
        sOldMediaServicePid = sCurrentMediaServicePid;
        return true;
    }

    public static int getPlayMode() {
        return mPlayMode;
    }

    @Subscribe(sticky = true)
    public void onBufferPercentEvent(BufferPercentEvent event) {
        if (event != null) {
            mBufferPercent = event.bufferPercent;
        }
    }

    // 本地文件存在时缓冲视为100%
    public static int getBufferPercent() {
        // A null media resets the value to 0. An existing local file forces 100; otherwise the
        // last BufferPercentEvent value is returned.
        if (mCurrentMedia == null) {
            mBufferPercent = 0;
        } else if (UrlParse.isLocalMediaFileExist(mCurrentMedia)) {
            mBufferPercent = 100;
        }
        return mBufferPercent;
    }

    public static void replayLastMedia(int type) {
        // The list event is posted even when empty; the service is asked to replay with the type
        // action only when the list has items.
        final int channelID = getChannelId();
        List<mediaiteminfo> listInfo = getPlayList();
        HermesEventBus.getDefault().postSticky(new PlayListEvent(channelID, listInfo));

        if (listInfo.size() > 0) {
            common.replayLastMedia(channelID, type);
        }
    }

    public static void replayLastMedia(int type, int cId) {
        // Same as replayLastMedia(int), but the channel id for both the event and the command
        // comes from the caller, not from mMusicList.
        List<mediaiteminfo> listInfo = getPlayList();
        HermesEventBus.getDefault().postSticky(new PlayListEvent(cId, listInfo));

        if (listInfo.size() > 0) {
            common.replayLastMedia(cId, type);
        }
    }

    public static String readAppIfo() {
        // Returns "-1" until saveAppInfo has stored something.
        return spMusic.getString("AppInfo", "-1");
    }

    public static void saveAppInfo(String gson) {
        final SharedPreferences.Editor editor = spMusic.edit();
        editor.putString("AppInfo", gson);
        editor.apply();
    }

    public static void setPlayerVolume(float volume) {
        HermesEventBus.getDefault().post(new PlayVolumeEvent(volume));
    }

    public static void replayLastRadio(boolean bAutoPlay) {
        final String lastURL = getLastRadioUrl();
        Log.d(TAG, "replay last radio=" + lastURL);
        // Does nothing when no radio URL was saved. Otherwise it posts a sticky CurrentMediaEvent
        // rebuilt from the saved fields, and it sends a play command only when bAutoPlay is set.
        if (!lastURL.isEmpty()) {
            if (bAutoPlay) {
                common.sendRadioActionToService(ConstUtil.ACT_PLAY, lastURL);
            }

            RadioInfo lastRadio = new RadioInfo();
            String type = PlayerManager.getLastRadioType();
            if (type != null)
                lastRadio.setRadioType(type);

            lastRadio.setRadioName(PlayerManager.getLastRadioName());
            lastRadio.setProgramName(PlayerManager.getLastRadioProgram());
            lastRadio.setIconUrl(PlayerManager.getLastRadioIcon());
            // Integer.parseInt on the saved id, which getLastRadioId defaults to "0".
            lastRadio.setRadioid(Integer.parseInt(PlayerManager.getLastRadioId()));
            lastRadio.setRadioUrl(lastURL);
            Log.e(TAG, "replayLastRadio: " + lastRadio.toString());
            HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(lastRadio));
        }
    }

    /**
     * Same as replayLastRadio, but it also marks the radio as last-played, publishes it through
     * RadioMediaPlayer, and records a listen statistic.
     */
    public static void replayLastRadios(boolean bAutoPlay) {
        final String lastURL = getLastRadioUrl();
        Log.d(TAG, "replay last radio=" + lastURL);
        if (!lastURL.isEmpty()) {
            if (bAutoPlay) {
                common.sendRadioActionToService(ConstUtil.ACT_PLAY, lastURL);
            }

            RadioInfo lastRadio = new RadioInfo();
            String type = PlayerManager.getLastRadioType();
            if (type != null)
                lastRadio.setRadioType(type);

            lastRadio.setRadioName(PlayerManager.getLastRadioName());
            lastRadio.setProgramName(PlayerManager.getLastRadioProgram());
            lastRadio.setIconUrl(PlayerManager.getLastRadioIcon());
            lastRadio.setRadioid(Integer.parseInt(PlayerManager.getLastRadioId()));
            lastRadio.setRadioUrl(lastURL);
            lastRadio.setLastPlay(1);
            RadioMediaPlayer.radioInfo = lastRadio;
            Log.e(TAG, "replayLastRadio: " + lastRadio.toString());
            // 统计收听行为
            RadioMediaPlayer.curPlayRadioId = Integer.parseInt(PlayerManager.getLastRadioId());
            // No statistic is sent when the saved id parses to -1.
            if (RadioMediaPlayer.curPlayRadioId != -1)
                BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO, TJAction.RADIO_PLAY,
                        RadioMediaPlayer.curPlayRadioId, TJType.RADIO, TJLastid.TJ_LAST_ID);

            HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(lastRadio));
        }
    }

    public static void replayLastMusic(boolean bAutoPlay) {
        final int channelID = getChannelId();
        List<mediaiteminfo> listInfo = getPlayList();
        HermesEventBus.getDefault().postSticky(new PlayListEvent(channelID, listInfo));
        // With items, the service replays with play or pause as bAutoPlay chooses. The wanted flag
        // is set true even in the pause case, and the first-start flag is cleared. An empty list
        // only clears the wanted flag.
        if (listInfo.size() > 0) {

            Log.d(TAG, "replay music channelID=" + channelID);
            if (bAutoPlay) {
                common.replayLastMedia(channelID, ConstUtil.ACT_PLAY);
            } else {
                common.replayLastMedia(channelID, ConstUtil.ACT_PAUSE);
            }
            setPlayingBefore(true);
            setFirstStart(false);
        } else {
            // 音乐播放列表为空
            setPlayingBefore(false);
        }

    }

    /**
     * 播放assets中的资源
     */
    public static void playAssetsMedia(String MediaFilePath) {
        common.sendAssetsActionToService(ConstUtil.ACT_PLAY, MediaFilePath);
    }

    /**
     * 暂停assets资源播放
     */
    public static void pauseAssetsMedia() {
        // An empty path is sent with the pause action.
        common.sendAssetsActionToService(ConstUtil.ACT_PAUSE, "");
    }

    /**
     * 播放网络资源
     */
    public static void playNetMedia(String MediaFilePath) {
        common.sendNetMediaActionToService(ConstUtil.ACT_PLAY, MediaFilePath, 0);
    }

    public static void playNetMedia(mediaiteminfo MediaFilePath) {
        common.sendNetMediaActionToService(ConstUtil.ACT_PLAY, MediaFilePath, 0);
    }

    /**
     * 播放网络资源，可以指定开始时间
     */
    public static void playNetMedia(String MediaFilePath, int time) {
        common.sendNetMediaActionToService(ConstUtil.ACT_PLAY, MediaFilePath, time);
    }

    /**
     * 暂停网络资源播放
     */
    public static void pauseNetMedia() {
        // An empty path and time 0 are sent with the pause action.
        common.sendNetMediaActionToService(ConstUtil.ACT_PAUSE, "", 0);
    }

    /**
     * 网络资源跳转到指定时间播放
     */
    public static void playNetMediaSeek(String MediaFilePath, int time) {
        common.sendNetMediaActionToService(ConstUtil.ACT_SEEK, MediaFilePath, time);
    }

    /**
     * 获取音频焦点
     */
    public static void getAudioFocus() {
        // Requests full focus on STREAM_MUSIC with the shared listener. removeAudioFocus must pass
        // that same instance, since the system matches the abandon call by listener.
        if (sAudioManager == null)
            sAudioManager = (AudioManager) InCarApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        sAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放音频焦点
     */
    public static void removeAudioFocus() {
        if (sAudioManager == null)
            sAudioManager = (AudioManager) InCarApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        sAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    // 把音频焦点变化转发为GetAudioEvent
    public static final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, " focusChange _zhibo= " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: {

                    GetAudioEvent event = new GetAudioEvent(1);
                    EventBus.getDefault().post(event);
                    break;
                }
                // 0 与失去焦点同样处理
                case AudioManager.AUDIOFOCUS_NONE:
                case AudioManager.AUDIOFOCUS_LOSS: {
                    GetAudioEvent event = new GetAudioEvent(-1);
                    EventBus.getDefault().post(event);
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 此时需要你降低音量就可以
                    GetAudioEvent event = new GetAudioEvent(-3);
                    EventBus.getDefault().post(event);
                    break;
                }


                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    GetAudioEvent event = new GetAudioEvent(-2);
                    EventBus.getDefault().post(event);
                    break;
                }

                // Other focus codes, such as transient gains, post nothing.
                default:
                    break;
            }
        }
    };

}
