/*
 * Presenter for one live room, driven by the views passed to its constructor. startEnterRoom has
 * the host create the room and a viewer join it. Success registers this instance on EventBus, so
 * updateMsg gets group messages filtered to the current room. Exit, AV-only exit and room
 * switching go through the iLive room manager, while HTTP reports go to the streaming backend.
 * Background music uses one MediaPlayer plus a main-thread one-second tick that counts played
 * seconds. onDestory stops the music, unregisters, quits the group and drops the views, so the
 * instance is not meant to be used afterwards.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.hdylbean.NotifyServerBean;
import com.beltevik.common.PositionEvent;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.bean.HdylMessageBean;
import com.beltevik.hdyl.im.message.CustomMessage;
import com.beltevik.hdyl.im.message.Message;
import com.beltevik.hdyl.im.message.MessageFactory;
import com.beltevik.hdyl.im.mvp.IMChatView;
import com.beltevik.hdyl.im.observerevent.MessageEvent;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.presenters.viewinface.HdylPlusLiveView;
import com.beltevik.presenters.viewinface.ILiveView;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 直播间：进出房间（主播建房，观众加入）、群消息、礼物、连麦上下麦、话筒和扬声器，
 * 以及主播的背景音乐（播放本地歌曲，每秒回报进度，播完通知下一首）。
 */
public class LiveHelper extends Presenter {

    private final static String TAG = LiveHelper.class.getSimpleName();

    /**
     * 只允许一个直播间（或群聊）登记 EventBus
     */
    public static boolean hasObervers = false;

    /**
     * True from the start of startEnterRoom until the SDK callback arrives, whether it succeeds or
     * fails. It lets callers avoid overlapping enter requests.
     */
    public boolean isApplyingRoom = false;

    /**
     * 只退出了音视频房间，心跳时要重新进房
     */
    public boolean hasThrowRoomDisconnect = false;

    private Context mContext;
    private ILiveView mLiveView;
    private IMChatView mIMChatView;
    private HdylPlusLiveView mPlusLiveView;

    /**
     * Mirrors what the SDK was last told. Hosts get true after entering, and viewers only after
     * upMemberVideo; startExitRoom reads it to decide on a local mic-down.
     */
    private boolean bMicOn = false;
    private boolean bSpeakerOn = true;

    private MediaPlayer mMusicPlayer;
    /**
     * True while background music is meant to be playing. setIsPause uses it to tell a user pause
     * or finished song apart from a lifecycle pause.
     */
    private boolean mixStream = false;
    /**
     * Volume as requested by the caller, before halving for sing mode. It is kept so
     * changeMusicMode can recompute the player volume.
     */
    private float fVolume = 1.0f;
    /**
     * Played seconds. mTimeTask counts them only while the player is actually playing, so paused
     * time is left out.
     */
    private long seconds;
    private TimeRefresh mRefresh;
    /**
     * Main-looper handler, so mTimeTask and the TimeRefresh callback always run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
                seconds++;
                if (mRefresh != null) mRefresh.getRefresh(seconds);
            }
            // Reschedules itself every second whether or not music plays. Only the removeCallbacks
            // in stopDecodePCMData or prepareStreamData ends the loop.
            mHandler.postDelayed(this, 1000);
        }
    };

    public interface TimeRefresh {
        void getRefresh(long seconds);
    }

    /**
     * Any view may be null, and every callback checks its view before using it.
     */
    public LiveHelper(Context context, ILiveView liveView, IMChatView chatView, HdylPlusLiveView plusLiveView) {
        mContext = context;
        mLiveView = liveView;
        mIMChatView = chatView;
        mPlusLiveView = plusLiveView;
    }

    private static String groupId() {
        // The room number prefixed with L, e.g. room 1234 gives L1234. It is read on every call,
        // so group operations always follow the current CurLiveInfo.roomNum.
        return "L" + CurLiveInfo.roomNum;
    }

    // ---------------- 房间 ----------------

    /**
     * 主播建房，观众进房
     *
     * @param reEnter 掉线后重新进房
     */
    public void startEnterRoom(boolean reEnter) {
        Log.d(TAG, "startEnterRoom: " + CurLiveInfo.roomNum + " reEnter " + reEnter);
        isApplyingRoom = true;
        ILiveCallBack callBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                isApplyingRoom = false;
                hasThrowRoomDisconnect = false;
                // Registration waits for a successful enter and, because of the static flag,
                // happens at most once across all instances.
                addLiveObervers();
                if (Myself.get().getIdStatus() == 1) {
                    // Hosts switch to the host audio category. bMicOn is set so later toggles and
                    // exit logic treat the host mic as on.
                    ILiveSDK.getInstance().getAvAudioCtrl().changeAudioCategory(CommonConstants.Const_AudioCategory_Host);
                    bMicOn = true;
                }
                if (mLiveView != null) mLiveView.enterRoomComplete(Myself.get().getIdStatus(), true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.d(TAG, "startEnterRoom onError: " + module + "|" + errCode + "|" + errMsg);
                isApplyingRoom = false;
                // A failed enter clears isApplyingRoom but leaves hasThrowRoomDisconnect as it
                // was, so a pending re-entry stays pending.
                if (mLiveView != null) mLiveView.enterRoomComplete(Myself.get().getIdStatus(), false);
            }
        };
        if (Myself.get().getIdStatus() == 1) {
            // idStatus 1 is the host: only the host creates the room, and everyone else joins the
            // same room number.
            ILiveRoomManager.getInstance().createRoom(CurLiveInfo.roomNum, callBack);
        } else {
            ILiveRoomManager.getInstance().joinRoom(CurLiveInfo.roomNum, callBack);
        }
    }

    /**
     * 退出房间（先在群里告知退房），完成后回调 quiteRoomComplete
     */
    public void startExitRoom(boolean inLianMai) {
        // A local mic-down runs during a mic link or when a non-host still has the mic on, so that
        // viewer leaves in guest audio mode.
        if (inLianMai || (bMicOn && Myself.get().getIdStatus() != 1)) {
            onlyDownMemberVideo();
        }
        // Music stops before leaving, so no player or tick outlives the room.
        stopDecodePCMData();
        // The exit notice goes to the group before quitRoom, while the sender is still in it. It
        // is not awaited.
        sendMessage(new CustomMessage(HDYLConstants.AVIMCMD_ExitLive, "").getMessage());
        if (Myself.get().getIdStatus() == 1) {
            notifyCloseLive();
        }
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Both outcomes reach the view, so the UI can close even when quitRoom fails. The
                // SDK data is passed only on success.
                if (mLiveView != null) mLiveView.quiteRoomComplete(Myself.get().getIdStatus(), true, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.d(TAG, "startExitRoom onError: " + module + "|" + errCode + "|" + errMsg);
                if (mLiveView != null) mLiveView.quiteRoomComplete(Myself.get().getIdStatus(), false, null);
            }
        });
    }

    /**
     * 只退出音视频房间，保留群和界面，之后由心跳重新进房
     */
    public void onlyExitAVRoom(boolean inLianMai) {
        if (inLianMai) {
            onlyDownMemberVideo();
        }
        // Leaves only the AV context, so the group and EventBus registration stay and messages
        // keep arriving. The flag is cleared by the next successful startEnterRoom.
        ILiveSDK.getInstance().getAVContext().exitRoom();
        hasThrowRoomDisconnect = true;
    }

    /**
     * 换到 CurLiveInfo.roomNum 的新房间
     */
    public void switchRoom() {
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Re-entry runs on both success and failure of the quit, so a failed quit still
                // moves to the new room number.
                startEnterRoom(false);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                startEnterRoom(false);
            }
        });
    }

    /**
     * 主播开播后把房间信息报给服务器
     */
    public void notifyNewRoomInfo() {
        JSONObject jsostr = new JSONObject();
        try {
            jsostr.put("token", sessioninfo.token);
            // An empty or null title falls back to a fixed default title.
            jsostr.put("title", TextUtils.isEmpty(CurLiveInfo.getTitle()) ? "即时行乐" : CurLiveInfo.getTitle());
            JSONObject room = new JSONObject();
            room.put("roomnum", CurLiveInfo.roomNum);
            room.put("type", "live");
            room.put("cover", CurLiveInfo.getCoverurl());
            room.put("groupid", groupId());
            room.put("appid", 0);
            room.put("device", 1);
            room.put("videotype", 0);
            jsostr.put("room", room);
            JSONObject location = new JSONObject();
            location.put("longitude", CurLiveInfo.getLong1())
                    .put("latitude", CurLiveInfo.getLat1())
                    .put("address", CurLiveInfo.getAddress());
            jsostr.put("lbs", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Net.post("http://api.streamhost.example//sxb2/index.php?svc=live&cmd=reportroom", new ObjectParser<NotifyServerBean>(null) {
        }, jsostr.toString(), new Net.Callback<NotifyServerBean>() {
            @Override
            public void callback(Result<NotifyServerBean> result) {
                if (result.getStatus() == 1) {
                    // Status 1 posts HdylEvent(20) on the cross-process bus. Any other result is
                    // silent.
                    HermesEventBus.getDefault().post(new HdylEvent(20));
                }
            }
        }, "notifyNewRoomInfo");
    }

    private void notifyCloseLive() {
        try {
            JSONObject jsostr = new JSONObject();
            jsostr.put("token", sessioninfo.token)
                    .put("roomnum", CurLiveInfo.roomNum)
                    .put("type", "live");
            // No callback is passed, so the host's exit neither waits for nor learns the server
            // result.
            Net.post("http://api.streamhost.example//sxb2/index.php?svc=live&cmd=exitroom", new ObjectParser<NotifyServerBean>(null) {
            }, jsostr.toString(), null, "notifyCloseLive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器报告自己进（0）出（1）房间
     */
    public static synchronized void reportMe(final int operate, Net.Callback callback) {
        // Reads the shared room number and current user at call time. The callback is passed
        // straight to Net.post.
        try {
            JSONObject jsoStr = new JSONObject();
            jsoStr.put("token", sessioninfo.token)
                    .put("roomnum", CurLiveInfo.roomNum)
                    .put("operate", operate)
                    .put("id", Myself.get().getId())
                    .put("role", Myself.get().getIdStatus());
            Net.post("http://api.streamhost.example//sxb2/index.php?svc=live&cmd=reportmemid", new ObjectParser<NotifyServerBean>(null) {
            }, jsoStr.toString(), callback, "reportMe");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线人数（/hdylv2_4/group group_num）
     */
    public void getGroupMemberNum(boolean all) {
        RequestParams params = new RequestParams("act", "group_num");
        params.add("groupid", groupId());
        Net.post("http://api.streamhost.example//hdylv2_4/group", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // A bad status or an unparsable body reports 0 members rather than leaving the
                // shown count unchanged.
                int memberNum = 0;
                if (result.getStatus() == 1) {
                    try {
                        memberNum = new JSONObject(result.getResult()).getInt("num");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mPlusLiveView != null) mPlusLiveView.updateMembers(memberNum, null);
            }
        }, "getGroupMemberNum");
    }

    // ---------------- 消息 ----------------

    /**
     * 发群消息；先在本地显示，失败时回调 onSendMessageFail
     */
    public void sendMessage(final TIMMessage message) {
        // The nickname is set as sender before sending, so the local echo shows it.
        message.setSender(Myself.get().getNickName());
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId()).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "sendMessage onError() code = [" + code + "], desc = [" + desc + "]");
                if (mIMChatView != null) mIMChatView.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // The local echo happens at once, before the server answers. Success later fires
        // onNewMessage(null) as a refresh signal, and failure hands the same message object to
        // onSendMessageFail.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * 收到本房间的群消息：交给界面显示；有人带头像进房（自定义消息 1）时报 memberJoin，退房（2）时报 memberQuit
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsg(HdylMessageBean messageBean) {
        if (mIMChatView == null) return;
        TIMMessage msg = messageBean.getMessage();
        if (msg == null) {
            // A null message is forwarded as showMessage(null), letting the view refresh without
            // new content.
            mIMChatView.showMessage(null);
            return;
        }
        // Messages from other groups are dropped, while messages with no conversation pass
        // through.
        if (msg.getConversation() != null && !groupId().equals(msg.getConversation().getPeer())) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        // Only enter and exit custom messages from others raise member events. The user's own are
        // shown but not counted, and every message that passes the group filter is shown.
        if (message instanceof CustomMessage && ((CustomMessage) message).getType() == CustomMessage.Type.ENTER
                && !msg.isSelf() && mLiveView != null) {
            mLiveView.memberJoin(msg.getSender(), message.getSender(), ((CustomMessage) message).getDataParam());
        } else if (message instanceof CustomMessage && ((CustomMessage) message).getType() == CustomMessage.Type.EXIT
                && !msg.isSelf() && mLiveView != null) {
            mLiveView.memberQuit(msg.getSender(), message.getSender(), "");
        }
        mIMChatView.showMessage(msg);
    }

    public void addLiveObervers() {
        // The static flag limits registration to one instance. Another LiveHelper gets no
        // updateMsg calls until the first one clears the flag.
        if (!hasObervers) {
            hasObervers = true;
            EventBus.getDefault().register(this);
        }
    }

    private void clearLiveObervers() {
        // isRegistered(this) ensures only the registered instance resets the flag, so destroying a
        // different instance leaves registration intact.
        if (hasObervers && EventBus.getDefault().isRegistered(this)) {
            hasObervers = false;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 修改群简介（主播当前播放的歌，进房的观众由此显示）
     */
    public void setGroupIntroduction(String introduction) {
        // No callback, so success or failure of the change is not reported.
        TIMGroupManager.getInstance().modifyGroupIntroduction(groupId(), introduction, null);
    }

    /**
     * 给主播送礼
     */
    public void sendGift(final LiveGiftsInfo giftsInfo, final TextView coins, final TextView leCoins) {
        RequestParams params = new RequestParams("act", "gift");
        params.add("groupid", groupId())
                .add("to", CurLiveInfo.hostID)
                .add("gid", giftsInfo.getId())
                .add("num", "1");
        Net.post("http://api.streamhost.example//hdylv2_4/gift", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                try {
                    JSONObject response = new JSONObject(result.getResult());
                    // On success, whichever balances the server returns update Myself, the
                    // optional TextViews and the cache, and then the view is told the gift went
                    // out.
                    if (result.getStatus() == 1) {
                        if (response.has("coin")) {
                            Myself.get().setCoin(response.getLong("coin"));
                            if (coins != null) coins.setText(String.valueOf(response.getLong("coin")));
                        }
                        if (response.has("le_coin")) {
                            Myself.get().setLe_coin(response.getLong("le_coin"));
                            if (leCoins != null) leCoins.setText(String.valueOf(response.getLong("le_coin")));
                        }
                        Myself.get().writeToCache(mContext);
                        if (mPlusLiveView != null) mPlusLiveView.sendGift(true, giftsInfo);
                    } else {
                        // On failure the view always gets sendGift(false). Status codes 8 and 11
                        // also trigger sendGiftSuccess(false, code), and the server message goes
                        // to common.shownote.
                        int statuscode = response.getJSONObject("status").getInt("statuscode");
                        if (mPlusLiveView != null) {
                            mPlusLiveView.sendGift(false, giftsInfo);
                            if (statuscode == 8 || statuscode == 11) mPlusLiveView.sendGiftSuccess(false, statuscode);
                        }
                        common.shownote(response.getJSONObject("status").getString("msg"));
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    if (mPlusLiveView != null) mPlusLiveView.sendGift(false, giftsInfo);
                }
            }
        }, "送礼");
    }

    /**
     * 礼物或表情数据到了，交给界面显示
     */
    public void getResource(String act, String type, String giftOrEmojiID) {
        if (mPlusLiveView != null) mPlusLiveView.showSendMsg(act, type, giftOrEmojiID);
    }

    // ---------------- 话筒、扬声器、连麦 ----------------

    public void toggleMic() {
        // Flips the flag and then applies it. The flag and the SDK stay in step only while all mic
        // changes go through this class.
        bMicOn = !bMicOn;
        ILiveSDK.getInstance().getAvAudioCtrl().enableMic(bMicOn);
    }

    public boolean isMicOn() {
        return bMicOn;
    }

    public void toggleSpeaker() {
        bSpeakerOn = !bSpeakerOn;
        ILiveSDK.getInstance().getAvAudioCtrl().enableSpeaker(bSpeakerOn);
    }

    public boolean isSpeakerOn() {
        return bSpeakerOn;
    }

    /**
     * 观众上麦：换成主播的音频模式并打开话筒
     */
    public void upMemberVideo() {
        // The category switches before the mic opens. bMicOn is set so startExitRoom later runs
        // onlyDownMemberVideo.
        ILiveSDK.getInstance().getAvAudioCtrl().changeAudioCategory(CommonConstants.Const_AudioCategory_Host);
        bMicOn = true;
        ILiveSDK.getInstance().getAvAudioCtrl().enableMic(true);
    }

    /**
     * 自己下麦并告诉服务器
     */
    public void downMemberVideo() {
        onlyDownMemberVideo();
        RequestParams params = new RequestParams("act", "Under_wheat");
        params.add("avid", CurLiveInfo.roomNum).add("to", Myself.get().getId()).add("role", Myself.get().getIdStatus());
        // Only this path tells the server about a mic-down, and the result is ignored. Exit paths
        // use onlyDownMemberVideo, which skips the request.
        Net.post("http://api.streamhost.example//hdylv2_4/mic", params, new NoParser(), null, "下麦");
    }

    /**
     * 只在本地下麦：关话筒，换回观众的音频模式
     */
    public void onlyDownMemberVideo() {
        // The mic closes before the category switches back, the reverse of upMemberVideo's order.
        bMicOn = false;
        ILiveSDK.getInstance().getAvAudioCtrl().enableMic(false);
        ILiveSDK.getInstance().getAvAudioCtrl().changeAudioCategory(CommonConstants.Const_AudioCategory_Guest);
    }

    // ---------------- 背景音乐 ----------------

    /**
     * 播放一首歌作为背景音乐
     *
     * @param fromList 由歌单切歌（false 为收到点歌）
     */
    public void prepareStreamData(String path, boolean fromList) {
        // Releases any previous player and cancels the tick first, so at most one player and one
        // tick loop exist.
        stopDecodePCMData();
        try {
            mMusicPlayer = new MediaPlayer();
            mMusicPlayer.setDataSource(path);
            // The stored volume is applied before start, halved in sing mode, so it holds from the
            // first note.
            setAudioVolume(fVolume);
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On natural end, mixStream drops and a PositionEvent with the current index
                    // and shuffle flag asks for the next song. The tick keeps running but stops
                    // counting.
                    mixStream = false;
                    HermesEventBus.getDefault().post(new PositionEvent(common.nowPoi, common.isRandom));
                }
            });
            // prepare blocks until the source is ready. A failure jumps to the catch, which
            // releases the player.
            mMusicPlayer.prepare();
            resetTime();
            mMusicPlayer.start();
            mixStream = true;
            // Removing before posting prevents two loops, and the first count comes one second
            // after start.
            mHandler.removeCallbacks(mTimeTask);
            mHandler.postDelayed(mTimeTask, 1000);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopDecodePCMData();
        }
    }

    /**
     * 暂停 / 继续
     */
    public void pauseDecodePCMData() {
        if (mMusicPlayer == null) return;
        if (mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            mixStream = false;
        } else {
            mMusicPlayer.start();
            mixStream = true;
        }
    }

    public void stopDecodePCMData() {
        mHandler.removeCallbacks(mTimeTask);
        if (mMusicPlayer != null) {
            // Setting the field to null makes every other music method a no-op until the next
            // prepareStreamData.
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        mixStream = false;
    }

    /**
     * 唱歌模式（common.playMode 1）伴奏减半，聊天模式原音量
     */
    public void changeMusicMode() {
        setAudioVolume(fVolume);
    }

    public void setAudioVolume(float volume) {
        fVolume = volume;
        // In sing mode (playMode 1) the player gets half, e.g. 0.8 becomes 0.4. fVolume keeps 0.8,
        // so leaving sing mode restores the full level.
        float v = common.playMode == 1 ? volume / 2 : volume;
        if (mMusicPlayer != null) mMusicPlayer.setVolume(v, v);
    }

    public float getfVolume() {
        return fVolume;
    }

    /**
     * 是否正在放背景音乐
     */
    public boolean getMixStream() {
        return mixStream;
    }

    public void setRefresh(TimeRefresh refresh) {
        mRefresh = refresh;
    }

    public void resetTime() {
        // Only zeroes the counter and leaves the tick loop as it is.
        seconds = 0;
    }

    /**
     * 界面暂停时停下背景音乐，回来时继续
     */
    public void setIsPause(boolean pause) {
        if (mMusicPlayer == null) return;
        if (pause && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
        } else if (!pause && mixStream && !mMusicPlayer.isPlaying()) {
            mMusicPlayer.start();
        }
    }

    @Override
    public void onDestory() {
        // Music and tick stop first, then EventBus unregisters and the group is quit without a
        // callback. The view references are nulled last, so late callbacks find null views and
        // skip them.
        stopDecodePCMData();
        clearLiveObervers();
        TIMGroupManager.getInstance().quitGroup(groupId(), null);
        mLiveView = null;
        mIMChatView = null;
        mPlusLiveView = null;
        mContext = null;
    }
}
