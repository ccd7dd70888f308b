/*
 * Plays online music, paid tracks, local songs, bundled assets, ads and radio streams through one
 * shared IjkMediaPlayer, driven by broadcast intents that MediaPlayerServiceReceiver sorts by
 * action string and control code. Most state is static and shared: the current action type,
 * resolved path, media lists, current item, list position and a state code (0 none, 1 playing, 2
 * paused, 3 stopped) that later commands branch on. A command first resolves mPath, either from a
 * local file, a list lookup in setPlayPosition or an HttpProxyCacheServer proxy URL. play() then
 * resets the engine and calls prepareAsync, and PreparedListener seeks and calls start(), which
 * takes audio focus and sets up media buttons. Play/pause, progress, buffer and current-media
 * changes go out as sticky HermesEventBus events, while a 500 ms tick keeps the media session and
 * the time event current.
 */
package com.beltevik.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RemoteViews;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.beltevik.R;
import com.beltevik.bean.SongsInfo;
import com.beltevik.broadcast.MediaButtonIntentReceiver;
import com.beltevik.common.BroadcastManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.PositionEvent;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.player.BufferPercentEvent;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CopyEvent;
import com.beltevik.common.player.CurrentListPositionEvent;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.GetAudioEvent;
import com.beltevik.common.player.MediaServiceIdEvent;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.common.player.PlayListEvent;
import com.beltevik.common.player.PlayModeEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayResultEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.PlayVolumeEvent;
import com.beltevik.common.player.RadioInfo;
import com.beltevik.common.player.RemovePositionEvent;
import com.beltevik.common.player.ReplayRadioEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.player.SetPlayingBeforeEvent;
import com.beltevik.common.player.SurfaceHolderEvent;
import com.beltevik.common.player.VideoSizeEvent;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.CrashHandler;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.PlayEvent;
import com.beltevik.model.event.PlayMusicEvent;
import com.beltevik.model.event.PlayNextEvent;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.Log;
import com.beltevik.util.MediaFileNameGenerator;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Implements CacheListener so the proxy reports download progress for the registered URL to
 * onCacheAvailable, which feeds the buffer percentage and the copy of finished downloads.
 */
public class MediaPlayerService extends Service implements CacheListener {

    private static final String TAG = "MediaPlayerService";

    /**
     * Action string of the latest broadcast. Nearly every branch compares it with literal strings,
     * so a new media type must be added to the receiver filter, the tick, play() and
     * PreparedListener alike. It starts as the update action, so the first broadcast never
     * triggers the pause-on-switch step in the receiver.
     */
    private static String mActionType = "com.beltevik.action.UPDATE_ACTION";
    /**
     * Registered in onCreate and unregistered in onDestroy; only the actions added to its filter
     * reach onReceive.
     */
    private MediaPlayerServiceReceiver mediaPlayerServiceReceiver;

    //path 存了上一次播放的音视频路径可用来判断是否是同一个路径
    private static String mLastPath;
    /**
     * Source handed to setDataSource. play() returns at once when it is null or empty, and each
     * change is mirrored into common.nowSongPath because start() starts the engine only while the
     * two match.
     */
    private static String mPath;
    /**
     * Previous value of mActionType, saved at the top of onReceive; it drives the pause when the
     * media type changes and the radio-to-music check in onPrepared.
     */
    private static String mLastActionType = "com.beltevik.action.UPDATE_ACTION";

    //当前的音视频在列表集合中的位置
    private static int mListPosition = -1;
    /**
     * Last id other than -1 given to setPlayPosition or setPlayMusicPosition; passing -1 reuses it
     * as the lookup key.
     */
    private static int mMediaId = -1;

    //不同的播放控制指令
    private static int mAction = -1;
    /**
     * Set when a seek is sent to the engine and cleared by the next MEDIA_INFO_BUFFERING_END in
     * the info listener.
     */
    private static boolean isUserSeek;
    private static boolean isMediaChanged;//用于判断上次播放的音视频是否在本次播放流程当中
    /**
     * While true, resume() does nothing, so a focus regain or toggle cannot restart media the user
     * paused; every play path clears it.
     */
    private static boolean isUserPause;
    /**
     * Focus gain resumes playback only when this flag is set and nothing is playing, which keeps a
     * user pause from being undone by a returning focus.
     */
    public static boolean mPausedByTransientLossOfFocus = false;//被中断播放标志

    /******************************************不同的播放模式*********************************************/
    private static int mPlayMode;//当前播放模式

    /******************************************不同的媒体播放列表*********************************************/
    private static List<mediaiteminfo> mMusicList = new ArrayList<>();//当前媒体列表
    private static List<SongsInfo> mLocalMusicList = new ArrayList<>();
    private static int mCurrentChannelId;//当前频道Id
    /**
     * Indices already chosen in random mode, stored as boxed Integer values; getRandomIndex clears
     * it once it nearly covers the list.
     */
    private static HashSet randomHashSet;
    /**
     * Playback state code: 0 nothing loaded or reset, 1 playing or starting, 2 paused, 3 stopped.
     * ACT_PLAY and ACT_PLAY_PAUSE choose between start(), resume() and a full play() by this
     * value.
     */
    private static int state = 0;
    /**
     * Item whose path was last passed to setDataSource; ACT_PLAY compares its path with
     * mCurrentItem to decide whether the media changed.
     */
    private static mediaiteminfo mLastItem;
    /**
     * Item being played from mMusicList; null after a reset, for radio, or when a local media path
     * matches no list entry.
     */
    private static mediaiteminfo mCurrentItem;

    private static SongsInfo mMusicCurrentItem;//本地音乐正在播放的对象
    private static RadioInfo mCurrentRadio;//正在播放的广播电台对象

    /******************************************媒体播放引擎相关*********************************************/
    private static SurfaceHolder sSurfaceHolder;
    private static IjkMediaPlayer sMediaPlayer;//Ijk媒体引擎实例
    /**
     * pause() sets this and resume() clears it after calling start(); resume() acts only while it
     * is true.
     */
    private static boolean isPause;//不在当前播放流程中的暂停标志
    /**
     * True while the service treats audio focus as held; getAudioFocus skips the system request
     * while it is set, and focus loss or unRegisterMediaButton clears it so the next start asks
     * again.
     */
    public static boolean isLongNoPoint;
    /**
     * The field is set by start() and pause() and read by the tick; the static isPlaying() method
     * asks the engine instead, so the two can differ briefly around prepare and focus changes.
     */
    private static boolean isPlaying;//播放标志
    private static boolean isPlayingAd;
    /**
     * When true, network sources are played through the proxy URL so they are cached; items with a
     * negative id and the local, radio and asset actions turn it off.
     */
    private static boolean isUseProxy;
    /**
     * Player volume in percent, kept in 0 to 100 by setPlayerVolume and divided by 100 before it
     * reaches the engine.
     */
    private static volatile int currentVolume = 0;
    /**
     * Read from the engine in start(); a value of 0 there for non-radio media is reported as a
     * failed play.
     */
    private static int mCurrentDuration;//当前播放的音视频总时长
    /**
     * Resume point in milliseconds passed to play(); the tick overwrites it with the live position
     * every 500 ms.
     */
    private static int mCurrentPosition;//当前播放的音视频的播放位置
    /**
     * Proxy download percentage in 0 to 100; reset to 0 when a new track is chosen.
     */
    private static int mBufferPercent;//当前缓冲百分比

    /**
     * One shared instance that the tick and reset mutate and repost as sticky, so late subscribers
     * still get the latest time.
     */
    private static PlayTimeEvent sPlayTimeEvent = new PlayTimeEvent(0, 0);
    /******************************************通知栏相关*********************************************/
    private NotificationManager mNotificationManager;
    private static Notification mNotification;
    private static NotificationCompat.Builder  mBuilder;
    private static RemoteViews mRemoteViews;
    /**
     * Fixed id, so each notify call replaces the same notification instead of stacking new ones.
     */
    private static final int mNotifyId = 1;

    /**
     * Maps a source URL to a cache file name; the same name is looked up in CollectDir and used
     * for the copy target in onCacheAvailable.
     */
    private MediaFileNameGenerator nameGenerator = new MediaFileNameGenerator();
    /**
     * Set from the collect extra of each music broadcast; it chooses the CollectDir lookup in
     * setPlayPosition and is passed along in CopyEvent.
     */
    private boolean isCollect;//是否判断本地还是云端播放
    /**
     * Unproxied source URL of the current network media; onCacheAvailable derives the cached file
     * name from it, so it must be set before playback of the proxy URL starts.
     */
    private String sPath;


    /****************************************Android L 系统媒体中心相关******************************************/
    private static MediaSession sMediaSession;
    private static AudioManager sAudioManager;
    /**
     * Points at MediaButtonIntentReceiver, which onCreate enables; used for the pre-21 media
     * button registration.
     */
    private static ComponentName sComponentName;
    /**
     * Both builders stay null until setMediaButtonEvent runs, so the session update methods check
     * sMediaSession first.
     */
    @TargetApi(21)
    private static PlaybackState.Builder sStateBuilder;
    @TargetApi(21)
    private static MediaMetadata.Builder sMetadataBuilder;

    /*****************************************Event改变相关*************************************/
    @Subscribe
    public void onPlayVolumeEvent(PlayVolumeEvent event){
        if (event !=null){
            if (event.volume <0||event.volume>1){
                return;
            }
            if (sMediaPlayer.isPlaying()){
                sMediaPlayer.setVolume(event.volume,event.volume);
            }
        }
    }

    @Subscribe(sticky = true)
    public void onPlayListEvent(PlayListEvent event){
        mCurrentChannelId = event.curChannelId;
        mMusicList = event.mediaPlayList;
    }

    @Subscribe(sticky = true)
    public void onPlayListEvent(PlayMusicEvent event){
        mCurrentChannelId = event.curChannelId;
        mLocalMusicList = event.mediaPlayList;
        Logger.e("mLocalMusicList"+mLocalMusicList.size());
    }

    /**
     * Gate read in onPrepared: when false, prepared media is not started. play() sets it back to
     * true for the music-like actions.
     */
    private boolean isPlay=true;
    @Subscribe
    public void onPlayEvent(PlayEvent event){
        isPlay = event.isPlay;
    }

    @Subscribe(sticky = true)
    public void onCurrentMediaEvent(CurrentMediaEvent event){
        if (event!=null){
            Log.d(TAG, "onCurrentMediaEvent: MediaType = "+ event.mediaType);
            if (event.mediaType.equals("com.beltevik.RADIO_ACTION")){
                mCurrentRadio = event.radioInfo;
                if (!common.isFJTVersion()){
                    updateNotification(event.radioInfo);
                    updateMediaCenterInfo(event.radioInfo);
                }
            }else if (event.mediaType.equals("com.beltevik.MUSIC_ACTION")){
                if (!common.isFJTVersion()){
                    updateNotification(event.mediaItem);
                    updateMediaCenterInfo(event.mediaItem);
                }
            }
        }
    }

    @Subscribe(sticky = true)
    public void onPlayPauseEvent(PlayPauseEvent event){
        android.util.Log.d(TAG, "onPlayPauseEvent: isPlaying="+isPlaying+",isPause="+isPause);
        if (event != null){
            if (!common.isFJTVersion()) {
                updateNotifyPlayStatus(event.isPlaying);
            }
        }
    }

    @Subscribe
    public void onPlayModeEvent(PlayModeEvent event){
        if (event!=null){
            mPlayMode = event.playMode;
        }
    }

    @Subscribe
    public void onReplayRadioEvent(ReplayRadioEvent event){
        if (event!=null&&event.bReplayRadio){
            bBufferingStarted = false;
            Log.d(TAG, "onReplayRadioEvent: replay radio");
            play(0);
        }
    }

    @Subscribe(sticky = true)
    public void onSurfaceHolderEvent(SurfaceHolderEvent event){
        if (event!=null){
            sSurfaceHolder = event.mSurfaceHolder;
        }
    }

    /**
     * Set after a reset or a blocked paid item; ACT_PLAY then reloads through play() instead of
     * calling start() on an engine with no data source.
     */
    private boolean isrelease;//点击停止按钮，再点播放，引擎要重新prepare
    /**
     * True only after a reset with the full flag; ACT_PLAY in state 1 then plays from position 0.
     */
    private boolean isreset;

    @Subscribe
    public void onReset(ResetMediaEvent event) {
        if (event!=null){
            if (event.isreset){
                isreset=true;
                mCurrentItem = null;
                HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
                if (sMediaPlayer!=null){
                    sMediaPlayer.reset();
                }
                mCurrentItem = null;
                sPlayTimeEvent.currentPosition = 0;
                sPlayTimeEvent.duration = 0;
                HermesEventBus.getDefault().postSticky(sPlayTimeEvent);
                if (sAudioManager != null) {
                    sAudioManager.abandonAudioFocus(mAudioFocusListener);
                }
                unRegisterMediaButton();
            }
            else {
                isreset=false;
                mCurrentItem = null;
                HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
                if (sMediaPlayer!=null){
                    sMediaPlayer.reset();
                }
                mCurrentItem = null;
                sPlayTimeEvent.currentPosition = 0;
                sPlayTimeEvent.duration = 0;
                HermesEventBus.getDefault().postSticky(sPlayTimeEvent);
            }
            isrelease=true;
            state=0;

            HermesEventBus.getDefault().postSticky(new SetPlayingBeforeEvent(false));
            android.util.Log.d("mag", "ResetMediaEvent");
        }
    }

/***********************************************音量变化********************************************/
    private static final float DUCK_VOLUME = 0.3f;

    /**
     * Lowers the volume when the focus loss allows ducking
     */
    private static void duckVolume() {
        // Drops both channels to 0.3 while something plays; restoreVolume later sets them back to
        // 1.0.
        if (isPlaying()) {
            sMediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        }
    }

    /**
     * Sets full volume, which replaces any level set earlier by setPlayerVolume or a volume event.
     */
    private static void restoreVolume() {
        if (sMediaPlayer != null) {
            sMediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Static and shared so every requestAudioFocus and abandonAudioFocus call in this class passes
     * the same listener instance, which AudioManager uses to match the request.
     */
    public static final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, " focusChange = " + focusChange + ",isPlaying = " + isPlaying);
            // Each case posts a GetAudioEvent code that mirrors the change: 1 gain, -2 transient
            // loss, -3 duckable loss, -1 full loss.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    isLongNoPoint = true;
                    EventBus.getDefault().post(new GetAudioEvent(1));
                    // When common.isHBSVersion() is true, regaining focus only restores volume and
                    // never resumes playback.
                    if (common.isHBSVersion() == true) {
                        restoreVolume();
                    } else {
                        //如果是暂停状态不在播放音乐
                        if (!isPlaying() && mPausedByTransientLossOfFocus) {
                            mPausedByTransientLossOfFocus = false;
                            MediaPlayerService.resume();
                        }
                        restoreVolume();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    EventBus.getDefault().post(new GetAudioEvent(-2));
                    if (isPlaying()) {
                        mPausedByTransientLossOfFocus = true;
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    EventBus.getDefault().post(new GetAudioEvent(-3));
                    Log.w(TAG, "onAudioFocusChange -3: ");
                    duckVolume();
                    break;

                // A full loss also sets the transient flag, so a later gain resumes playback too;
                // clearing isLongNoPoint forces the next start() to request focus again.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_NONE:
                    isLongNoPoint = false;
                    android.util.Log.d(TAG, "onAudioFocusChange: loss audio focus,stop play!");
                    EventBus.getDefault().post(new GetAudioEvent(-1));
                    if (isPlaying()) {
                        mPausedByTransientLossOfFocus = true;
                        pause();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; all control arrives through broadcasts and the
        // event bus.
        return null;
    }

    /**
     * Creates the engine lazily under a class lock. The listeners set in onCreate are attached
     * only to the instance made there, and onDestroy sets the field to null.
     */
    public static IjkMediaPlayer getMediaPlayer() {
        if (sMediaPlayer == null) {
            synchronized (MediaPlayerService.class) {
                if (sMediaPlayer == null) {
                    sMediaPlayer = new IjkMediaPlayer();
                }
            }
        }
        return sMediaPlayer;
    }

    public static void setLastPath(String path) {
        mLastPath = path;
    }
    
    public static void setMediaList(List<mediaiteminfo> mediaList) {
        // A null list is ignored; a new list also forces list play mode.
        if (mediaList != null) {
            mPlayMode = ConstUtil.MODE_LIST;
            mMusicList = mediaList;
        }
    }

    @Subscribe(sticky = true)
    public void onRemovePositionEvent(RemovePositionEvent event){
        removeItemByPosition(event.position);
    }

    /**
     * Clamps the index into the list before removing, for example size 3 and position 5 remove
     * index 2, and -1 removes index 0; the list must not be empty. When the last item goes, a full
     * reset releases the engine and audio focus.
     */
    public static void removeItemByPosition(int position){
        if (position >= mMusicList.size()){
            position = mMusicList.size()-1;
        }
        if (position<0){
            position = 0;
        }
        mMusicList.remove(position);
        if (mMusicList.size() == 0) {
            try {
                HermesEventBus.getDefault().post(new ResetMediaEvent(true));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public static int getPlayMode() {
        return mPlayMode;
    }

    public static void setPlayMode(int mode) {
        MediaPlayerService.mPlayMode = mode;
    }

    public static boolean isLocalVideo() {
        // A catid of "-2" counts as local video; isLocalMedia also accepts "-1". Both return false
        // without a current item.
        if (mCurrentItem != null && mCurrentItem.catid != null) {
            return mCurrentItem.catid.equals("-2");
        }
        return false;
    }
    public static boolean isLocalMedia() {
        if (mCurrentItem != null && mCurrentItem.catid != null) {
            return (mCurrentItem.catid.equals("-2")
                    || mCurrentItem.catid.equals("-1"));
        }
        return false;
    }

    /**
     * Returns the first list item whose path equals the given path, or null for a null path, an
     * empty list or no match.
     */
    private static mediaiteminfo getMediaItemByPath(String path) {
        if (mMusicList == null || mMusicList.size() == 0 || path == null) {
            return null;
        }
        for (mediaiteminfo item : mMusicList) {
            if (path.equals(item.path)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Items with a negative id are matched by path and the rest by id; for example ids [5, 7, -1]
     * with a current id of 7 give 1. It returns -100 when nothing matches or there is no current
     * item, which the next and previous logic treats as out of range.
     */
    public static int getCurrentRealListPosition() {
        if (mMusicList != null && mCurrentItem != null) {
            int length = mMusicList.size();
            mediaiteminfo item;
            for (int i = 0; i < length; i++) {
                item = mMusicList.get(i);
                if (item.id < 0) {
                    if (item.path.equals(mCurrentItem.path)) {
                        return i;
                    }
                } else {
                    if (item.id == mCurrentItem.id) {
                        return i;
                    }
                }
            }
        } else {
            return -100;
        }
        return -100;
    }

    public static boolean isMediaChanged() {
        return isMediaChanged;
    }

    public static void setMediaChanged(boolean changed) {
        isMediaChanged = changed;
    }

    public static boolean isPlaying() {
        // Asks the engine rather than the isPlaying field, and returns false while no engine
        // exists.
        return sMediaPlayer == null ? false : sMediaPlayer.isPlaying();
    }

    public static int getDuration() {
        return mCurrentDuration;
    }

    public static int getCurrentPosition() {
        // Returns 0 with no engine; otherwise the engine's millisecond position cast to int.
        if (sMediaPlayer == null) {
            return 0;
        }
        return (int) sMediaPlayer.getCurrentPosition();
    }

    public static int getBufferPercent() {
        // Forces 0 without a current item and 100 when the item's file exists locally; otherwise
        // it keeps the last proxy percentage. Each call also reposts the value as sticky.
        if (mCurrentItem == null) {
            mBufferPercent = 0;
        } else if (UrlParse.isLocalMediaFileExist(mCurrentItem)) {
            mBufferPercent = 100;
        }
        HermesEventBus.getDefault().postSticky(new BufferPercentEvent(mBufferPercent));
        return mBufferPercent;
    }


    public static void setUserSeek(boolean bSeek) {
        isUserSeek = bSeek;
    }

    public static boolean isPlayRadio() {
        // Compares the latest broadcast action, so the answer changes as soon as a new broadcast
        // arrives, before playback of it starts.
        return mActionType.equals("com.beltevik.RADIO_ACTION");
    }

    public static boolean isPlayMusic() {
        return mActionType.equals("com.beltevik.MUSIC_ACTION");
    }
    
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        Log.d(TAG, "onCacheAvailable: percent=" + percentsAvailable);

        mBufferPercent = percentsAvailable;
        if (mBufferPercent == 100) {
            if (nameGenerator == null) {
                nameGenerator = new MediaFileNameGenerator();
            }
            if (sPath != null) {
                String filename = nameGenerator.generate(sPath);
                HermesEventBus.getDefault().post(new CopyEvent(FileManager.MediaFilesDir + filename, FileManager.CollectDir + filename, isCollect));
            }
        }
        HermesEventBus.getDefault().postSticky(new BufferPercentEvent(mBufferPercent));
    }

    /**
     * Interval in milliseconds between ticks; onCreate schedules the first run after 100 ms.
     */
    private static final int TICK_TIME = 500;
    /**
     * Bound to the looper of the thread that constructs the service, so each tick runs on the
     * service's main thread together with the player callbacks set there.
     */
    private final Handler handler = new Handler();
    /**
     * For the music-like actions each tick refreshes the media session and posts the live position
     * and duration; for radio it posts zero time and checks the stream cache. Reposting itself at
     * the end keeps the loop running until onDestroy removes it.
     */
    private final Runnable tickrunable = new Runnable() {

        @Override
        public void run() {
            if (mActionType != null) {
                if (mCurrentItem != null &&
                        ("com.beltevik.MUSIC_ACTION".equals(mActionType) || "com.beltevik.LOCALMEDIA_ACTION".equals(mActionType)
                        || "com.beltevik.MUSIC_PAY".equals(mActionType) || "com.beltevik.MUSIC_LOCAL_ACTION".equals(mActionType)
                        || "com.beltevik.NETMEDIA_ACTION".equals(mActionType))) {
                    updateMediaCenterInfo(mCurrentItem);
                    updatePlaybackState(isPlaying);
                    sPlayTimeEvent.currentPosition = MediaPlayerService.getCurrentPosition();
                    sPlayTimeEvent.duration = mCurrentDuration;
                    mCurrentPosition = sPlayTimeEvent.currentPosition;
                    HermesEventBus.getDefault().postSticky(sPlayTimeEvent);
                }else if (mActionType.equals("com.beltevik.RADIO_ACTION")
                        && mCurrentRadio != null) {
                    updateMediaCenterInfo(mCurrentRadio);
                    if (bBufferingStarted && sMediaPlayer != null) {
                        // Once buffering has started, fewer than 500 cached audio bytes cause a
                        // ReplayRadioEvent, which restarts the stream.
                        if (sMediaPlayer.getAudioCachedBytes() < 500) {
                            HermesEventBus.getDefault().post(new ReplayRadioEvent(true));
                            Log.d(TAG, "run: audio cached to low,replay radio");
                        }
                        Log.d(TAG, "run: audio Cached=" + sMediaPlayer.getAudioCachedDuration()
                                + ",bytes=" + sMediaPlayer.getAudioCachedBytes());
                    }
                    updatePlaybackState(isPlaying);
                    sPlayTimeEvent.currentPosition = 0;
                    sPlayTimeEvent.duration = 0;
                    HermesEventBus.getDefault().postSticky(sPlayTimeEvent);
                }
            }
            try {
                if (handler != null) {
                    handler.postDelayed(tickrunable, TICK_TIME);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * mNotification is assigned only here, and updateNotification and updateNotifyPlayStatus
     * return early until it exists, so this must run before any track update shows in the
     * notification. It needs mBuilder and mNotificationManager from onCreate.
     */
    public void showButtonNotify() {
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_view);
        mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, "");
        mRemoteViews.setTextViewText(R.id.tv_custom_song_name, "无媒体");
        // On API 16 and older the button row is hidden and only text shows.
        if (Build.VERSION.SDK_INT <= 16) {
            mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
        }

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setComponent(new ComponentName(getPackageName(), "com.beltevik.main.SplashActivity"));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Opens the splash activity in a new task, or brings the existing task forward, when the
        // notification body is tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent buttonIntent = new Intent("com.beltevik.MUSIC_ACTION");
        buttonIntent.putExtra(START_START_PREV_NEXT, ConstUtil.ACT_PLAY_PAUSE);
        // Request codes 2 and 3 keep the play and next PendingIntents separate: the system treats
        // intents differing only in extras as the same, so with one code the next extra would
        // overwrite the play one under FLAG_UPDATE_CURRENT.
        PendingIntent intent_play = PendingIntent.getBroadcast(this, 2, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_play);

        // The same Intent object is reused; the earlier PendingIntent already holds its own
        // snapshot, so overwriting the extra only affects the next button.
        buttonIntent.putExtra(START_START_PREV_NEXT, ConstUtil.PLAY_NEXT);// 下一首
        PendingIntent intent_next = PendingIntent.getBroadcast(this, 3, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);


        mBuilder.setContent(mRemoteViews)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在播放")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher);

        mNotification = mBuilder.build();
        // Assigning flags directly replaces whatever flags the builder set with the ongoing flag
        // alone.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        mNotificationManager.notify(mNotifyId, mNotification);
    }

    /**
     * Extra key that carries the control code; the receiver reads it from every action with a
     * default of -1.
     */
    private static final String START_START_PREV_NEXT = "com.beltevik.action.CTL_ACTION";

    private void updateNotification(mediaiteminfo mediaItem) {
        // A null item clears the notification to its no-media text and the app icon.
        if (mediaItem == null) {
            updateNotification(false, null, null, null);
        } else {
            updateNotification(false, UrlParse.Parse(mediaItem.icon), mediaItem.name, mediaItem.singer);
        }
    }

    private void updateNotification(RadioInfo radioInfo) {
        if (radioInfo == null) {
            updateNotification(false, null, null, null);
        } else {
            // Radio uses the station as title and the program as subtitle, and passes true so the
            // next button is hidden.
            updateNotification(true, radioInfo.getIconUrl(), radioInfo.getRadioName(), radioInfo.getProgramName());
        }

    }

    /**
     * Builds a fresh layout each time and sets text at once, while the icon loads asynchronously;
     * the image callback sets text again and notifies a second time with the bitmap. The callback
     * writes to whatever mRemoteViews holds when it fires, which may be a newer update's layout.
     */
    private void updateNotification(final boolean bRadio, final String icon, final String mediaName, final String singer) {
        if (mNotification == null || mNotification.contentView == null) {
            return;
        }
        Log.d(TAG, "updateNotification: mediaName=" + mediaName + ",singer=" + singer);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_view);
        if (icon != null) {
            // Copies captured by the image callback so it shows the values of this call.
            final String fMediaName = mediaName;
            final String fSinger = singer;
            Log.d(TAG, "updateNotification: icon=" + icon);
            GlideLoading.intoRemoteView(getApplicationContext(),icon,new GlideLoading.onRefreshListen() {
                @Override
                public void onImageRefreshListen(Bitmap bitmap) {
                    if (mRemoteViews != null){
                        if (bitmap!=null && !bitmap.isRecycled()){
                            mRemoteViews.setImageViewBitmap(R.id.custom_song_icon, bitmap);
                        }
                        if (fSinger != null) {
                            mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, fSinger);
                        } else {
                            mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, "");
                        }
                        if (fMediaName != null) {
                            mRemoteViews.setTextViewText(R.id.tv_custom_song_name, fMediaName);
                        } else {
                            mRemoteViews.setTextViewText(R.id.tv_custom_song_name, "无媒体");
                        }
                        if (mBuilder != null) {
                            mBuilder.setContent(mRemoteViews);
                            if (mNotificationManager != null) {
                                mNotificationManager.notify(mNotifyId, mBuilder.build());
                            }
                        }
                    }
                }
            });
        } else {
            mRemoteViews.setImageViewResource(R.id.custom_song_icon, R.drawable.ic_launcher);
        }

        if (singer != null) {
            mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, singer);
        } else {
            mRemoteViews.setTextViewText(R.id.tv_custom_song_singer, "");
        }
        if (mediaName != null) {
            mRemoteViews.setTextViewText(R.id.tv_custom_song_name, mediaName);
        } else {
            mRemoteViews.setTextViewText(R.id.tv_custom_song_name, "无媒体");
        }

        Intent buttonIntent;
        // Radio buttons broadcast the radio action and hide next, since the radio branch of the
        // receiver does nothing for the next control.
        if (bRadio) {
            buttonIntent = new Intent("com.beltevik.RADIO_ACTION");
            mRemoteViews.setViewVisibility(R.id.btn_custom_next,View.INVISIBLE);
        } else {
            buttonIntent = new Intent("com.beltevik.MUSIC_ACTION");
            mRemoteViews.setViewVisibility(R.id.btn_custom_next,View.VISIBLE);
        }
        buttonIntent.putExtra(START_START_PREV_NEXT, ConstUtil.ACT_PLAY_PAUSE);
        // Same request codes as showButtonNotify, so these PendingIntents replace the earlier ones
        // instead of adding new ones.
        PendingIntent intent_play = PendingIntent.getBroadcast(this, 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_play);

        if (!bRadio) {
            buttonIntent.putExtra(START_START_PREV_NEXT, ConstUtil.PLAY_NEXT);// 下一首
            PendingIntent intent_next = PendingIntent.getBroadcast(this, 3, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);
        }

        if (mBuilder != null) {
            // Public visibility lets the track text show on the lock screen.
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setContent(mRemoteViews);
            if (mNotificationManager != null) {
                mNotificationManager.notify(mNotifyId, mBuilder.build());
            }
        }
    }

    /**
     * Reposts the current layout so the notification refreshes; a fresh layout is created if none
     * exists yet.
     */
    private void updateNotifyPlayStatus(final boolean isPlaying) {
        if (mNotification == null || mNotification.contentView == null) {
            return;
        }
        Log.d(TAG, "updateNotifyPlayStatus: bPlaying=" + isPlaying);
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_view);
        }

        if (mBuilder != null) {
            mBuilder.setContent(mRemoteViews);
            if (mNotificationManager != null) {
                mNotificationManager.notify(mNotifyId, mBuilder.build());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        HermesEventBus.getDefault().init(this);
        android.util.Log.d(TAG, "onCreate: eventbus init!");
        HermesEventBus.getDefault().register(this);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_view);
        mBuilder = new NotificationCompat.Builder(this);
        // Sticky, so components starting later can still learn the process id of the service.
        HermesEventBus.getDefault().postSticky(new MediaServiceIdEvent(android.os.Process.myPid()));

        // The native libraries must be loaded before the first IjkMediaPlayer is constructed in
        // getMediaPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        initRadioPlayer();
        Log.d("service", "service created");
        sMediaPlayer = getMediaPlayer();
        isUseProxy = true;
        isPlaying = false;
        isUserSeek = false;
        isPlayingAd = false;
        isUserPause = false;
        mPath = "";
        // Starting with an empty path makes play() refuse to run until a command supplies a
        // source.
        common.nowSongPath = mPath;


        // Cleared per list through getRandomIndex; created here, so random mode needs onCreate to
        // have run first.
        randomHashSet = new HashSet();
        sAudioManager = (AudioManager) InCarApplication.getContext().getSystemService(Context.AUDIO_SERVICE);

        sComponentName = new ComponentName(InCarApplication.getContext().getPackageName(), MediaButtonIntentReceiver.class.getName());
        // Enables the media button receiver component, which the pre-21 branch of start()
        // registers with AudioManager.
        InCarApplication.getContext().getPackageManager().setComponentEnabledSetting(sComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Reads the system music stream volume; its scale differs from the 0 to 100 scale
        // setPlayerVolume uses later.
        currentVolume = getStreamVolume();
        mPlayMode = ConstUtil.MODE_LIST;
        mLastActionType = "com.beltevik.action.UPDATE_ACTION";
        // What follows a finished track depends on the action type: paid media asks for
        // save-or-next, radio restarts because a finished stream means it dropped, and other media
        // either recover from an error or advance.
        sMediaPlayer.setOnCompletionListener(new IjkMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer ijkMediaPlayer) {
                Log.d(TAG, "onCompletion: current=" + sMediaPlayer.getCurrentPosition()
                        + ",duration=" + sMediaPlayer.getDuration());
                if (mActionType.equals("com.beltevik.MUSIC_PAY")) {
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(true));
                }else if (mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    Log.d(TAG, "onCompletion: replay radio! isMediaChanged=" + isMediaChanged);
                    play(0);
                } else {
                    if (mActionType.equals("com.beltevik.LOCALMEDIA_ACTION")) {
                        android.util.Log.d(TAG, "onCompletion: play local media");
                        if (sMediaPlayer != null) {
                            sMediaPlayer.setDisplay(null);
                        }
                    }
                    // isError is set by the error listeners, so this completion came from a
                    // failure. Offline, playback pauses with a notice; online, the partial file
                    // named by the item id is deleted and isNormal is cleared so setPlayPosition
                    // uses the raw source path, then play resumes at the last position.
                    if (isError){
                        if (!NetUtils.isConnectingToInternet()){
                            pause();
                            common.shownote("网络连接失败!");
                        }else {
                            if (mCurrentItem!=null){
                                File file =  new File(FileManager.MediaFilesDir+mCurrentItem.id);
                                file.delete();
                                isNormal = false;
                                setPlayPosition(mCurrentItem.id);
                                play(mCurrentPosition);
                            }
                        }
                        isError = false;
                    }else {
                        // Network media runs with an emptied list, so the next item is left to
                        // whoever handles PlayNextEvent.
                        if (mActionType.equals("com.beltevik.NETMEDIA_ACTION")) {
                            android.util.Log.e(TAG, "onCompletion: 1");
                            HermesEventBus.getDefault().post(new PlayNextEvent(true));
                        } else {
                            android.util.Log.e(TAG, "onCompletion: 2");
                            // Passing false makes single-track mode repeat the same index, while
                            // list and random modes advance.
                            next(false);
                        }
                    }
                }
            }
        });

        sMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                // Radio may start by itself once prepared, so a paused radio is paused again on
                // each buffering update.
                if (mAction == ConstUtil.ACT_PAUSE && mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    MediaPlayerService.pause();
                    android.util.Log.d(TAG, "onBufferingUpdate: pause radio");
                }
                Log.d(TAG, "onBufferingUpdate: " + i + ",audioCached=" + sMediaPlayer.getAudioCachedDuration());
            }
        });

        sMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int what1) {
                Log.d(TAG, "onInfo: what=" + what + "what1=" + what1);
                if (mAction == ConstUtil.ACT_PAUSE && mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    MediaPlayerService.pause();
                    android.util.Log.d(TAG, "onInfo: pause radio");
                }
                // The buffering flag set here lets the tick check the radio cache only while the
                // engine is refilling.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        bBufferingStarted = true;
                        Log.d(TAG, "onInfo: ijkmedia MEDIA_INFO_BUFFERING_START");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        bBufferingStarted = false;
                        if (isUserSeek) {
                            isUserSeek = false;
                            Log.d(TAG, "onInfo: onBufferingUpdate MEDIA_INFO_BUFFERING_END userSeek");
                        } else {
                            Log.d(TAG, "onInfo: onBufferingUpdate MEDIA_INFO_BUFFERING_END");
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the info event to the engine's default handling.
                return false;
            }
        });

        sMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
            }
        });

        mediaPlayerServiceReceiver = new MediaPlayerServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beltevik.MUSIC_ACTION");
        filter.addAction("com.beltevik.LOCALMEDIA_ACTION");
        filter.addAction("com.beltevik.RADIO_ACTION");
        filter.addAction("com.beltevik.AD_ACTION");
        filter.addAction("com.beltevik.ASSETS_ACTION");
        filter.addAction("com.beltevik.MUSIC_PAY");
        filter.addAction("com.beltevik.NETMEDIA_ACTION");
        filter.addAction("com.beltevik.MUSIC_LOCAL_ACTION");
        // Only the app itself sends these actions: the receiver is not exported (API 33+), and
        // before that it takes them only from holders of the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mediaPlayerServiceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mediaPlayerServiceReceiver, filter, "com.beltevik.permission.PLAYER", null);
        }

        UrlParse.Initialize(InCarApplication.getInstance());
        // Starts the tick loop, which then reposts itself every 500 ms.
        handler.postDelayed(tickrunable, 100);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        handler.removeCallbacks(tickrunable);
        Log.d(TAG, "onDestroy: removeCallbacks");
        HermesEventBus.getDefault().unregister(this);
        HermesEventBus.getDefault().destroy();
        sAudioManager.abandonAudioFocus(mAudioFocusListener);

        unRegisterMediaButton();

        unregisterReceiver(mediaPlayerServiceReceiver);
        HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
        proxy.unregisterCacheListener(this);

        destoryRadioPlayer();

        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
            sMediaPlayer.release();
            sMediaPlayer = null;
        }

        System.exit(0);
    }

    /**
     * Draws random indices up to max times, keeping the first one not yet used; if every draw
     * collides the last draw is returned even though it was used. With max 4, the set is cleared
     * on the call after three distinct picks; with max 1 it is cleared on each call and 0 is
     * returned. A max of 0 or less returns 0.
     */
    private int getRandomIndex(int max) {
        int i=0;
        if (max > 0){
            if (randomHashSet.size() >= max - 1) {
                randomHashSet.clear();
            }
            for (int j = 0; j < max; j++) {
                i = (int) (Math.random() * max);
                if (!randomHashSet.contains(i)) {
                    randomHashSet.add(i);
                    break;
                }
            }
            android.util.Log.d(TAG, "getRandomIndex: i=" + i);
            return i;
        }else {
            return 0;
        }
    }

    /**
     * Media id of the latest paid request, read from its broadcast and used to find a downloaded
     * file and build the fallback request URL.
     */
    private int mediaid ;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        android.util.Log.d(TAG, "onStartCommand: onCreate");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cleared after a playback error so the next setPlayPosition call skips the cache and uses the
     * raw source path; that call sets it back to true.
     */
    private static boolean isNormal = true;

    /**
     * Proxy listener is unregistered before registering so only the new URL reports progress. The
     * buffer event starts at 100 or 0 depending on whether the proxy has the file,
     * FileManager.check runs on a separate thread, and the engine is prepared with
     * start-on-prepared off so PreparedListener(0) starts it.
     */
    private void playNetMedia(String currentPath) {
        try {
            sMediaPlayer.reset();
            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String sPath = UrlParse.Parse(currentPath);
            if (isUseProxy) {
                HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                proxy.unregisterCacheListener(this);
                proxy.registerCacheListener(this, sPath);
                if (proxy.isCached(sPath)) {
                    HermesEventBus.getDefault().postSticky(new BufferPercentEvent(100));

                } else {
                    HermesEventBus.getDefault().postSticky(new BufferPercentEvent(0));

                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileManager.check();
                    }
                }).start();
                this.sPath = sPath;
                mPath = proxy.getProxyUrl(sPath);
                common.nowSongPath = mPath;
            } else {
                HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                proxy.unregisterCacheListener(this);
            }
            sMediaPlayer.setDataSource(mPath);
            HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
            Log.d(TAG, "play: mPath=" + mPath);
            sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            sMediaPlayer.setOnPreparedListener(new PreparedListener(0));
            sMediaPlayer.prepareAsync();
            startTimeMills = System.currentTimeMillis();
            sMediaPlayer.setOnErrorListener(new IjkMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    isError = true;
                    Log.d(TAG, "onError1: i=" + i + ",i1=" + i1);
                    // Only error code -10000 pauses here; other codes only set isError, which the
                    // completion listener then handles.
                    if (i == -10000) {
                        pause();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a file packaged in the app's assets by its descriptor without the proxy; the
     * descriptor is closed in the finally block whether or not preparation was set up.
     */
    private void playAssets(String filePath){
        AssetFileDescriptor afd = null;
        try {
            sMediaPlayer.reset();
            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetManager assetManager = InCarApplication.getContext().getAssets();
            afd = assetManager.openFd(filePath);
            sMediaPlayer.setDataSource(afd.getFileDescriptor());
            HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
            Log.d(TAG, "play: mPath=" + filePath);
            sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            sMediaPlayer.setOnPreparedListener(new PreparedListener(0));
            sMediaPlayer.prepareAsync();
            startTimeMills = System.currentTimeMillis();
            sMediaPlayer.setOnErrorListener(new IjkMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    isError = true;
                    Log.d(TAG, "onError2: i=" + i + ",i1=" + i1);
                    if (i == -10000) {
                        pause();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (afd != null) afd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isError = false;


    /**
     * Central load step: checks the path, blocks paid items, resets the engine, sets source and
     * surface, announces the current and next item, sets options per media type and prepares
     * asynchronously. Music types start in PreparedListener, while radio and other types call
     * start() before prepareAsync.
     */
    private void play(final long currentTime) {
        try {
            if (mPath == null || mPath.isEmpty()) {
                Log.d(TAG, "play: mPath is null or empty,return");
                return;
            }
            HermesEventBus.getDefault().postSticky(new PaidMediaEvent(mCurrentChannelId, mCurrentItem));
            // A paid item with pay equal to 1 stops here: the engine is reset, the path cleared
            // and isrelease set, so a later ACT_PLAY reloads once a usable path is resolved.
            // PaidMediaEvent was posted just before so its handler can act.
            if (mCurrentItem!=null&&mCurrentItem.pay!=0){
                if (mCurrentItem.pay == 1) {
                    //付费媒体需要先请求成功才能正常播放
                    common.dismissWaitingDialog();
                    sMediaPlayer.reset();
                    isrelease=true;
                    mPath = "";
                    common.nowSongPath = mPath;
                    HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
                    return;
                }
            }
            isreset=false;
            // The engine takes a new data source only when idle, so reset must come before
            // setDataSource.
            sMediaPlayer.reset();
            isrelease=false;

            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sMediaPlayer.setDataSource(mPath);
            // Recorded so the next ACT_PLAY can tell whether the same item is being played again.
            mLastItem = mCurrentItem;
            sMediaPlayer.setDisplay(sSurfaceHolder);

            if (!mActionType.equals("com.beltevik.RADIO_ACTION")) {
                if (mActionType.equals("com.beltevik.MUSIC_PAY")) {
                } else if ("com.beltevik.NETMEDIA_ACTION".equals(mActionType)) {
                    HermesEventBus.getDefault().postSticky(new CurrentMediaEvent("com.beltevik.NETMEDIA_ACTION", mCurrentItem));
                } else {
                    // Announces the current item with the following one. For example, with 3 items
                    // a position of 2 is last, so item 0 is named next; position 1 names item 2.
                    // Positions out of range, including -100, name no next item.
                    if (mListPosition <= mMusicList.size() && mListPosition >= 0) {
                        if (mListPosition + 1 == mMusicList.size()) {
                            HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(mCurrentItem, mMusicList.get(0)));
                        } else {
                            HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(mCurrentItem, mListPosition < mMusicList.size() && mListPosition >= 0 ? mMusicList.get(mListPosition + 1) : null));
                        }
                    } else {
                        HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(mCurrentItem, mListPosition < mMusicList.size() && mListPosition >= 0 ? mMusicList.get(mListPosition + 1) : null));
                    }
                }
            }

            Log.d(TAG, "play: mPath=" + mPath);
            if (!isUseProxy) {
                HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                proxy.unregisterCacheListener(this);
            }

            // For these types the engine waits after preparing, and PreparedListener seeks to
            // currentTime and then starts it.
            if (mActionType.equals("com.beltevik.MUSIC_ACTION") || mActionType.equals("com.beltevik.MUSIC_PAY") ||
                    mActionType.equals("com.beltevik.LOCALMEDIA_ACTION") || mActionType.equals("com.beltevik.NETMEDIA_ACTION")||
                    mActionType.equals("com.beltevik.MUSIC_LOCAL_ACTION")) {
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                isPlay=true;
                sMediaPlayer.setOnPreparedListener(new PreparedListener(currentTime));
                Log.d(TAG, "play: music ");
            } else if (mActionType.equals("com.beltevik.RADIO_ACTION")) {
                // Radio drops video, starts itself once prepared and reconnects on network drops,
                // retrying for up to 30 in the engine's own unit. start() is called first to take
                // focus and set up media buttons.
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "vn", 1);

                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

                //http
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_at_eof", 1);
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_streamed", 1);
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_delay_max", 30);

                // These options keep the radio buffer from growing without bound, so playback
                // stays close to the live stream.
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0);
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
                start();
                Log.d(TAG, "play: radio start-on-prepared, first start!");
            }else {
                android.util.Log.e(TAG, "play:3 ");
                start();
            }
            sMediaPlayer.prepareAsync();
            startTimeMills = System.currentTimeMillis();
            // On error code -10000 the engine pauses, a failed result is posted and, for music
            // from a list, the next track is tried.
            sMediaPlayer.setOnErrorListener(new IjkMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    isError = true;
                    Log.d(TAG, "onError3: i=" + i + ",i1=" + i1);
                    if (i == -10000) {
                        pause();
                        HermesEventBus.getDefault().postSticky(new PlayResultEvent(false));
                        if ("com.beltevik.MUSIC_ACTION".equals(mActionType)) {
                            next();
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions outside the list are ignored. Items with a negative id are looked up by path and
     * the others by id, then played from currentTime.
     */
    private void playByPosition(int position, long currentTime) {
        if (mMusicList != null && position >= 0 && position <= mMusicList.size() - 1) {
            mediaiteminfo item = mMusicList.get(position);
            if (item != null) {
                if (item.id < 0) {
                    setPlayPosition(item.path);
                } else {
                    setPlayPosition(item.id);
                }
                play(currentTime);
            }
        }
    }

    /**
     * Does nothing without audio focus. On API 21 and later the media session is rebuilt each
     * time. The engine starts only while common.nowSongPath still equals mPath, so a path changed
     * during preparation does not start stale media. Non-radio media with a duration of 0 is
     * reported as a failed play, and state becomes 1 in every case that gets focus.
     */
    private static void start() {
        boolean result = getAudioFocus();
        if (!result) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setMediaButtonEvent();
        } else {
            // Below API 21 media buttons go to the receiver component enabled in onCreate.
            sAudioManager.registerMediaButtonEventReceiver(sComponentName);
        }
        try {
            HermesEventBus.getDefault().postSticky(new VideoSizeEvent(sMediaPlayer.getVideoHeight(),
                    sMediaPlayer.getVideoWidth()));
            if (common.nowSongPath.equals(mPath)) {
                sMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "start: IllegalStateException"+e.getMessage());
            e.printStackTrace();
        }
        mCurrentDuration = (int) sMediaPlayer.getDuration();
        mCurrentPosition = (int) sMediaPlayer.getCurrentPosition();
        Log.d(TAG, "start: get audio focus,position=" + sMediaPlayer.getCurrentPosition() + ",duration=" + sMediaPlayer.getDuration());
        if (mActionType.equals("com.beltevik.RADIO_ACTION")) {
            HermesEventBus.getDefault().postSticky(new PlayPauseEvent(true));
            isPlaying = true;
        } else if (mCurrentDuration > 0) {
            HermesEventBus.getDefault().postSticky(new PlayPauseEvent(true));
            isPlaying = true;
        } else {
            HermesEventBus.getDefault().postSticky(new PlayResultEvent(false));
        }
        state = 1;
    }

    /**
     * No-op while no engine exists; otherwise it marks the pause and posts the paused state.
     */
    private static void pause() {
        if (sMediaPlayer != null) {
            sMediaPlayer.pause();
            isPause = true;
            state = 2;
            isPlaying = false;
            HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
        }
    }

    private static void resume() {
        // Restarts only media paused by pause() and not by the user.
        if (!isUserPause && isPause) {
            start();
            isPause = false;
        }
    }

    private void previous() {
        // Resetting the buffer percentage shows progress from zero for the track about to load.
        mBufferPercent = 0;
        playByPosition(getPrevPostion(), 0);
    }

    private void next() {
        next(true);
    }
    
    /**
     * The parameter hides the field of the same name. True means a manual skip, which advances
     * even in single-track mode; false, used on completion, repeats the track there.
     */
    private void next(boolean isNormal) {
        mBufferPercent = 0;
        playByPosition(getNextPostion(isNormal), 0);
    }
    
    private int getNextPostion() {
        return getNextPostion(false);
    }

    /**
     * Recomputes the position from the current item first. In list or single mode, with 4 items:
     * position 3 goes to 0, position 1 to 2, and -100 to 0. Random mode draws from getRandomIndex;
     * single mode on completion returns the current position, and an empty list returns 0.
     */
    private int getNextPostion(boolean isNormal) {
        int i = 0;
        int max = 0;
        if (mMusicList != null) {
            max = mMusicList.size();
        }
        if (max > 0) {
            mListPosition = getCurrentRealListPosition();
            Log.d(TAG, "getNextPostion: cur=" + mListPosition);
            if (mPlayMode == ConstUtil.MODE_ONE && !isNormal) {
                i = mListPosition;
            } else {
                if (mPlayMode == ConstUtil.MODE_ONE || mPlayMode == ConstUtil.MODE_LIST) {
                    if (mListPosition >= max-1 || mListPosition < 0){
                        mListPosition = 0;
                    }else {
                        mListPosition++;
                    }
                } else if (mPlayMode == ConstUtil.MODE_RANDOM) {
                    mListPosition = getRandomIndex(max);
                }
                i = mListPosition;
            }
        }
        return i;
    }

    /**
     * Same scheme backwards: with 4 items, position 0 or -100 goes to 3 and position 2 to 1;
     * random mode draws a fresh index and an empty list gives 0.
     */
    private int getPrevPostion() {
        int i;
        int max = mMusicList.size();
        if (max <= 0) {
            i = 0;
        } else {
            mListPosition = getCurrentRealListPosition();
            if (mPlayMode == ConstUtil.MODE_ONE || mPlayMode == ConstUtil.MODE_LIST) {
                if (mListPosition <= 0) {
                    mListPosition = max - 1;
                } else {
                    mListPosition--;
                }
            } else if (mPlayMode == ConstUtil.MODE_RANDOM) {
                mListPosition = getRandomIndex(max);
            }
            i = mListPosition;
        }
        return i;
    }

    /**
     * The engine cannot start again from the stopped state without preparing, so stop is followed
     * by prepareAsync.
     */
    private void stop() {
        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
            try {
                sMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a song from the local list by song id, falling back to the first song, and posts
     * its position and id. With the proxy off and id -1 it returns without change, so the current
     * mPath is kept. The song path is used as given, without a file prefix.
     */
    private void setPlayMusicPosition(int id) {
        if (!isUseProxy && id == -1) return;
        if (id != -1) {
            mMediaId = id;
        }
        if (mLocalMusicList != null && mLocalMusicList.size() > 0) {
            int songSize = mLocalMusicList.size();
            mMusicCurrentItem = null;
            for (int i = 0; i < songSize; i++) {
                SongsInfo status = mLocalMusicList.get(i);
                if (mMediaId == status.getSongId()) {
                    mMusicCurrentItem = status;
                    mListPosition = i;//获取到当前MediaId需要是第几首
                    HermesEventBus.getDefault().postSticky(new CurrentListPositionEvent(i));
                    break;
                }
            }

            String value = null;
            if (mMusicCurrentItem != null) {
                value = mMusicCurrentItem.getPath();
                HermesEventBus.getDefault().post(new PositionEvent(mMusicCurrentItem.getSongId(), common.isRandom));
            } else if (mLocalMusicList != null && mLocalMusicList.size() > 0) {
                value = mLocalMusicList.get(0).getPath();
                HermesEventBus.getDefault().post(new PositionEvent(mLocalMusicList.get(0).getSongId(), common.isRandom));
            }

            mPath = value;
            common.nowSongPath = mPath;
        }
        Log.d(TAG, "setPlayPosition by ID: after proxy2 mPath=" + mPath);
    }

    /**
     * Looks up the item by id, falling back to the first one with a PaidMediaEvent. With the proxy
     * on, a cache directory present and no recent error, it prefers a local copy: CollectDir when
     * collecting, otherwise MediaFilesDir by item id, else the proxy URL. Otherwise the raw source
     * is used. An empty list clears the path so play() does nothing.
     */
    private void setPlayPosition(int id) {
        if (!isUseProxy && id == -1) return;
        if (id != -1) {
            mMediaId = id;
        }
        boolean find = false;
        if (mMusicList != null && mMusicList.size() > 0) {
            int size = mMusicList.size();
            for (int i = 0; i < size; ++i) {
                mediaiteminfo status = mMusicList.get(i);
                if (mMediaId == status.id) {
                    find = true;
                    mCurrentItem = status;
                    mListPosition = i;
                    HermesEventBus.getDefault().postSticky(new CurrentListPositionEvent(i));
                    break;
                }
            }
            if (!find) {
                Log.d(TAG, "setPlayPosition: 指定媒体不存在，从第一首开始播放！mediaId=" + id);
                mCurrentItem = mMusicList.get(0);
                mListPosition = 0;
                HermesEventBus.getDefault().postSticky(new CurrentListPositionEvent(0));
                HermesEventBus.getDefault().postSticky(new PaidMediaEvent(mCurrentChannelId, mCurrentItem));
            }
            String sourcePath = UrlParse.Parse(mCurrentItem.path);
            sPath = sourcePath;

            // A negative id marks local media, which must not go through the proxy; the flag stays
            // off until the next command sets it.
            if (mCurrentItem.id < 0) {
                isUseProxy = false;
                Log.d(TAG, "setPlayPosition: Local Media, proxy disable!");
            }
            if (isUseProxy && FileManager.fileIsExists(FileManager.CacheFilesDir) && isNormal) {
                if (isCollect) {
                    if (nameGenerator == null) {
                        nameGenerator = new MediaFileNameGenerator();
                    }
                    String filename = FileManager.CollectDir + nameGenerator.generate(sourcePath);
                    if (FileManager.fileIsExists(filename)) {
                        mPath = "file://" + filename;
                        common.nowSongPath = mPath;
                        android.util.Log.e(TAG, "setPlayPosition: 存在");
                    } else {
                        android.util.Log.e(TAG, "setPlayPosition:不 存在");
                        HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                        proxy.unregisterCacheListener(this);
                        proxy.registerCacheListener(this, sourcePath);
                        if (proxy.isCached(sourcePath)) {
                            HermesEventBus.getDefault().postSticky(new BufferPercentEvent(100));
                        } else {
                            HermesEventBus.getDefault().postSticky(new BufferPercentEvent(0));
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileManager.check();
                            }
                        }).start();
                        mPath = proxy.getProxyUrl(sourcePath);
                        common.nowSongPath = mPath;
                    }
                } else {
                    // A finished download stored under the item id is played from disk and the
                    // waiting dialog closes at once, since no buffering is needed.
                    if (UrlParse.isLocalMediaFileExist(mCurrentItem)) {
                        mPath = "file://" + FileManager.MediaFilesDir + mCurrentItem.id;
                        common.nowSongPath = mPath;
                        common.dismissWaitingDialog();
                        android.util.Log.e(TAG, "setPlayPosition: 4");
                    } else {
                        HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                        proxy.unregisterCacheListener(this);
                        proxy.registerCacheListener(this, sourcePath);
                        if (proxy.isCached(sourcePath)) {
                            HermesEventBus.getDefault().postSticky(new BufferPercentEvent(100));
                        } else {
                            HermesEventBus.getDefault().postSticky(new BufferPercentEvent(0));
                        }
                        android.util.Log.e(TAG, "setPlayPosition: 5");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileManager.check();
                            }
                        }).start();

                        mPath = proxy.getProxyUrl(sourcePath);
                        common.nowSongPath = mPath;
                    }
                }
            } else {
                // The raw source is used after an error or without caching, and isNormal goes back
                // to true so the next track uses the cache again.
                if (!isNormal) isNormal = true;
                mPath = sourcePath;
                common.nowSongPath = mPath;
            }
            Log.d(TAG, "setPlayPosition by ID: after proxy3 mPath=" + mPath);
        } else {
            mPath = "";
            common.nowSongPath = mPath;
        }
    }

    /**
     * Returns at once while the proxy is on, so path lookup applies only to local media. The item
     * path gets a file prefix, and isMediaChanged compares it with mLastPath; an unchanged path
     * returns early and keeps the buffer percentage. An empty list sets the path to null.
     */
    private void setPlayPosition(String path) {
        if (isUseProxy) return;
        boolean find = false;
        if (path == null) {
            return;
        }
        if (mMusicList != null && mMusicList.size() > 0) {
            int size = mMusicList.size();
            for (int i = 0; i < size; ++i) {
                mediaiteminfo status = mMusicList.get(i);
                if (path.equals(status.path)) {
                    find = true;
                    mCurrentItem = status;
                    mListPosition = i;
                    HermesEventBus.getDefault().postSticky(new CurrentListPositionEvent(i));
                    break;
                }
            }

            if (!find) {
                Log.d(TAG, "setPlayPosition: 指定媒体不存在，从第一首开始播放！");
                mCurrentItem = mMusicList.get(0);
                mListPosition = 0;
                HermesEventBus.getDefault().postSticky(new CurrentListPositionEvent(0));
            }

            Log.d(TAG, "setPlayPosition: mCurrentItem " + mCurrentItem.toString());
            if (mCurrentItem.id < 0) {
                isUseProxy = false;
                Log.d(TAG, "setPlayPosition: Local Media, proxy disable!");
            }
            mPath = "file://" + mCurrentItem.path;
            common.nowSongPath = mPath;
            if (mPath.equals(mLastPath)) {
                isMediaChanged = false;
                return;
            }
            isMediaChanged = true;
            mLastPath = mPath;
            mBufferPercent = 0;
        } else {
            mPath = null;
            common.nowSongPath = mPath;
        }
    }
    
    private void playMediaById(int action, int mediaId, int position, boolean useproxy) {
        playMediaById(action, mediaId, position, useproxy, false);
    }
    
    /**
     * isUseProxy is set first because setPlayPosition reads it. Next and previous skip the lookup
     * and set the placeholder "0" only so the empty-path check passes; next() or previous() then
     * resolves the real item. A position of -100 keeps the stored resume point.
     */
    private void playMediaById(int action, int mediaId, int position, boolean useproxy, boolean bUseForeverPath) {
        isUseProxy = useproxy;
        Log.d(TAG, "playMediaById: action=" + action + ",mediaID=" + mediaId + ",curTime=" + position + ",useProxy=" + useproxy + ",b=" + bUseForeverPath);
        if (bUseForeverPath) {
            setPlayMusicPosition(mediaId);
        } else if (action != ConstUtil.PLAY_NEXT && action != ConstUtil.PLAY_PREVIOUS) {
            setPlayPosition(mediaId);
        } else {
            mPath = "0";
            common.nowSongPath = mPath;
        }

        if (position != -100) {
            mCurrentPosition = position;
        }

        if (mPath == null || mPath.isEmpty()) {
            return;
        }
        switch (action) {
            case ConstUtil.PLAY_PREVIOUS:
                previous();
                state = 1;
                break;
            case ConstUtil.ACT_PLAY:
                // Media counts as unchanged when the last loaded item and the current item share a
                // path. From pause, unchanged media with no explicit position and a loaded engine
                // resumes with start(); anything else reloads from mCurrentPosition. While
                // playing, a reset restarts from 0, changed media or id -1 reloads, and otherwise
                // only a released engine reloads. From state 0 or 3 it always reloads.
                if (mLastItem != null && mCurrentItem != null && mLastItem.path.equals(mCurrentItem.path)) {
                    isMediaChanged = false;
                } else {
                    isMediaChanged = true;
                    mLastPath = mPath;
                    mBufferPercent = 0;   //新的音视频播放缓冲百分比重置
                    Log.d(TAG, "playMediaById: Media Changed!");
                }
                if (state == 2) {
                    if (isMediaChanged) {
                        play(mCurrentPosition);
                    } else {
                        if (position == -100 && !isrelease) {
                            start();
                        }else {
                            play(mCurrentPosition);
                        }
                        isPlaying = true;
                    }
                } else if (state == 1) {
                    if (isreset) {
                        play(0);
                    } else if (isMediaChanged || mediaId == -1) {
                        play(mCurrentPosition);
                    } else {
                        if (isrelease) {
                            play(mCurrentPosition);
                        }
                    }
                } else {
                    play(mCurrentPosition);
                }

                state = 1;
                isUserPause = false;
                break;
            case ConstUtil.ACT_PAUSE:
                pause();
                isUserPause = true;
                state = 2;
                isPlaying = false;
                isPause = true;
                break;
            case ConstUtil.ACT_STOP:
                // Stops only loaded media; state 3 makes a later ACT_PLAY reload through play().
                if (state == 1 || state == 2) {
                    sMediaPlayer.stop();
                    HermesEventBus.getDefault().postSticky(new PlayPauseEvent(false));
                    state = 3;
                    isPlaying = false;
                    isUserPause = true;
                }
                break;
            case ConstUtil.ACT_PLAY_PAUSE:
                // Toggles between pause and resume, and from state 0 loads and plays from the
                // stored position; from state 3 it does nothing.
                if (state == 1) {
                    Log.d(TAG, "playMediaById: ACT_PLAY_PAUSE state = PLAY");
                    pause();
                    isUserPause = true;
                } else if (state == 2) {
                    Log.d(TAG, "playMediaById: state = PAUSE");
                    isUserPause = false;
                    resume();
                } else if (state == 0) {
                    android.util.Log.d(TAG, "playMediaById: state = NON");
                    isUserPause = false;
                    state = 1;
                    play(mCurrentPosition);
                }
                break;
            case ConstUtil.PLAY_NEXT:
                next();
                state = 1;
                break;
            case ConstUtil.ACT_REPAUSE:
                // State 2 is set before play() reloads the track at the stored position.
                state = 2;
                play(mCurrentPosition);
                break;
            case ConstUtil.ACT_REPLAY:
                rePlay();
                break;
            default:
                break;
        }
    }

    /**
     * If the current track is not fully cached, the proxy is reset and playback reloads 500 ms
     * further on when that stays inside the duration, for example 10000 becomes 10500 of 180000. A
     * cached track is reloaded only when the engine is idle and the state is not paused.
     */
    public void rePlay(){
        if (mCurrentItem != null && !InCarApplication.getProxy(InCarApplication.getContext()).isCached(UrlParse.Parse(mCurrentItem.path))){
            InCarApplication.getInstance().resetProxy();
            if (mCurrentItem!=null){
                if (mCurrentPosition+500<getDuration()){
                    mCurrentPosition+=500;
                }
            }
            state = 1;
            play(mCurrentPosition);
        }else {
            if (!sMediaPlayer.isPlaying()){
                if (state != 2){
                    play(mCurrentPosition);
                }
            }
        }
    }

    /**
     * 系统媒体音量逻辑处理：最大媒体音量
     *
     * @return StreamMaxVolume
     */
    public static int getStreamMaxVolume() {
        // Needs sAudioManager, which onCreate sets; called before that it would have no manager.
        return sAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 系统媒体音量逻辑处理：当前媒体音量
     */
    private static int getStreamVolume() {
        return sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setStreamVolume(int progress) {
        // Flag 0 changes the system music volume without showing the volume panel.
        sAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    /**
     * 设置音量大小
     *
     * @param volume
     */
    public static void setPlayerVolume(int volume) {
        // Clamps to 0 to 100 and scales to 0 to 1 for both channels, for example 75 gives 0.75 and
        // -5 gives 0. getMediaPlayer creates an engine if none exists.
        currentVolume = volume;
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        if (currentVolume > 100) {
            currentVolume = 100;
        }
        MediaPlayerService.getMediaPlayer().setVolume(currentVolume / 100.0f, currentVolume / 100.0f);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved: ");
    }

    /**
     * * 当按下多媒体键点击事件触发的方法 <p/>
     */
    @TargetApi(21)
    private static void setMediaButtonEvent() {
        if (sMediaSession != null) {
            sMediaSession.setCallback(null);//先把原来的callback 设置为空
            sMediaSession.setActive(false);
            sMediaSession.release();
            sMediaSession = null;
        }
        sMediaSession = new MediaSession(InCarApplication.getContext(), "BelteVik");
        sStateBuilder = new PlaybackState.Builder()
                .setActions(
                        PlaybackState.ACTION_PLAY
                                | PlaybackState.ACTION_PLAY_PAUSE
                                | PlaybackState.ACTION_PAUSE
                                | PlaybackState.ACTION_SKIP_TO_NEXT
                                | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                );
        sMetadataBuilder = new MediaMetadata.Builder();
        sMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        sMediaSession.setActive(true);
        sMediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                if (mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    common.sendRadioActionToService(ConstUtil.ACT_PLAY);
                } else {
                    common.sendMusicActionToService(ConstUtil.ACT_PLAY);
                }
                updatePlaybackState(true);
            }

            @Override
            public void onPause() {
                super.onPause();
                if (mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    common.sendRadioActionToService(ConstUtil.ACT_PAUSE);
                } else {
                    common.sendMusicActionToService(ConstUtil.ACT_PAUSE);
                }
                updatePlaybackState(false);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                // Radio has no list, so skip commands are ignored while it plays.
                if (!mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                }
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                if (!mActionType.equals("com.beltevik.RADIO_ACTION")) {
                    common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                }
            }

            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                boolean result = false;
                // Key-down events go straight to MediaButtonIntentReceiver and count as handled;
                // key-up and events without a key fall back to the default handling, which calls
                // the callbacks above.
                KeyEvent ke = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (ke != null && ke.getAction() == KeyEvent.ACTION_DOWN) {
                    MediaButtonIntentReceiver mMediaButtonIntentReceiver = new MediaButtonIntentReceiver();
                    mMediaButtonIntentReceiver.onReceive(InCarApplication.getContext(), mediaButtonIntent);
                    result = true;
                } else {
                    result = super.onMediaButtonEvent(mediaButtonIntent);
                }
                return result;
            }
        });
        if (!sMediaSession.isActive()) {
            sMediaSession.setActive(true);
        }
    }


    @TargetApi(21)
    private static void updatePlaybackState(boolean isplaying) {
        if (sMediaSession != null && sStateBuilder != null) {
            if (isplaying) {
                sStateBuilder.setState(PlaybackState.STATE_PLAYING, MediaPlayerService.getCurrentPosition(), 1);
            } else {
                sStateBuilder.setState(PlaybackState.STATE_PAUSED, MediaPlayerService.getCurrentPosition(), 1);
            }
            sMediaSession.setPlaybackState(sStateBuilder.build());
            if (!sMediaSession.isActive()) {
                sMediaSession.setActive(true);
            }
        }
    }

    @TargetApi(21)
    public static void updateMediaCenterInfo(mediaiteminfo mediaiteminfo) {
        if (sMediaSession != null && mediaiteminfo != null) {
            sMetadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, mediaiteminfo.name);
            sMetadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, mediaiteminfo.singer);
            sMetadataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM, mediaiteminfo.desc);
            sMetadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, mCurrentDuration);
            sMetadataBuilder.putLong(MediaMetadata.METADATA_KEY_NUM_TRACKS, mMusicList == null ? 0 : mMusicList.size());
            sMetadataBuilder.putLong(MediaMetadata.METADATA_KEY_TRACK_NUMBER, mListPosition);
            sMediaSession.setMetadata(sMetadataBuilder.build());
            if (isPlaying()) {
                updatePlaybackState(true);
            } else {
                updatePlaybackState(false);
            }
        }
    }

    @TargetApi(21)
    public static void updateMediaCenterInfo(RadioInfo radioInfo) {
        if (radioInfo != null) {
            updateMediaCenterInfo(radioInfo.getRadioName(), radioInfo.getProgramName());
        }
    }

    @TargetApi(21)
    public static void updateMediaCenterInfo(String title, String singer) {
        if (sMediaSession != null) {
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, title);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, singer);
            sMediaSession.setMetadata(metadataBuilder.build());
            updatePlaybackState(true);
        }
    }

    @TargetApi(21)
    private static void unRegisterMediaButton() {
        if (sAudioManager != null && sComponentName != null) {
            sAudioManager.abandonAudioFocus(mAudioFocusListener);
            isLongNoPoint = false;
            sAudioManager.unregisterMediaButtonEventReceiver(sComponentName);
            if (sMediaSession != null) {
                sMediaSession.setCallback(null);
                sMediaSession.setActive(false);
                sMediaSession.release();
                sMediaSession = null;
            }
        }
    }


    /**
     * Returns true at once while focus is already marked as held. Otherwise it requests long-term
     * focus on the music stream: granted sets the held flag, failed clears it, and any other
     * result leaves the answer false.
     */
    private static boolean getAudioFocus() {
        boolean result = false;
        if (isLongNoPoint) {
            result = true;
        } else {
            if (sAudioManager == null) {
                sAudioManager = (AudioManager) InCarApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            int audioResult = sAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            Log.d(TAG, "requestAudioFocus:" + audioResult);
            switch (audioResult) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    isLongNoPoint = true;
                    result = true;
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    isLongNoPoint = false;
                    break;
            }
        }
        return result;
    }
    /**
     * Each broadcast shows the waiting dialog; it is closed in onPrepared or directly by the
     * branches that do not prepare media. Switching between different action types pauses the old
     * playback before the new command runs.
     */
    class MediaPlayerServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            common.showWaitingDialog();
            android.util.Log.d(TAG, "onReceive: WaitDialog show!");
            mLastActionType = mActionType;
            mActionType = intent.getAction();
            android.util.Log.d(TAG, "onReceive: action=" + mActionType + ",last action=" + mLastActionType);

            // No pause for the first broadcast or for a second command of the same type.
            if (mLastActionType.equals("com.beltevik.action.UPDATE_ACTION")
                    || mLastActionType.equals(mActionType)) {
            } else if (sMediaPlayer != null) {
                if (sMediaPlayer.isPlaying()) {
                    sMediaPlayer.pause();
                    Log.d(TAG, "onReceive: pause play first");
                }
            }
            if (mActionType == null) {
                android.util.Log.d(TAG, "onReceive: action is null, return");
                return;
            } else {
                switch (mActionType) {
                    case "com.beltevik.NETMEDIA_ACTION":
                        // Network media replaces the list with an empty one, so list lookups and
                        // next or previous skips find nothing until a new list arrives.
                        mMusicList = new ArrayList<mediaiteminfo>();
                        isUseProxy = true;
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        String currentPath = intent.getStringExtra("com.beltevik.info.MEDIA_URL");
                        mCurrentItem = intent.getParcelableExtra("com.beltevik.info.MEDIA_ITEM");
                        // The path inside the media item takes priority over the URL extra.
                        if (mCurrentItem != null && mCurrentItem.path != null) {
                            currentPath = mCurrentItem.path;
                        }
                        int currentPos = intent.getIntExtra("com.beltevik.info.MEDIA_POS", -100);
                        switch (mAction) {
                            case ConstUtil.ACT_PLAY:
                                if (currentPath == null) {
                                    android.util.Log.e(TAG, "onReceive:3 ");
                                } else {
                                    HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                                    proxy.unregisterCacheListener(MediaPlayerService.this);
                                    proxy.registerCacheListener(MediaPlayerService.this, currentPath);
                                    if (proxy.isCached(currentPath)) {
                                        HermesEventBus.getDefault().postSticky(new BufferPercentEvent(100));
                                    } else {
                                        HermesEventBus.getDefault().postSticky(new BufferPercentEvent(0));
                                    }
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FileManager.check();
                                        }
                                    }).start();
                                    sPath = currentPath;
                                    mPath = proxy.getProxyUrl(currentPath);
                                    common.nowSongPath = mPath;
                                    // The MEDIA_POS extra, defaulting to -100, becomes the start
                                    // time; PreparedListener does not seek for this action type.
                                    play(currentPos);
                                    state = 1;
                                    isUserPause = false;
                                }
                                break;
                            case ConstUtil.ACT_PAUSE:
                                android.util.Log.e(TAG, "ACT_PAUSE: ");
                                MediaPlayerService.pause();
                                state = 2;
                                isPlaying = false;
                                break;
                            case ConstUtil.ACT_PLAY_PAUSE:
                                if (state == 1) {
                                    Log.d(TAG, "playMediaById: ACT_PLAY_PAUSE state = PLAY");
                                    MediaPlayerService.pause();
                                    isUserPause = true;
                                } else if (state == 2) {
                                    Log.d(TAG, "playMediaById: state = PAUSE");
                                    isUserPause = false;
                                    MediaPlayerService.resume();
                                } else if (state == 0) {
                                    android.util.Log.d(TAG, "playMediaById: state = NON");
                                    isUserPause = false;
                                    state = 1;
                                    play(mCurrentPosition);
                                }
                                break;
                            case ConstUtil.ACT_SEEK:
                                // Seeks directly on the engine; isUserSeek is cleared when
                                // buffering after the seek ends.
                                if (sMediaPlayer != null) {
                                    isUserSeek = true;//跳转进度的标志量
                                    int position = intent.getIntExtra("com.beltevik.info.MEDIA_POS", -100);
                                    sMediaPlayer.seekTo(position);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Assets never use the proxy; only play and pause are handled.
                    case "com.beltevik.ASSETS_ACTION":
                        isUseProxy = false;
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        String assetsPath = intent.getStringExtra("com.beltevik.info.MEDIA_URL");
                        if (mAction == ConstUtil.ACT_PLAY){
                            playAssets(assetsPath);
                        }else if (mAction == ConstUtil.ACT_PAUSE){
                            MediaPlayerService.pause();
                        }else {

                        }
                        break;
                    case "com.beltevik.RADIO_ACTION":
                        isUseProxy = false;
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        mPath = intent.getStringExtra("com.beltevik.info.MEDIA_URL");
                        common.nowSongPath = mPath;
                        //单独判断上一首操作时src为空的情况
                        if (mLastActionType.equals("com.beltevik.RADIO_ACTION")){
                            if (mPath == null||mPath.equals("")){
                                mPath = mLastPath;
                            }
                            common.nowSongPath = mPath;
                        }
                        // The path is compared with mLastPath and stored, so later commands can
                        // tell whether the station changed.
                        if (mAction == ConstUtil.ACT_PLAY) {
                            if (mPath.equals(mLastPath)) {
                                isMediaChanged = false;
                            } else {
                                Log.d(TAG, "playRadio: Media Changed! lastPath=" + mLastPath + ",path=" + mPath);
                                isMediaChanged = true;
                                mLastPath = mPath;
                                mBufferPercent = 0;
                            }
                        }
                        Log.d(TAG, "onReceive playRadio: action=" + mActionType + ",control=" + mAction + ",mPath=" + mPath);
                        if (mAction == ConstUtil.ACT_PLAY) {
                            play(0);
                            bFirstStart = true;
                            long currentTime = System.currentTimeMillis();
                            isUserPause = false;
                        } else if (mAction == ConstUtil.ACT_PAUSE) {
                            isUserPause = true;
                            MediaPlayerService.pause();
                        } else if (mAction == ConstUtil.ACT_PLAY_PAUSE) {
                            // The toggle flips isUserPause before the state decides whether to
                            // pause or resume.
                            isUserPause = !isUserPause;
                            if (state == 1) {
                                MediaPlayerService.pause();
                            } else if (state == 2) {
                                MediaPlayerService.resume();
                            }
                        } else if (mAction == ConstUtil.PLAY_NEXT) {
                        } else if (mAction == ConstUtil.PLAY_PREVIOUS) {
                        }
                        common.dismissWaitingDialog();
                        break;
                    case "com.beltevik.AD_ACTION":
                        isPlayingAd = true;
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        mPath = intent.getStringExtra("com.beltevik.info.MEDIA_URL");
                        common.nowSongPath = mPath;
                        // Storing the ad path as the last path makes a following command treat it
                        // as the previous media.
                        mLastPath = mPath;
                        common.dismissWaitingDialog();
                        if (mAction == ConstUtil.ACT_PLAY) {
                            play(0);
                        }
                        break;
                    // The token extra is stored in sessioninfo.token; when the intent carries no
                    // path, one is built from that token and the media id. A downloaded file named
                    // by the media id is played from disk; otherwise the proxy URL is used, or the
                    // plain path when the media directory is missing. The percent extra is passed
                    // to play() as its start time.
                    case "com.beltevik.MUSIC_PAY":
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        int pos = intent.getIntExtra("com.beltevik.MUSIC_PAY_PERCENT", 0);
                        sessioninfo.token = intent.getStringExtra("com.beltevik.info.Token_PAY");
                        mediaid = intent.getIntExtra("com.beltevik.info.MEDIA_ID_PAY",-1);
                        String MEDIA_Path_PAY = intent.getStringExtra("com.beltevik.info.MEDIA_Path_PAY");
                        isUseProxy = true;
                        if (MEDIA_Path_PAY==null){
                            MEDIA_Path_PAY = "http://files.example/download.php?token="+sessioninfo.token+"&mid="+mediaid;
                        }
                        Logger.e(mPath+"--mPath--");
                        if(FileManager.fileIsExists(FileManager.MediaFilesDir)){
                            if(FileManager.fileIsExists(FileManager.MediaFilesDir+mediaid)){
                                mPath = "file://"+FileManager.MediaFilesDir + mediaid;
                                common.nowSongPath = mPath;
                                common.dismissWaitingDialog();
                                Logger.e(mPath+"--mPath");
                            }else{
                                HttpProxyCacheServer proxy = InCarApplication.getProxy(InCarApplication.getContext());
                                proxy.unregisterCacheListener(MediaPlayerService.this);
                                proxy.registerCacheListener(MediaPlayerService.this, MEDIA_Path_PAY);
                                if (proxy.isCached(MEDIA_Path_PAY)) {
                                    HermesEventBus.getDefault().postSticky(new BufferPercentEvent(100));
                                } else {
                                    HermesEventBus.getDefault().postSticky(new BufferPercentEvent(0));
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileManager.check();
                                    }
                                }).start();
                                sPath = MEDIA_Path_PAY;
                                mPath = proxy.getProxyUrl(MEDIA_Path_PAY);
                                common.nowSongPath = mPath;
                                Logger.e(mPath+"--mPath");
                            }
                        }else {
                            mPath = MEDIA_Path_PAY;
                            common.nowSongPath = mPath;
                        }
                        play(pos);
                        break;
                    case "com.beltevik.MUSIC_LOCAL_ACTION":
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        int mediaId = intent.getIntExtra("com.beltevik.info.MEDIA_ID", -1);
                        int musicCurTime = intent.getIntExtra("com.beltevik.info.MEDIA_POS", -100);
                        Log.w(TAG, "onReceive LOCAL playMusic: context=" + context);
                        Log.d(TAG, "onReceive LOCAL playMusic: action=" + mActionType + ",control=" + mAction + ",mediaId=" + mediaId);

                        // A seek goes straight to the engine; every other control goes through
                        // playMediaById with the proxy off and the local song list.
                        if (mAction == ConstUtil.ACT_SEEK) {
                            if (sMediaPlayer != null) {
                                isUserSeek = true;
                                sMediaPlayer.seekTo(musicCurTime);
                            }
                            break;
                        }
                        playMediaById(mAction, mediaId, musicCurTime, false, true);
                        break;
                    case "com.beltevik.MUSIC_ACTION":
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        int value = intent.getIntExtra("com.beltevik.info.MEDIA_ID", -1);
                        int curTime = intent.getIntExtra("com.beltevik.info.MEDIA_POS", -100);
                        isCollect = intent.getBooleanExtra("com.beltevik.info.MEDIA_Coll",false);
                        Log.w(TAG, "onReceive playMusic: context=" + context);
                        Log.d(TAG, "onReceive playMusic: action=" + mActionType + ",control=" + mAction + ",mediaId=" + value);
                        if (mLastActionType == null) {
                            android.util.Log.d(TAG, "onReceive: last action is null");
                            return;
                        } else {
                            // Control -1 cancels all notifications of the app and plays nothing;
                            // seeks act directly, and everything else goes through playMediaById
                            // with the proxy on.
                            if (mAction == -1) {
                                mNotificationManager.cancelAll();
                            } else if (mAction == ConstUtil.ACT_SEEK) {
                                if (sMediaPlayer != null) {
                                    isUserSeek = true;
                                    sMediaPlayer.seekTo(curTime);
                                }
                                break;
                            } else {
                                playMediaById(mAction, value, curTime, true);
                            }
                        }
                        break;
                    case "com.beltevik.LOCALMEDIA_ACTION":
                        mAction = intent.getIntExtra(START_START_PREV_NEXT, -1);
                        mPath = intent.getStringExtra("com.beltevik.info.MEDIA_URL");
                        common.nowSongPath = mPath;
                        // The broadcast path is compared with the current item to set
                        // isMediaChanged, and the item is then looked up by path, which may give
                        // null. With the proxy off and id -1, setPlayPosition returns at once, so
                        // the broadcast path is what play() loads, starting from position 0.
                        if (mCurrentItem == null) {
                            isMediaChanged = true;
                        } else {
                            if (mPath.equals(mCurrentItem.path)) {
                                isMediaChanged = false;
                            } else {
                                isMediaChanged = true;
                            }
                        }
                        mLastPath = mPath;
                        mCurrentItem = getMediaItemByPath(mPath);
                        common.dismissWaitingDialog();
                        playMediaById(mAction, -1, 0, false);
                        break;
                    default:
                        break;
                }
            }

        }
    }
    /**
     * Only sets the ready flag; the engine itself is built in onCreate.
     */
    public void initRadioPlayer() {
        if (bRadioPlayerInited) {

        } else {
            bRadioPlayerInited = true;
        }
    }
    /**
     * Pauses playback and clears the ready flag; onDestroy calls it before releasing the engine.
     */
    public void destoryRadioPlayer() {
        pause();
        bRadioPlayerInited = false;
    }

    private static boolean bRadioPlayerInited = false;
    private static boolean bFirstStart;
    /**
     * True between buffering start and end; the tick checks the radio cache only while it is set.
     */
    private static boolean bBufferingStarted = false;


    /**
     * Once a seek finishes, playback is started again and a player tick callback is broadcast.
     */
    private final class SeekedListener implements  IMediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            start();
            isPlaying = true;

            BroadcastManager.sendCallbackBroadcast("MESSAGE_PLAYER_TICK", null);
            Log.e(TAG, "onSeeked!" );
        }
    }

    /**
     * Carries the seek target from play() to the moment the engine is prepared, since seeking only
     * works on prepared media.
     */
    private final class PreparedListener implements IMediaPlayer.OnPreparedListener {

        private long currentTime;

        public PreparedListener() {
            currentTime = 0;
        }

        public PreparedListener(long time) {
            currentTime = time;
        }

        public void setSeekTime(long time) {
            currentTime = time;
        }

        public void onPrepared(IMediaPlayer mediaplayer) {
            common.nowSongPath = mPath;
            // Local songs and paid media always seek, even to 0; online music seeks only for a
            // positive time. -100 therefore seeks only for local songs and paid media.
            if (mActionType.equals("com.beltevik.MUSIC_LOCAL_ACTION")) {
                sMediaPlayer.seekTo(currentTime);
            }
            else if (mActionType.equals("com.beltevik.MUSIC_ACTION")) {
                if (currentTime > 0) {
                    sMediaPlayer.seekTo(currentTime);
                }
            } else if (mActionType.equals("com.beltevik.MUSIC_PAY")) {
                sMediaPlayer.seekTo(currentTime);
            }

            // Switching from radio to online or local media with an m3u8 path hands playback to
            // common.replayLastMedia for the current channel and returns without starting.
            if (mLastActionType.equals("com.beltevik.RADIO_ACTION") &&
                    (mActionType.equals("com.beltevik.MUSIC_ACTION")
                            || mActionType.equals("com.beltevik.LOCALMEDIA_ACTION"))) {
                Log.e(TAG, "from radio to music!");
                if (mPath.endsWith(".m3u8")) {
                    common.replayLastMedia(mCurrentChannelId, 1);
                    Log.d(TAG, "onPrepared: replayLastMedia channelId=" + mCurrentChannelId);
                    common.dismissWaitingDialog();
                    return;
                }
            }

            // With isPlay true every branch calls start(), so prepared media starts whatever its
            // type and state; with isPlay false it stays prepared but silent.
            if (isPlay) {
                if (mActionType.equals("com.beltevik.LOCALMEDIA_ACTION")
                        || mActionType.equals("com.beltevik.MUSIC_PAY")
                        || mActionType.equals("com.beltevik.MUSIC_LOCAL_ACTION")
                        || mActionType.equals("com.beltevik.MUSIC_ACTION") && state == 1
                        || mActionType.equals("com.beltevik.NETMEDIA_ACTION")
                        ) {
                    Logger.d("onPrepared");
                    start();
                } else if (mActionType.equals("com.beltevik.ASSETS_ACTION") && state == 1) {
                    start();
                } else {
                    start();
                }
            }
            common.dismissWaitingDialog();
            Log.d(TAG, "onPrepared: WaitDialog dismiss!");
            // Time from the last prepareAsync call to preparation, in milliseconds.
            long duration = System.currentTimeMillis() - startTimeMills;
            Log.e(TAG, "onPrepared: 首次缓冲时间:" + duration + ",mPath=" + mPath);
            common.nowSongPath = mPath;
        }
    }
    /**
     * Set right after each prepareAsync so onPrepared can log how long the first buffering took.
     */
    private long startTimeMills;

}
