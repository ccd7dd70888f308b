/*
 * Manages the signed-in user's profile screen: it loads the profile into the Myself singleton and
 * edits its sex, nickname, bubble tip and voice tags through dialogs. Every server call goes
 * through Net.post with an "act" parameter, and the reply arrives in a callback that updates
 * Myself, writes its cache and calls back into the PersonView. Most edit flows run in two steps: a
 * request fetches the choices, and its callback builds a dialog whose clicks send further
 * requests. The bubble and voice-tag dialogs share one tipDialog field, and the voice-tag flow
 * shares musicList and adapter between the grid and the delete and set requests. startRingtone
 * previews a voice tag through a single MediaPlayer guarded by this object's lock, and onDestroy
 * releases that player and drops the view.
 */
package com.beltevik.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.hdylbean.HdylVoiceInfo;
import com.beltevik.bean.hdylbean.HdylVoiceList;
import com.beltevik.bean.hdylbean.HdylVoiceTagBean;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.LeaveMsgToSerDialog;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.presenters.viewinface.PersonView;
import com.beltevik.util.PreferenceUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter helper that holds the dialogs, lists and player it creates; it is used with one
 * PersonView until onDestroy clears that view.
 */
public class HdylPersonHelper {
    /**
     * Recording dialog opened from the last grid cell of the voice-tag dialog; a new one is
     * created on each such click.
     */
    private LeaveMsgToSerDialog mDialog;
    /**
     * Bubble texts shown by editTip; stays null until the "tip" case of updateSelfInfo creates it,
     * and get_bubbles refills it in place.
     */
    private ArrayList<String> list;
    private PersonView mPersonView;
    /**
     * The only preview player; it is read and replaced only while holding this object's lock, and
     * it is null whenever no player is held.
     */
    private MediaPlayer mRingtone;

    public HdylPersonHelper(PersonView personView) {
        this.mPersonView = personView;
    }

    /**
     * Attempt counter for getHdylInfo; each call adds one and each final outcome resets it to 0.
     * Traced: three failed replies raise it to 4, so at most four requests go out before the error
     * note is shown.
     */
    private int count;


    /**
     * Loads the user's profile into Myself and calls showSelfInfo. When the request fails or the
     * device is offline, it falls back to the cached profile if Myself already has one; otherwise
     * it retries or shows a note.
     */
    public void getHdylInfo() {
        count++;
        // A network type of 0 takes the offline branch below and sends no request.
        if (NetUtils.getNetWorkType(InCarApplication.getContext()) != 0) {
            Net.post("http://api.voice.example//hdylv2_4/user_center", new RequestParams("act", "get_uinfo"), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        try {
                            // The profile sits under "userinfo". getString and getInt throw
                            // JSONException on a missing key, so fields set before that key keep
                            // their new values when the catch branch runs.
                            JSONObject object = new JSONObject(result.getResult()).getJSONObject("userinfo");
                            Myself.get().setId(object.getString("uid"));
                            Myself.get().setAvatar(object.getString("head"));
                            Myself.get().setSex(object.getInt("sex"));
                            Myself.get().setNickName(object.getString("nick"));
                            Myself.get().setTitle(object.getString("title"));
                            Myself.get().setTel(object.getString("tel"));
                            Myself.get().setCoin(object.getInt("coin"));
                            Myself.get().setLe_coin(object.getInt("le_coin"));
                            Myself.get().setBg(object.getString("back"));
                            Myself.get().setCover(object.getString("cover"));
                            Myself.get().setBubble(object.getString("bubble"));
                            // The test searches the whole serialized object for the text, not only
                            // its keys; when it matches, back_list is stored and the cache is
                            // written at once.
                            if (object.toString().contains("back_list")) {
                                Myself.get().setBack_list(object.getString("back_list"));
                                Myself.get().writeToCache(InCarApplication.getContext());
                            }
                            // The fan count is parsed only when present and non-empty, so an empty
                            // value keeps the previous count.
                            if (object.getString("fans") != null && !"".equals(object.getString("fans")))
                                Myself.get().setMyfans(Integer.parseInt(object.getString("fans")));
                            // This flag lets the failure branches below show the cached profile
                            // instead of an error.
                            Myself.get().setHasPersonInfo(true);
                            Myself.get().writeToCache(InCarApplication.getContext());
                            mPersonView.showSelfInfo();
                            count = 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is not retried: it shows the cached profile, or a
                            // note when there is none, and resets the counter.
                            if (Myself.get() != null && Myself.get().isHasPersonInfo()) {
                                mPersonView.showSelfInfo();
                            } else {
                                common.shownote("");
                            }
                            count = 0;
                        }
                    } else {
                        // A cached profile takes priority over retrying, so a failed refresh with
                        // an existing profile stops after one request.
                        if (Myself.get() != null && Myself.get().isHasPersonInfo()) {
                            mPersonView.showSelfInfo();
                            count = 0;
                        } else if (count <= 3) {
                            getHdylInfo();
                        } else {
                            common.shownote("");
                            count = 0;
                        }
                    }
                }
            }, "get_uinfo4");
        } else {
            // Offline: no request is made, and the counter resets so the next online call starts a
            // fresh set of retries.
            if (Myself.get() != null && Myself.get().isHasPersonInfo()) {
                mPersonView.showSelfInfo();
            } else {
                common.shownote("");
            }
            count = 0;
        }
    }

    /**
     * Dispatches a profile edit by type, and the meaning of live depends on it: an Activity for
     * "tip", an Integer sex for "sex", and a Context for "nick" and "music". Any other type does
     * nothing.
     */
    public void updateSelfInfo(String type, Object live) {
        switch (type) {
            case "tip":
                // get_bubbles calls list.clear() in its callback, so the list must exist before
                // the request is sent.
                if (list == null) {
                    list = new ArrayList<>();
                }
                get_bubbles(live);
                break;
            case "sex":
                // Edits that write to the server are refused until login has succeeded, with a
                // note shown instead.
                if (!Hdyl.isLoginSuccess) {
                    common.shownote("您当前未登录成功,不允许修改");
                    return;
                }
                RequestParams sex = new RequestParams();
                sex.add("act", "save_uinfo");
                sex.add("token", sessioninfo.token);
                // A sex of 0 leaves the sex parameter out. On success the callback then skips
                // setSex but still writes the cache and notifies the view.
                if ((int) live != 0) sex.add("sex", live);
                Net.post("http://api.voice.example//hdylv2_4/user_center", sex, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            common.shownote("修改成功");
                            // live is cast and unboxed here, so it must be an Integer for this
                            // case.
                            if ((int) live != 0) Myself.get().setSex((int) live);
                            Myself.get().writeToCache(InCarApplication.getContext());
                            mPersonView.updateSelfInfo(257, null);
                        }
                    }
                }, "updateMySelfInfo");
                break;
            case "nick":
                editNickName((Context) live);
                break;
            case "music":
                Log.e("updateSelfInfo", "updateSelfInfo: ");
                // Opens the voice-tag dialog once the tag list has been fetched.
                get_voice_tag(live,true);
                break;
        }
    }

    /**
     * Fetches the user info again and reads the bubble texts from its top-level "bubbles" array
     * into list. The dialog opens only while the Activity passed as live is not finishing, so no
     * dialog is shown on a closing screen.
     */
    private void get_bubbles(final Object live) {
        Net.post("http://api.voice.example//hdylv2_4/user_center" , new RequestParams("act","get_uinfo"), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result != null && result.getStatus() == 1) {
                    try {
                        JSONObject object = new JSONObject(result.getResult());
                        JSONArray array = object.getJSONArray("bubbles");
                        // The list is cleared before refilling, so repeated openings do not pile
                        // up old entries; optString turns a missing "content" into an empty
                        // string.
                        list.clear();
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            list.add(jsonObject.optString("content"));
                        }
                        if (!((Activity) live).isFinishing())
                            editTip((Activity) live);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },"get_bubbles");
    }

    /**
     * Grid adapter of the voice-tag dialog; it is set only by editVoiceTag and refreshed by
     * del_voice_tag after a removal.
     */
    CommonAdapter adapter;
    /**
     * Shared by editTip and editVoiceTag, so opening either dismisses the other if it is showing.
     */
    private Dialog tipDialog;
    private Dialog editNickDialog;
    /**
     * Voice-tag grid data: a fixed reset entry at index 0, then the server's tags, then a fixed
     * add entry last. Example: two server tags give [reset, tag1, tag2, add] with size 4.
     */
    private ArrayList<HdylVoiceList> musicList;

    /**
     * Rebuilds musicList from the server and opens the voice-tag dialog, taking live as the
     * Context. It also stores the tag quota and time in Myself, and records the active tag's
     * address as the voice URL.
     */
    private void get_voice_tag(final Object live, final boolean isfirst) {
        Net.post("http://api.voice.example//hdylv2_4/user_center", new RequestParams("act","get_voice_tag"), new ObjectParser<HdylVoiceTagBean>(null) {}, new Net.Callback<HdylVoiceTagBean>() {
            @Override
            public void callback(Result<HdylVoiceTagBean> result) {
                // The list is rebuilt and given its reset entry before the status is checked. On a
                // failed status it holds only that entry and no dialog opens.
                if (result != null) {
                    if (musicList == null) {
                        musicList = new ArrayList<>();
                    } else {
                        musicList.clear();
                    }
                    musicList.add(new HdylVoiceList("", "重置", "0"));
                    if (result.getStatus() == 1) {
                        HdylVoiceInfo info = result.getResult().getInfo();
                        if (info != null) {
                            // The quota stored here is what the add-cell click checks against.
                            Myself.get().setVoiceNum(info.getNum());
                            Myself.get().setVoiceTime(info.getT());
                            Myself.get().writeToCache((Context) live);
                        }
                        // The add entry is appended after the server tags so that it always sits
                        // in the last cell.
                        musicList.addAll(result.getResult().getList());
                        musicList.add(new HdylVoiceList("", "添加", "0"));
                        int size = musicList.size();
                        // The first entry whose status is "1" counts as the active tag; the loop
                        // stops there, so only that one is saved.
                        for (int i = 0; i < size; i++) {
                            if ("1".equals(musicList.get(i).getStatus())) {
                                Myself.get().setVoiceUrl(musicList.get(i).getTag());
                                Myself.get().writeToCache((Context) live);
                                break;
                            }
                        }
                        if (isfirst) {
                            editVoiceTag((Context) live);
                        } else {
                            editVoiceTag((Context) live);
                        }
                    } else {
                        return;
                    }
                }
            }
        }, "get_voice_tag");
    }

    /**
     * Deletes one tag on the server by its id. On success it removes the same object from
     * musicList and refreshes the grid without fetching the list again.
     */
    private void del_voice_tag(final HdylVoiceList list) {
        Net.post("http://api.voice.example//hdylv2_4/user_center", new RequestParams("act","set_voice_tag").add("del","1").add("tid",list.getId()), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    musicList.remove(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    common.shownote("删除成功");
                }
            }
        }, "del");
    }

    /**
     * Makes the tag at position the active one. The previous preview is stopped in the callback
     * whatever the result. On success the new tag plays and get_voice_tag rebuilds the list and
     * the dialog so the highlight moves. The tag is read from musicList before that rebuild clears
     * it.
     */
    private void add_voice_tag(final Context mContext, final int position) {
        Net.post("http://api.voice.example//hdylv2_4/user_center", new RequestParams("act","set_voice_tag").add("status","1").add("tid",musicList.get(position).getId()), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                startRingtone("stop", "");
                if (result.getStatus() == 1) {
                    startRingtone("start", UrlParse.Parse(musicList.get(position).getTag()));
                    common.shownote("添加成功");
                    get_voice_tag(mContext, false);
                }
            }
        },"add");
    }

    /**
     * Sends the reset request with no tag id; on success it only shows a note and changes neither
     * musicList nor Myself.
     */
    private void cancel_voice_tag() {
        Net.post("http://api.voice.example//hdylv2_4/user_center", new RequestParams("act","set_voice_tag").add("statud","0"), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote("取消成功");
                }
            }
        },"cancel");
    }

    /**
     * Shows the voice-tag grid over musicList. The first and last cells are the fixed reset and
     * add actions, and the cells between are the stored tags, each with a delete control.
     */
    private void editVoiceTag(final Context mContext) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Each call builds a new Dialog; the old one was dismissed just above so that two never
        // show at once.
        tipDialog = new Dialog(mContext, R.style.dialog);
        View converView = tipDialog.getLayoutInflater().inflate(R.layout.hdyl_dialog_edittip_new1, null, false);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(1450, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipDialog.setContentView(converView, linearParams);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        // autoSize is applied after the view is attached and shown, so it works on the inflated
        // layout.
        AutoUtils.autoSize(converView);
        GridView mRecyclerView = converView.findViewById(R.id.dialog_tip_recyclerview);
        // A transparent selector removes the grid's default press highlight, so only the
        // backgrounds set in convert show state.
        mRecyclerView.setSelector(new ColorDrawable(0));
        // The adapter holds musicList itself, so removals and clears of that list appear after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<HdylVoiceList>(mContext, musicList, R.layout.item_textview_tag_music, true) {
            @Override
            public void convert(final ViewHolder holder, final HdylVoiceList hdylVoiceList) {
                // The reset and add cells hide the ll_1 group and show their own label text.
                // Example: with size 4, positions 0 and 3 take this branch.
                if (holder.getPosition() == 0 || musicList.size() == holder.getPosition() + 1) {
                    holder.setVisible(R.id.ll_1, false);
                    holder.setBackgroundRes(R.id.tx_tip, R.drawable.hdyl_selector_gray_red);
                    holder.setText(R.id.tx_tip, hdylVoiceList.getTag() + "");
                } else {
                    // The active tag, with status "1", gets the hdyl_shape7 background, and the
                    // others get the plain selector.
                    if ("1".equals(hdylVoiceList.getStatus())) {
                        holder.setBackgroundRes(R.id.tx_tip, R.drawable.hdyl_shape7);
                    } else {
                        holder.setBackgroundRes(R.id.tx_tip, R.drawable.hdyl_selector_gray_red);
                    }
                    holder.setVisible(R.id.ll_1, true);
                    // Stored tags are labelled by grid position, so the first server tag at
                    // position 1 reads as number 1.
                    holder.setText(R.id.tx_tip, "语音 " + holder.getPosition());
                }
                TextView tx_delete = (TextView) holder.getView(R.id.tx_delete);
                tx_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion reads the holder's position when clicked, not when bound, so it
                        // targets the row's current index.
                        if (musicList != null && !musicList.isEmpty() && holder.getPosition() >= 0 && holder.getPosition() <= musicList.size()) {
                            del_voice_tag(musicList.get(holder.getPosition()));
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes a cell click: the last cell opens recording if there is room, position 0
                // resets, and any other position sets that tag as active.
                if (musicList != null && !musicList.isEmpty() && position>=0 && position < musicList.size()) {
                    int size = musicList.size();
                    //判断列表大小
                    if (size - position == 1) {
                        //判断容量是否足够
                        if (musicList.size() >= Myself.get().getVoiceNum() + 2) {
                            common.shownote("声音存储已满，请删除其他声音");
                        } else {
                            // The grid dialog closes before the recording dialog opens, so only
                            // one is on screen.
                            tipDialog.cancel();
                            // The sendrecord call is made only when common.isFJTLVersion() is
                            // true.
                            if (common.isFJTLVersion()) {
                                common.sendrecord(true);
                            }
                            mDialog = new LeaveMsgToSerDialog();
                            mDialog.showVoiceTagDialog(mContext);
                        }
                    } else {
                        // Position 0 is the reset cell, which sends the reset and closes the
                        // dialog. Other cells keep the dialog open, because add_voice_tag rebuilds
                        // it.
                        if (position == 0) {
                            //点击重置
                            cancel_voice_tag();
                            tipDialog.cancel();
                        } else {
                            //点击设置铃声
                            add_voice_tag(mContext, position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays or stops the preview. "start" replaces any player with a new one for url, "stop" halts
     * playback but keeps the instance, and any other type does nothing. The lock is shared with
     * the error listener and onDestroy.
     */
    public void startRingtone(String type, String url) {
        synchronized (this) {
            switch (type) {
                case "start":
                    try {
                        try {
                            // Every start uses a fresh MediaPlayer; an existing one is stopped if
                            // playing and released first.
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
                            // Playback begins in onPrepared after prepareAsync, so this method
                            // returns before any sound starts.
                            mRingtone.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            mRingtone.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    // The field is cleared only if it still refers to this player,
                                    // so an error from a replaced player leaves the newer one in
                                    // place. Returning true marks the error as handled.
                                    synchronized (HdylPersonHelper.this) {
                                        if (mRingtone == mp) {
                                            mRingtone = null;
                                        }
                                    }
                                    mp.release();
                                    common.shownote("播放失败");
                                    return true;
                                }
                            });
                            mRingtone.prepareAsync();
                        } catch (IOException e) {
                            mRingtone.release();
                            mRingtone = null;
                            common.shownote("播放失败");
                        }
                    } catch (IllegalStateException e) {
                        assert mRingtone != null;
                        mRingtone.release();
                        mRingtone = null;
                        mRingtone = new MediaPlayer();
                    }
                    break;
                // When a player exists it is stopped only if playing and is neither released nor
                // cleared, so the next "start" releases it.
                case "stop":
                    if (mRingtone != null) {
                        if (mRingtone.isPlaying()) {
                            mRingtone.stop();
                        }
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


    /**
     * Shows the bubble texts in a grid with the current bubble highlighted. A click saves the
     * choice by its 1-based index, so position 2 sends bubble "3".
     */
    private void editTip(Context mContext) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new Dialog(mContext, R.style.dialog);
        View converView = tipDialog.getLayoutInflater().inflate(R.layout.hdyl_dialog_edittip_new1, null, false);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(1450, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipDialog.setContentView(converView, linearParams);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        AutoUtils.autoSize(converView);
        GridView mRecyclerView = converView.findViewById(R.id.dialog_tip_recyclerview);
        mRecyclerView.setSelector(new ColorDrawable(0));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, list, R.layout.item_textview, true) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.tx_tip, s + "");
                //根据已经设置过的气泡的样式进行背景样式的选择
                if (Myself.get().getBubble() != null) {
                    if (Myself.get().getBubble().equals(s)) {
                        holder.setBackgroundRes(R.id.tx_tip, R.drawable.hdyl_shape7);
                    } else {
                        holder.setBackgroundRes(R.id.tx_tip, R.drawable.hdyl_selector_gray_red);
                    }
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (list != null && !list.isEmpty() && position >= 0 && position < list.size()) {
                    RequestParams params = new RequestParams().add("act", "save_uinfo").add("bubble", position + 1 + "");
                    Net.post("http://api.voice.example//hdylv2_4/user_center", params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                // The chosen text is passed to the view only after the server
                                // confirms, and a failure shows its own note.
                                mPersonView.updateSelfInfo(262, list.get(position) + "");
                                common.shownote("修改成功");
                            } else {
                                common.shownote("修改失败");
                            }
                        }
                    }, "保存气泡");
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // reply.
                    if (tipDialog != null)
                        tipDialog.cancel();
                }
            }
        });
    }

    /**
     * Shows the nickname editor. It checks text as it is typed, validates again on confirm and
     * saves through save_uinfo. Results reach the view as integer codes set as the tip view's tag,
     * passed with updateSelfInfo(261, tip).
     */
    private void editNickName(final Context mContext) {
        if (editNickDialog != null && editNickDialog.isShowing()) {
            editNickDialog.dismiss();
        }
        editNickDialog = new Dialog(mContext, R.style.dialog);
        View converView = editNickDialog.getLayoutInflater().inflate(R.layout.dialog_plus_editnick_phone, null);
        // The size is scaled from a 1920x1200 reference screen; for example, a 1280x800 screen
        // gives 1100*1280/1920 = 733 by 900*800/1200 = 600.
        editNickDialog.addContentView(converView, new LinearLayout.LayoutParams(1100 * common.screenWidth / 1920, 900 * common.screenHeight / 1200));
        // Touching outside does not close it; only cancel, a successful save or the not-logged-in
        // path closes it.
        editNickDialog.setCanceledOnTouchOutside(false);
        editNickDialog.show();

        final EditText editNick = converView.findViewById(R.id.editNick);
        final TextView tip = converView.findViewById(R.id.tip);
        editNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks while typing: empty text sets tag 0, a leading digit sets 3, more than 14
                // GBK bytes sets 1, and anything else sets 0. GBK uses two bytes per Chinese
                // character, so seven pass and eight set 1.
                if (s != null) {
                    if (TextUtils.isEmpty(s)) {
                        tip.setTag(0);
                        mPersonView.updateSelfInfo(261, tip);
                    } else {
                        if (String.valueOf(s.charAt(0)).matches("\\d")) {
                            tip.setTag(3);
                            mPersonView.updateSelfInfo(261, tip);
                        } else {
                            try {
                                if (String.valueOf(s).getBytes("GBK").length > 14) {
                                    tip.setTag(1);
                                    mPersonView.updateSelfInfo(261, tip);
                                } else {
                                    tip.setTag(0);
                                    mPersonView.updateSelfInfo(261, tip);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Cancel also clears the field, so a later open starts with no reference to this dialog.
        converView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNickDialog.dismiss();
                editNickDialog = null;
            }
        });
        // Confirm checks in order: empty gives 4; at least 3 GBK bytes leads to the space and
        // isNick checks, which give 7 on failure; then login, network and the request. Example:
        // "ab" is 2 bytes and gets 2, and "王a" is 3 bytes and goes on.
        converView.findViewById(R.id.tv_true).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    final String nick = editNick.getText().toString();
                    if (TextUtils.isEmpty(nick)) {
                        tip.setTag(4);
                        mPersonView.updateSelfInfo(261, tip);
                    } else {
                        if (nick.getBytes("GBK").length >= 3) {
                            if (nick.contains(" ")) {
                                tip.setTag(7);
                                mPersonView.updateSelfInfo(261, tip);
                            } else {
                                if (isNick(nick)) {
                                    if (!Hdyl.isLoginSuccess) {
                                        common.shownote("您当前未登录成功,不允许修改");
                                        if (editNickDialog != null) {
                                            editNickDialog.dismiss();
                                            editNickDialog = null;
                                        }
                                    } else {
                                        // Without a connection only a note is shown, and the
                                        // dialog stays open for another try.
                                        if (!NetUtils.isConnectingToInternet()) {
                                            common.shownote(mContext.getString(R.string.Currently_no_network_please_try_to_reset_the_network));
                                        } else {
                                            RequestParams nparams = new RequestParams();
                                            nparams.add("act", "save_uinfo");
                                            nparams.add("token", sessioninfo.token);
                                            nparams.add("nick", nick);
                                            Net.post("http://api.voice.example//hdylv2_4/user_center", nparams, new NoParser(), new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    // On success the reply is parsed for a "jl" flag
                                                    // equal to 1, which adds a reward note. The nickname
                                                    // is then cached, the stored "hdyl_my_live_title"
                                                    // preference is cleared, the view is notified and
                                                    // the dialog closes.
                                                    if (result.getStatus() == 1) {
                                                        try {
                                                            JSONObject object = new JSONObject(result.getResult());
                                                            common.shownote("修改成功");
                                                            if (object.toString().contains("jl") && object.getInt("jl") == 1) {
                                                                common.shownote("修改成功，奖励500乐豆");
                                                            }
                                                            Myself.get().setNickName(nick);
                                                            Myself.get().writeToCache(InCarApplication.getContext());
                                                            PreferenceUtils.setPrefString(mContext, "hdyl_my_live_title", "");
                                                            mPersonView.updateSelfInfo(260, null);
                                                            if (editNickDialog != null) {
                                                                editNickDialog.dismiss();
                                                                editNickDialog = null;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // A null reply body counts as no network; otherwise
                                                        // status.statuscode maps 5 to 5, 7 to 7 and 8 to 3,
                                                        // and any other code shows nothing.
                                                        if (result.getResult() == null) {
                                                            common.shownote(mContext.getString(R.string.Currently_no_network_please_try_to_reset_the_network));
                                                        } else {
                                                            int statuscode;
                                                            try {
                                                                statuscode = new JSONObject(result.getResult()).getJSONObject("status").getInt("statuscode");
                                                                if (statuscode == 5) {
                                                                    tip.setTag(5);
                                                                    mPersonView.updateSelfInfo(261, tip);
                                                                } else if (statuscode == 7) {
                                                                    tip.setTag(7);
                                                                    mPersonView.updateSelfInfo(261, tip);
                                                                } else if (statuscode == 8) {
                                                                    tip.setTag(3);
                                                                    mPersonView.updateSelfInfo(261, tip);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }, "updateMySelfInfo");
                                        }
                                    }
                                } else {
                                    tip.setTag(7);
                                    mPersonView.updateSelfInfo(261, tip);
                                }

                            }
                        } else if (nick.length() < 3 && nick.length() > 0) {
                            tip.setTag(2);
                            mPersonView.updateSelfInfo(261, tip);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts a name whose first character is a Chinese ideograph in the range 4e00 to 9fa5 or an
     * ASCII letter, followed by one or more letters, digits or such ideographs. The name must also
     * contain none of the symbols listed in the second pattern. Examples: "a1" passes, while "1a"
     * and "a" fail.
     */
    private boolean isNick(String nick) {
        String nicRegex = "(^[\\u4e00-\\u9fa5a-zA-Z]" +
                "[\\u4e00-\\u9fa5a-zA-Z0-9]+$)";
        Pattern r = Pattern.compile(nicRegex);
        Matcher m = r.matcher(nick);
        if (m.matches() && !nick.matches("^.*[(/)|(\\\\)|(:)|(\\*)|(\\?)|(\")|(<)|(>)].*$")) {
            return true;
        }
        return false;
    }

    /**
     * Releases the player under the same lock that startRingtone uses, then drops the view; call
     * it when the owning screen is destroyed.
     */
    public void onDestroy() {
        synchronized (this) {
            if (mRingtone != null) {
                mRingtone.release();
                mRingtone = null;
            }
        }
        mPersonView = null;
    }
}
