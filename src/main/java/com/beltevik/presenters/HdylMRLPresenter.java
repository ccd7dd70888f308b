/*
 * Turns a tapped content item (HdylSplendid) into navigation and network lookups. pickupInfomation
 * checks login state, drops repeated taps using a 600 ms time window and the moreClick flag, then
 * switches on the item's type string to open a player, web page, movie or video screen, live room
 * or service chat, or to post an event. Several types first ask for read/write permission and then
 * call loadMedia or loadMedias, which post to the server, complete the returned item and hand it
 * to goToPlayActivity. Live types go through a lookup request and checkHostOnline, which copies
 * host data into static CurLiveInfo fields before starting the live activity. Type "10" goes
 * through loadFake, which builds an item from the reply and calls pickupInfomation again. The
 * moreClick flag is state shared by all these callbacks: it is set when a dispatch starts and
 * cleared by most branches or by the network callback they start.
 */
package com.beltevik.presenters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusMediaActivity;
import com.beltevik.activity.MoviePlayActivity;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.activity.WebActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.model.event.SkipEvent;
import com.beltevik.util.IntentUtil;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylMRLPresenter {
    private static final String TAG = "HdylMRLPresenter";

    /**
     * Used to start activities and write preferences, and cast to FragmentActivity in the
     * permission branches and to HdylBaseActivity in getAllotServer, so those paths need an
     * activity of the matching type.
     */
    private final Context context;

    /**
     * Set to true when pickupInfomation begins a dispatch, and blocks any further dispatch until
     * it is cleared. Branches that wait on a request leave it set, and the callbacks of loadMedia,
     * loadMedias, loadFake, getAllotServer and the live lookup clear it. Any path that leaves it
     * true makes later calls skip the switch.
     */
    private boolean moreClick = false;

    /**
     * Minimum gap in milliseconds between accepted taps. Example: taps at 1000 and 1500 give a gap
     * of 500, which is not above 600, so the second tap is dropped. Because a dropped tap still
     * moves lastClickTime to 1500, a third tap at 2050 (gap 550) is dropped too.
     */
    private int  MIN_CLICK_DELAY_TIME = 600;  //如果在这个时间内重复点击，就不做处理
    /**
     * Starts at 0, so the first tap always passes the gap check against the current epoch time.
     * loadFake resets it to 0 so its own call back into pickupInfomation is not throttled.
     */
    private long lastClickTime = 0;

    /**
     * Built and overwritten on each goToPlayActivity call. The switch branches in pickupInfomation
     * declare their own local intents instead.
     */
    Intent intent;

    public HdylMRLPresenter(Context context) {
        this.context = context;
        moreClick = false;
    }
    /**
     * Posts act=getAlbumInfo with the given cid and parses the "info" object into an HdylSplendid.
     * The callback releases moreClick, dismisses the waiting dialog, completes the item, saves it
     * to history and opens the matching player.
     */
    public void loadMedia(final String cid) {
        RequestParams params = new RequestParams("act", "getAlbumInfo");
        params.add("cid", cid);
        Net.post("http://api.media.example//hdylv2_4/livelistV2", params, new ObjectParser<HdylSplendid>("info") {
                }, new Net.Callback<HdylSplendid>() {
            @Override
            public void callback(Result<HdylSplendid> result) {
                // Cleared before any check, so both the success path and the failure path release
                // the tap lock.
                moreClick = false;
                // A null result is treated as a network failure and shows the check-network note.
                // A non-null result whose status is not 1 only dismisses the dialog and does
                // nothing more.
                if (result.getResult() != null) {
                    common.dismissWaitingDialog2();
                    if (result.getStatus() == 1) {
                        final HdylSplendid hdylSplendid = result.getResult();
                        // Preloads the cover image on a background thread. Glide's submit().get()
                        // blocks until the download finishes, so it cannot run on the callback's
                        // thread.
                        if (hdylSplendid.getPic() != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Downloads only when the parsed picture URL is not cached
                                        // yet, so pic and voice are cleared only after a fresh
                                        // download, never for an image that was already cached.
                                        if (!common.isCached(context, UrlParse.Parse(hdylSplendid.getPic()))) {

                                            GlideApp.with(context)
                                                    .downloadOnly()
                                                    .load(UrlParse.Parse(hdylSplendid.getPic()))
                                                    .submit()
                                                    .get();
                                            hdylSplendid.setPic(null);
                                            hdylSplendid.setVoice(null);
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // Ties the item to the requested cid so that history and the player refer
                        // to the id the caller asked for.
                        hdylSplendid.setLink_id(cid);
                        // Falls back to the channel name only when there is no title and a channel
                        // name exists. An existing title is kept.
                        if (hdylSplendid.getTitle() == null && hdylSplendid.getChannelname() != null) {
                            hdylSplendid.setTitle(hdylSplendid.getChannelname());
                        }
                        // Saves history before navigating. When pickupInfomation called this with
                        // isType true, the item was already saved once before the request.
                        SaveHistoryUtils.addAItem(hdylSplendid);
                        goToPlayActivity(hdylSplendid);
                    }
                } else {
                    common.dismissWaitingDialog2();
                    common.shownote(InCarApplication.getContext().getString(R.string.check_net_avaliable));
                }
            }
        }, "媒体信息1");
    }

    /**
     * Posts act=getInfoByCid_b with the given cid and navigates like loadMedia. Unlike loadMedia,
     * it starts no image preload and saves no history entry itself; the caller's branch decides
     * about history.
     */
    public void loadMedias(final String cid) {
        RequestParams params = new RequestParams("act", "getInfoByCid_b");
        params.add("cid", cid);
        Net.post("http://api.media.example//hdylv2_4/livelistV2", params, new ObjectParser<HdylSplendid>("info") {
                }, new Net.Callback<HdylSplendid>() {
            @Override
            public void callback(Result<HdylSplendid> result) {
                moreClick = false;
                if (result.getResult() != null) {
                    common.dismissWaitingDialog2();
                    if (result.getStatus() == 1) {
                        final HdylSplendid hdylSplendid = result.getResult();
                        // Prefers the cid returned by the server and uses the requested cid only
                        // when the reply has none.
                        if (hdylSplendid.getCid() != null) {
                            hdylSplendid.setLink_id(hdylSplendid.getCid());
                        } else {
                            hdylSplendid.setLink_id(cid);
                        }
                        // Always overwrites the title with the channel name, so a reply without a
                        // channel name ends up with a null title.
                        hdylSplendid.setTitle(hdylSplendid.getChannelname());
                        goToPlayActivity(hdylSplendid);
                    }
                } else {
                    common.dismissWaitingDialog2();
                    common.shownote(InCarApplication.getContext().getString(R.string.check_net_avaliable));
                }

            }
        }, "媒体信息2");
    }

    /**
     * Picks the player from the item. A non-empty back value, or a pay value of "1", opens
     * HdylPlusMediaActivity with the extra key "info"; anything else opens MusicPlayActivity with
     * the key "HdylSplendid". Example: back "" and pay "0" go to MusicPlayActivity.
     */
    private void goToPlayActivity(final HdylSplendid hdylSplendid) {
        if (hdylSplendid.getBack() != null && !hdylSplendid.getBack().isEmpty()) {
            intent = new Intent(context, HdylPlusMediaActivity.class);
            intent.putExtra("info", (Serializable) hdylSplendid);
        } else if("1".equals(hdylSplendid.getPay())){
            intent = new Intent(context, HdylPlusMediaActivity.class);
            intent.putExtra("info", (Serializable) hdylSplendid);
        } else {
            intent = new Intent(context, MusicPlayActivity.class);
            intent.putExtra("HdylSplendid", (Serializable) hdylSplendid);
        }

        // Starts nothing when Hdyl.activity_MusicPlay is already true. In that case it only logs,
        // and Hdyl.mLid keeps its previous value.
        if (!Hdyl.activity_MusicPlay) {
            Log.e(TAG, "callback:asdasdasd " );
            IntentUtil.startActivityMusicPlay(context, intent);
            // Records the item's lid only after the start request has been made.
            Hdyl.mLid = hdylSplendid.getLid();
        }else{
            Log.e(TAG, "callback: asdsaaaaaa");
        }

    }

    /**
     * 选择热点信息
     * @param hdylSplendid 封装的热点信息
     * @param isType 媒体类型时true按专辑加载，false按cid加载
     */
    public void  pickupInfomation(final HdylSplendid hdylSplendid,final boolean isType){
        // Shows a waiting dialog at once when not logged in. Only the not-logged-in branch further
        // down dismisses it, and that branch is reached only when the item and its type are
        // non-null.
        if (!Hdyl.isLoginSuccess) {
            common.showNoAutoWaitingDialog2();
        }
        // A null item ends the call with no dispatch and no throttle update.
        if(hdylSplendid!=null){
            com.beltevik.util.Log.e(TAG, hdylSplendid.toString());
            final String type = hdylSplendid.getType();
            final String link_id = hdylSplendid.getLink_id();
            // Items without a type are ignored. A non-null type is also required by the String
            // switch below, which would throw on null.
            if (type != null) {
                // Resets the id status to 0 and persists it only when it differs. checkHostOnline
                // later sets 1 when the user enters their own live room.
                if (Myself.get().getIdStatus() != 0) {
                    Myself.get().setIdStatus(0);
                    Myself.get().writeToCache(context);
                }
                // When not logged in, the tap triggers a re-login and a network note. It does not
                // count toward the throttle and does not touch moreClick.
                if (!Hdyl.isLoginSuccess) {
                    HdylCommonUtils.reLogin();
                    common.dismissWaitingDialog2();
                    common.shownote(InCarApplication.getContext().getString(R.string.check_net_avaliable));
                } else {
                    // Throttle step. Only a tap more than MIN_CLICK_DELAY_TIME after the previous
                    // recorded tap reaches the moreClick check.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        // Even after passing the time check, a tap is dropped while an earlier
                        // dispatch still holds moreClick.
                        if (!moreClick) {
                            moreClick = true;
                            switch (type) {
                                case "diy":
                                case "sum":
                                case "9":
                                case "8":
                                case "7":
                                    // Stores the item as Gson JSON under the "HistoryHdylSplendid"
                                    // preference before asking for permission, so it is written
                                    // even if permission is denied.
                                    PreferenceUtils.setPrefString(context,"HistoryHdylSplendid",new Gson().toJson(hdylSplendid));
                                    // Released before the asynchronous permission result arrives,
                                    // so another tap can dispatch while the request is still
                                    // pending.
                                    moreClick = false;
                                    //检查是否获取了读写权限功能
                                    if (!((FragmentActivity)context).isFinishing()) {
                                        com.beltevik.util.PermissionUtils.requestReadWritePermission((FragmentActivity) context, new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Exception {
                                                //获取读写权限成功，跳转界面
                                                if (granted) {
                                                    // Runs common.initSomeMethod once per process,
                                                    // guarded by its flag, before the player opens.
                                                    if (!common.isInitSomeMethod) {
                                                        common.initSomeMethod();
                                                    }
                                                    // Type "8" opens the player without adding a history
                                                    // entry; every other type in this group is saved
                                                    // first.
                                                    if(!type.equals("8") )
                                                        SaveHistoryUtils.addAItem(hdylSplendid);
                                                    Intent intent = new Intent(context, MusicPlayActivity.class);
                                                    intent.putExtra("HdylSplendid",(Serializable) hdylSplendid);
                                                    IntentUtil.startActivityMusicPlay(context,intent);
                                                    //拒绝读写权限，弹出去设置的对话框
                                                } else {
                                                    com.beltevik.util.Log.d(TAG, "拒绝了读写权限");
                                                    // On denial shows a two-button dialog. Only the
                                                    // second button has a listener, which dismisses the
                                                    // dialog and opens the app's settings screen; the
                                                    // first listener is passed as null.
                                                    dialog.show2buttom(
                                                            context,
                                                            null,
                                                            context.getString(R.string.not_read_write_permission),
                                                            context.getString(R.string.Cancel),
                                                            context.getString(R.string.go_setting),
                                                            new dialog.OnDialogB2ClickListener() {
                                                                @Override
                                                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                                                    dialog.dismiss();
                                                                    PermissionUtils.openAppSettings();
                                                                }
                                                            },
                                                            null);
                                                }
                                            }
                                        });
                                    }else{
                                        return;
                                    }
                                    break;
                                // These types only release the lock and open nothing.
                                case "radio":
                                case "3":
                                    moreClick = false;
                                    break;
                                case "live":
                                case "5": {
                                    // Repeats the login check inside the live branch. On failure
                                    // it re-logs in and releases the lock so the user can tap
                                    // again.
                                    if (!Hdyl.isLoginSuccess) {
                                        HdylCommonUtils.reLogin();
                                        moreClick = false;
                                    } else {
                                        // Live rooms additionally need Hdyl.isLoginIliveSuccess.
                                        // Without it the lock is released and the return skips the
                                        // dialog dismissal after the switch.
                                        if (Hdyl.isLoginIliveSuccess) {
                                            StatisticUtils.setType(StatisticUtils.TYPE_LIVE);
                                            // Uses the head image as the cover and the description
                                            // as a missing title, and saves that tapped item to
                                            // history before the host lookup.
                                            hdylSplendid.setCover(hdylSplendid.getHead());
                                            if (hdylSplendid.getTitle() == null) {
                                                hdylSplendid.setTitle(hdylSplendid.getDesc());
                                            }
                                            SaveHistoryUtils.addAItem(hdylSplendid);
                                            // Looks up the live record by host uid, taken from the
                                            // tapped item's link_id.
                                            RequestParams params = new RequestParams("act", "getonelive");
                                            params.add("hostuid", hdylSplendid.getLink_id());
                                            Net.post("http://api.media.example//hdylv2_4/livelist", params, new NoParser(), new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    // Only a status of 1 with a non-null body is parsed.
                                                    // Any other reply just falls through to releasing
                                                    // the lock.
                                                    if (result.getStatus() == 1) {
                                                        try {
                                                            if (result.getResult() != null) {
                                                                JSONObject jsonObject = new JSONObject(result.getResult()).getJSONObject("lists");
                                                                // Builds a new item from the "lists" object. It
                                                                // shadows the tapped item, so checkHostOnline
                                                                // receives the server's data and not the history
                                                                // entry saved above.
                                                                HdylSplendid hdylSplendid = new HdylSplendid();
                                                                hdylSplendid.setFlg(jsonObject.optInt("flg"));
                                                                hdylSplendid.setTp(jsonObject.optString("tp"));
                                                                hdylSplendid.setType(jsonObject.optString("type"));
                                                                hdylSplendid.setLiveid(jsonObject.optString("liveid"));
                                                                hdylSplendid.setTitle(jsonObject.optString("title"));
                                                                hdylSplendid.setWatch_count(jsonObject.optString("watch_count"));
                                                                hdylSplendid.setAdmire_count(jsonObject.optString("admire_count"));
                                                                hdylSplendid.setUid(jsonObject.optString("uid"));
                                                                hdylSplendid.setAddress(jsonObject.optString("address"));
                                                                hdylSplendid.setNick(jsonObject.optString("nick"));
                                                                hdylSplendid.setCover(jsonObject.optString("cover"));
                                                                hdylSplendid.setBack(jsonObject.optString("back"));
                                                                hdylSplendid.setHead(jsonObject.optString("head"));
                                                                hdylSplendid.setDis(jsonObject.optString("dis"));
                                                                // optInt returns 0 when "flg" is missing, so a reply
                                                                // without it is treated as online and goes on to
                                                                // checkHostOnline. Only flg 1 shows the offline
                                                                // note.
                                                                int flg = jsonObject.optInt("flg");
                                                                if (flg == 1) {
                                                                    common.shownote("主播已离线");
                                                                } else {
                                                                    checkHostOnline(hdylSplendid);
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Released whatever the status or parse result.
                                                    // checkHostOnline's own request runs afterwards and
                                                    // does not hold the lock.
                                                    moreClick = false;
                                                }
                                            }, "主播信息");
                                        }else{
                                            moreClick = false;
                                            return;
                                        }
                                    }
                                }
                                break;
                                // Opens a web page whose URL is the item's link_id.
                                case "12": {
                                    Intent intent = new Intent(context,WebActivity.class);
                                    intent.putExtra("url",hdylSplendid.getLink_id());
                                    context.startActivity(intent);
                                    moreClick = false;
                                    break;
                                }
                                // Media types keep moreClick set while permission is requested. It
                                // is cleared either on denial or by the callback of loadMedia or
                                // loadMedias.
                                case "13":
                                case "1":
                                case "media":
                                case "4": {
                                    PreferenceUtils.setPrefString(context,"HistoryHdylSplendid",new Gson().toJson(hdylSplendid));
                                    StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                                    //检查是否获取了读写权限功能
                                    if (!((FragmentActivity)context).isFinishing()) {
                                        com.beltevik.util.PermissionUtils.requestReadWritePermission((FragmentActivity) context, new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Exception {
                                                //获取读写权限成功，跳转界面
                                                if (granted) {
                                                    if (!common.isInitSomeMethod) {
                                                        common.initSomeMethod();
                                                    }
                                                    // Shows the waiting dialog that the loadMedia or
                                                    // loadMedias callback dismisses.
                                                    common.showNoAutoWaitingDialog2();
                                                    // isType true saves history now and calls loadMedia,
                                                    // which saves the completed item again after the
                                                    // reply. isType false calls loadMedias, and no
                                                    // history entry is written on that path.
                                                    if (isType) {
                                                        SaveHistoryUtils.addAItem(hdylSplendid);
                                                        loadMedia(link_id);
                                                    } else {
                                                        loadMedias(link_id);
                                                    }
                                                    //拒绝读写权限，弹出去设置的对话框
                                                } else {
                                                    moreClick = false;
                                                    com.beltevik.util.Log.d(TAG, "拒绝了读写权限");
                                                    dialog.show2buttom(
                                                            context,
                                                            null,
                                                            context.getString(R.string.not_read_write_permission),
                                                            context.getString(R.string.Cancel),
                                                            context.getString(R.string.go_setting),
                                                            new dialog.OnDialogB2ClickListener() {
                                                                @Override
                                                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                                                    dialog.dismiss();
                                                                    PermissionUtils.openAppSettings();
                                                                }
                                                            },
                                                            null);
                                                }
                                            }
                                        });
                                    }else{
                                        return;
                                    }
                                    break;
                                }
                                case "11": {
                                    // The preference is written before the cover and title
                                    // fallbacks below, so the stored JSON keeps the original null
                                    // fields.
                                    PreferenceUtils.setPrefString(context,"HistoryHdylSplendid",new Gson().toJson(hdylSplendid));
                                    // Fills a missing cover from the head image and a missing
                                    // title from the nickname before saving history and loading.
                                    if(hdylSplendid.getCover()==null){
                                        hdylSplendid.setCover(hdylSplendid.getHead());
                                    }
                                    if(hdylSplendid.getTitle()==null){
                                        hdylSplendid.setTitle(hdylSplendid.getNick());
                                    }
                                    StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
                                    //检查是否获取了读写权限功能
                                    if (!((FragmentActivity)context).isFinishing()) {
                                        com.beltevik.util.PermissionUtils.requestReadWritePermission((FragmentActivity) context, new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Exception {
                                                //获取读写权限成功，跳转界面
                                                if (granted) {
                                                    if (!common.isInitSomeMethod) {
                                                        common.initSomeMethod();
                                                    }
                                                    SaveHistoryUtils.addAItem(hdylSplendid);
                                                    common.showNoAutoWaitingDialog2();
                                                    // Type "11" always loads by cid through loadMedias,
                                                    // whatever the value of isType.
                                                    loadMedias(link_id);
                                                    //拒绝读写权限，弹出去设置的对话框
                                                } else {
                                                    moreClick = false;
                                                    com.beltevik.util.Log.d(TAG, "拒绝了读写权限");
                                                    dialog.show2buttom(
                                                            context,
                                                            null,
                                                            context.getString(R.string.not_read_write_permission),
                                                            context.getString(R.string.Cancel),
                                                            context.getString(R.string.go_setting),
                                                            new dialog.OnDialogB2ClickListener() {
                                                                @Override
                                                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                                                    dialog.dismiss();
                                                                    PermissionUtils.openAppSettings();
                                                                }
                                                            },
                                                            null);
                                                }
                                            }
                                        });
                                    }else{
                                        return;
                                    }
                                    break;
                                }
                                // The lock stays set until loadFake's callback, or until loadFake
                                // returns early on a null id.
                                case "10":
                                    loadFake(hdylSplendid.getLink_id());
                                    break;
                                // Hands the whole item to HermesEventBus listeners as a SkipEvent
                                // and releases the lock at once.
                                case "14":
                                    HermesEventBus.getDefault().post(new SkipEvent(hdylSplendid));
                                    moreClick = false;
                                    break;
                                case "6":
                                    moreClick = false;
                                    break;
                                case "add":
                                    HermesEventBus.getDefault().post(new HdylFoundEvent(2));
                                    moreClick = false;
                                    break;
                                // Stores isType in Hdyl.isNoChatBigViewpager. The nickname is
                                // forced to "官方客服" unless it already contains that text: null
                                // becomes "官方客服", and a nickname containing it is kept as is. The
                                // lock is held until getAllotServer's callback.
                                case "service":
                                case "2":
                                    Hdyl.isNoChatBigViewpager=isType;
                                    StatisticUtils.setType(StatisticUtils.TYPE_SERVICE);
                                    String nick = hdylSplendid.getNick();
                                    if (nick != null) {
                                        if (!nick.contains("官方客服")) {
                                            hdylSplendid.setNick("官方客服");
                                        }
                                    } else {
                                        hdylSplendid.setNick("官方客服");
                                    }
                                    getAllotServer(hdylSplendid);
                                    break;
                                // Passes the play URL, name and id to MoviePlayActivity as
                                // separate extras rather than the whole item.
                                case "57": {
                                    Intent intent = new Intent(context,MoviePlayActivity.class);
                                    intent.putExtra("movieUrl",hdylSplendid.getPlay_url());
                                    intent.putExtra("movieName",hdylSplendid.getName());
                                    intent.putExtra("movieId",hdylSplendid.getId());
                                    context.startActivity(intent);
                                    moreClick = false;
                                    break;
                                }
                                case "58":
                                    StatisticUtils.setType(StatisticUtils.TYPE_KID_VIDEO);
                                    Intent videoIntent = new Intent(context, VideoActivity.class);
                                    // The "kid" extra is the type string itself, which is always
                                    // "58" in this branch.
                                    videoIntent.putExtra("kid", type);
                                    videoIntent.putExtra("isCustomerVideo",true);
                                    context.startActivity(videoIntent);
                                    moreClick = false;
                                    break;
                                // Unknown types only release the lock.
                                default:
                                    moreClick = false;
                                    break;
                            }
                            // Runs after every branch that does not return early, including the
                            // ones still waiting on a request. It dismisses the dialog variant
                            // without the 2 suffix.
                            common.dismissWaitingDialog();
                        }
                    } else {
                        // A dropped tap still moves the window forward, so steady tapping faster
                        // than 600 ms keeps every tap dropped.
                        lastClickTime = currentTime;
                    }
                }
            }
        }

    }
    /**
     * Fetches a record by id and feeds the result back into pickupInfomation. A null id only
     * releases the lock.
     */
    public void loadFake(String id) {
        if (id == null) {
            moreClick = false;
            return;
        }
        // Sends the app's stored latitude and longitude along with the target id under "to".
        RequestParams params = new RequestParams(
                "act", "get_record")
                .add("lat", InCarApplication.myLatitude)
                .add("lng", InCarApplication.myLongitude)
                .add("to", id);
        Net.post("http://api.media.example//hdylv2_4/livelistVC", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        // Parses the "info" object into a new item. The type comes from the reply,
                        // so the reply alone decides which branch the later call takes.
                        JSONObject jsonObject = new JSONObject(result.getResult()).getJSONObject("info");
                        HdylSplendid hdylSplendid = new HdylSplendid();
                        hdylSplendid.setTitle(jsonObject.optString("title"));
                        hdylSplendid.setNick(jsonObject.optString("nick"));
                        hdylSplendid.setAddress(jsonObject.optString("address"));
                        hdylSplendid.setUid(jsonObject.optString("uid"));
                        hdylSplendid.setAdmire_count(jsonObject.optString("admire_count"));
                        hdylSplendid.setHead(jsonObject.optString("head"));
                        hdylSplendid.setBack(jsonObject.optString("back"));
                        hdylSplendid.setIsLive(jsonObject.optString("isLive"));
                        hdylSplendid.setLiveid(jsonObject.optString("liveid"));
                        hdylSplendid.setType(jsonObject.optString("type"));
                        hdylSplendid.setCover(jsonObject.optString("cover"));
                        hdylSplendid.setDis(jsonObject.optString("dis"));
                        hdylSplendid.setWatch_count(jsonObject.optString("watch_count"));
                        hdylSplendid.setGroupid(jsonObject.optString("groupid"));
                        // back_list is read as text and decoded by Gson into an ArrayList of
                        // strings. When the key is absent the list is left unset.
                        if (jsonObject.has("back_list")) {
                            Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                            ArrayList<String> back = (new Gson()).fromJson(jsonObject.getString("back_list"), listType);
                            hdylSplendid.setBack_list(back);
                        }
                        // Clears the lock and resets lastClickTime to 0 so the call below passes
                        // both the moreClick check and the time check. Example: a reply of type
                        // "live" then runs the live-room branch with isType true.
                        moreClick = false;
                        lastClickTime = 0;
                        pickupInfomation(hdylSplendid,true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the call above returns, so it also releases a lock that the called
                // branch may have set while waiting on its own request.
                moreClick = false;
            }
        }, "loadFake");
    }

    /**
     * 检查主播是否在线，在线则进入直播间
     *
     * @param hdylSplendid
     */
    private synchronized void checkHostOnline(final HdylSplendid hdylSplendid) {
        // Cleared before the request so that a vrid from an earlier room cannot carry over. It is
        // set again only when this reply contains "vrid".
        CurLiveInfo.crid_vrid = null;
        RequestParams params = new RequestParams("act", "check");
        // When both link_id and liveid are set, add is called twice with the key "avid": first
        // with link_id, then with liveid.
        if (hdylSplendid.getLink_id() != null) {
            params.add("avid", hdylSplendid.getLink_id());
        }
        if (hdylSplendid.getLiveid() != null) {
            params.add("avid", hdylSplendid.getLiveid());
        }
        Net.post("http://api.media.example//hdylv2_4/livelist", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Status 0 shows the server message. Any other status goes on to fill CurLiveInfo
                // and open the room.
                if (result.getStatus() == 0) {
                    common.shownote(result.getMsg());
                } else {
                    try {
                        // Marks the id status as 1 when the host uid equals the user's own id, and
                        // 0 otherwise. pickupInfomation resets it to 0 on the next tap.
                        if (hdylSplendid.getUid().equals(Myself.get().getId())) {
                            Myself.get().setIdStatus(1);
                        } else {
                            Myself.get().setIdStatus(0);
                        }
                        // roomNum is updated only for a numeric liveid. Otherwise it keeps the
                        // value from the previous room.
                        if (HdylCommonUtils.isNumeric(hdylSplendid.getLiveid())) {
                            CurLiveInfo.roomNum = Integer.parseInt(hdylSplendid.getLiveid());
                        }
                        CurLiveInfo.hostID = hdylSplendid.getUid();
                        CurLiveInfo.hostAvator = hdylSplendid.getHead();
                        CurLiveInfo.hostName = hdylSplendid.getNick();
                        CurLiveInfo.liveBackGround = hdylSplendid.getBack();
                        CurLiveInfo.liveCover = hdylSplendid.getCover();
                        CurLiveInfo.liveTitle = hdylSplendid.getTitle();
                        CurLiveInfo.setLive_bgs(hdylSplendid.getBack_list());
                        Hdyl.mLid = hdylSplendid.getLiveid();
                        // The fg nickname defaults to the host name. "fg.nick" in the reply
                        // replaces it only when the reply has no "vrid".
                        CurLiveInfo.fgNick = CurLiveInfo.hostName;
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        if(jsonObject.has("vrid")) {
                            CurLiveInfo.crid_vrid = jsonObject.getString("vrid");
                        }else if(jsonObject.has("fg")){
                            JSONObject object = jsonObject.getJSONObject("fg");
                            if(object.has("nick")){
                                CurLiveInfo.fgNick = object.getString("nick");
                            }
                        }
                        // The live activity gets no extras. It is started after the static
                        // CurLiveInfo fields have been filled, which is where the room data is
                        // held.
                        Intent intent = new Intent(context, HdylPlusILiveActivity.class);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "checkHostOnline");
    }
    /**
     * Asks the server to assign a service chat for the item's cid, and reports the outcome through
     * allotServerSucc on the context, which must be a HdylBaseActivity.
     */
    private void getAllotServer(final HdylSplendid hdylSplendid) {
        Net.post("http://api.media.example//hdyl/room", new RequestParams()
                .add("act", "toservice")
                .add("sid", hdylSplendid.getCid()), new NoParser(), new Net.Callback<String>() {

            @Override
            public void callback(Result<String> result) {
                // Released before parsing, so the lock is freed even when the reply fails.
                moreClick = false;
                boolean succ = false;
                try {
                    if (result.getStatus() == 1) {
                        JSONObject reg_response = new JSONObject(result.getResult());
                        // Tests the whole reply text for "wid", so a match in any key or value
                        // passes. If there is no "wid" key, getString throws, the JSONException is
                        // caught, and succ stays false.
                        if (reg_response.toString().contains("wid")) {
                            Myself.get().setWid(reg_response.getString("wid"));
                            Myself.get().writeToCache(context);
                        }
                        // Success means a status of 1 and a reply that parsed without a
                        // JSONException. A stored wid is not required.
                        succ = true;
                    } else {
                        succ = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((HdylBaseActivity) context).allotServerSucc(succ, hdylSplendid);
            }
        }, "客服聊天");
    }
}
