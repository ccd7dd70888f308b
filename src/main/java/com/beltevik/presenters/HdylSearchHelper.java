/*
 * Presenter logic for a service-search screen. onStart fetches the service entries and hands them
 * to the view. getAllotServer asks the server to assign a chosen entry; on success it starts
 * polling the connection state while a looping ringtone plays, and on failure it opens a
 * leave-message dialog for that entry's sid. Polling runs on a Timer, and after ten polls it sends
 * a cancel request and closes the view's dialog. The view and context are shared by the async
 * callbacks and are cleared in onDestroy, so callbacks null-check the view before using it.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.LeaveMsgToSerDialog;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.presenters.viewinface.HdylSearchView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdylSearchHelper extends BaseHelper {
    private HdylSearchView mSearchView;
    private Context mContext;

    /**
     * Created once per helper and reused for every failed assignment; only its sid is changed
     * before each show.
     */
    private final LeaveMsgToSerDialog mDialog;

    /**
     * The dialog is initialized with the context right away, so it is ready before any assignment
     * request returns.
     */
    public HdylSearchHelper(HdylSearchView searchView, Context context) {
        this.mSearchView = searchView;
        mContext = context;
        mDialog = new LeaveMsgToSerDialog();
        mDialog.initLeaveMsgDialog(context);
    }

    @Override
    public void onStart() {
        // The list and list_m arrays are merged, list first. The view is always called, and it
        // gets an empty list when the transport status is not 1, the statuscode is nonzero, or a
        // JSONException is thrown before the assignment below.
        RequestParams params = new RequestParams("act", "service");
        Net.post("http://api.hdyl.example//hdyl/room", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                ArrayList<LiveInfoJson> result_list = new ArrayList<>();
                if (result.getStatus() == 1) {
                    try {
                        JSONObject reg_response = new JSONObject(result.getResult());
                        // A statuscode of 0 means success; any other value shows the server's msg
                        // instead.
                        int ret = reg_response.getJSONObject("status").getInt("statuscode");
                        if (ret == 0) {
                            JSONArray record_list = reg_response.getJSONArray("list");
                            JSONArray record_list_m = reg_response.getJSONArray("list_m");
                            Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                            }.getType();
                            result_list = new Gson().fromJson(record_list.toString(), listType);
                            ArrayList<LiveInfoJson> result_list_m = new Gson().fromJson(record_list_m.toString(), listType);
                            if (result_list_m != null) {
                                // For example, 2 entries in list and 3 in list_m give 5 entries,
                                // with list's entries first.
                                result_list.addAll(result_list_m);
                            }
                        } else {
                            common.shownote(reg_response.getJSONObject("status").getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mSearchView != null) {
                    mSearchView.showServiceList(result_list);
                }
            }
        }, getClass().getName());
    }

    /**
     * Checks run in order. A user who is not logged in triggers a relogin and nothing else. An
     * active chat or audit session shows a note for each state that is set (both can show) and
     * stops. Only then is the toservice request sent with the entry's sid.
     */
    public void getAllotServer(final LiveInfoJson infoOne) {
        if (!Hdyl.isLoginSuccess) {
            HdylCommonUtils.reLogin();
            return;
        }
        if (Hdyl.isNowChatting || Hdyl.isInChatingAudit) {
            if (Hdyl.isNowChatting) {
                common.shownote("您正处于聊天中，请先断开聊天");
            }
            if (Hdyl.isInChatingAudit) {
                common.shownote("您正处于旁听中，请先断开聊天");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("act", "toservice")
                .add("sid", infoOne.getSid());
        Log.e(TAG, "getAllotServer: " + infoOne.getSid());

        Net.post("http://api.hdyl.example//hdyl/room", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Stays false for a transport failure, a nonzero statuscode or a JSONException.
                boolean succ = false;
                try {
                    if (result.getStatus() == 1) {
                        JSONObject reg_response = new JSONObject(result.getResult());
                        int code = reg_response.getJSONObject("status").getInt("statuscode");
                        if (code == 0) {
                            // Checks the raw response text rather than the key. If the text
                            // contains wid but has no top-level wid key, getString throws and succ
                            // stays false.
                            if (reg_response.toString().contains("wid")) {
                                Myself.get().setWid(reg_response.getString("wid"));
                                // Written to the cache; the polling requests read this wid back
                                // from Myself.
                                Myself.get().writeToCache(mContext);
                            }
                            succ = true;
                        } else {
                            succ = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mSearchView != null) {
                    // The view hears the outcome before polling starts or the dialog opens.
                    mSearchView.allotServerSucc(succ, infoOne);
                }
                if (succ) {
                    queryConnectingState();
                } else {
                    if (mSearchView != null) {
                        // The leave-message dialog opens only while a view is still attached.
                        mDialog.setSid(infoOne.getSid());
                        mDialog.show();
                    }
                }
            }
        }, "服务号");
    }

    /**
     * Timer ticks since polling began. It is reset to 0 by queryConnectingState and
     * cancelQuertTask and incremented on the timer thread.
     */
    private int count;
    private Timer myser_timer;
    private TimerTask myser_TimerTask;
    /**
     * The ringtone player is accessed only inside the synchronized block of startRingtone.
     */
    private MediaPlayer mRingtone;

    /**
     * Starts the ringtone, then schedules the task with a 30 s delay and a 30 s period. Ticks 1 to
     * 10 (at 30 s through 300 s) poll, and tick 11 (at 330 s) cancels. Each call replaces the
     * timer and task fields with new instances.
     */
    private void queryConnectingState() {
        count = 0;
        myser_timer = new Timer();
        Log.e(TAG, "run: " + Myself.get().getWid());
        startRingtone("start");
        myser_TimerTask = new TimerTask() {
            @Override
            public void run() {
                // Incremented before the check, so the first tick counts as 1.
                count++;
                if (count <= 10) {
                    RequestParams params_wid = new RequestParams().add("act", "getmyser")
                            .add("wid", Myself.get().getWid());
                    Net.post("http://api.hdyl.example//hdyl/room", params_wid, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            // The view receives -1 when the transport or parsing fails; a
                            // transport failure also stops the ringtone.
                            int code = -1;
                            try {
                                if (result.getStatus() == 1) {
                                    JSONObject reg_response = new JSONObject(result.getResult());
                                    code = reg_response.getJSONObject("status").getInt("statuscode");
                                } else {
                                    startRingtone("stop");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            if (mSearchView != null) {
                                // count is read when the response arrives, not when the request
                                // was sent.
                                mSearchView.updateConnectingState(code, count);
                            }
                        }
                    }, getClass().getName());
                } else {
                    // This stops further runs of this task only; the Timer object stays until
                    // cancelQuertTask cancels it.
                    cancel();
                    RequestParams params = new RequestParams();
                    params.add("act", "sercancel")
                            .add("sid", Hdyl.infoOne.getSid())
                            .add("wid", Myself.get().getWid());
                    Net.post("http://api.hdyl.example//hdyl/room", params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (mSearchView != null) {
                                // The dialog is closed and the ringtone stopped only while a view
                                // is attached; a nonzero statuscode also shows the server's msg.
                                mSearchView.cancelHdylDialog();
                                startRingtone("stop");
                            }
                            try {
                                if (result.getStatus() == 1) {
                                    JSONObject response = new JSONObject(result.getResult());
                                    int statuscode = response.getJSONObject("status").getInt("statuscode");
                                    if (statuscode != 0) {
                                        common.shownote(response.getJSONObject("status").getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, getClass().getName());
                }
            }
        };
        myser_timer.schedule(myser_TimerTask, 30 * 1000, 30 * 1000);
    }

    /**
     * Synchronized because both the timer's callbacks and the main flow call it. start releases
     * any existing player and plays the asset in a loop from the beginning, stop stops and
     * releases the player, and any other ident does nothing. Once onDestroy clears mContext, every
     * call does nothing.
     */
    private void startRingtone(String ident) {
        synchronized (this) {
            if (mContext != null) {
                switch (ident) {
                    case "start":
                        try {
                            try {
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
                                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("hdyl/hdyl_callin.mp3");
                                mRingtone.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                                // The descriptor can be closed once setDataSource has taken the
                                // file range.
                                fileDescriptor.close();
                                mRingtone.setLooping(true);//是否循环播放
                                mRingtone.prepare();
                                mRingtone.start();
                            } catch (IOException e) {
                                // 铃声文件不可用时不播放
                            }

                        } catch (IllegalStateException e) {
                            assert mRingtone != null;
                            mRingtone.release();
                            mRingtone = null;
                            mRingtone = new MediaPlayer();
                        }
                        break;
                    case "stop":
                        if (mRingtone != null) {
                            mRingtone.stop();
                            mRingtone.release();
                            mRingtone = null;
                        } else {
                            mRingtone = new MediaPlayer();
                            mRingtone.stop();
                            mRingtone.release();
                            mRingtone = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Stops polling and the ringtone and resets the counter. It also works when nothing is
     * running: the null checks skip the timer and task, and stop handles a null player.
     */
    public void cancelQuertTask() {
        if (myser_timer != null) {
            myser_timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            myser_timer.purge();
            myser_timer = null;
        }

        startRingtone("stop");
        if (myser_TimerTask != null) {
            myser_TimerTask.cancel();
            myser_TimerTask = null;
        }
        count = 0;
    }

    /**
     * Closes the dialog and stops polling before clearing the view and context. Afterwards,
     * pending callbacks see a null view and skip UI work. The view must still be set on entry,
     * because it is dereferenced without a check.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        mSearchView.cancelHdylDialog();
        cancelQuertTask();
        mSearchView = null;
        mContext = null;
    }
}
