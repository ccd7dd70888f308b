/*
 * Runs the chat room screen. It subscribes on the cross-process HermesEventBus for ChatEvent
 * messages and turns each action string into calls on the HdylChatView, and it sends network
 * requests for audit listeners, fan counts and gifts. onStart must run before events arrive,
 * because it registers the subscriber and builds mDataFactory, which setData and the emoji and
 * gift branches use. Two timers run alongside: a java.util.Timer that polls both parties' fan
 * counts every 30 seconds on its own thread, and a main-looper Handler that adds one second to the
 * static chatTime on each tick. onDestroy unregisters, stops both timers and nulls the context and
 * view, and the network and timer callbacks check for that before they touch them.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.beltevik.activity.HdylChatActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.AuditInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.GifInFo;
import com.beltevik.model.HdylChatDataFactory;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatEvent;
import com.beltevik.model.event.FinishChatEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.presenters.viewinface.HdylChatView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylChatHelper extends BaseHelper {
    /**
     * The constructor casts the given Context to HdylChatActivity, so passing any other Context
     * throws ClassCastException.
     */
    private HdylChatActivity mContext;
    /**
     * Stays null until onStart builds it, so setData and the showEmoji and showGift branches need
     * onStart to have run first.
     */
    public HdylChatDataFactory mDataFactory;
    private HdylChatView mChatView;
    /**
     * One buffer reused by every getautoMan response: it is cleared and refilled, so the view is
     * always handed the same list instance.
     */
    private ArrayList<AuditInfo> list = new ArrayList<>();
    /**
     * Elapsed chat time in milliseconds, shared by all instances because it is static. Each
     * handler tick adds 1000; startChatTimer and stopChatTimer reset it to 0.
     */
    public static long chatTime;
    /**
     * Read by MyHandler before it reschedules, so setting it true ends the tick loop after the
     * pending message.
     */
    private boolean isStopChatTimer;
    /**
     * Created in startChatTimer with a GMT+0 zone so that a duration in milliseconds formats as a
     * clock reading. For example, 65000 gives 00:01:05. It is set to null again on stop.
     */
    private SimpleDateFormat sdf_chattime;
    /**
     * 聊天双方粉丝数刷新
     */
    private Timer fs_timer;
    private int id_one_fs = 0, id_two_fs = 0;
    /**
     * Built lazily and prepared once by startRingtone, then released and set to null by
     * stopRingtone.
     */
    private MediaPlayer giftMediaPlayer;

    public HdylChatHelper(Context mContext, HdylChatView mChatView) {
        this.mContext = (HdylChatActivity) mContext;
        this.mChatView = mChatView;
    }

    @Override
    public void onStart() {
        // Registration comes before the factory is built. Both steps run on the main thread, and
        // events are delivered on the main thread, so no event is handled before mDataFactory
        // exists.
        HermesEventBus.getDefault().register(this);
        mDataFactory = new HdylChatDataFactory(mContext, this);
    }

    public void setData(ArrayList<AuditInfo> auditInfos){
        mDataFactory.setAuditInfos(auditInfos);
    }

    /**
     * Delivered on the main thread. The act string picks the branch, and any act not listed is
     * ignored. In the member branches, arg1 must be non-null because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(ChatEvent event) {
        Log.e(TAG, "onChatEvent() called with: event = [" + event.toString() + "]");
        String arg1 = event.getArg1();
        String arg2 = event.getArg2();
        switch (event.getAct()) {
            case "enterRoomComplete":
                // Only when idStatus is 0 does the view show this user as host and the chat timer
                // start. The fan-count poll is restarted on every room entry, whatever the status.
                if (Myself.get().getIdStatus() == 0) {
                    Log.e(TAG, "onChatEvent: 90090");
                    setChatingInfo(Myself.get().getId());
                    startChatTimer();
                }
                getf_s();
                // In audit mode, isNowChatting is cleared so that the fan poll picks the audited
                // pair's ids and not this user's.
                if (Hdyl.isInChatingAudit) {
                    Hdyl.isNowChatting = false;
                }
                Log.e(TAG, "onChatEvent: " + Hdyl.isInChatingAudit);
                break;
            case "quiteRoomComplete":
                // Stopping the timer also resets chatTime to 0 before the cost list is requested.
                stopChatTimer();
                Hdyl.getCostList();
                break;
            case "finish":
                HermesEventBus.getDefault().post(new FinishChatEvent(true));
                break;
            case "memberQuit":
                Log.e(TAG, "memberQuit()[" + arg1
                        + "][" + Hdyl.from_id
                        + "][" + CurLiveInfo.hostID
                        + "][" + Myself.get().getIdStatus() + "]");
                // The room is left either when this user has idStatus 1 and the peer in from_id
                // drops out, or when the host drops out. In every case, the departed member is
                // then removed from the audit display.
                if (Myself.get().getIdStatus() == 1 && arg1.equals(Hdyl.from_id)) {
                    //主播正在聊天听众心跳断了
                    Hdyl.chatService.mChatHelper.startExitRoom();
                } else if (arg1.equals(CurLiveInfo.hostID)) {
                    //主播心跳断了
                    Hdyl.chatService.mChatHelper.startExitRoom();
                }
                mChatView.updateAudit(new AuditInfo(arg2, arg1), false);
                break;
            case "memberJoin":
                // Events about this user's own id are ignored. With idStatus 1, the peer in
                // from_id gets memberJoin and any other joiner is added to the audit list. With
                // any other status, every joiner except from_id is added to the audit list.
                if (!Myself.get().getId().equals(arg1)) {
                    if (Myself.get().getIdStatus() == 1) {
                        if (arg1.equals(Hdyl.from_id)) {
                            Log.e(TAG, "onChatEvent: 111111");
                            mChatView.memberJoin(arg1, arg2);
                        } else {
                            mChatView.updateAudit(new AuditInfo(arg2, arg1), true);
                        }
                    } else {
                        Log.e(TAG, "onChatEvent: 222222");
                        if (!arg1.equals(Hdyl.from_id)) {
                            mChatView.updateAudit(new AuditInfo(arg2, arg1), true);
                        }
                    }
                }
                break;
            case "showEmoji":
            case "showGift":
                // Any open dialog is dismissed first. Then, if the factory's cached list for that
                // kind is still empty, getResource is asked to load it and the item is not shown
                // on this event.
                mChatView.cancelHdylDialog();
                switch (event.getAct()) {
                    case "showEmoji":
                        if (mDataFactory.getEmojiInfos().size() == 0) {
                            getResource("getEmoji", "2", arg1);
                        } else {
                            mChatView.receiveEmoji(new GifInFo(false, "" + arg1, false, false));
                        }
                        break;
                    case "showGift":
                        if (mDataFactory.getGiftsInfos().size() == 0) {
                            getResource("getGift", "2", arg1);
                        } else {
                            // Gifts also carry arg2 into GifInFo; emojis are built from arg1
                            // alone.
                            mChatView.receiveGift(new GifInFo(true, arg1, false, false, event.getArg2()));
                        }
                        break;
                }
                break;
            case "sendLocation":
                mChatView.receiveLocation(arg1, arg2);
                break;
            case "showWaitLt":
                mChatView.showWaitLt(arg1);
                break;
            case "showMicState":
                mChatView.showMicState(arg1, arg2);
                break;
        }
    }

    /**
     * 获取旁听信息
     */
    public void getautoMan() {
        // An auto_id of -1 means there is no active chat, so no request is sent.
        if (Hdyl.auto_id == -1) return;
        String url = "http://api.chatservice.example//hdylv2_4/chat";
        RequestParams params = new RequestParams("act", "get_audit_info")
                .add("auto_id", Hdyl.auto_id);
        Net.post(url, params, new ListParser<AuditInfo>("list") {
        }, new Net.Callback<List<AuditInfo>>() {
            @Override
            public void callback(Result<List<AuditInfo>> result) {
                // Responses with a status other than 1, a null list, or a view already cleared by
                // onDestroy are dropped.
                if (result.getStatus() != 1 || result.getResult() == null || mChatView == null)
                    return;
                if (list == null) list = new ArrayList<>();
                list.clear();
                list.addAll(result.getResult());
                // The boolean passed to the view is true only when at least one audit entry came
                // back.
                if (list.size() != 0) {
                    mChatView.updateAudit(list, true);
                } else {
                    mChatView.updateAudit(list, false);
                }

            }
        }, "旁听");
    }

    /**
     * 设置正在聊天的人的信息
     */
    private void setChatingInfo(final String id) {
        mChatView.showHost(id);
    }

    /**
     * Any earlier poller is cancelled first, so repeated enterRoomComplete events do not stack
     * several timers.
     */
    private void getf_s() {
        if (fs_timer != null) fs_timer.cancel();
        fs_timer = new Timer();
        TimerTask fs_TimerTask = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the Timer thread. Once the user is neither chatting nor
                // auditing, it cancels both itself and the timer, so polling ends without a call
                // from outside.
                if (!Hdyl.isNowChatting && !Hdyl.isInChatingAudit) {
                    cancel();
                    if (fs_timer != null)
                        fs_timer.cancel();
                } else {
                    String id_one = null, id_two = null;
                    // Chatting takes priority over auditing because it is assigned second. When
                    // chatting, id_one is this user and id_two is the peer. When only auditing,
                    // id_one is the peer in from_id and id_two is the host.
                    if (Hdyl.isInChatingAudit) {
                        id_one = Hdyl.from_id;
                        id_two = CurLiveInfo.hostID;
                    }
                    if (Hdyl.isNowChatting) {
                        id_one = Myself.get().getId();
                        id_two = Hdyl.from_id;
                    }
                    // 获取听众和主播粉丝数
                    String url = "http://api.chatservice.example//hdyl/room";
                    RequestParams params = new RequestParams()
                            .add("act", "getmyfans")
                            .add("uid", id_one);
                    Net.post(url, params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            // The count for id_one is shown through updateOneFans, and
                            // HdylEvent(9) is posted first. While chatting, the count is also
                            // stored as this user's own fan total.
                            if (result.getStatus() == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result.getResult());
                                    int num = jsonObject.getInt("num");
                                    if (mChatView != null) {
                                        HermesEventBus.getDefault().post(new HdylEvent(9));
                                        mChatView.updateOneFans(num);
                                    }
                                    if (Hdyl.isNowChatting) {
                                        Myself.get().setMyfans(num);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, "getmyfansnum_one");
                    RequestParams paramsTwo = new RequestParams()
                            .add("act", "getmyfans")
                            .add("uid", id_two);
                    Net.post(url, paramsTwo, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result.getResult());
                                    int num = jsonObject.getInt("num");
                                    // The second response also carries islogin, which is copied
                                    // onto Hdyl.infoOne.
                                    Hdyl.infoOne.setIslogin(jsonObject.getInt("islogin"));
                                    if (mChatView != null) {
                                        HermesEventBus.getDefault().post(new HdylEvent(9));
                                        mChatView.updateTwoFans(num);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, "getmyfansnum_two");
                }
            }
        };
        // The first poll runs after 1 second, then again every 30 seconds.
        fs_timer.schedule(fs_TimerTask, 1000, 30000);
    }

    /**
     * emoji and gift go to the view to be sent, and getGift asks the factory to load gifts. Any
     * other act passes through the switch with no effect.
     */
    public void getResource(String act, String type, String giftOrEmojiID) {
        switch (act) {
            case "emoji":
            case "gift":
                mChatView.showSendMsg(act, type, giftOrEmojiID);
                break;
            case "getGift":
                mDataFactory.getGifts(type, giftOrEmojiID);
                break;
            case "getEmoji":
                break;
        }
    }

    /**
     * 收到礼物时的提示音
     */
    public void startRingtone() {
        // The player is created and prepared from the asset only once, and later calls reuse it.
        // When it is already playing, the call does nothing, so overlapping gifts do not restart
        // the sound.
        if (mContext == null) {
            return;
        }
        try {
            if (giftMediaPlayer == null) {
                giftMediaPlayer = new MediaPlayer();
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("hdyl/hdyl_receive_gift.mp3");
                giftMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // Closing the asset descriptor once setDataSource has returned is allowed, because
                // MediaPlayer keeps its own duplicate of the descriptor.
                fileDescriptor.close();
                giftMediaPlayer.prepare();
            }
            if (!giftMediaPlayer.isPlaying()) {
                giftMediaPlayer.start();
                giftMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        } catch (IOException e) {

        }
    }

    /**
     * After release, the field is set to null so that the next startRingtone builds and prepares a
     * new player.
     */
    public void stopRingtone() {
        if (giftMediaPlayer != null) {
            giftMediaPlayer.stop();
            giftMediaPlayer.release();
            giftMediaPlayer = null;
        }
    }

    /**
     * Sends one gift, with num fixed at 1, to the peer in Hdyl.from_id, tied to the current
     * auto_id.
     */
    public void sendGift(final LiveGiftsInfo giftsInfo) {
        RequestParams params = new RequestParams("auto_id", Hdyl.auto_id);
        params.add("act", "gift")
                .add("to", Hdyl.from_id)
                .add("gid", giftsInfo.getId())
                .add("num", "1");
        String url = "http://api.chatservice.example//hdylv2_4/gift";

        Net.post(url, params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result == null) return;
                // If the chat ended while the request was in flight, auto_id is back to -1 and the
                // response is ignored.
                if (Hdyl.auto_id == -1) return;
                if (result.getStatus() == 1) {
                    // A gift whose cost type is "2" adds its price to Hdyl.myCoin. The coin
                    // balances returned by the server are then written to Myself and cached before
                    // the view is told.
                    if ("2".equals(giftsInfo.getCost())) {
                        Hdyl.myCoin += giftsInfo.getPrice();
                    }
                    try {
                        JSONObject starObj = new JSONObject(result.getResult());
                        if (starObj.has("coin")) {
                            Myself.get().setCoin(starObj.getLong("coin"));
                        }
                        if (starObj.toString().contains("le_coin")) {
                            Myself.get().setLe_coin(starObj.getLong("le_coin"));
                        }
                        if (mContext != null) Myself.get().writeToCache(mContext);
                        HermesEventBus.getDefault().post(new HdylEvent(24));
                        if (mChatView != null) mChatView.sendGift(true, giftsInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (result.getResult() != null) {
                        try {
                            JSONObject starObj = new JSONObject(result.getResult());
                            int statuscode = starObj.getJSONObject("status").getInt("statuscode");
                            // Only status codes 8 and 11 make the view report failure, but the
                            // server's message is shown for every failure that can be parsed.
                            if (statuscode == 8 || statuscode == 11) {
                                if (mChatView != null) mChatView.sendGiftSuccess(false, statuscode);
                            }
                            common.shownote(starObj.getJSONObject("status").getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "送礼");
    }

    /**
     * 聊天时长
     */
    public void startChatTimer() {
        // Pending ticks are removed first, so a second call cannot run two tick chains at once and
        // double the speed.
        chatTimerHandler.removeMessages(1);
        chatTime = 0;
        isStopChatTimer = false;
        sdf_chattime = new SimpleDateFormat("HH:mm:ss");
        sdf_chattime.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        chatTimerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void stopChatTimer() {
        chatTime = 0;
        isStopChatTimer = true;
        chatTimerHandler.removeMessages(1);
        sdf_chattime = null;
    }

    /**
     * The Handler is created with no explicit Looper, so it binds to the Looper of the thread that
     * constructs the helper.
     */
    private final Handler chatTimerHandler = new MyHandler(this);

    /**
     * The class is static and holds only a WeakReference, so queued messages do not keep the
     * helper reachable after it is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<HdylChatHelper> mHelper;

        public MyHandler(HdylChatHelper helper) {
            mHelper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mHelper.get() == null) return;
            switch (msg.what) {
                case 1:
                    // Each tick adds 1000 ms, updates the view and queues the next tick. For
                    // example, after three ticks chatTime is 3000, which shows as 00:00:03.
                    if (!mHelper.get().isStopChatTimer) {
                        chatTime += 1000;
                        if (mHelper.get().mChatView != null) {
                            mHelper.get().mChatView.updateChatTime(mHelper.get().sdf_chattime, chatTime);
                        }
                        mHelper.get().chatTimerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further ChatEvent can reach the view in the middle of
        // teardown. Purging removes cancelled tasks from the timer's queue.
        HermesEventBus.getDefault().unregister(this);
        if (fs_timer != null) {
            fs_timer.cancel();
            fs_timer.purge();
        }
        stopChatTimer();
        mContext = null;
        mChatView = null;
    }
}
