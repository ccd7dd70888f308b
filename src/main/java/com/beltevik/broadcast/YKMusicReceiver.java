/*
 * Receives control broadcasts for the music player and turns them into player commands, searches
 * or list fetches. onReceive drops stale and too-close broadcasts using the TIME extra and the
 * lasttime field, then dispatches by action: shutdown finishes all activities, control forwards
 * play, pause, previous and next to the service, and random and search start a network request.
 * Each request callback, on a non-empty result, finishes an open MusicListActivity or
 * HdylNewMediaPlayActivity, opens MusicListActivity with the list under "musiclist", and starts
 * playback if nothing is playing.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beltevik.activity.MusicListActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.getChannel;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.InCarApplication;

import java.util.ArrayList;
import java.util.List;

public class YKMusicReceiver extends BroadcastReceiver {

    public static final String TAG = YKMusicReceiver.class.getSimpleName();
    public static final String ACTION_MUSIC_RECEIVER_CONTROL = "com.beltevik.service.PLAY_CONTROL";
    public static final String ACTION_MUSIC_RECEIVER_SHUTDOWN = "com.beltevik.service.SHUTDOWN";
    public static final String ACTION_MUSIC_RECEIVER_SEARCH = "com.beltevik.service.MUSIC_SEARCH";
    public static final String ACTION_MUSIC_RECEIVER_RANDOM = "com.beltevik.service.MUSIC_RANDOM";
    /**
     * Intent extra key carrying the int action code; its value picks a branch inside each action.
     */
    public static final String ACTION_MUSIC_RECEIVER_CTL_ACTION = "com.beltevik.service.CTL_ACTION";
    public static final String MEDIA_TAG = "com.beltevik.info.MEDIA_TAG";
    public static final String MEDIA_ARTIST = "com.beltevik.info.MEDIA_ARTIST";
    public static final String MEDIA_NAME = "com.beltevik.info.MEDIA_NAME";
    public static final String TIME = "com.beltevik.info.TIME";
    /**
     * Codes carried in the CTL_ACTION extra: CONTROL uses 1, 2 and 5 to 8, SEARCH uses 11 to 13,
     * and RANDOM uses 14 to 17.
     */
    public static final int ACT_MEDIA_COLLECT = 7;
    public static final int ACT_MEDIA_UNCOLLECT = 8;
    public static final int PLAY_PREV = 5;
    public static final int PLAY_NEXT = 6;
    public static final int ACT_PLAY = 1;
    public static final int ACT_PAUSE = 2;
    public static final int SEARCH_TAG = 13;
    public static final int SEARCH_ARTIST = 11;
    public static final int SEARCH_SONG = 12;
    public static final int ACT_MEDIA_LOCAL = 14;
    public static final int ACT_MEDIA_NET = 15;
    public static final int ACT_MEDIA_RANDOM = 16;
    public static final int ACT_MEDIA_RANK = 17;
    /**
     * Last action code read from the extra; it is only read again within the same onReceive call.
     */
    private int ctl_action;
    private long time;
    /**
     * Wall-clock time of the last broadcast that passed both time checks; used to reject one whose
     * TIME is within 1000 ms of it.
     */
    private long lasttime;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Removes the sticky copy of this intent so a later registration does not receive it
        // again.
        context.removeStickyBroadcast(intent);
        time = System.currentTimeMillis();
        Log.d(TAG, TAG + "  onReceive:" + intent.getAction());
        // A missing TIME extra defaults to now, so the gap is 0 and the broadcast passes. Example:
        // now 100000, TIME 60000 gives 40000, over 30000, so it is dropped as stale.
        if ((time - intent.getLongExtra(TIME, time)) > 30000) {
            Log.d(TAG, "onReceive:" + intent.getAction() + " timeout return");
            return;
        }
        // Compares the sender's timestamp with the last accepted arrival: TIME 100500 after
        // lasttime 100000 gives 500, under 1000, so the repeat is dropped.
        if ((intent.getLongExtra(TIME, time) - lasttime) < 1000) {
            Log.d(TAG, "onReceive:" + intent.getAction() + " time return");
            return;
        }
        // Recorded only after both checks pass, so dropped broadcasts do not move the window
        // forward.
        lasttime = System.currentTimeMillis();
        // An action matching no case falls through and does nothing.
        switch (intent.getAction()) {
            case ACTION_MUSIC_RECEIVER_SHUTDOWN:
                ActivityCollector.finishAll();
                InCarApplication.appDestroy();
                break;
            case ACTION_MUSIC_RECEIVER_RANDOM:
                handleAct(context, intent.getIntExtra(ACTION_MUSIC_RECEIVER_CTL_ACTION, -1));
                break;
            case ACTION_MUSIC_RECEIVER_SEARCH:
                // The default -1 matches no case, so a search intent without the extra is ignored.
                ctl_action = intent.getIntExtra(ACTION_MUSIC_RECEIVER_CTL_ACTION, -1);
                switch (ctl_action) {
                    case YKMusicReceiver.SEARCH_ARTIST:
                        // Artist and tag searches share search(); only the extra that is read
                        // differs.
                        search(context, intent.getStringExtra(MEDIA_ARTIST));
                        break;
                    case YKMusicReceiver.SEARCH_TAG:
                        search(context, intent.getStringExtra(MEDIA_TAG));
                        break;
                    case YKMusicReceiver.SEARCH_SONG:
                        searchSong(context, intent.getStringExtra(MEDIA_ARTIST), intent.getStringExtra(MEDIA_NAME));
                        break;
                    default:
                        break;
                }
                break;

            case ACTION_MUSIC_RECEIVER_CONTROL:
                ctl_action = intent.getIntExtra(ACTION_MUSIC_RECEIVER_CTL_ACTION, -1);
                switch (ctl_action) {
                    case ACT_PLAY:
                        // Play and pause are forwarded only when they would change the current
                        // state, so a repeated play while already playing sends nothing.
                        if (!PlayerManager.isPlaying())
                            common.sendMusicActionToService(ACT_PLAY);
                        break;
                    case ACT_PAUSE:
                        if (PlayerManager.isPlaying())
                            common.sendMusicActionToService(ACT_PAUSE);
                        break;
                    case PLAY_PREV:
                        common.sendMusicActionToService(PLAY_PREV);
                        break;
                    case PLAY_NEXT:
                        common.sendMusicActionToService(PLAY_NEXT);
                        break;
                    case ACT_MEDIA_COLLECT:
                        common.shownote("当前没有ACT_MEDIA_COLLECT");
                        break;
                    case ACT_MEDIA_UNCOLLECT:
                        common.shownote("当前没有ACT_MEDIA_UNCOLLECT");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Maps the RANDOM codes to the tp value for getMusic: NET 2, RANDOM 1, RANK 3; LOCAL only
     * shows a note and any other code does nothing.
     */
    private void handleAct(Context context, int ctl_action) {
        switch (ctl_action) {
            case ACT_MEDIA_LOCAL:
                common.shownote("当前没有LocalAudioActivity");
                break;
            case ACT_MEDIA_NET:
                getMusic(context, 2);
                break;
            case ACT_MEDIA_RANDOM:
                getMusic(context, 1);
                break;
            case ACT_MEDIA_RANK:
                getMusic(context, 3);
                break;
        }
    }

    /**
     * Posts get_music with the given tp and a list parser reading the "list" field; a status other
     * than 1 or an empty list leaves the screen unchanged and shows no note.
     */
    private void getMusic(final Context context, int tp) {
        RequestParams params = new RequestParams("act", "get_music");
        params.add("tp", tp);
        Net.post("http://api.carmusic.example//hdylv2_4/search", params, new ListParser<mediaiteminfo>("list") {
        }, new Net.Callback<List<mediaiteminfo>>() {
            @Override
            public void callback(Result<List<mediaiteminfo>> result) {
                if (result.getStatus() == 1) {
                    if (result.getResult().size() > 0) {
                        // Matches by simple class name, so an old list or play screen is closed
                        // before the new list opens.
                        String currentActivity = common.getInstance().getCurrentActivity().getClass().getSimpleName();
                        if ("MusicListActivity".equals(currentActivity)
                                || "HdylNewMediaPlayActivity".equals(currentActivity)) {
                            common.getInstance().getCurrentActivity().finish();
                        }
                        Intent intent = new Intent(context, MusicListActivity.class);
                        // Needed because the context is the receiver's, not an activity, and
                        // starting an activity from such a context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // Bundle takes an ArrayList, so the cast requires the parser to have
                        // returned an ArrayList of parcelable items.
                        bundle.putParcelableArrayList("musiclist", (ArrayList<mediaiteminfo>) result.getResult());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!PlayerManager.isPlaying())
                            PlayerManager.start();
                    }
                }
            }
        }, TAG + " getMusic");
    }

    /**
     * Searches by singer and title; a null argument leaves that parameter out, so only the given
     * fields are sent. Null data and empty data show different notes, and any status other than 1
     * shows the load-failure note.
     */
    private void searchSong(final Context context, final String artist, final String song) {
        RequestParams params = new RequestParams("act", "search").add("anon", 1);
        if (artist != null)
            params.add("singer", String.valueOf(artist));
        if (song != null)
            params.add("title", String.valueOf(song));
        Net.post("http://api.carmusic.example//system/doSearch", params, new ObjectParser<getChannel>(null) {
        }, new Net.Callback<getChannel>() {
            @Override
            public void callback(Result<getChannel> result) {
                Log.d(TAG, "searchSong  callback: " + artist + "  " + song + "   " + result.getStatus());
                if (result.getStatus() == 1) {
                    final getChannel getChannel = result.getResult();
                    if (getChannel.data == null)
                        common.shownote("抱歉，暂未找到匹配歌曲。");
                    else if (getChannel.data.size() > 0) {
                        String currentActivity = common.getInstance().getCurrentActivity().getClass().getSimpleName();
                        if ("MusicListActivity".equals(currentActivity)
                                || "HdylNewMediaPlayActivity".equals(currentActivity)) {
                            common.getInstance().getCurrentActivity().finish();
                        }
                        Intent intent = new Intent(context, MusicListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("musiclist", getChannel.data);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!PlayerManager.isPlaying())
                            PlayerManager.start();
                    } else {
                        common.shownote("抱歉，暂未找到该歌曲");
                    }
                } else {
                    common.shownote("数据加载失败，请稍候重试");
                }
            }
        }, TAG + " searchSong");
    }

    /**
     * Sends ch as the keyword, the current time as code and the device id; the local time shadows
     * the field and does not change lasttime.
     */
    private void search(final Context context, final String ch) {
        long time = System.currentTimeMillis();
        RequestParams params = new RequestParams("keyword", ch);
        params.add("code", String.valueOf(time))
                .add("deviceid", Constant.deviceId).add("anon", 1);
        Net.post("http://api.carmusic.example//1/newprogramlist", params, new ObjectParser<getChannel>(null) {
        }, new Net.Callback<getChannel>() {
            @Override
            public void callback(Result<getChannel> result) {
                Log.d(TAG, "search  callback: " + ch + result.getStatus());
                if (result.getStatus() == 1) {
                    final getChannel getChannel = result.getResult();
                    // Unlike searchSong, null data and empty data show the same note here.
                    if (getChannel.data == null)
                        common.shownote("抱歉，暂未找到匹配歌曲。");
                    else if (getChannel.data.size() > 0) {
                        String currentActivity = common.getInstance().getCurrentActivity().getClass().getSimpleName();
                        if ("MusicListActivity".equals(currentActivity)
                                || "HdylNewMediaPlayActivity".equals(currentActivity)) {
                            common.getInstance().getCurrentActivity().finish();
                        }
                        Intent intent = new Intent(context, MusicListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("musiclist", getChannel.data);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!PlayerManager.isPlaying())
                            PlayerManager.start();
                    } else {
                        common.shownote("抱歉，暂未找到匹配歌曲。");
                    }
                } else {
                    common.shownote("数据加载失败，请稍候重试");
                }
            }
        }, TAG + " search");
    }
}
