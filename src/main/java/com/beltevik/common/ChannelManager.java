/*
 * Keeps the app's channel lists in static memory, loads them from JSON files in the config
 * directory or from the bundled assets, reconciles them with server responses, and writes them
 * back. LoadChannels fills AllSystemChannels, SystemChannels, AllDiyChannels and LocalChannels at
 * start-up; checklocal, getServerListsVersion and UpdateChannelInfos then merge server data in
 * from asynchronous Net callbacks. LocalChannels is the user's ordered list, which the add,
 * remove, move and DIY-creation methods edit, bumping a Native...Ver counter and mostly saving
 * localchannels.json and uploading the list. checkValidChannels runs after each bulk change to
 * strip disallowed ids and then calls normalCheck to restore channels that shortCutCheck hid. No
 * locking guards this state, and some methods change the lists from a background thread or from a
 * main-thread post.
 */
package com.beltevik.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.playmedialist;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.common.webapi.channelver;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.system_getsystemchannels;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.VersionUtil;
import com.beltevik.util.misc;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChannelManager {
    private static final String TAG = "ChannelManager";
    /**
     * Negative ids mark the built-in local channels made in the static block; UpdateChannelInfos
     * keeps any entry with a negative id as it is instead of looking it up on the server list.
     */
    public static final int LOCAL_AUDIO = -1;
    public static final int LOCAL_VIDEO = -2;
    public static final int LOCAL_MEDIA = -3;
    /**
     * These five ids, together with LOCAL_MEDIA, are the ones isMusicChannel(int) reports as not
     * music; INTER_ENT and KALA_OK are also always stripped by checkValidChannels.
     */
    public static final int MY_FAVORITE = 100;
    public static final int INTER_ENT = 140;
    public static final int NET_RADIO = 141;
    public static final int KALA_OK = 147;
    /**
     * First id handed out by GetFreeDiyChannelId; checkLocalChannel returns ids at or above it
     * unchanged, and isListVersionChanged always reports false for them.
     */
    public static final int DIY_CHANNEL_MINID = 1000000;

    public static final int VoiceDiy = -999999;


    public static final int APP_INTER_ENT = 6;
    public static final int APP_NET_RADIO = 7;
    public static final int APP_KALA_OK = 9;


    /**
     * Values stored in channelinfo.subappid; only APP_SYSTEM and APP_DIY are tested in this class,
     * as the two kinds that count as ordinary music channels.
     */
    public static final int APP_SYSTEM = 1;
    public static final int APP_DIY = 2;//自定义频道
    public static final int APP_LOCAL_AUDIO = 3;//本地音乐
    public static final int APP_LOCAL_VIDEO = 4;//本地视频
    public static final int APP_WEB = 5;//网页
    /**
     * Used both as the file name under the config directory and as the asset name, so the bundled
     * copy serves as fallback for the saved one.
     */
    public static final String SysFileName = "systemchannels.json";
    public static final String BDMapStyleFileName = "custom_config";
    public static final String Diy_temp = FileManager.CacheFilesDir + "temp.json";
    public static final String Diy_templist = FileManager.CacheFilesDir + "templist.json";
    public static final String Diy_songslist = FileManager.CacheFilesDir + "songslist.json";
    public static final String Diy_songslistIds = FileManager.CacheFilesDir + "songslistIds.json";

    /**
     * Keyed by each native channel's negative id; filled once in the static block and copied into
     * AllDiyChannels on every LoadChannels.
     */
    public static SparseArray<channelinfo> NativeChannels = new SparseArray<channelinfo>();
    /**
     * Full system channel list from the saved config file or the asset; UpdateChannelInfos
     * replaces its contents when the server list differs.
     */
    public static ArrayList<channelinfo> AllSystemChannels = new ArrayList<channelinfo>();
    /**
     * Always reloaded from the bundled asset, never from the saved file, and used by loadDault as
     * the first fallback for an empty local list.
     */
    public static ArrayList<channelinfo> SystemChannels = new ArrayList<channelinfo>();
    /**
     * Second fallback for loadDault; stays empty until loadDault's background thread replaces it
     * with the parsed asset list.
     */
    public static ArrayList<channelinfo> DefaultJson = new ArrayList<channelinfo>();
    /**
     * Native channels plus every saved channel that has non-empty diytags; the isTagsExist and
     * name checks search this list.
     */
    public static ArrayList<channelinfo> AllDiyChannels = new ArrayList<channelinfo>();
    /**
     * The user's ordered channel list; getChannelInfo(int), the version setters and the
     * move/remove methods all search it by id.
     */
    public static ArrayList<channelinfo> LocalChannels = new ArrayList<channelinfo>();
    /**
     * Saved channels with a non-empty desc; LoadChannels only appends to it and never clears it.
     */
    public static ArrayList<channelinfo> allDiydesc = new ArrayList<channelinfo>();
    /**
     * Scratch list of the numbers found in default channel names, created in the static block and
     * rebuilt by each isHaveNameExist call.
     */
    public static ArrayList<Integer> AllNameChannels;

    /**
     * Counters bumped whenever the matching list changes; nothing in this class reads them back.
     */
    public static int NativeLocalChannelsVer = 0;
    public static int NativeAllSystemChannelsVer = 0;
    public static int NativeAllDiyChannelsVer = 0;
    public static final String DiyFileName = "diychannels.json";
    public static final String LocalFileName = "localchannels.json";

    /**
     * Both start at CHANNELID_DEFAULT, which isChannelChanged treats as no last channel recorded
     * yet.
     */
    private static int siLastChannelId = ConstUtil.CHANNELID_DEFAULT;
    private static int siCurrentChannelId = ConstUtil.CHANNELID_DEFAULT;

    /**
     * Set only through SetCurrent; read by isCurrentChannelNormalMusic.
     */
    public static int CurrentSubappId = 0;
    /**
     * SetCurrent(channelinfo, int) writes the same value to both positions, and -1 when no
     * position is given.
     */
    public static int initPlayPosition = -1;
    public static int localPlayPosition = -1;
    /**
     * These three are copied from the channelinfo passed to SetCurrent and keep their old values
     * after the SetCurrent(int, int) overload.
     */
    public static String param;
    public static String play_status;
    public static String webname;


    /**
     * A plain flag set by callers; it is independent of the isMusicChannel overloads that inspect
     * an id or a subappid.
     */
    private static boolean sbMusicChannel = true;

    public static boolean isMusicChannel() {
        return sbMusicChannel;
    }

    public static void setMusicChannel(boolean bMusicChannel) {
        sbMusicChannel = bMusicChannel;
    }

    static {
        // Builds the three native local channels once at class load, each stored under its own
        // negative id so getChannelInfo can return it without a list search.
        channelinfo ldinfo = new channelinfo();
        ldinfo.id = LOCAL_AUDIO;
        ldinfo.subappid = PluginManager.LocalAudio;
        ldinfo.name = "本地音频";
        ldinfo.desc = "本地音频";
        ldinfo.icon = "drawable/localaudio_channel";
        NativeChannels.put(ldinfo.id, ldinfo);

        ldinfo = new channelinfo();
        ldinfo.id = LOCAL_VIDEO;
        ldinfo.subappid = PluginManager.LocalVideo;
        ldinfo.name = "本地视频";
        ldinfo.desc = "本地视频";
        ldinfo.icon = "drawable/localvideo_channel";
        NativeChannels.put(ldinfo.id, ldinfo);

        ldinfo = new channelinfo();
        ldinfo.id = LOCAL_MEDIA;
        ldinfo.subappid = PluginManager.LocalMedia;
        ldinfo.name = "本地多媒体";
        ldinfo.desc = "本地音频和视频";
        ldinfo.icon = "drawable/localmedia_channel";
        NativeChannels.put(ldinfo.id, ldinfo);
        AllNameChannels = new ArrayList<Integer>();
    }

    public static void setLastChannelId(int id) {
        siLastChannelId = id;
    }

    public static int getLastChannelId() {
        return siLastChannelId;
    }


    /**
     * Does not move the previous id into siLastChannelId; callers keep that in step through
     * setLastChannelId.
     */
    public static void setCurrentChannelId(int id) {
        siCurrentChannelId = id;
        Logger.d("setCurrentChannelId: channelname lastid=" + siLastChannelId + ",current id=" + siCurrentChannelId);
    }

    /**
     * True only when the subapp recorded by SetCurrent is APP_SYSTEM or APP_DIY.
     */
    public static boolean isCurrentChannelNormalMusic() {
        return CurrentSubappId == APP_SYSTEM || CurrentSubappId == APP_DIY;
    }

    public static boolean isMusicChannel(channelinfo chInfo) {
        return chInfo.subappid == APP_SYSTEM || chInfo.subappid == APP_DIY;
    }


    public static int getCurrentChannelId() {
        return siCurrentChannelId;
    }

    /**
     * True only when a last id has been recorded and the current id differs from it: last 5 and
     * current 7 gives true, last 5 and current 5 gives false, and a last id of CHANNELID_DEFAULT
     * gives false whatever the current id is.
     */
    public static boolean isChannelChanged() {
        if (siLastChannelId != ConstUtil.CHANNELID_DEFAULT && siCurrentChannelId != siLastChannelId) {
            if (siCurrentChannelId == ConstUtil.CHANNELID_LIVE)
                return true;
            else
                return true;
        }
        return false;
    }


    /**
     * Updates only the id and subapp; param, webname, play_status and both play positions keep the
     * values from the previous SetCurrent.
     */
    public static void SetCurrent(int id, int subappid) {
        siCurrentChannelId = id;
        CurrentSubappId = subappid;
    }

    public static void SetCurrent(channelinfo info) {
        // -1 stands for no start position.
        SetCurrent(info, -1);
    }

    public static void SetCurrent(channelinfo info, int playPosition) {
        siCurrentChannelId = info.id;
        CurrentSubappId = info.subappid;
        param = info.param;
        webname = info.name;
        play_status = info.play_status;
        localPlayPosition = playPosition;
        initPlayPosition = playPosition;
    }

    /**
     * An id of 0 means no current channel has been set, so the id comes from
     * PlayerManager.readLastChannel, given -100000 as its argument; either way the result is null
     * when that id is not found by getChannelInfo.
     */
    public static channelinfo GetCurrent() {
        if (siCurrentChannelId == 0) {
            return getChannelInfo(PlayerManager.readLastChannel(-100000));
        } else
            return getChannelInfo(siCurrentChannelId);
    }

    /**
     * Local audio and local video come from NativeChannels; every other id, LOCAL_MEDIA included,
     * is found only if LocalChannels holds it, otherwise null.
     */
    public static channelinfo getChannelInfo(int id) {
        if (id == LOCAL_AUDIO) {
            return NativeChannels.get(LOCAL_AUDIO);
        } else if (id == LOCAL_VIDEO) {
            return NativeChannels.get(LOCAL_VIDEO);
        } else {
            for (channelinfo info : LocalChannels) {
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Same as the one-argument form but searches AllSystemChannels instead of LocalChannels; the
     * boolean argument is not read.
     */
    public static channelinfo getChannelInfo(int id, boolean ischannelId) {
        if (id == LOCAL_AUDIO) {
            Log.e(TAG, "getChannelInfo: ");
            return NativeChannels.get(LOCAL_AUDIO);
        } else if (id == LOCAL_VIDEO) {
            Log.e(TAG, "getChannelInfo: ");
            return NativeChannels.get(LOCAL_VIDEO);
        } else {
            for (channelinfo info : AllSystemChannels) {
                if (info.id == id) {
                    Log.e(TAG, "getChannelInfo: " + info.toString());
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Loads only from disk and assets; no network request is made here.
     */
    public static void Initialize(Application app) {
        LoadChannels(app);
    }

    /**
     * Copies each local channel's localListVer into chiver, so isListVersionChanged reports false
     * for all of them until setListServerVersion records newer server versions.
     */
    public static void InitServerListVersion() {
        int cnts = LocalChannels.size();
        for (int i = 0; i < cnts; i++) {
            LocalChannels.get(i).chiver = LocalChannels.get(i).localListVer;
        }
    }

    public static void InitLocalListsVersion() {
    }

    /**
     * False for the five ids listed and true for everything else, including LOCAL_AUDIO,
     * LOCAL_VIDEO and DIY ids.
     */
    public static boolean isMusicChannel(int channelId) {
        if (channelId != LOCAL_MEDIA && channelId != MY_FAVORITE && channelId != NET_RADIO && channelId != KALA_OK && channelId != INTER_ENT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks a channel's list as current by copying the server version into the local one, saves
     * the whole local list and stops at the first match; non-music ids and ids not in
     * LocalChannels are ignored.
     */
    public static void setListLocalVersionEqualServer(int channelId) {
        if (isMusicChannel(channelId)) {
            int cnts = LocalChannels.size();
            for (int i = 0; i < cnts; i++) {
                channelinfo linfo = LocalChannels.get(i);
                if (linfo.id == channelId) {
                    LocalChannels.get(i).localListVer = LocalChannels.get(i).chiver;
                    SaveLocal();
                    Log.d(TAG, "setListLocalVersion: id===" + channelId + ",sVer=" + LocalChannels.get(i).localListVer);
                    break;
                }
            }
        }

    }

    /**
     * Same as setListLocalVersionEqualServer but stores the given version instead of the server
     * one.
     */
    public static void setListLocalVersion(int channelId, int Version) {
        if (isMusicChannel(channelId)) {
            int cnts = LocalChannels.size();
            for (int i = 0; i < cnts; i++) {
                channelinfo linfo = LocalChannels.get(i);
                if (linfo.id == channelId) {
                    LocalChannels.get(i).localListVer = Version;
                    SaveLocal();
                    Log.d(TAG, "setListLocalVersion: id===" + channelId + ",sVer=" + Version);
                    break;
                }
            }
        }
    }

    /**
     * Records the server version and item count in memory only, without saving, and updates every
     * local entry with that id since the loop has no break.
     */
    public static void setListServerVersion(int channelId, int listVersion, int cnt) {
        if (isMusicChannel(channelId)) {
            int cnts = LocalChannels.size();
            for (int i = 0; i < cnts; i++) {
                channelinfo linfo = LocalChannels.get(i);
                if (linfo.id == channelId) {
                    LocalChannels.get(i).chiver = listVersion;
                    LocalChannels.get(i).cnt = cnt;
                }
            }
        }

    }


    /**
     * A localListVer of -1 means no local version was recorded and counts as unchanged: local 3
     * and server 4 gives true, local -1 and server 4 gives false, and an id missing from
     * LocalChannels gives false.
     */
    public static boolean isListVersionChanged(int channelId) {
        Logger.e("check--channelld" + channelId);
        if (isMusicChannel(channelId) && channelId < DIY_CHANNEL_MINID) {
            for (channelinfo info : LocalChannels) {
                if (info.id == channelId) {
                    Log.d(TAG, "check--isListVersionChanged: id=" + channelId + ",ver=" + info.localListVer + ",sver=" + info.chiver);
                    if (info.localListVer != -1 && info.localListVer != info.chiver) {
                        return true;
                    }
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Asynchronous: server versions only reach LocalChannels once the callback runs, so
     * isListVersionChanged sees old values until then.
     */
    public static void getServerListsVersion() {
        RequestParams params = new RequestParams("mini", "true");
        Net.post("http://api.channels.example//system/getsystemchannels", params, new ListParser<channelver>("data") {
                },
                new Net.Callback<List<channelver>>() {
                    @Override
                    public void callback(Result<List<channelver>> result) {
                        // Any status other than 1 is ignored and leaves the stored server versions
                        // untouched.
                        if (result.getStatus() == 1) {
                            // The cast requires the parser to hand back an ArrayList; null entries
                            // in it are skipped.
                            ArrayList<channelver> Channelsr = (ArrayList<channelver>) result.getResult();
                            int cnts = Channelsr.size();
                            for (int i = 0; i < cnts; i++) {
                                channelver linfo = Channelsr.get(i);
                                if (linfo != null) {
                                    Log.e(TAG, "getServerListsVersion(): response = [" + linfo.toString() + "]");
                                    setListServerVersion(linfo.getId(), linfo.getChiver(), linfo.getCnt());
                                }
                            }

                        }
                    }
                }, "getServerListsVersion");
    }


    /**
     * The order matters: AllSystemChannels and AllDiyChannels must be filled before LocalChannels,
     * because a saved local entry is kept only when its id appears in one of them. Any exception
     * is logged and ends loading at that point, leaving the lists not yet reached as they were.
     */
    public static void LoadChannels(final Application app) {
        try {
            AllSystemChannels.clear();
            File sfile = new File(FileManager.ConfigFilesDir + SysFileName);
            ArrayList<channelinfo> schannels;
            if (sfile.exists()) {
                Type token = new TypeToken<ArrayList<channelinfo>>() {
                }.getType();
                // A saved file that yields null falls back to the asset copy.
                schannels = (ArrayList<channelinfo>) JsonApi.getFileObject(sfile, token);
                if (schannels == null) {
                    schannels = (ArrayList<channelinfo>) JsonApi.getAssetsObject(app, SysFileName, token);
                }

                // If the asset also yields null, addAll throws and the outer catch ends loading
                // here.
                AllSystemChannels.addAll(schannels);
            } else {
                Type token = new TypeToken<ArrayList<channelinfo>>() {
                }.getType();
                schannels = (ArrayList<channelinfo>) JsonApi.getAssetsObject(app, SysFileName, token);
                AllSystemChannels.addAll(schannels);
            }


            // Filled from the asset regardless of the saved file, giving the bundled default set
            // that loadDault falls back to.
            ChannelManager.SystemChannels.clear();
            Type token = new TypeToken<ArrayList<channelinfo>>() {
            }.getType();
            ArrayList<channelinfo> schannel = (ArrayList<channelinfo>) JsonApi.getAssetsObject(app, SysFileName, token);
            for (channelinfo info : schannel) {
                ChannelManager.SystemChannels.add(info);
            }

            // Starting with the native channels means a saved DIY entry whose id matches one of
            // them is skipped by the duplicate check below.
            AllDiyChannels.clear();
            int cnt = NativeChannels.size();
            for (int i = 0; i < cnt; i++) {
                channelinfo ldinfo = NativeChannels.valueAt(i);
                AllDiyChannels.add(ldinfo);
            }
            File dfile = new File(FileManager.ConfigFilesDir + DiyFileName);
            if (dfile.exists()) {
                Type ptoken = new TypeToken<ArrayList<channelinfo>>() {
                }.getType();
                schannels = (ArrayList<channelinfo>) JsonApi.getFileObject(dfile, ptoken);
                // Only entries with non-empty diytags become DIY channels, and the first entry for
                // an id wins over later ones.
                for (channelinfo ch : schannels == null ? new ArrayList<channelinfo>() : schannels) {
                    if (ch.diytags != null && !ch.diytags.isEmpty()) {
                        boolean isExist = false;
                        for (channelinfo chd : AllDiyChannels) {
                            if (chd.id == ch.id) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            continue;
                        }
                        AllDiyChannels.add(ch);
                    }
                }
                // Since allDiydesc is not cleared, ids already present from an earlier load are
                // skipped rather than replaced with the newly read entry.
                for (channelinfo ch : schannels == null ? new ArrayList<channelinfo>() : schannels) {
                    if (ch.desc != null && !ch.desc.isEmpty()) {
                        boolean isDescExist = false;
                        for (channelinfo chd : allDiydesc) {
                            if (chd.id == ch.id) {
                                isDescExist = true;
                                break;
                            }
                        }
                        if (isDescExist) {
                            continue;
                        }
                        allDiydesc.add(ch);
                    }
                }
            }

            // Each saved entry is kept, with its saved localListVer, only if its id is in
            // AllSystemChannels or AllDiyChannels; the saved object itself is added, not the
            // matching system or DIY one, and unmatched ids are dropped.
            LocalChannels.clear();
            File lfile = new File(FileManager.ConfigFilesDir + LocalFileName);
            if (lfile.exists()) {
                Type ltoken = new TypeToken<ArrayList<channelinfo>>() {
                }.getType();
                schannels = (ArrayList<channelinfo>) JsonApi.getFileObject(lfile, ltoken);
                boolean isadded = false;
                for (channelinfo chs : schannels == null ? new ArrayList<channelinfo>() : schannels) {
                    isadded = false;
                    for (channelinfo ch : AllSystemChannels) {
                        if (ch.id == chs.id) {
                            Log.d(TAG, "LoadChannels: isListVersionChanged" + " id=" + chs.id + ",ver=" + chs.localListVer);
                            LocalChannels.add(chs);
                            isadded = true;
                            break;
                        }
                    }
                    if (isadded) {
                        continue;
                    }
                    for (channelinfo ch : AllDiyChannels) {
                        if (ch.id == chs.id) {
                            LocalChannels.add(chs);
                            break;
                        }
                    }
                }

            }
            // Trims disallowed ids from the freshly loaded lists and restores hidden ones.
            checkValidChannels();
        } catch (Exception e) {
            Log.e(TAG, "LoadChannels: ", e);
        }
    }

    /**
     * Runs only when localchannels.json is missing or LocalChannels is empty; it then fills
     * LocalChannels from SystemChannels, else from DefaultJson, else from the asset on a
     * background thread.
     */
    public static void loadDault() {
        File lfile = new File(FileManager.ConfigFilesDir + LocalFileName);
        if (!lfile.exists() || LocalChannels.size() == 0) {
            LocalChannels.clear();
            if (SystemChannels != null && SystemChannels.size() > 0) {
                LocalChannels.addAll(SystemChannels);
            } else if (DefaultJson != null && DefaultJson.size() > 0) {
                LocalChannels.addAll(DefaultJson);
            } else {
                // Copies the asset into default.json only when that file does not exist yet; when
                // it already exists the thread does nothing and LocalChannels stays empty.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File defaultjson = new File(FileManager.ConfigFilesDir + "default.json");
                        Logger.i("defaultjson=" + defaultjson);
                        if (!defaultjson.exists()) {
                            try {
                                InputStream systemChannleInputStream = InCarApplication.getContext().getAssets().open(SysFileName);
                                Logger.i(systemChannleInputStream + "");
                                FileOutputStream fileOutputStream = new FileOutputStream(defaultjson);
                                byte[] buffer = new byte[1024];
                                int count = 0;
                                while ((count = systemChannleInputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, count);
                                }
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                systemChannleInputStream.close();
                                Type token = new TypeToken<ArrayList<channelinfo>>() {
                                }.getType();
                                // Parses the asset again rather than the copy just written.
                                final ArrayList<channelinfo> schannels = (ArrayList<channelinfo>) JsonApi.getAssetsObject(InCarApplication.getContext(), SysFileName, token);
                                // The list is changed from a main-looper post rather than from
                                // this thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DefaultJson = schannels;
                                        LocalChannels.addAll(DefaultJson);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Queued after the post above on the same looper, so it trims the list
                            // once the default channels are in; it also runs after an IOException.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    checkValidChannels();
                                }
                            });
                        }
                    }
                }).start();

            }
            // Runs at once on whatever was filled synchronously, before the background thread
            // finishes.
            checkValidChannels();
        }
    }

    /**
     * Replaces LocalChannels with the given list, trims it, saves it, then on a background thread
     * walks the list: an entry with id 10000 or more that AllDiyChannels already holds (by equals)
     * is removed from it, and one it does not hold is added and bumps the counter. SaveDiy runs
     * once per entry.
     */
    public static void UpdateLocal(final ArrayList<channelinfo> add) {
        LocalChannels.clear();
        LocalChannels.addAll(add);
        checkValidChannels();
        SaveLocal();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < add.size(); j++) {
                    channelinfo linfo = add.get(j);
                    if (linfo.id >= 10000) {
                        if (!AllDiyChannels.remove(linfo)) {
                            AllDiyChannels.add(linfo);
                            NativeAllDiyChannelsVer++;
                        }
                    }
                    SaveDiy();
                }
            }
        }).start();
    }


    /**
     * Asks the server for the favourite channels only when LocalChannels is empty or
     * localchannels.json is missing; otherwise it returns at once.
     */
    public static void checklocal() {
        File file = new File(FileManager.ConfigFilesDir + LocalFileName);
        if (!(LocalChannels.size() == 0 || !file.exists())) {
            return;
        }
        RequestParams params = new RequestParams("act", "get");
        Net.post("http://api.channels.example//system/favariteChannels", params, new ListParser<channelinfo>("data") {
                },
                new Net.Callback<List<channelinfo>>() {
                    @Override
                    public void callback(Result<List<channelinfo>> result) {
                        if (result.getStatus() == 1) {
                            ArrayList<channelinfo> schannels = (ArrayList<channelinfo>) result.getResult();
                            // A null or empty list, like a failed status, falls back to the
                            // bundled defaults through loadDault.
                            if (schannels == null || schannels.size() == 0) {
                                loadDault();
                                return;
                            }
                            UpdateLocal(schannels);
                        } else {
                            loadDault();
                        }
                    }
                }, "checklocal");
    }

    /**
     * LocalChannels is serialized to a JSON string and placed as a string value under "data", so
     * the body carries JSON text nested in JSON; the response is ignored.
     */
    public static void UploadChannels() {
        String json = JsonApi.getJson(LocalChannels);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject
                    .put("act", "set")
                    .put("data", json)
                    .put("token", sessioninfo.token)
                    .put("pub", "YOUR_PUB_ID")
                    .put("ver", VersionUtil.getVersionName(common.App.getBaseContext()))
                    .put("lp", "media");
        } catch (Exception e) {
            // A failing put is only printed, and whatever fields were already added are still
            // posted.
            e.printStackTrace();
        }
        Net.post("http://api.channels.example//system/favariteChannels", new NoParser(), jsonObject.toString(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                    }
                }, "UploadChannels");
    }


    /**
     * Sorts the server list in place by ascending orderno and compares it position by position
     * with AllSystemChannels; a size difference or the first unequal pair replaces the whole list
     * and bumps the counter. Only that first unequal server channel gets its id + "_new" flag:
     * with ten channels each side and the third differing, only the third id is flagged, and a
     * size difference flags none.
     */
    public static void UpdateChannelInfos(system_getsystemchannels webinfo) {
        boolean ischanged = false;

        ArrayList<channelinfo> all_systemchannels = webinfo.data;
        Collections.sort(all_systemchannels, new Comparator<channelinfo>() {
            @Override
            public int compare(channelinfo lhs, channelinfo rhs) {
                return lhs.orderno - rhs.orderno;
            }
        });
        if (all_systemchannels.size() != AllSystemChannels.size()) {
            ischanged = true;
        }

        if (!ischanged) {
            for (int i = 0; i < all_systemchannels.size(); i++) {
                channelinfo infor = all_systemchannels.get(i);
                channelinfo info = AllSystemChannels.get(i);
                if (!infor.compare(info)) {
                    PlayerManager.saveBoolean(infor.id + "_new", true, true);
                    ischanged = true;
                    break;
                }
            }
        }

        if (ischanged) {
            AllSystemChannels.clear();
            AllSystemChannels.addAll(all_systemchannels);
            NativeAllSystemChannelsVer++;
        }

        // Rebuilds the local list: negative ids and ids of 10000 or more are kept as they are; any
        // other entry is swapped for the matching AllSystemChannels object, carrying over its
        // localListVer, or dropped when the server no longer lists it.
        boolean localchanged = false;
        ArrayList<channelinfo> locals = new ArrayList<channelinfo>();
        Iterator<channelinfo> iterators = LocalChannels.iterator();
        while (iterators.hasNext()) {
            channelinfo info = iterators.next();
            if (info.id < 0 || info.id >= 10000) {
                locals.add(info);
                continue;
            }
            channelinfo linfo = checkLocalChannel(info);

            // Set whenever an entry is swapped for a different object or dropped, even if the new
            // object compares equal.
            if (linfo != info) {
                localchanged = true;
            }

            if (linfo != null) {
                linfo.localListVer = info.localListVer;
                locals.add(linfo);
            }
        }

        // Reuses the flag to decide whether LocalChannels itself is replaced; this uses the same
        // size-then-pairwise check as above.
        ischanged = false;
        if (locals.size() != LocalChannels.size()) {
            ischanged = true;
        }

        if (!ischanged) {
            for (int i = 0; i < locals.size(); i++) {
                if (!locals.get(i).compare(LocalChannels.get(i))) {
                    ischanged = true;
                    break;
                }
            }
        }

        if (ischanged) {
            LocalChannels.clear();
            LocalChannels.addAll(locals);
            NativeLocalChannelsVer++;
        }


        // AllSystemChannels is written even when unchanged, and the server's channel version is
        // stored in LocalConfig; LocalChannels is not saved here.
        SaveSystem();

        common.LocalConfig.channelver = webinfo.ver;
        common.LocalConfig.Save();

        checkValidChannels();
        // The broadcast follows the object-swap flag, not the list comparison, so it can fire when
        // LocalChannels was left unreplaced.
        if (localchanged) {
            BroadcastManager.sendCallbackBroadcast("ChannelOnResume", null);
        }
    }


    /**
     * Marks favourite items from the in-memory favourite list when it has items; otherwise fetches
     * the list from the server, stores and saves it in PlayerManager, then marks it.
     */
    public static void syncFav() {
        playmedialist currentList = PlayerManager.getMediaList(MY_FAVORITE);
        if (currentList != null && currentList.size() > 0) {
            list2FavSp(currentList.MusicList);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("deviceid", Constant.deviceId)
                .add("id", String.valueOf(MY_FAVORITE));
        Net.post("http://api.channels.example//1/getprogramlist", params, new ListParser<mediaiteminfo>("data") {
                },
                new Net.Callback<List<mediaiteminfo>>() {
                    @Override
                    public void callback(Result<List<mediaiteminfo>> result) {
                        if (result.getStatus() == 1) {
                            PlayerManager.collection = result.getResult();
                            PlayerManager.SaveMusicList(PlayerManager.collection);
                            list2FavSp(PlayerManager.collection);
                        }
                    }
                }, "syncFav");

    }

    /**
     * Writes a true flag keyed by the plain media id for each item on a background thread, so the
     * flags appear after this returns.
     */
    public static void list2FavSp(final List<mediaiteminfo> currentList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (mediaiteminfo info : currentList) {
                    PlayerManager.spSaveBoolean(info.id + "", true, true);
                }
            }
        }).start();
    }


    /**
     * Removes local audio and video unless KEEP_LOCAL_AUDIO_VIDEO is set, local media unless
     * KEEP_LOCAL_MEDIA is set, and INTER_ENT and KALA_OK in every case, from AllDiyChannels and
     * LocalChannels alike. Matches are collected first and removed afterwards because removing
     * inside a for-each would throw ConcurrentModificationException.
     */
    public static void checkValidChannels() {

        ArrayList<channelinfo> removes = new ArrayList<channelinfo>();

        for (channelinfo ch : AllDiyChannels) {
            if ((!misc.instance.KEEP_LOCAL_AUDIO_VIDEO) && (ch.id == LOCAL_AUDIO || ch.id == LOCAL_VIDEO)) {
                removes.add(ch);
                continue;
            }
            if ((!misc.KEEP_LOCAL_MEDIA) && (ch.id == LOCAL_MEDIA)) {
                removes.add(ch);
                continue;
            }
            if (ch.id == ChannelManager.INTER_ENT)
            {
                removes.add(ch);
                continue;
            }
            if (ch.id == ChannelManager.KALA_OK)
            {
                removes.add(ch);
                continue;
            }
        }

        for (channelinfo ch : removes) {
            AllDiyChannels.remove(ch);
        }


        removes.clear();
        for (channelinfo ch : LocalChannels) {
            if ((!misc.instance.KEEP_LOCAL_AUDIO_VIDEO) && (ch.id == LOCAL_AUDIO || ch.id == LOCAL_VIDEO)) {
                removes.add(ch);
                continue;
            }
            if ((!misc.KEEP_LOCAL_MEDIA) && (ch.id == LOCAL_MEDIA)) {
                removes.add(ch);
                continue;
            }
            if (ch.id == ChannelManager.INTER_ENT)
            {
                removes.add(ch);
                continue;
            }
            if (ch.id == ChannelManager.KALA_OK)
            {
                removes.add(ch);
                continue;
            }
        }

        for (channelinfo ch : removes) {
            LocalChannels.remove(ch);
        }
        // Puts back the channels hidden by shortCutCheck, so hiding lasts only until the next
        // checkValidChannels.
        normalCheck();
    }

    /**
     * Channels with cat_id "11" that shortCutCheck removed; the lists persist across calls and are
     * never cleared.
     */
    private static ArrayList<channelinfo> hiddenSystemChannels = new ArrayList<channelinfo>();
    private static ArrayList<channelinfo> hiddenLocalChannels = new ArrayList<channelinfo>();

    /**
     * Removes every channel with cat_id "11" from AllSystemChannels and LocalChannels, remembering
     * each in the hidden lists; contains and remove use equals, and the remembered objects let
     * normalCheck add them back.
     */
    public static void shortCutCheck() {
        for (channelinfo channelinfo : AllSystemChannels) {
            if (channelinfo.cat_id != null && channelinfo.cat_id.equals("11")) {
                if (!hiddenSystemChannels.contains(channelinfo)) {
                    hiddenSystemChannels.add(channelinfo);
                }
            }
        }
        for (channelinfo channelinfo : hiddenSystemChannels) {
            if (AllSystemChannels.contains(channelinfo)) {
                AllSystemChannels.remove(channelinfo);
            }
        }

        for (channelinfo channelinfo : LocalChannels) {
            if (channelinfo.cat_id != null && channelinfo.cat_id.equals("11")) {
                if (!hiddenLocalChannels.contains(channelinfo)) {
                    hiddenLocalChannels.add(channelinfo);
                }
            }
        }
        for (channelinfo channelinfo : hiddenLocalChannels) {
            if (LocalChannels.contains(channelinfo)) {
                LocalChannels.remove(channelinfo);
            }
        }
    }

    /**
     * Every hidden entry has cat_id "11", so these lists end up holding the same entries as the
     * hidden ones; they are never cleared either.
     */
    private static ArrayList<channelinfo> restoredSystemChannels = new ArrayList<channelinfo>();
    private static ArrayList<channelinfo> restoredLocalChannels = new ArrayList<channelinfo>();

    /**
     * Appends each remembered channel that is missing back onto the end of its list, so restored
     * channels lose their earlier position. Because nothing is cleared, a channel hidden once is
     * appended again by every later call when missing, including after UpdateChannelInfos replaced
     * AllSystemChannels.
     */
    public static void normalCheck() {
        for (channelinfo channelinfo : hiddenSystemChannels) {
            if (channelinfo.cat_id != null && channelinfo.cat_id.equals("11")) {
                if (!restoredSystemChannels.contains(channelinfo)) {
                    restoredSystemChannels.add(channelinfo);
                }
            }
        }
        for (channelinfo channelinfo : restoredSystemChannels) {
            if (!AllSystemChannels.contains(channelinfo)) {
                AllSystemChannels.add(channelinfo);
            }
        }

        for (channelinfo channelinfo : hiddenLocalChannels) {
            if (channelinfo.cat_id != null && channelinfo.cat_id.equals("11")) {
                if (!restoredLocalChannels.contains(channelinfo)) {
                    restoredLocalChannels.add(channelinfo);
                }
            }
        }
        for (channelinfo channelinfo : restoredLocalChannels) {
            if (!LocalChannels.contains(channelinfo)) {
                LocalChannels.add(channelinfo);
            }
        }
    }


    /**
     * Returns DIY ids as they are, the system channel object with the same id otherwise, or null
     * when the system list no longer has that id.
     */
    private static channelinfo checkLocalChannel(channelinfo info) {
        if (info.id >= DIY_CHANNEL_MINID)
            return info;

        for (channelinfo sinfo : AllSystemChannels) {
            if (sinfo.id == info.id)
                return sinfo;
        }

        return null;
    }

    /**
     * Each save overwrites the file with the whole list.
     */
    public static void SaveSystem() {
        JsonApi.saveToFile(FileManager.ConfigFilesDir + SysFileName, AllSystemChannels);
    }

    public static void SaveLocal() {
        JsonApi.saveToFile(FileManager.ConfigFilesDir + LocalFileName, LocalChannels);
    }

    public static void SaveDiy() {
        JsonApi.saveToFile(FileManager.ConfigFilesDir + DiyFileName, AllDiyChannels);
    }

    /**
     * Each isTagsExist overload returns true at the first channel in AllDiyChannels, native
     * channels included, whose tags match through channelinfo's comparison.
     */
    public static boolean isTagsExist(String tags) {
        for (channelinfo info : AllDiyChannels) {
            if (info.isEqualTags(tags))
                return true;
        }
        return false;
    }

    public static boolean isnameExist(String name) {
        for (channelinfo info : AllDiyChannels) {
            if (info.isEqualName(name))
                return true;
        }
        return false;
    }

    public static boolean isTagsExist(String[] tags) {
        for (channelinfo info : AllDiyChannels) {
            if (info.isEqualTags(tags))
                return true;
        }
        return false;
    }

    public static boolean isTagsExist(ArrayList<String> tags) {
        for (channelinfo info : AllDiyChannels) {
            if (info.isEqualTags(tags))
                return true;
        }
        return false;
    }

    /**
     * Matches the given tags against each DIY channel's description through isEqualDesc.
     */
    public static boolean isHaveTagsExist(ArrayList<String> tags) {
        Log.e(TAG, "isHaveTagsExist: " + AllDiyChannels.toString());
        for (channelinfo info : AllDiyChannels) {
            if (info.isEqualDesc(tags))
                return true;
        }
        return false;
    }


    /**
     * Tries DIY_CHANNEL_MINID upward over size + 1 candidates; n channels can hold at most n of
     * them, so the loop always finds one. Example: channels -1, -2, -3, 1000000 and 1000002 give
     * size 5; 1000000 is taken and 1000001 is returned.
     */
    public static int GetFreeDiyChannelId() {
        int id = DIY_CHANNEL_MINID;
        int testcount = AllDiyChannels.size() + 1;
        for (int i = 0; i < testcount; i++) {
            boolean isused = false;
            for (channelinfo info : AllDiyChannels) {
                if (info.id == id + i) {
                    isused = true;
                    break;
                }
            }
            if (!isused) {
                return id + i;
            }
        }
        return id;
    }

    public static boolean IsLocalChannel(int id) {
        for (channelinfo info : LocalChannels) {
            if (info.id == id)
                return true;
        }
        return false;
    }

    /**
     * True only for the three negative native ids.
     */
    public static boolean isLocalMediaChannel(int channelId) {
        return channelId == LOCAL_AUDIO || channelId == LOCAL_VIDEO || channelId == LOCAL_MEDIA;
    }


    /**
     * Does nothing when the id is already in the list; setting localListVer to chiver keeps a new
     * channel from being reported as changed, and the channel is appended at the end, uploaded and
     * saved.
     */
    public static void AddChannel(channelinfo info) {
        if (!IsLocalChannel(info.id)) {
            NativeLocalChannelsVer++;
            info.localListVer = info.chiver;

            Logger.e("check--" + info.localListVer + "---ser-----" + info.chiver + "---id--" + info.id);

            LocalChannels.add(info);

            UploadChannels();

            SaveLocal();
        }
    }

    /**
     * Removes the first entry with that id, then uploads and saves; an unknown id leaves
     * everything untouched.
     */
    public static void RemoveChannel(int id) {
        channelinfo sinfo = null;
        for (channelinfo info : LocalChannels) {
            if (info.id == id) {
                sinfo = info;
                break;
            }
        }
        if (sinfo != null) {
            NativeLocalChannelsVer++;
            LocalChannels.remove(sinfo);

            UploadChannels();

            SaveLocal();
        }
    }

    /**
     * Removes the source and inserts it at the target's old index. For [A,B,C,D], moving A onto C
     * gives [B,C,A,D], so A lands after C; moving D onto B gives [A,D,B,C], so D lands before B.
     * Returns false for equal ids or when either id is missing.
     */
    public static boolean MoveChannel(int sourceid, int targetid) {
        if (sourceid == targetid)
            return false;

        channelinfo sourceinfo = null;
        for (channelinfo info : LocalChannels) {
            if (info.id == sourceid) {
                sourceinfo = info;
                break;
            }
        }
        if (sourceinfo == null)
            return false;

        channelinfo taginfo = null;
        for (channelinfo info : LocalChannels) {
            if (info.id == targetid) {
                taginfo = info;
                break;
            }
        }

        if (taginfo == null)
            return false;

        int sourceindex = LocalChannels.indexOf(sourceinfo);
        int tagindex = LocalChannels.indexOf(taginfo);

        // indexOf uses equals, and a -1 here means the entry could not be located.
        if (sourceindex < 0 || tagindex < 0 || sourceindex == tagindex)
            return false;

        if (sourceindex < tagindex) {
            LocalChannels.remove(sourceindex);
            LocalChannels.add(tagindex, sourceinfo);
        } else if (sourceindex > tagindex) {
            LocalChannels.remove(sourceindex);
            LocalChannels.add(tagindex, sourceinfo);
        }

        NativeLocalChannelsVer++;

        UploadChannels();

        SaveLocal();

        return true;
    }

    /**
     * Adds a native channel only if its id is in NativeChannels and not yet in the list; nothing
     * is saved or uploaded here.
     */
    public static boolean addNativeChannel(int id) {
        for (channelinfo info : LocalChannels) {
            if (info.id == id)
                return false;
        }
        channelinfo info = NativeChannels.get(id);
        if (info != null) {
            NativeLocalChannelsVer++;
            LocalChannels.add(info);
            return true;
        }
        return false;

    }

    /**
     * Removes the channel from LocalChannels (which uploads and saves), then from AllDiyChannels,
     * then deletes its saved media list and icon files. The counter is bumped and the DIY file
     * saved even when the id was not found.
     */
    public static void RemoveDiyChannel(channelinfo info) {
        RemoveChannel(info.id);

        for (channelinfo dinfo : AllDiyChannels) {
            if (dinfo.id == info.id) {
                // The break right after removing is needed, since continuing the for-each after a
                // removal would throw ConcurrentModificationException.
                AllDiyChannels.remove(dinfo);
                break;
            }
        }
        NativeAllDiyChannelsVer++;
        SaveDiy();

        File listfile = new File(FileManager.MediaListFilesDir + "ch" + info.id + "list.json");
        if (listfile.exists()) {
            try {
                listfile.delete();
            } catch (Exception lfe) {
            }
        }

        try {
            File iconfile = new File(FileManager.DiyIconDir + "ch" + info.id + ".png");
            iconfile.delete();
        } catch (Exception ife) {
        }
    }


    public static channelinfo AddDiyChannel(String icon, String name, ArrayList<String> tags, ArrayList<String> ids, String Desc) {
        return AddDiyChannel(icon, name, tags.toArray(new String[0]), ids.toArray(new String[0]), Desc);
    }

    /**
     * Returns null when there are no tags or the same tags already exist, an empty channelinfo
     * when the name is taken, and otherwise the new channel, already added to both lists, saved
     * and uploaded. Tags and ids are joined with commas: tags rock and jazz give "rock,jazz", and
     * an empty id array gives "".
     */
    public static channelinfo AddDiyChannel(String icon, String name, String[] tags, String[] ids, String desc) {
        if (tags == null || tags.length < 1) {
            return null;
        }
        if (isnameExist(name)) {
            return new channelinfo();
        }
        if (isTagsExist(tags))
            return null;

        // The id is taken before the new channel is added, so the search sees only existing
        // channels.
        int id = GetFreeDiyChannelId();
        StringBuilder sb = new StringBuilder();
        channelinfo rcinfo = null;
        StringBuilder sbIsd = new StringBuilder();
        for (String tag : tags) {
            sb.append(tag).append(",");
        }
        // drop the trailing comma
        sb.delete(sb.length() - 1, sb.length());

        for (String id1 : ids) {
            sbIsd.append(id1).append(",");
        }
        // Unlike tags, ids may be empty, so the trailing comma is deleted only when something was
        // appended.
        if (sbIsd.length() > 0) {
            sbIsd.delete(sbIsd.length() - 1, sbIsd.length());
        }
        rcinfo = new channelinfo();

        rcinfo.id = id;
        rcinfo.subappid = APP_DIY;
        rcinfo.desc = desc;
        rcinfo.ids = sbIsd.toString();
        rcinfo.name = name;
        rcinfo.diytags = sb.toString();
        rcinfo.icon = icon;
        rcinfo.lync = "1";
        NativeAllDiyChannelsVer++;
        NativeLocalChannelsVer++;
        AllDiyChannels.add(rcinfo);
        LocalChannels.add(rcinfo);
        SaveLocal();
        SaveDiy();
        UploadChannels();
        return rcinfo;

    }


    /**
     * Proposes the next default name for a custom channel: the five-character prefix followed by
     * the smallest free number. Numbers after the prefix are collected and sorted; existing 1, 2
     * and 4 give 3, existing 1, 2 and 3 give 4, and existing 2 and 3 give 1 because the lowest is
     * not 1.
     */
    public static String isHaveNameExist() {
        AllNameChannels.clear();
        for (channelinfo info : AllDiyChannels) {
            if (info.name.contains("自定义频道")) {
                // Takes the text after the five-character prefix; names with an empty or non-digit
                // suffix are skipped.
                String num = info.name.substring(5, info.name.length());
                if (!num.equals("") && isNumeric(num)) {
                    AllNameChannels.add(Integer.valueOf(num));
                    Log.e(TAG, "isHaveNameExist: " + num);
                }
            }
            Collections.sort(AllNameChannels);

        }
        if (AllNameChannels == null || AllNameChannels.size() == 0) {
            return "自定义频道1";
        } else {
            Log.e(TAG, "isHaveNameExist2: " + AllNameChannels.toString());
            if (AllNameChannels.get(0) == 1) {
                for (int i = 0; i < AllNameChannels.size(); i++) {
                    if (i + 1 < AllNameChannels.size()) {
                        if (AllNameChannels.get(i + 1) - AllNameChannels.get(i) > 1) {
                            return "自定义频道" + (AllNameChannels.get(i) + 1);
                        }
                    }
                }
                return "自定义频道" + (AllNameChannels.get(AllNameChannels.size() - 1) + 1);
            } else {
                return "自定义频道" + 1;
            }
        }
    }

    /**
     * Accepts only digits; the pattern also matches an empty string, which is why isHaveNameExist
     * checks for empty separately.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
