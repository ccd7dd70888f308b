/*
 * Handles the two-way flow of chat invitations between this user and others, plus a stream of
 * server status and profile-change notices. Incoming push strings go to disposeChatInvited, which
 * splits off a five-character type code, updates the shared static state in Hdyl, CurLiveInfo and
 * Myself, and then calls BaseChatView, posts HermesEventBus events or messages the activity's
 * Handler. Outgoing actions (look up a target, accept, refuse, cancel, follow) are Net.post
 * requests whose callbacks write back into the same statics. Room status codes arrive through the
 * bus subscriber onChatStateInfoUpdate, and one MediaPlayer is shared by the incoming-call
 * ringtone and URL voice playback. The constructor registers on the bus, and onDestroy must be the
 * last call.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.BroadcastManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.HdylOffLineDialog;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.AuditInfo;
import com.beltevik.model.ChatStateInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatEvent;
import com.beltevik.model.event.FinishChatEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.viewinface.BaseChatView;
import com.tencent.ilivesdk.ILiveSDK;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * description: 进行(直播/随便聊/随便看)
 *
 */
public class BaseChatHelper implements Serializable {

    /**
     * Takes the runtime subclass name, so log lines from subclasses carry their own class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Used for dialogs, broadcasts, cache writes and the activity-name check when the ringtone
     * stops. onDestroy sets it to null, so nothing that needs a context may run after that.
     */
    private Context mContext;
    /**
     * The activity's handler. May be null, so every send or remove is guarded. This class only
     * posts or removes what codes it is given and does not handle the messages itself.
     */
    private final Handler mHandler;
    private boolean isStop;
    /**
     * Holds at most one offline dialog at a time. Its kind (1 or 2) decides which status codes may
     * dismiss or replace it, and a null value means no dialog is tracked.
     */
    private HdylOffLineDialog hdylOffLineDialog;
    /**
     * Set between onPause and onResume. While it is true, status code -10 does not open a room
     * dialog.
     */
    private boolean isPause;

    // 创建播放器
    private MediaPlayer mRingtone;
    /**
     * Set when starting the ringtone paused music outside the map screen. The "stop" branch
     * resumes music only when this is true, so music the user had already paused is not started
     * again.
     */
    private boolean isRingStop;
    private BaseChatView mChatView;

    /**
     * @param context
     * @param chatView
     * @param handler  Activity 中的 handler
     */
    public BaseChatHelper(Context context, BaseChatView chatView, Handler handler) {
        this.mContext = context;
        this.mChatView = chatView;
        this.mHandler = handler;
        // Registration happens during construction, so bus events can reach this helper as soon as
        // it exists. onDestroy must be called to unregister it, or the bus keeps a reference to
        // it.
        onRegister();
        isStop = false;
    }

    /**
     * 接收到了聊天邀请消息：前 5 个字符是消息类型，其余为 JSON 内容
     */
    public void disposeChatInvited(String inviteReceive) {
        // The first five characters are the type code, such as "0x101", and the rest is JSON. A
        // string shorter than five characters makes substring throw. If neither chatting nor
        // auditing is active, the full set of types is handled. If chatting or living, only a
        // reduced set is handled. If the user is auditing but neither chatting nor living, every
        // message is ignored.
        String type = inviteReceive.substring(0, 5);
        String json = inviteReceive.substring(5, inviteReceive.length());
        Log.e(TAG, "BaseChatHelper  HdylConnMsg disposeChatInvited: " + type + "  " + Hdyl.isNowChatting + "  " + Hdyl.isInChatingAudit + "  " + getClass().getSimpleName());
        if (!Hdyl.isNowChatting && !Hdyl.isInChatingAudit) {
            switch (type) {
                case "0x101": {
                    try {
                        // Finishing any open chat screen before the ringtone starts keeps an
                        // earlier chat UI from sitting on top of the new invitation.
                        Hdyl.showChatFragment = 0;
                        HermesEventBus.getDefault().post(new FinishChatEvent(true));
                        startRingtone("start");

                        JSONObject infoOne = new JSONObject(json);
                        // The sender's fields are stored in Hdyl statics because acceptChat and
                        // refuseChat later read from_id, and both also send crid_vrid. A missing
                        // key throws partway through, which leaves earlier fields updated; the
                        // catch then swallows the error.
                        Hdyl.from_id = infoOne.getString("from");
                        Hdyl.nick = infoOne.getString("nick");
                        Hdyl.head = infoOne.getString("head");
                        Hdyl.tags = infoOne.getString("tag");
                        Hdyl.sex = infoOne.getInt("sex");
                        Hdyl.ltType = "" + infoOne.getInt("lttype");
                        CurLiveInfo.crid_vrid = infoOne.getString("crid");
                        if (infoOne.has("cover")) {
                            Hdyl.cover = infoOne.getString("cover");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This call is outside the try block, so the invitation UI is shown even if
                    // the JSON failed to parse.
                    mChatView.showReceiveInvited();
                    break;
                }

                case "0x102": {
                    try {
                        Hdyl.invitationIsAccepted = true;// 对方同意了聊天邀请
                        BroadcastManager.sendCallbackBroadcast("SEARCH_SERVICE_CONNECTING_SUCCESS", null);
                        JSONObject infoOne = new JSONObject(json);
                        // avid is optional. If it is absent, the Hdyl.avid value from an earlier
                        // message is used for roomNum below.
                        if (infoOne.has("avid")) {
                            Hdyl.avid = infoOne.getString("avid");
                        }

                        // infoOne is the target chosen when the invitation was sent, refreshed by
                        // the lookup callbacks. Without it there is no host to fill CurLiveInfo
                        // with, so only the ringtone is stopped.
                        if (Hdyl.infoOne != null) {
                            Log.e(TAG, "disposeChatInvited: " + Hdyl.infoOne);
                            Hdyl.curChatInfo = Hdyl.infoOne;
                            Myself.get().setIdStatus(0);

                            CurLiveInfo.hostID = Hdyl.infoOne.getUid();
                            CurLiveInfo.hostName = Hdyl.infoOne.getNick();
                            CurLiveInfo.hostAvator = Hdyl.infoOne.getHead();
                            CurLiveInfo.roomNum = Integer.parseInt(Hdyl.avid);
                            CurLiveInfo.setSex(Hdyl.infoOne.getSex());
                            // Example for ltType "1": cost 2 with num 5 gives cost 2 and
                            // minute_coin 5, while cost 0 forces minute_coin to 0. ltType "2",
                            // which 0x107 sets, clears both. Any other value leaves the previous
                            // values in place.
                            if (Hdyl.ltType.equals("1")) {
                                CurLiveInfo.cost = Hdyl.infoOne.getCost();
                                CurLiveInfo.minute_coin = Hdyl.infoOne.getCost() == 0 ? 0 : Hdyl.infoOne.getNum();
                            } else if (Hdyl.ltType.equals("2")) {
                                CurLiveInfo.cost = 0;
                                CurLiveInfo.minute_coin = 0;
                            }
                            mChatView.chatChat(2);
                        } else {
                            startRingtone("stop");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // 对方主动拒绝聊天邀请
                case "0x103": {
                    // Undoes the music flags that startRingtone changed on the map screen, so
                    // music that the ringtone paused is marked to play again.
                    if (Hdyl.isMap && Hdyl.isChat) {
                        if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                            Hdyl.isMusicPlay = true;
                        }
                        Hdyl.isChat = false;
                    }
                    try {
                        startRingtone("stop");

                        JSONObject infoOne = new JSONObject(json);
                        // The refusing user's nick is stored before showRefused so the view can
                        // read it from Hdyl.nick.
                        Hdyl.nick = infoOne.getString("nick");
                        mChatView.showRefused();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x104": {// 对方已取消聊天邀请
                    startRingtone("stop");
                    common.shownote("对方已经取消了聊天邀请");
                    mChatView.chatCanceled();
                    // Local broadcast only, so just receivers registered in this app process that
                    // listen for this action string get it.
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(new Intent("com.beltevik.activity.inishActivity.finish"));
                    break;
                }
                case "0x107": {
                    startRingtone("stop");
                    // The handler message is sent before parsing, so it goes out even if the JSON
                    // below is malformed.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(4097);
                    }
                    Hdyl.invitationIsAccepted = true;
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        // Creates the target object if none exists, so this message can fill in a
                        // peer that this side never looked up.
                        if (Hdyl.infoOne == null) {
                            Hdyl.infoOne = new LiveInfoJson();
                        }
                        Hdyl.infoOne.setUid(json_obj.getString("uid"));
                        Hdyl.infoOne.setNick(json_obj.getString("nick"));
                        Hdyl.infoOne.setHead(json_obj.getString("header"));
                        // sex arrives as a string and is parsed. The catch is for any Exception,
                        // so a NumberFormatException here is also swallowed, and the ltType and
                        // handler steps after it are skipped.
                        Hdyl.infoOne.setSex(Integer.parseInt(json_obj.getString("sex")));
                        Hdyl.infoOne.setTags("" + json_obj.getString("tag"));
                        Hdyl.infoOne.setSid(json_obj.getString("sid"));
                        Hdyl.ltType = "2";
                        if (mHandler != null) {
                            // These handler messages are removed only after every field parsed
                            // without error.
                            mHandler.removeMessages(4102);
                            mHandler.removeMessages(4104);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x108":
                case "0x109":
                    // These types are forwarded with their raw JSON payload. 0x204 and 0x205 below
                    // forward only an event code.
                    HermesEventBus.getDefault().post(new HdylEvent(28, json));
                    break;
                case "0x201":
                    HermesEventBus.getDefault().post(new HdylEvent(21, json));
                    break;
                case "0x204":
                    HermesEventBus.getDefault().post(new HdylEvent(23));
                    break;
                case "0x205":
                    HermesEventBus.getDefault().post(new HdylEvent(30));
                    break;
                case "0x206": {
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        // The test is a substring match on the whole serialized object, not has().
                        // If it matches but no "bg" key exists, getString throws and the catch
                        // logs it. With no match at all, the whole profile is fetched again
                        // through getUinfo.
                        if (json_obj.toString().contains("bg")) {
                            Myself.get().setBg(json_obj.getString("bg"));
                            Myself.get().writeToCache(mContext);
                        } else {
                            getUinfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x207": {
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        if (json_obj.toString().contains("cover")) {
                            Myself.get().setCover(json_obj.getString("cover"));
                            Myself.get().writeToCache(mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x208": {
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        if (json_obj.toString().contains("head")) {
                            Myself.get().setAvatar(json_obj.getString("head"));
                            Myself.get().writeToCache(mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x209": {
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        // Only one field is applied per message, checked in this order. For
                        // example, a payload with both "nick" and "sex" updates only the nickname.
                        if (json_obj.toString().contains("nick")) {
                            Myself.get().setNickName(json_obj.getString("nick"));
                            Myself.get().writeToCache(mContext);
                        } else if (json_obj.toString().contains("sex")) {
                            Myself.get().setSex(json_obj.getInt("sex"));
                            Myself.get().writeToCache(mContext);
                        } else if (json_obj.toString().contains("bubble")) {
                            Myself.get().setBubble(json_obj.getString("bubble"));
                            Myself.get().writeToCache(mContext);
                        } else if (json_obj.toString().contains("tags")) {
                            Myself.get().setTags(json_obj.getString("tags"));
                            Myself.get().writeToCache(mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "0x302": {
                    try {
                        JSONObject json_obj = new JSONObject(json);
                        if (json_obj.toString().contains("msg")) {
                            common.shownote(json_obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (Hdyl.isNowChatting || Hdyl.isNowLiving) {
            switch (type) {
                case "0x108":
                case "0x109":
                    HermesEventBus.getDefault().post(new HdylEvent(28, json));
                    break;
                case "0x201":
                    HermesEventBus.getDefault().post(new HdylEvent(21, json));
                    break;
                case "0x301": {
                    try {
                        JSONObject avo = new JSONObject(json);
                        // The received uid replaces the current target's uid and starts a new
                        // mChatInfo that holds only that uid. Both uid arguments of the event
                        // carry the same value.
                        if (avo.toString().contains("uid")) {
                            String s = avo.getString("uid");
                            Hdyl.infoOne.setUid(s);
                            Hdyl.mChatInfo = new LiveInfoJson();
                            Hdyl.mChatInfo.setUid(s);

                            HermesEventBus.getDefault().post(new ChatEvent("showWaitLt", Hdyl.infoOne.getUid(), Hdyl.infoOne.getUid()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * @param approach 屏幕呼出进入聊天的方法：直接/动画/点击
     */
    public void sendChatInvited(final int approach) {
        // Three outcomes. If logged in and idle with a target, the target is looked up and the
        // cost is shown. If logged in but busy, the user returns to the current chat or sees why
        // not. If logged out, a relogin starts. If logged in, idle and infoOne is null, nothing
        // happens.
        if (Hdyl.isLoginSuccess) {// 登录成功的情况下发送聊天邀请
            if (!Hdyl.isNowChatting && !Hdyl.isInChatingAudit && Hdyl.infoOne != null) {
                Hdyl.ltType = "1";
                RequestParams requestParams = new RequestParams();
                requestParams.add("token", sessioninfo.token).add("act", "getinfo_new").add("to", Hdyl.infoOne.getUid());
                // Location is sent only when both coordinates are non-zero. A zero value is
                // treated as no position known.
                if (InCarApplication.myLongitude != 0.0 && InCarApplication.myLatitude != 0.0) {
                    requestParams.add("lng", InCarApplication.myLongitude).add("lat", InCarApplication.myLatitude);
                }
                Net.post("http://api.chatapp.example//hdylv2_4/chat", requestParams, new ObjectParser<LiveInfoJson>("info") {

                }, new Net.Callback<LiveInfoJson>() {
                    @Override
                    public void callback(Result<LiveInfoJson> result) {
                        if (result.getStatus() == 1 && result.getResult() != null) {
                            LiveInfoJson info = result.getResult();
                            // The response object replaces infoOne, so the blacklist flag held
                            // only on the local object is copied across first.
                            info.setBlack(Hdyl.infoOne.getBlack());
                            Hdyl.infoOne = info;
                            if (mChatView != null) {
                                mChatView.showCost(approach);
                            }
                        }
                    }
                }, "getinfo_new");//屏幕呼出
            } else if (Hdyl.infoOne != null && Hdyl.curChatInfo != null) {
                // While auditing, choosing a user in the audit list goes back to that chat and
                // skips the busy notices below.
                if (Hdyl.isInChatingAudit && Hdyl.auditInfos != null) {//如果用户正在用于聊天超管审核.
                    for (AuditInfo auditinfo : Hdyl.auditInfos) {
                        if (Hdyl.infoOne.getUid().equals(auditinfo.getUid())) {
                            mChatView.gobackToChat();
                            return;
                        }
                    }
                }
                if (Hdyl.infoOne.getUid().equals(Hdyl.curChatInfo.getUid())) {
                    mChatView.gobackToChat();
                } else {
                    // Both notices can appear if chatting and auditing are both set.
                    if (Hdyl.isNowChatting) {
                        common.shownote("您正处于聊天中，请先断开聊天");
                    }
                    if (Hdyl.isInChatingAudit) {
                        common.shownote("您正处于旁听中，请先断开聊天");
                    }
                }
            }
        } else {
            HdylCommonUtils.reLogin();
        }
    }

    /**
     * @param approach 屏幕呼出进入聊天的方法：直接/动画/点击
     */
    public void sendChatDirectInvited(final int approach, final boolean Direct) {
        // Same gating as sendChatInvited, but it sends the older "getinfo" action and always
        // includes coordinates, even zero ones. With Direct set, the invitation is shown as soon
        // as the lookup succeeds. Otherwise the fresh status, live, talk, blacklist and cost
        // fields decide between a notice, a recharge dialog, the live-room popup or the
        // invitation.
        if (Hdyl.isLoginSuccess) {// 登录成功的情况下发送聊天邀请
            if (!Hdyl.isNowChatting && !Hdyl.isInChatingAudit && Hdyl.infoOne != null) {
                Hdyl.ltType = "1";
                RequestParams requestParams = new RequestParams();
                requestParams.add("token", sessioninfo.token).add("act", "getinfo").add("to", Hdyl.infoOne.getUid());
                requestParams.add("lng", InCarApplication.myLongitude).add("lat", InCarApplication.myLatitude);
                Net.post("http://api.chatapp.example//hdylv2_4/chat", requestParams, new ObjectParser<LiveInfoJson>("info") {

                }, new Net.Callback<LiveInfoJson>() {
                    @Override
                    public void callback(Result<LiveInfoJson> result) {
                        if (result.getStatus() == 1 && result.getResult() != null) {
                            LiveInfoJson info = result.getResult();
                            info.setBlack(Hdyl.infoOne.getBlack());
                            Hdyl.infoOne = info;
                            if (Direct) {
                                sendInvited(approach);
                            } else if (Hdyl.infoOne != null && Hdyl.infoOne.getStatus() == 0) {
                                if (Hdyl.infoOne.getLive() != null) {
                                    if ("0".equals(Hdyl.infoOne.getLive())) {
                                        //未直播(0:未开播，1：直播)
                                        if (Hdyl.infoOne.getTalk() == 1) {
                                            common.shownote("当前用户正在对话中，请稍候重试");
                                        } else if (Hdyl.infoOne.getTalk() == 2) {
                                            common.shownote("当前用户正在对话中，请稍候重试");
                                        } else if (Hdyl.infoOne.getTalk() == 0) {//0 无状态，
                                            if (Hdyl.infoOne.getBlack() == 1) {
                                                common.shownote("黑名单用户");
                                            } else {
                                                Log.e(TAG, "sendInvited() called cost=[" + Hdyl.infoOne.getCost() + "] myCoin=[" + Myself.get().getCoin() + "] infoOneNum=[" + Hdyl.infoOne.getNum() + "]");
                                                // Paid targets (cost 1 or 2) require coins of at
                                                // least num. For example, num 10 and coin 8 opens
                                                // recharge dialog 1, while coin 10 sends the
                                                // invitation.
                                                if (Hdyl.infoOne.getCost() == 1 || Hdyl.infoOne.getCost() == 2) {
                                                    if (Myself.get().getCoin() < Hdyl.infoOne.getNum()) {
                                                        mChatView.showChongzhi(1); //充值弹窗
                                                    } else {
                                                        sendInvited(approach);  //屏幕呼出
                                                    }
                                                } else {
                                                    sendInvited(approach);  //屏幕呼出
                                                }
                                            }
                                        }

                                    } else {
                                        // The live-room popup opens only when isLowVersion returns
                                        // neither 0 nor 2. Otherwise a busy notice is shown.
                                        if (common.isLowVersion() == 0 || common.isLowVersion() == 2) {
                                            common.shownote("当前用户正在对话中");
                                        } else {
                                            //进入主播的直播间弹窗显示
                                            HdylMRLPresenter mHdylMRLPresenter = new HdylMRLPresenter(mContext);
                                            // Builds an entry of type "5" from the target and
                                            // hands it to a new presenter, passing true, to open
                                            // that user's live room.
                                            HdylSplendid mHdylSplendid = new HdylSplendid();
                                            mHdylSplendid.setType("5");
                                            mHdylSplendid.setTitle(Hdyl.infoOne.getNick());
                                            mHdylSplendid.setCover(Hdyl.infoOne.getCover());
                                            mHdylSplendid.setLink_id(Hdyl.infoOne.getUid());
                                            mHdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                                        }
                                    }
                                }
                            } else {
                                common.shownote("对方已离线");
                            }
                        }
                    }
                }, "获取用户信息");
            } else if (Hdyl.infoOne != null && Hdyl.curChatInfo != null) {
                if (Hdyl.isInChatingAudit && Hdyl.auditInfos != null) {//如果用户正在用于聊天超管审核.
                    for (AuditInfo auditinfo : Hdyl.auditInfos) {
                        if (Hdyl.infoOne.getUid().equals(auditinfo.getUid())) {
                            mChatView.gobackToChat();
                            return;
                        }
                    }
                }
                if (Hdyl.infoOne.getUid().equals(Hdyl.curChatInfo.getUid())) {
                    mChatView.gobackToChat();
                } else {
                    if (Hdyl.isNowChatting) {
                        common.shownote("您正处于聊天中，请先断开聊天");
                    }
                    if (Hdyl.isInChatingAudit) {
                        common.shownote("您正处于旁听中，请先断开聊天");
                    }
                }
            }
        } else {
            HdylCommonUtils.reLogin();
        }
    }

    /**
     * Each flag makes its status code (-21, -22, -24) act only once for the life of this helper.
     * Nothing in this class resets them.
     */
    private boolean is21 = false;
    private boolean is22 = false;
    private boolean is24 = false;

    /**
     * 群组状态通知的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStateInfoUpdate(ChatStateInfo chatStateInfo) {
        // Runs on the main thread. Codes 0 and 1 are the normal state and re-arm the -7 and -8
        // handling by setting curChatState true and isShowLixian false. For example, -7 then -7
        // shows one dialog, and after a 1 the next -7 shows it again.
        Log.e(TAG, "onChatStateInfoUpdate() called with: chatStateInfo = [" + chatStateInfo + "]");
        common.showTest("" + chatStateInfo.getCode());
        switch (chatStateInfo.getCode()) {
            case -24:
                if (!is24) {
                    common.shownote(chatStateInfo.getMsg());
                    Hdyl.exitRoom();
                    is24 = true;
                }
                break;
            case -22:
                if (!is22) {
                    common.shownote(chatStateInfo.getMsg());
                    is22 = true;
                }
                break;
            case -21:
                if (!is21) {
                    mChatView.showChongzhi(3);
                    is21 = true;
                }
                break;
            case -12:
                // Only a kind-2 dialog is dismissed here. A dialog of another kind stays open.
                if (hdylOffLineDialog != null && hdylOffLineDialog.getKind() == 2) {
                    hdylOffLineDialog.cancelDialog();
                    hdylOffLineDialog = null;
                }
                break;
            case -11:
                cancelOffLineDialog();
                break;
            case -10:
                // Not applied in live mode or while paused. An existing kind-1 dialog is replaced.
                // A dialog of any other kind is kept, and no new one is created.
                if (!Hdyl.isZhiBo && !isPause) {
                    //聊天房间弹窗
                    if (hdylOffLineDialog != null && hdylOffLineDialog.getKind() == 1) {
                        hdylOffLineDialog.cancelDialog();
                        hdylOffLineDialog = null;
                    }
                    // The dialog is stored even when isShowError suppresses showing it, so later
                    // -10 codes find it non-null and do not create another until it is cleared.
                    if (hdylOffLineDialog == null) {
                        hdylOffLineDialog = new HdylOffLineDialog(mContext) {
                            @Override
                            public void cancel() {
                                // Dismissing finishes the chat screen and clears the reference so
                                // a later -10 can open a new dialog.
                                HermesEventBus.getDefault().post(new FinishChatEvent(true));
                                hdylOffLineDialog = null;
                            }
                        };
                        if (!Hdyl.isShowError) {
                            hdylOffLineDialog.showDialog(4);
                        }
                    }
                }
                break;
            case -9:
                common.shownote(chatStateInfo.getMsg());
                Hdyl.exitRoom();
                break;
            case -8:
                // isShowLixian also acts as the guard after a -7 dialog is cancelled, so once the
                // room is left through that path, -8 neither exits again nor shows its notice.
                if (!Hdyl.isShowLixian) {
                    common.shownote(chatStateInfo.getMsg());
                    cancelOffLineDialog();
                    Hdyl.exitRoom();
                    Hdyl.isShowLixian = true;
                }
                break;
            case -7:
                // Clearing curChatState means repeated -7 codes do not stack dialogs until a 0 or
                // 1 sets it back.
                if (Hdyl.curChatState) {
                    Hdyl.curChatState = false;

                    hdylOffLineDialog = new HdylOffLineDialog(mContext) {
                        @Override
                        public void cancel() {
                            Hdyl.exitRoom();
                            Hdyl.isShowLixian = true; //成功退房间把此项改为true  在恢复正常时改为false
                        }
                    };
                    hdylOffLineDialog.showDialog(1);
                }
                break;
            case -4:
                cancelOffLineDialog();
                if (Hdyl.curChatState) {
                    // Leaves both the app's room state and the SDK's AV room, but only while the
                    // chat was in the normal state.
                    Hdyl.exitRoom();
                    ILiveSDK.getInstance().getAVContext().exitRoom();
                }
                break;
            case -2:
            case -1:                //金币不足
                // Per the inline comment, -1 means coins ran out, and -2 is handled the same way.
                // The room is exited before the notice is shown.
                Hdyl.exitRoom();
                common.shownote("您的金币不足，正为您准备退出");
                break;
            case 0:
            case 1:
                cancelOffLineDialog();
                // Event 10 is posted only while the waiting-member view is flagged as shown.
                if (Hdyl.isShowWaitMember) {
                    HermesEventBus.getDefault().post(new HdylEvent(10));
                }

                Hdyl.curChatState = true;
                Hdyl.isShowLixian = false;
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call repeatedly. After the first call the reference is null and later calls do
     * nothing.
     */
    public void cancelOffLineDialog() {
        if (hdylOffLineDialog != null) {
            hdylOffLineDialog.cancelDialog();
            hdylOffLineDialog = null;
        }
    }

    /**
     * 开始提示（"start" 播放来电铃声，"stop" 停止）
     */
    public void startRingtone(String ringtone) {
        // Synchronized with playUrlVoice because both replace the shared mRingtone. "start" always
        // discards the old player and builds a fresh looping one from the asset. Any other string
        // except "stop" does nothing.
        synchronized (this) {
            switch (ringtone) {
                case "start": {
                    try {
                        if (mRingtone == null) {
                            mRingtone = new MediaPlayer();
                        } else {
                            // Releasing and rebuilding, rather than reusing the player, avoids
                            // calling setDataSource on a player that already has a source, which
                            // MediaPlayer rejects.
                            if (mRingtone.isPlaying()) {
                                mRingtone.stop();
                            }
                            mRingtone.release();
                            mRingtone = null;
                            mRingtone = new MediaPlayer();
                        }
                        AssetFileDescriptor fileDescriptor = InCarApplication.getContext().getAssets().openFd("hdyl/hdyl_callin.mp3");
                        mRingtone.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        mRingtone.setLooping(true);
                        mRingtone.prepare();
                        mRingtone.start();//播放

                        // Outside the map, music is paused only if it was playing, and that is
                        // recorded in isRingStop. On the map, music is always paused and the
                        // player state is saved and reset through bus events.
                        if (!Hdyl.isMap) {//如果不是地图页面
                            if (PlayerManager.isPlaying()) {  //音乐播放着
                                PlayerManager.pause();
                                isRingStop = true;
                            }
                        } else { //大地图
                            PlayerManager.pause();
                            HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                            // Records that the ringtone turned off auto-play, so the 0x103 and
                            // "stop" paths know to turn it back on later.
                            if (Hdyl.isMap && Hdyl.isBigViewpager == 1 && Hdyl.isMusicPlay) {
                                Hdyl.isMusicPlay = false;
                                Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;// 用于聊天结束后播放上一次音乐
                            }
                        }
                        fileDescriptor.close();
                    } catch (IOException e) {
                        // 铃声文件读取失败时不播放
                    } catch (IllegalStateException e) {
                        // The failed player is replaced with a fresh one, so the next start or
                        // stop does not work on a player in an error state.
                        mRingtone.release();//释放mRingtone原有的播放音乐,重新构建一个mRingtone
                        mRingtone = null;
                        mRingtone = new MediaPlayer();
                    }
                    break;
                }
                case "stop": {
                    // Stopping does not release the player. destroyRingtone or the next start does
                    // that.
                    if (mRingtone != null && mRingtone.isPlaying()) {
                        mRingtone.stop();
                    }
                    if (!Hdyl.isMap) {//如果不是地图页面
                        // Outside the map, music resumes only if a start paused it. The two
                        // activity names are also excluded. When isRingStop is true, mContext must
                        // be an HdylBaseActivity or the cast throws.
                        if (!isRingStop) {
                            return;
                        }
                        if ("HdylPlusWantLiveActivity".equals(((HdylBaseActivity) mContext).getClass().getSimpleName())
                                || "HdylPlusClusterActivity".equals(((HdylBaseActivity) mContext).getClass().getSimpleName())) {
                            return;
                        }
                        PlayerManager.start();
                    } else { //大地图
                        // On the map, music stays paused and only the auto-play flag is restored,
                        // so the music is not started directly here.
                        PlayerManager.pause();
                        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        if (Hdyl.isBigViewpager == 1 && Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                            Hdyl.isMusicPlay = true;// 聊天结束后播放上一次音乐
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shares the ringtone's player, so playing a voice URL cuts off a ringing invitation and the
     * reverse. prepare() is synchronous, so the calling thread waits until the source is ready. An
     * empty or null url does nothing.
     */
    public void playUrlVoice(String url) {
        synchronized (this) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (mRingtone == null) {
                        mRingtone = new MediaPlayer();
                    } else {
                        if (mRingtone.isPlaying()) {
                            mRingtone.stop();
                        }
                        mRingtone.release();
                        mRingtone = null;
                        mRingtone = new MediaPlayer();
                    }
                    mRingtone.setDataSource(url);
                    mRingtone.setLooping(false);
                    mRingtone.prepare();
                    mRingtone.start();
                }
            } catch (IllegalStateException e) {
                // Rebuilds the player after a state error, as startRingtone does. Other errors,
                // such as I/O failures, are only logged.
                mRingtone.release();//释放mRingtone原有的播放音乐,重新构建一个mRingtone
                mRingtone = null;
                mRingtone = new MediaPlayer();
            } catch (Exception e) {
                Log.e(TAG, "playUrlVoice url = [" + url + "]" + e.getMessage());
            }
        }
    }

    /**
     * 销毁提示
     */
    private void destroyRingtone() {
        // Unlike "stop", this releases the player and leaves mRingtone null. A later start or
        // playUrlVoice creates a new one.
        if (mRingtone != null) {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            }
            mRingtone.release();
            mRingtone = null;
        }
    }

    /**
     * ltrefuse（拒绝）
     */
    public void refuseChat() {
        // Replies to the invitation stored by 0x101: from_id is the inviter and crid is sent only
        // if known. On success, handler message 20480 is removed.
        startRingtone("stop");
        RequestParams requestParams = new RequestParams("act", "ltrefuse");
        requestParams.add("to", Hdyl.from_id);
        if (CurLiveInfo.crid_vrid != null) {
            requestParams.add("crid", CurLiveInfo.crid_vrid);
        }
        Net.post("http://api.chatapp.example//hdyl/act", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1 && mHandler != null) {
                    mHandler.removeMessages(20480);
                }
            }
        }, "refuseChat");// 拒绝聊天邀请
    }

    /**
     * ltaccept（接受响应）
     */
    public void acceptChat() {
        // Same request shape as refuseChat. On success the handler also receives 4098 before 20480
        // is removed.
        startRingtone("stop");
        RequestParams requestParams = new RequestParams("act", "ltaccept");
        requestParams.add("to", Hdyl.from_id);
        if (CurLiveInfo.crid_vrid != null) {
            requestParams.add("crid", CurLiveInfo.crid_vrid);
        }

        Net.post("http://api.chatapp.example//hdyl/act", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1 && mHandler != null) {
                    mHandler.sendEmptyMessage(4098);
                    mHandler.removeMessages(20480);
                }
            }
        }, "acceptChat");// 接受聊天邀请
    }

    /**
     * ltcancel（取消邀请）
     */
    public void cancelInviteChat() {
        // Cancels this user's outgoing invitation, so infoOne must be non-null. The server's reply
        // is ignored.
        RequestParams requestParams = new RequestParams("act", "ltcancel");
        requestParams.add("to", Hdyl.infoOne.getUid());
        if (CurLiveInfo.crid_vrid != null) {
            requestParams.add("crid", CurLiveInfo.crid_vrid);
        }
        Net.post("http://api.chatapp.example//hdyl/act", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        }, "cancelInviteChat");
    }

    /**
     * @param approach 屏幕呼出进入聊天的方法：直接/动画/点击
     */
    public void sendInvited(int approach) {
        // Only asks the view to show the invitation. No request is sent here.
        if (mChatView != null) {
            mChatView.showInvited(approach);
        }
    }

    /**
     * 邀请指定某个人聊天
     */
    public void sendInvitedToSomeOne(String uid) {
        // The first entry of the returned list becomes the target, and the normal lookup in
        // sendChatInvited follows. An empty list or a failed status does nothing.
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "get_special").add("u", uid);
        Net.post("http://api.chatapp.example//hdyl/room", requestParams, new ListParser<LiveInfoJson>("lists") {

        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                if (result.getStatus() == 1 && result.getResult().size() > 0) {
                    Hdyl.infoOne = result.getResult().get(0);
                    sendChatInvited(0);
                }
            }
        }, "sendInvitedToSomeOne");
    }

    /**
     * 关注或取消指定事件
     */
    public void getalertSpec(LiveInfoJson liveInfoJson, final int type) {
        // type 1 shows the added message on success, and any other value shows the removed one. A
        // failure shows the server's message.
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "sp_concern").add("to", liveInfoJson.getUid()).add("type", type);
        Net.post("http://api.chatapp.example//hdyl/room", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote(type == 1 ? "添加成功" : "取消成功");
                } else {
                    common.shownote(result.getMsg());
                }
            }
        }, "alertSpec");
    }

    // 添加关注或取消关注
    public void getaddConcerns(LiveInfoJson liveInfoJson, final int type) {
        // Same pattern as getalertSpec against the user-center endpoint. Only a success here posts
        // UpdateEvent(1) so other screens can refresh their follow state.
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "concern").add("to", liveInfoJson.getUid()).add("type", type);
        Net.post("http://api.chatapp.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote(type == 1 ? "关注成功" : "取消关注成功");
                    HermesEventBus.getDefault().post(new UpdateEvent(1));

                } else {
                    common.shownote(result.getMsg());
                }
            }
        }, "关注");
    }

    /**
     * Rebuilds the full profile from "userinfo". Each getString throws if its key is missing, and
     * the catch then skips the remaining setters and the final cache write, so earlier fields
     * change only in memory.
     */
    private void getUinfo() {
        Net.post("http://api.chatapp.example//hdylv2_4/user_center", new RequestParams("act", "get_uinfo"), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result != null && result.getStatus() == 1) {
                    try {
                        JSONObject json_obj = new JSONObject(result.getResult());
                        JSONObject userinfo = json_obj.getJSONObject("userinfo");
                        Myself.get().setId(userinfo.getString("uid"));// id
                        Myself.get().setAvatar(userinfo.getString("head"));// 头像
                        Myself.get().setSex(userinfo.getInt("sex"));// 性别
                        Myself.get().setNickName(userinfo.getString("nick"));// 昵称
                        Myself.get().setTel(userinfo.getString("tel"));// 电话
                        Myself.get().setCoin(userinfo.getInt("coin"));// 金币
                        Myself.get().setLe_coin(userinfo.getInt("le_coin"));
                        Myself.get().setBg(userinfo.getString("back"));// 背景
                        Myself.get().setCover(userinfo.getString("cover"));// 封面
                        Myself.get().setBubble(userinfo.getString("bubble"));
                        // The key names for back_list and fans are read from string resources,
                        // which needs mContext. When back_list is present the cache is written
                        // twice.
                        if (userinfo.toString().contains(mContext.getString(R.string.back_list))) {
                            Myself.get().setBack_list(userinfo.getString("back_list"));
                            Myself.get().writeToCache(InCarApplication.getContext());
                        }

                        if (userinfo.getString(mContext.getString(R.string.fans)) != null && !userinfo.getString(mContext.getString(R.string.fans)).isEmpty()) {
                            Myself.get().setMyfans(Integer.parseInt(userinfo.getString("fans")));//粉丝
                        }
                        Myself.get().setHasPersonInfo(true);
                        Myself.get().writeToCache(InCarApplication.getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, "get_uinfo5");
    }

    /**
     * Order matters: the player is released, then the bus subscription is removed so no further
     * event reaches a helper whose view and context are being cleared on the next lines.
     */
    public void onDestroy() {
        destroyRingtone();// 销毁提示
        onunRegister();
        mChatView = null;
        mContext = null;
    }

    public void onStop() {
        isStop = true;
    }

    /**
     * Suppresses the -10 room dialog until onResume.
     */
    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        isPause = false;
    }

    private void onRegister() {
        HermesEventBus.getDefault().register(this);
    }

    private void onunRegister() {
        HermesEventBus.getDefault().unregister(this);
    }
}
