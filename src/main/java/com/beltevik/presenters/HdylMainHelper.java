/*
 * Drives the main chat screen. onStart asks the HdylMainDataFactory for the user's info, the emoji
 * and gift data and the list data, then tells the HdylMainView that data loading is complete.
 * checkLastChat restores an unfinished chat from a saved auto_id: it sends a precheck request and,
 * when the response code is accepted, fills the static Hdyl and CurLiveInfo state from the reply.
 * The class also plays a reminder sound from assets and starts or pauses music and radio playback.
 * onDestory releases the reminder player and drops the context and view.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.HdylMainDataFactory;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.presenters.viewinface.HdylMainView;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.RadioMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HdylMainHelper {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private HdylMainView mMainView;
    private final HdylMainDataFactory mMainDataFactory;
    /**
     * Rebuilt from scratch on every remindRing call.
     */
    private MediaPlayer mRemindRing;
    private HdylPersonHelper hdylPersonHelper;
    private Timer specRenindTimer;
    private TimerTask specRenindTimerTask;

    public HdylMainHelper(Context context, HdylMainView mainView) {
        this.mContext = context;
        this.mMainView = mainView;
        this.mMainDataFactory = new HdylMainDataFactory(this);
    }


    public void onStart() {
        mMainDataFactory.getMyHdylInfo();
        mMainDataFactory.getEmojiGift();
        mMainDataFactory.getMyListData();
        getIconInfo();
    }

    /**
     * 检测上次聊天没有结束的记录并连接
     */
    public void checkLastChat() {
        // Works only when a saved HDYL_CHAT_AUTO_ID exists. The default of -1 means there is
        // nothing to restore, and the method returns before any request is sent.
        if (mContext == null) return;
        int lastchat_auto_id = PreferenceUtils.getPrefInt(mContext, "HDYL_CHAT_AUTO_ID", -1);
        if (lastchat_auto_id != -1) {
            Hdyl.auto_id = lastchat_auto_id;
            PreferenceUtils.setPrefInt(mContext, "HDYL_CHAT_AUTO_ID", Hdyl.auto_id);
        } else {
            return;
        }
        String url = "http://api.chatservice.example//hdyl/act";
        RequestParams params = new RequestParams();
        params.add("act", "precheck")
                .add("auto_id", Hdyl.auto_id);
        Net.post(url, params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Only status 1 is parsed, and the reply is accepted when its nested code.code is
                // 1 or -7. isadmin sets idStatus to 1 or 0, which revocerLastChat then reads to
                // choose the host.
                int status = result.getStatus();
                try {
                    if (status == 1) {
                        JSONObject reg_response = new JSONObject(result.getResult());
                        int ret = reg_response.getJSONObject("code").getInt("code");
                        if (ret == 1 || ret == -7) {
                            if (reg_response.getBoolean("isadmin")) {
                                Myself.get().setIdStatus(1);
                            } else {
                                Myself.get().setIdStatus(0);
                            }
                            JSONObject record = reg_response.getJSONObject("uinfo");
                            // The TypeToken supplies the runtime Type that Gson needs to map the
                            // uinfo object onto LiveInfoJson.
                            Type type = new TypeToken<LiveInfoJson>() {
                            }.getType();
                            // roomid arrives as a string and is converted with Integer.parseInt.
                            CurLiveInfo.roomNum = Integer.parseInt((reg_response.getString("roomid")));
                            LiveInfoJson infoJson = new Gson().fromJson(record.toString(), type);
                            revocerLastChat(infoJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this.getClass().getName());
    }

    private void revocerLastChat(LiveInfoJson liveInfoJson) {
        // The last, current and chat info fields all point to the same LiveInfoJson object.
        // notifyServer is cleared for the restored chat.
        Hdyl.lastInfoOne = liveInfoJson;
        Hdyl.infoOne = Hdyl.lastInfoOne;
        Hdyl.curChatInfo = Hdyl.infoOne;
        Hdyl.notifyServer = false;
        common.shownote("正在为您恢复上次聊天");
        // An admin is the host, so the host fields come from this user's own profile; otherwise
        // they come from the restored peer. minute_coin keeps num only when cost is non-zero, so a
        // cost of 0 gives a minute_coin of 0.
        if (Myself.get().getIdStatus() == 1) {
            CurLiveInfo.hostID = Myself.get().getId();
            CurLiveInfo.hostName = Myself.get().getNickName();
            CurLiveInfo.hostAvator = Myself.get().getAvatar();
            CurLiveInfo.cost = Myself.get().getCost();
            CurLiveInfo.minute_coin = Myself.get().getCost() != 0 ? Myself.get().getNum() : 0;
        } else {
            CurLiveInfo.hostID = Hdyl.infoOne.getUid();
            CurLiveInfo.hostName = Hdyl.infoOne.getNick();
            CurLiveInfo.hostAvator = Hdyl.infoOne.getHead();
            CurLiveInfo.cost = Hdyl.infoOne.getCost();
            CurLiveInfo.minute_coin = Hdyl.infoOne.getCost() != 0 ? Hdyl.infoOne.getNum() : 0;
        }
    }

    public void getSingleLists(boolean isNewList) {
        mMainDataFactory.getUsers(isNewList);
    }

    public void updateCom_info() {
    }

    /**
     * Any existing player is stopped if playing, then released and replaced, so a second call
     * restarts the sound from the start.
     */
    private void remindRing() {
        if (mContext == null) return;
        try {
            if (mRemindRing == null) {
                mRemindRing = new MediaPlayer();
            } else {
                if (mRemindRing.isPlaying()) {
                    mRemindRing.stop();
                }
                mRemindRing.release();
                mRemindRing = null;
                mRemindRing = new MediaPlayer();
            }
            AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("hdyl/hdyl_remind.mp3");
            mRemindRing.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mRemindRing.prepare();
            mRemindRing.start();
        } catch (IOException e) {
        } catch (IllegalStateException e) {
            assert mRemindRing != null;
            mRemindRing.release();
            mRemindRing = null;
            mRemindRing = new MediaPlayer();
        }

    }

    public void startMusic() {
        // 打开电台和音乐播放
        RadioMediaPlayer.start();
        PlayerManager.start();
    }

    /**
     * 关闭音乐和电台
     */
    public void stopMusic() {
        // Only acts while something is playing. Music is checked before radio, and the pause is
        // sent through a service action.
        if (PlayerManager.isPlaying()) {
            if (PlayerManager.isPlayMusic()) {
                common.sendMusicActionToService(ConstUtil.ACT_PAUSE);
            } else if (PlayerManager.isPlayRadio()) {
                common.sendRadioActionToService(ConstUtil.ACT_PAUSE);
            }
        }
    }


    /**
     * The timer is cancelled only if it exists. The reminder player is released, and the context
     * and view are set to null.
     */
    public void onDestory() {
        if (specRenindTimer != null) {
            specRenindTimer.cancel();
        }
        if (mRemindRing != null) {
            mRemindRing.release();
        }
        mContext = null;
        mMainView = null;
    }

    private void getIconInfo() {
        // Reports completion straight to the view; it is the last step of onStart.
        mMainView.getDataComplete();
    }
}
