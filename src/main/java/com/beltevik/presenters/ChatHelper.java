/*
 * Runs a voice chat room over an Agora RtcEngine and reports the room's lifecycle to a web API,
 * passing results to an IChatView. startEnterRoom picks one of two paths by the user's id status:
 * with status 1 it asks the server for a room number and then joins the channel, and otherwise it
 * joins the channel for the room number already in CurLiveInfo. Engine events come in through
 * mRtcEventHandler and are turned into view calls. Data-stream messages sent with sendMessage are
 * decoded by parseStreamMsg on the receiving side. The server is called again when a room is
 * reported, closed or flagged, and peer commands can also go through the Tencent iLive
 * custom-command channel.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.hdylbean.NotifyServerBean;
import com.beltevik.bean.hdylbean.RoomInfoBean;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.SxbLog;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.presenters.viewinface.IChatView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Holds one engine per instance, created in the constructor; the view and context are dropped by
 * onDestory, after which engine callbacks skip their view calls.
 */
public class ChatHelper extends Presenter {

    private final static String TAG = ChatHelper.class.getSimpleName();
    private Context mContext;
    private IChatView mILiveView;
    /**
     * Local mic flag; set to true on a successful join and flipped by toggleMic.
     */
    private boolean bMicOn = false;
    /**
     * Speaker flag kept in step with bMicOn; it starts true and is flipped with it.
     */
    private boolean bSpeakerOn = true;
    /**
     * Id of the data stream used by sendMessage; below zero means no stream has been created yet.
     */
    private int streamid = -1;
    private RtcEngine mRtcEngine;

    public ChatHelper(Context context, IChatView liveview) {
        try {
            mContext = context;
            mILiveView = liveview;
            // mRtcEventHandler is declared below, but all field initializers run before the
            // constructor body, so the handler passed here is already set.
            if (mRtcEngine == null)
                mRtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            // Any failure while creating the engine becomes an unchecked exception whose message
            // carries the full stack trace, so construction never yields a helper without an
            // engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes a message in the shape written by sendMessage, an outer object with "userAction" and
     * an "actionParam" whose value is itself JSON. For example, sendMessage(11, "123", "x")
     * arrives as {"userAction":11,"actionParam":{"actionParam":"123","actionParam2":"x"}}.
     * getString turns the nested object into its text, new JSONObject re-parses it, and case 11
     * then calls showMicState("123", null).
     */
    private void parseStreamMsg(byte[] data) {
        if (data != null) {
            try {
                // Decodes with the platform default charset, matching the plain getBytes() used in
                // sendMessage.
                String str = new String(data);
                Log.e(TAG, "parseStreamMsg() called with: data = [" + str + "]");
                JSONTokener jsonParser = new JSONTokener(str);
                JSONObject json = (JSONObject) jsonParser.nextValue();
                // A message without "userAction" keeps -1 and falls to the default branch, so it
                // is ignored.
                int cmd = -1;
                String param = "";
                if (json.has("userAction"))
                    cmd = json.getInt("userAction");
                if (json.has("actionParam"))
                    param = json.getString("actionParam");
                if (mILiveView != null) {
                    switch (cmd) {
                        case HDYLConstants.AVIMCMD_LOCATION:
                            JSONObject jsLbl = new JSONObject(param);
                            mILiveView.sendLocation(jsLbl.getString("actionParam"), jsLbl.getString("actionParam2"));
                            break;
                        case 10:
                            String chatId = new JSONObject(param).getString("actionParam");
                            Hdyl.mChatInfo = new LiveInfoJson();
                            Hdyl.mChatInfo.setUid(chatId);
                            mILiveView.showWaitLt(Hdyl.mChatInfo);
                            break;
                        case 11:
                            JSONObject js = new JSONObject(param);
                            mILiveView.showMicState(js.getString("actionParam"),null);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.e(TAG, "onJoinChannelSuccess() called with: channel = [" + channel + "], uid = [" + uid + "], elapsed = [" + elapsed + "]");
            // A join resets both flags to on, so the first toggleMic after entering a room mutes.
            bMicOn = true;
            bSpeakerOn = true;
            if (mILiveView != null) {
                mILiveView.enterRoomComplete(Myself.get().getIdStatus(), true);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Log.e(TAG, "onRejoinChannelSuccess() called with: channel = [" + channel + "], uid = [" + uid + "], elapsed = [" + elapsed + "]");
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
            Log.e(TAG, "onLeaveChannel() called with: stats = [" + rtcStats.totalDuration + "]");
            // With id status 1, leaving also tells the server the room is closed, before the view
            // is told the exit finished.
            if (Myself.get().getIdStatus() == 1) {
                notifyCloseLive();
            }
            if (mILiveView != null) {
                mILiveView.quiteRoomComplete(Myself.get().getIdStatus(), true, null);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Log.e(TAG, "onUserMuteAudio() called with: uid = [" + uid + "], muted = [" + muted + "]");
            if (mILiveView != null) {
                // Converts the mute flag to the string the view expects: "0" when muted and "1"
                // when unmuted.
                mILiveView.showMicState(String.valueOf(uid),muted?"0":"1");
            }
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
            Log.e(TAG, "onStreamMessage() called with: uid = [" + uid + "], streamId = [" + streamId + "], data = [" + data.length + "]"+Hdyl.infoOne.getUid());
            // Only messages whose sender uid equals the numeric uid held in Hdyl.infoOne are
            // decoded, and messages from every other member are dropped.
            if (Integer.parseInt(Hdyl.infoOne.getUid())==uid){
                parseStreamMsg(data);
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            Log.e(TAG, "onStreamMessageError() called with: uid = [" + uid + "], streamId = [" + streamId + "], error = [" + error + "], missed = [" + missed + "], cached = [" + cached + "]");
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            Log.e(TAG, "onWarning() called with: warn = [" + warn + "]");
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.e(TAG, "onError() called with: err = [" + err + "]");
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            super.onAudioQuality(uid, quality, delay, lost);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.e(TAG, "onUserJoined() called with: uid = [" + uid + "], elapsed = [" + elapsed + "]");
            if (mILiveView != null)
                mILiveView.memberJoin(String.valueOf(uid), "", "");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.e(TAG, "onUserOffline() called with: uid = [" + uid + "], reason = [" + reason + "]");
            // any reason: left on purpose (0) or dropped (1)
            if (mILiveView != null) {
                mILiveView.memberQuit(String.valueOf(uid), "", "");
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Log.e(TAG, "onConnectionLost() called");
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            Log.e(TAG, "onConnectionInterrupted() called");
        }

        @Override
        public void onConnectionBanned() {
            super.onConnectionBanned();
            Log.e(TAG, "onConnectionBanned() called");
        }
    };


    @Override
    public void onDestory() {
        mILiveView = null;
        mContext = null;
    }

    /**
     * Applies the current flags and then inverts them. From the state after a join (true, true),
     * the first call mutes the local stream and all remote streams and leaves (false, false), and
     * the next call unmutes both.
     */
    public void toggleMic() {
        Log.e(TAG, "toggleMic->change mic:" + bMicOn + "  "+bSpeakerOn );
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(bMicOn);
            mRtcEngine.muteAllRemoteAudioStreams(bSpeakerOn);
        }

        bMicOn = !bMicOn;
        bSpeakerOn = !bSpeakerOn;
    }

    public boolean isMicOn() {
        return bMicOn;
    }

    /**
     * Chooses the entry path by id status, with 1 creating a room through the server first and any
     * other value joining the room number already in CurLiveInfo.
     */
    public void startEnterRoom() {
        if (Myself.get().getIdStatus() == 1) {
            Log.e(TAG, "startCreateRoom: ");
            startCreateRoom();
        } else {
            Log.e(TAG, "joinRoom: ");
            joinRoom();
        }
    }

    private void startCreateRoom() {
        try {
            JSONObject jso = new JSONObject();
            jso.put("type", "chat")
                    .put("token", sessioninfo.token);
            // The empty braces make an anonymous ObjectParser subclass, which records
            // NotifyServerBean in its generic superclass where reflection can read it.
            Net.post("http://api.chatapp.example//sxb2/index.php?svc=live&cmd=create", new ObjectParser<NotifyServerBean>(null) {
            }, jso.toString(), new Net.Callback<NotifyServerBean>() {
                @Override
                public void callback(Result<NotifyServerBean> result) {
                    // On status 1 the server's room number is stored in both Myself and
                    // CurLiveInfo before joining, because createRoom builds the channel name from
                    // CurLiveInfo.roomNum. A success without data does nothing, and any other
                    // status only shows the server's message.
                    if (result.getStatus() == 1) {
                        RoomInfoBean mBean = result.getResult().getData();
                        if (mBean != null) {
                            int avRoom = mBean.getRoomnum();
                            Myself.get().setMyRoomNum(avRoom);
                            CurLiveInfo.roomNum = avRoom;
                            createRoom();
                        }
                    } else {
                        common.showTest(result.getMsg());
                    }
                }
            }, "notifyServerCreateRoom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins with no token, using the channel name "channel_" plus the room number (room 1005 gives
     * "channel_1005") and the user's id as the numeric uid; Integer.parseInt requires that id to
     * be a decimal int.
     */
    private void createRoom() {
        if (mRtcEngine != null)
            mRtcEngine.joinChannel(null, "channel_" + CurLiveInfo.roomNum, "", Integer.parseInt(Myself.get().getId()));
    }

    /**
     * Uses the same channel naming and uid as createRoom, so a joiner reaches the channel only
     * when CurLiveInfo.roomNum already holds the room number the creator received.
     */
    private void joinRoom() {
        if (mRtcEngine != null)
            mRtcEngine.joinChannel(null, "channel_" + CurLiveInfo.roomNum, "", Integer.parseInt(Myself.get().getId()));
    }

    /**
     * Only asks the engine to leave; the server notice and the view update come later from
     * onLeaveChannel.
     */
    public void startExitRoom() {
        if (mRtcEngine != null)
            mRtcEngine.leaveChannel();
    }

    /**
     * Sends a command to the other members of the channel over the engine's data stream and does
     * nothing if there is no engine. The two parameters are wrapped in an inner object under
     * "actionParam", the shape parseStreamMsg reads.
     */
    public void sendMessage(final int cmd, final String param1, final String param2) {
        if (mRtcEngine != null) {
            try {
                // The stream is created on first use, reliable and ordered, and its id is kept so
                // that later calls reuse the same stream.
                if (streamid < 0)
                    streamid = mRtcEngine.createDataStream(true, true);
                JSONObject jso = new JSONObject();
                jso.put("actionParam", param1)
                        .put("actionParam2", param2);

                JSONObject js = new JSONObject();
                js.put("userAction", cmd)
                        .put("actionParam", jso);
                mRtcEngine.sendStreamMessage(streamid, js.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a one-to-one custom command to destId through the iLive manager, with both parameters
     * packed as JSON text. It returns the id from sendCustomCmd, or -1 when building the JSON
     * fails. Success and failure are only logged.
     */
    public int sendC2CMessage(final int cmd, final String param1, final String param2, final String destId) {
        Log.e(TAG, "sendC2CMessage: " + cmd + "---" + param1 + "---" + param2 + "---" + destId);
        int id = -1;
        try {
            JSONObject jso = new JSONObject();
            jso.put("actionParam", param1)
                    .put("actionParam2", param2);
            id = ILVLiveManager.getInstance().sendCustomCmd(
                    new ILVCustomCmd(ILVText.ILVTextType.eC2CMsg,
                            destId,
                            jso.toString(),
                            cmd),
                    new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            SxbLog.d(TAG, "sendCmd->success:" + cmd + "|" + param1);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            SxbLog.d(TAG, "sendCmd->failed:" + module + "|" + errCode + "|" + errMsg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reports the current room to the server. The title sits at the top level and falls back to a
     * fixed default when CurLiveInfo has none, while the room details and the location go in
     * nested "room" and "lbs" objects.
     */
    public void notifyNewRoomInfo() {
        JSONObject jsostr = null;
        try {
            jsostr = new JSONObject();
            jsostr.put("token", sessioninfo.token);
            JSONObject room = new JSONObject();
            if (TextUtils.isEmpty(CurLiveInfo.getTitle())) {
                jsostr.put("title", "即时行乐");
            } else {
                jsostr.put("title", CurLiveInfo.getTitle());
            }
            // roomnum comes from Myself and groupid from CurLiveInfo; startCreateRoom sets both to
            // the same value.
            room.put("roomnum", Myself.get().getMyRoomNum());
            room.put("type", "chat");
            room.put("cover", CurLiveInfo.getCoverurl());
            room.put("groupid", "" + CurLiveInfo.roomNum);//和roomnum一样
            room.put("appid", 0); // Tencent app id placeholder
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

        Net.post("http://api.chatapp.example//sxb2/index.php?svc=live&cmd=reportroom", new ObjectParser<NotifyServerBean>(null) {
        }, jsostr.toString(), new Net.Callback<NotifyServerBean>() {
            @Override
            public void callback(Result<NotifyServerBean> result) {
                // Only a status of 1 posts the event through HermesEventBus, and any other result
                // is dropped without notice.
                if (result.getStatus() == 1) {
                    HermesEventBus.getDefault().post(new HdylEvent(20));
                }
            }
        }, "notifyNewRoomInfo");
    }

    /**
     * Called from onLeaveChannel for id status 1; it tells the server the room is closed and posts
     * the same event code as notifyNewRoomInfo on success.
     */
    private void notifyCloseLive() {
        try {
            JSONObject jsostr = new JSONObject();
            jsostr.put("token", sessioninfo.token);
            jsostr.put("roomnum", CurLiveInfo.roomNum);
            jsostr.put("type", "chat");
            Net.post("http://api.chatapp.example//sxb2/index.php?svc=live&cmd=exitroom", new ObjectParser<NotifyServerBean>(null) {
            }, jsostr.toString(), new Net.Callback<NotifyServerBean>() {
                @Override
                public void callback(Result<NotifyServerBean> result) {
                    if (result.getStatus() == 1) {
                        HermesEventBus.getDefault().post(new HdylEvent(20));
                    }
                }
            }, "notifyCloseLive2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 被举报
     */
    public synchronized void reportMe(final int action, Net.Callback callback) {
        try {
            JSONObject jsoStr = new JSONObject();
            jsoStr.put("token", sessioninfo.token)
                    .put("roomnum", CurLiveInfo.roomNum)
                    .put("operate", action)
                    .put("id", Myself.get().getId())
                    .put("role", Myself.get().getIdStatus());
            Net.post("http://api.chatapp.example//sxb2/index.php?svc=live&cmd=reportmemid", new ObjectParser<NotifyServerBean>(null) {
            }, jsoStr.toString(), callback, "reportMe");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
