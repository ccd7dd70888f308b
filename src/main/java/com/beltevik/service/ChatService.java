/*
 * Runs one chat-room session as a bound Android service, and relays its progress to other
 * components over a cross-process event bus. Binding creates a ChatHelper and starts room entry at
 * once; the helper reports back through the IChatView callbacks, and most of them re-post their
 * arguments as ChatEvent messages. After a successful entry the "inroom" request returns auto_id,
 * which is stored in Hdyl and in preferences and starts a six-second heartbeat that posts room
 * state and refreshes the user's coins. Leaving sends "outroom" and resets the stored id to -1,
 * and unbinding stops the timer, destroys the RTC engine and releases the helper. The flags
 * enterRoomComplete and bInAvRoom, and static fields in Hdyl and CurLiveInfo, carry state between
 * these steps.
 */
package com.beltevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.hdylbean.NotifyServerBean;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.SxbLog;
import com.beltevik.model.ChatStateInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.presenters.ChatHelper;
import com.beltevik.presenters.viewinface.IChatView;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJBean;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;

import io.agora.rtc.RtcEngine;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChatService extends Service implements IChatView {
    /**
     * Set only from the enterRoomComplete callback; notifyServerSucc reads it on message 20 to
     * decide whether to close the screen.
     */
    private boolean enterRoomComplete;
    public final String TAG = "ChatService";
    private ChatBinder chatBinder = new ChatBinder();
    public ChatHelper mChatHelper;
    /**
     * Set true on a successful entry and cleared in quiteRoomComplete, so the exit steps there run
     * once; it also gates the reportMe call in notifyServerSucc.
     */
    private boolean bInAvRoom = false;//是否您已经上麦  在av room中
    /**
     * Created only in inroom when the server returns an auto_id other than -1; cancelled in
     * quiteRoomComplete and in onUnbind.
     */
    private HeartBeatTask mHeartBeatTask;
    private Timer mHearBeatTimer;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Subscribes on every bind and unsubscribes in onUnbind, so notifyServerSucc receives
        // events only while a client is bound.
        HermesEventBus.getDefault().register(this);
        // The service is passed both as the context and as the view, so the helper's results come
        // back to enterRoomComplete, quiteRoomComplete and the other IChatView methods; entry
        // starts before the binder is returned.
        mChatHelper = new ChatHelper(this, this);
        mChatHelper.startEnterRoom();
        return chatBinder;
    }

    public ChatService() {
    }


    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate() called with: " + "");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(TAG, "onStart() called with: intent = [" + intent + "], startId = [" + startId + "]");
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind() called with: intent = [" + intent + "]");
        // Stops the heartbeat first, so no further run is scheduled once the engine and helper are
        // gone.
        if (mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
            mHearBeatTimer = null;
        }
        RtcEngine.destroy();
        mChatHelper.onDestory();
        // The helper is nulled here, which is why the network callbacks in notifyServerSucc check
        // mChatHelper for null before reusing it.
        mChatHelper=null;
        Hdyl.notifyServer = true;
        HermesEventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    /**
     * Returns the running instance, so a client in the same process can call public methods such
     * as createChatSuccess or inroom directly.
     */
    public class ChatBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; only message 20 triggers any work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyServerSucc(HdylEvent event) {

        // For message 20, a failed entry closes the screen; if the user is not in the AV room or
        // the helper is released, nothing happens; otherwise reportMe(0) runs and, on status 1 for
        // a user with idStatus 1, createChatSuccess is called with Hdyl.from_id.
        if (event.getMsg() == 20) {
            if (enterRoomComplete == false) {
                common.shownote("notifyServer失败，即将为您退出当前界面");
                HermesEventBus.getDefault().post(new ChatEvent("finish", "", ""));
                return;
            }
            if (bInAvRoom==false) {
                return;
            }
            if(mChatHelper==null){
                return;
            }
            mChatHelper.reportMe(0, new Net.Callback() {
                @Override
                public void callback(Result result) {
                    if (result.getStatus() == 1) {
                        if (Myself.get().getIdStatus() == 1) {
                            createChatSuccess(Hdyl.from_id);
                        }
                    } else {
                        if(mChatHelper==null){
                            return;
                        }
                        // retry once before reporting failure
                        mChatHelper.reportMe(0, new Net.Callback() {
                            @Override
                            public void callback(Result result) {
                                if (result.getStatus() == 1) {
                                    if (Myself.get().getIdStatus() == 1) {
                                        createChatSuccess(Hdyl.from_id);
                                    }
                                } else {
                                    // The second failed report posts HdylEvent(8) and shows a
                                    // notice; no further retry follows.
                                    HermesEventBus.getDefault().post(new HdylEvent(8));
                                    common.shownote("建立对话异常，请稍候重试11");
                                }
                            }
                        });
                    }
                }
            });

        } else if (event.getMsg() == 5) {


        }
    }


    /**
     * Stores the outcome, then branches on id_status: for example, id_status 2 with isSucc true
     * sets bInAvRoom, posts "enterRoomComplete" and calls inroom directly, while id_status 1 goes
     * through notifyNewRoomInfo instead.
     */
    @Override
    public void enterRoomComplete(int id_status, boolean isSucc) {
        Log.e(TAG, "enterRoomComplete() called with: id_status = [" + id_status + "], isSucc = [" + isSucc + "]");
        enterRoomComplete = isSucc;
        if (enterRoomComplete) {
            bInAvRoom = true;
            Hdyl.isNowChatting=true;
            HermesEventBus.getDefault().post(new ChatEvent("enterRoomComplete", "", ""));
            if (id_status == 1) {
                mChatHelper.notifyNewRoomInfo();
            } else {
                inroom();
            }
        } else {
            common.shownote("enterRoomComplete失败，即将为您退出当前界面");
            HermesEventBus.getDefault().post(new ChatEvent("finish", "", ""));
        }
    }

    /**
     * Guarded by bInAvRoom and cleared at once, so a repeated callback does nothing. reportMe(1)
     * is sent without a callback. With b true, outroom makes the server-side exit and later posts
     * either "quiteRoomComplete" or "finish"; with b false, "finish" is posted directly.
     */
    @Override
    public void quiteRoomComplete(int idStatus, boolean b, Object o) {
        Log.e(TAG, "quiteRoomComplete() called with: idStatus = [" + idStatus + "], b = [" + b + "], o = [" + o + "]" + bInAvRoom);
        if (bInAvRoom) {
            //是否您已经上麦  在av room中
            bInAvRoom = false;
            mChatHelper.reportMe(1, null);
            if (b == true) {
                outroom();
            } else {
                HermesEventBus.getDefault().post(new ChatEvent("finish", "", ""));
            }
            // The cancelled timer stays in the field; onUnbind cancels it again and nulls it.
            if (mHearBeatTimer != null) {
                mHearBeatTimer.cancel();
            }
        }
    }

    @Override
    public void sendLocation(String LatLong, String addr) {
        Log.e(TAG, "sendLocation() called with: Latitude = [" + LatLong + "], Longitude = [" + addr + "]");
        // Both values are forwarded unchanged as the two ChatEvent arguments.
        HermesEventBus.getDefault().post(new ChatEvent("sendLocation", LatLong, addr));
    }

    @Override
    public void showMicState(String id, String micState) {
        Log.e(TAG, "showMicState() called with: id = [" + id + "], micState = [" + micState + "]");
        HermesEventBus.getDefault().post(new ChatEvent("showMicState", id, micState));
    }

    @Override
    public void showWaitLt(LiveInfoJson info) {
        // The same uid is sent as both event arguments.
        HermesEventBus.getDefault().post(new ChatEvent("showWaitLt", info.getUid(), info.getUid()));
    }

    @Override
    public void memberJoin(String id, String name, String head) {
        Log.e(TAG, "memberJoin() called with: id = [" + id + "], name = [" + name + "]");
        // The name is only logged; the event carries the id and the head value.
        HermesEventBus.getDefault().post(new ChatEvent("memberJoin", id, head));
    }

    @Override
    public void memberQuit(String id, String name, String head) {
        Log.e(TAG, "memberQuit() called with: id = [" + id + "], name = [" + name + "]");
        HermesEventBus.getDefault().post(new ChatEvent("memberQuit", id, head));
    }

    /**
     * Sends "ltsuccess" with the room number as both avid and chid. crid is added only when
     * CurLiveInfo.crid_vrid is non-null, and kf=2 only when Hdyl.ltType is "2". On status 1 the
     * flow continues with inroom; otherwise the server message is shown and the helper starts
     * leaving the room.
     */
    public void createChatSuccess(String to) {
        RequestParams params = new RequestParams("act", "ltsuccess");
        params.add("to", to).add("avid", "" + Myself.get().getMyRoomNum()).add("chid", "" + Myself.get().getMyRoomNum());
        if (CurLiveInfo.crid_vrid != null)
            params.add("crid", CurLiveInfo.crid_vrid);

        if ("2".equals(Hdyl.ltType)) {
            params.add("kf", 2);
        }
        Net.post("http://api.chatapp.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    inroom();
                } else {
                    common.shownote(result.getMsg());
                    mChatHelper.startExitRoom();
                }
            }
        }, "ltsuccess");

    }

    public void inroom() {
        RequestParams params = new RequestParams();
        // type is 2 while Hdyl.isInChatingAudit is set, otherwise 1.
        params.add("act", "inroom").add("roomid", CurLiveInfo.roomNum).add("type", Hdyl.isInChatingAudit ? 2 : 1);
        Net.post("http://api.chatapp.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        // Behavior statistics are recorded only for users whose idStatus is not 1;
                        // ltType "1" logs a CHAT action and "2" logs a SERVICE action on the
                        // CHAT_SERVICE page, both keyed by the uid of Hdyl.infoOne parsed as an
                        // int.
                        if ((Myself.get().getIdStatus() != 1)) {
                            if ("1".equals(Hdyl.ltType)) {
                                BehaviorStatisticUtils.behaviorStatistic(0, TJBean.TJAction, Integer.parseInt(Hdyl.infoOne.getUid()), TJType.CHAT, TJLastid.TJ_LAST_ID);
                            } else if ("2".equals(Hdyl.ltType)) {
                                BehaviorStatisticUtils.behaviorStatistic(TJPage.CHAT_SERVICE, TJBean.TJAction, Integer.parseInt(Hdyl.infoOne.getUid()), TJType.SERVICE, TJLastid.TJ_LAST_ID);
                            }
                        }
                        JSONObject json = new JSONObject(result.getResult());
                        // getInt throws JSONException when auto_id is missing; the catch below
                        // then skips the timer, the events and the preference write.
                        Hdyl.auto_id = json.getInt("auto_id");
                        StatisticUtils.setParams(String.valueOf(Hdyl.auto_id));
                        // An auto_id of -1 counts as failure. Otherwise a daemon timer runs the
                        // first heartbeat after 100 ms and then every 6000 ms.
                        if (Hdyl.auto_id != -1) {
                            HermesEventBus.getDefault().post(new HdylEvent(7));
                            mHearBeatTimer = new Timer(true);
                            mHeartBeatTask = new HeartBeatTask();
                            mHearBeatTimer.schedule(mHeartBeatTask,100,6*1000);
                        } else {
                            HermesEventBus.getDefault().post(new HdylEvent(8));
                            common.shownote("建立对话异常，请稍候重试22");
                        }
                        // Saved even when the id is -1, so the preference always holds the latest
                        // server answer.
                        PreferenceUtils.setPrefInt(ChatService.this, "HDYL_CHAT_AUTO_ID", Hdyl.auto_id);
                        // The substring check keeps getInt from throwing when is_first is absent;
                        // the notice is shown only when it equals 1.
                        if (json.toString().contains("is_first")) {
                            int is_first = json.getInt("is_first");
                            if (is_first == 1) {
                                common.shownote("恭喜您完成第一次聊天，获得1000乐豆！");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HermesEventBus.getDefault().post(new HdylEvent(8));
                    common.shownote("建立对话异常，请稍候重试33");
                }
            }
        }, "inroom");
    }

    public void outroom() {
        RequestParams params = new RequestParams();
        // Sends the auto_id obtained by inroom. Both outcomes reset the stored id to -1; success
        // posts "quiteRoomComplete" and failure posts "finish".
        params.add("act", "outroom").add("roomid", CurLiveInfo.roomNum).add("auto_id", Hdyl.auto_id);
        Net.post("http://api.chatapp.example//hdylv2_4/act", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    PreferenceUtils.setPrefInt(ChatService.this, "HDYL_CHAT_AUTO_ID", -1);
                    HermesEventBus.getDefault().post(new ChatEvent("quiteRoomComplete", "", ""));
                } else {
                    PreferenceUtils.setPrefInt(ChatService.this, "HDYL_CHAT_AUTO_ID", -1);
                    HermesEventBus.getDefault().post(new ChatEvent("finish", "", ""));
                }
            }
        }, "outroom");
    }

    /**
     * Runs on the Timer's background thread. Each run builds a JSON body from the user's role, the
     * room number, the session token and the current admire count, and posts it without waiting
     * for the reply.
     */
    private class HeartBeatTask extends TimerTask{

        @Override
        public void run() {
            try {
                JSONObject params = new JSONObject();
                params.put("role", Myself.get().getIdStatus())
                        .put("roomnum", CurLiveInfo.roomNum)
                        .put("token", sessioninfo.token)
                        .put("thumbup", CurLiveInfo.getAdmires());
                ObjectParser mobjectParser = new ObjectParser<NotifyServerBean>(null) {

                };
                Net.post("http://api.chatapp.example//sxb2/index.php?svc=live&cmd=heartbeat4", mobjectParser,
                        params.toString(), new Net.Callback<NotifyServerBean>() {
                            @Override
                            public void callback(Result<NotifyServerBean> result) {
                                // Room state is posted whenever a bean is parsed, whatever the
                                // status. Coins are updated and cached only on status 1 with
                                // non-null data, and then HdylEvent(24) carries a_coin as a
                                // string.
                                NotifyServerBean mbean = result.getResult();
                                if (mbean != null) {
                                    HermesEventBus.getDefault().post(new ChatStateInfo(mbean.getErrorInfo(), mbean.getErrorcode()));
                                }
                                if(result.getStatus() == 1){
                                    SxbLog.e("RoomHeartBeat","RoomHeartBeat is OK");
                                    if(null != mbean && mbean.getData() != null){
                                        Myself.get().setCoin(mbean.getData().getCoin());
                                        Myself.get().setLe_coin(mbean.getData().getLe_coin());
                                        Myself.get().writeToCache(ChatService.this.getApplicationContext());
                                        HermesEventBus.getDefault().post(new HdylEvent(24,mbean.getData().getA_coin()+""));
                                    }
                                }else{
                                    SxbLog.e("RoomHeartBeat","RoomHeartBeat is NOT  OK");
                                }
                            }
                            }, "RoomHeartBeat");
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }
}
