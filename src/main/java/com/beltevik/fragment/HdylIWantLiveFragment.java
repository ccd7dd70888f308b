/*
 * Drives the host's "start a live show" screen. It shows either a login prompt or the live-title
 * form, depending on whether an account token is stored. The form's title comes from the Myself
 * profile or the last saved title, and can be typed or dictated. Going live posts the title, fills
 * CurLiveInfo from Myself and opens the live activity. HermesEventBus events, registered from
 * onAttach to onDetach, let login results, scan events and song or position updates change the
 * view through the shared localSongs list and a main-thread handler.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.PositionEvent;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.IflySpeechDictationUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylIWantLiveFragment extends HdylBaseFragment{

    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;
    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;
    @BindView(R.id.fragment_want_live)
    RelativeLayout mWantLive;
    @BindView(R.id.ll_goLive)
    LinearLayout ll_goLive;
    @BindView(R.id.tx_wantlive)
    TextView tx_wantlive;
    @BindView(R.id.iv_keyboard_switch)
    ImageView iv_keyboard_switch;
    @BindView(R.id.iv_keyboard_switchother)
    ImageView iv_keyboard_switchother;
    @BindView(R.id.rl_keyboard_switch)
    RelativeLayout rl_keyboard_switch;
    @BindView(R.id.tv_voice)
    TextView tv_voice;
    @BindView(R.id.tv_edit_title)
    EditText edit_title;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.ll_musicList)
    LinearLayout llMusiclist;

    /**
     * False means the text field is shown and true means the voice button is shown; switchKeyboard
     * is the only place that flips it, so the first toggle enters voice mode.
     */
    private boolean isVoice = false;
    /**
     * Last title that got a successful go-live response, read from preferences in initVar and used
     * by initDatas when the profile has no title.
     */
    private String live_title;

    /**
     * Each dialog opening builds a new HdylDialog from the previous one, so this holds whichever
     * dialog was opened last.
     */
    private HdylDialog mHdylDialog;

    /**
     * Name of the JSON song list under FileManager.ConfigFilesDir, reread both when the music list
     * is opened and when a PositionEvent arrives.
     */
    private final String filename = "songslist.json";
    /**
     * Songs handed to the music dialogs; it is replaced by a file read or refilled in place by a
     * LiveSongsEvent, and it keeps its old contents when the file is missing or fails to parse.
     */
    private List<SongsInfo> localSongs = new ArrayList<>();

    /**
     * Butter Knife routes the three bound views here and this switch tells them apart by id.
     */
    @OnClick({R.id.ll_musicList,R.id.rl_keyboard_switch,R.id.tv_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_musicList:
                // The list is reloaded from disk on every open, so changes written to the file
                // since the last open are shown.
                File songsFile = new File(FileManager.ConfigFilesDir + filename);
                if (songsFile.exists()) {
                    ArrayList<SongsInfo> readFromJsonFile = JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>(){}.getType());
                    if (readFromJsonFile != null) {
                        localSongs = readFromJsonFile;
                    }
                }
                showMusicList();
                break;
            case R.id.rl_keyboard_switch:
                // Switching input mode is skipped entirely when common.isLowVersion() returns 6.
                if(6!= common.isLowVersion()) {
                    switchKeyboard();
                }
                break;
            case R.id.tv_voice:
                // When the user confirms in the voice dialog, switchKeyboard flips back from voice
                // mode to the text field, then fills it with the last dictation result.
                mHdylDialog = new HdylDialog(mActivity,mHdylDialog);
                mHdylDialog.wantLiveFindByTags(mHdylDialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchKeyboard();
                        edit_title.setText(IflySpeechDictationUtils.speechResult);
                        mHdylDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_iwant_live;
    }


    @Override
    protected void initVar() {
        super.initVar();
        // The value must be loaded before initView runs initDatas, which relies on it.
        live_title = PreferenceUtils.getPrefString(mActivity, "hdyl_my_live_title", "");
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View thisView, Bundle savedInstanceState) {
        super.initView(thisView, savedInstanceState);
        // A missing or empty accountToken counts as logged out, so only the login prompt is shown
        // and the form is never initialised.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
            mLoginPrompt.setVisibility(View.VISIBLE);
            mWantLive.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(tvLogin.getText());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e6006a"));
            // Only the inner characters are colored, with two left plain at each end; a
            // 10-character label gets indices 2 to 7 colored, so the label needs at least four
            // characters.
            spannableString.setSpan(colorSpan, 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);
            mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is what onActivityResult checks to learn that the scan-login
                    // dialog has returned.
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                }
            });
        } else {
            mLoginPrompt.setVisibility(View.GONE);
            mWantLive.setVisibility(View.VISIBLE);
            initDatas();
        }
    }

    private void initDatas() {
        // Sets the two mode icons and picks the title shown in the form.
        GlideLoading.into(this, R.drawable.keyset, 0, 0, iv_keyboard_switch, null);
        GlideLoading.into(this, R.drawable.ic_voice, 0, 0, iv_keyboard_switchother, null);
        //Datas
        if (Myself.get().getTitle()==null || TextUtils.isEmpty(Myself.get().getTitle())) {
            // With no profile title, the saved title is used; with neither, the title is built as
            // nickname plus the deLiving string.
            if (TextUtils.isEmpty(live_title)) {
                edit_title.setText(new StringBuffer().append(Myself.get().getNickName()).append(mActivity.getString(R.string.deLiving)));
            } else {
                edit_title.setText(live_title);
            }
        }else {
            // A profile title that contains the deLiving suffix is rebuilt from the current
            // nickname, so a renamed user with nickname "Ann" sees "Ann" plus the suffix rather
            // than the old name.
            if (Myself.get().getTitle().contains(mActivity.getString(R.string.deLiving))){
                edit_title.setText(new StringBuffer().append(Myself.get().getNickName()).append(mActivity.getString(R.string.deLiving)));
            }else {
                edit_title.setText(Myself.get().getTitle());
            }
        }
        tx_wantlive.setText(mActivity.getString(R.string.iWantLiving));

        // The music list is hidden for certain channel builds
        if ("NWDQZG".equals("ZXKJ01") || "NWDGTG".equals("ZXKJ01")){
            llMusiclist.setVisibility(View.GONE);
        }

        //Event
        ll_goLive.setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            public void onNoDoubleClick(View v) {
                // The title is read at tap time, so edits made after setup are sent; the null
                // check covers views that unbind has already cleared.
                if (edit_title != null) {
                    applyLive(edit_title.getText().toString());
                }
            }
        });
    }

    /**
     * Exactly one of the text field and voice button is visible at a time, and the icon pair swaps
     * with them.
     */
    private void switchKeyboard() {
        isVoice = !isVoice;
        if (isVoice) {
            iv_keyboard_switch.setVisibility(View.VISIBLE);
            iv_keyboard_switchother.setVisibility(View.GONE);
            tv_voice.setVisibility(View.VISIBLE);
            edit_title.setVisibility(View.GONE);
        } else {
            iv_keyboard_switch.setVisibility(View.GONE);
            iv_keyboard_switchother.setVisibility(View.VISIBLE);
            tv_voice.setVisibility(View.GONE);
            edit_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or null titles only show a prompt. Valid titles are sent to the server, and on status
     * 1 the live session state is set up before the live screen opens.
     */
    private void applyLive(final String title) {
        if ((title != null) && (!title.isEmpty())) {
            try {
                // The limit counts GBK bytes, where CJK characters take two bytes and ASCII one,
                // so 11 Chinese characters (22 bytes) pass and 12 are rejected. If GBK is
                // unavailable, the error is only printed and the request goes ahead.
                if (title.getBytes("GBK").length > 22) {
                    common.shownote(mActivity.getString(R.string.LiveTip1));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams("act", "newlive");
            params.add("title", title);
            Net.post("http://api.live-service.example//hdylv2_4/livelistV2", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> r) {
                    if (r.getStatus() == 1) {
                        try {
                            // Saving the title here makes it the fallback that initDatas shows
                            // next time.
                            PreferenceUtils.setPrefString(mActivity, "hdyl_my_live_title", title);

                            Myself.get().setIdStatus(1);
                            CurLiveInfo.roomNum = Myself.get().getMyRoomNum();
                            CurLiveInfo.hostID = Myself.get().getId();
                            CurLiveInfo.hostAvator = Myself.get().getAvatar();
                            CurLiveInfo.hostName = Myself.get().getNickName();
                            CurLiveInfo.liveCover = Myself.get().getCover();
                            CurLiveInfo.liveBackGround = Myself.get().getBg();
                            CurLiveInfo.liveTitle = title;
                            Hdyl.isLiving = true;
                            CurLiveInfo.setLive_bgs(Myself.get().getBack_list());
                            // The host name is the default, and it is replaced only when the
                            // response JSON carries fg.nick.
                            CurLiveInfo.fgNick = CurLiveInfo.hostName;
                            JSONObject jsonObject = new JSONObject(r.getResult());
                            if (jsonObject.has("fg")){
                                JSONObject fg = jsonObject.getJSONObject("fg");
                                if (fg.has("nick")){
                                    CurLiveInfo.fgNick = fg.getString("nick");
                                }
                            }

                            // A JSONException thrown before this point skips opening the live
                            // screen and setting isNowOnClickLiving, but the host activity is
                            // still finished below.
                            Intent livingintent = new Intent(mActivity, HdylPlusILiveActivity.class);
                            mActivity.startActivity(livingintent);
                            Hdyl.isNowOnClickLiving = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs on every status-1 response, closing the host screen once the live
                        // activity has been started.
                        mActivity.finish();
                    } else {
                        common.shownote(mActivity.getString(R.string.NetTip1));
                    }
                }
            }, "applyLive");
        } else {
            common.shownote(mActivity.getString(R.string.PleaseEnterTheLiveHeadline));
        }
    }

    private void showMusicList() {
        mHdylDialog = new HdylDialog(mActivity,mHdylDialog);
        mHdylDialog.showReadyNewMusicList(mHdylDialog,localSongs);
    }

    /**
     * Opens the local-music dialog, which also receives the host activity, over the same
     * localSongs list.
     */
    private void showLocalList() {
        mHdylDialog = new HdylDialog(mActivity,mHdylDialog);
        mHdylDialog.showLocalMusic(mActivity,mHdylDialog,localSongs);
    }

    /**
     * The Callback is attached to the Looper of the thread that creates the fragment. Event
     * handlers post here with a delay so the view work runs there; returning false lets the
     * Handler also run its default handling.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // Message 1 finishes a login: it hides the prompt, shows the form and fills it.
                case 1:
                    myHandler.removeMessages(1);
                    mLoginPrompt.setVisibility(View.GONE);
                    mWantLive.setVisibility(View.VISIBLE);
                    initDatas();
                    break;
                // Message 2 refills the form without changing which panel is visible.
                case 2:{
                    myHandler.removeMessages(2);
                    initDatas();
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Forwards the player state to the host's mySendPosition, so the host must be a
     * HdylPlusPersonCenterActivity for the cast to hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event!=null) {
            if (((HdylPlusPersonCenterActivity) mActivity).mySendPosition!=null){
                ((HdylPlusPersonCenterActivity) mActivity).mySendPosition.setIsPlay(event.isPlaying);
            }
        }
    }

    /**
     * Reloads the song file the same way as opening the music list, then stores the event's status
     * as the current song index in common.nowID and hands it to the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadPosition(PositionEvent event){
        File songsFile = new File(FileManager.ConfigFilesDir + filename);
        if (songsFile.exists()) {
            ArrayList<SongsInfo> readFromJsonFile = JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>(){}.getType());
            if (readFromJsonFile != null) {
                localSongs = readFromJsonFile;
            }
        }
        int nowPosition = event.getStatus();
        common.nowID = nowPosition;
        ((HdylPlusPersonCenterActivity) mActivity).mySendPosition.givePosition(common.nowID);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveSongsEvent(LiveSongsEvent liveSongs){
        if (liveSongs!=null) {
            switch (liveSongs.getType()){
                // Type 0 replaces the list contents in place with the event's songs, or keeps them
                // if the event has none, and then opens the ready list; type 1 opens the local
                // list; other types are ignored.
                case 0:
                    if (liveSongs.getSongsInfo()!=null) {
                        if (localSongs == null) {
                            localSongs = new ArrayList<>();
                        }
                        localSongs.clear();
                        localSongs.addAll(liveSongs.getSongsInfo());
                    }
                    showMusicList();
                    break;
                case 1:
                    showLocalList();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                // Only the scan-login dialog's result is handled, and only when it asks for a
                // refresh.
                if (requestCode == 1) {
                    if (data != null && data.getBooleanExtra("refreshPage", false)) {
                        HermesEventBus.getDefault().post(new HdylEvent(36));
                    }
                }
    }

    /**
     * This receives the HdylEvent 36 that onActivityResult posts, so a login completed in the scan
     * dialog comes back here.
     */
    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        switch (event.getMsg()) {
            case 36:
                if (myHandler!=null) {
                    // The 200 ms delay hands the panel switch to the handler instead of running it
                    // inside the event delivery.
                    myHandler.sendEmptyMessageDelayed(1, 200);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Code 4 returns the fragment to the logged-out state by rebuilding the same prompt as
     * initView; other codes are ignored.
     */
    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event) {
        switch (event.getCode()) {
            case 4:
                mLoginPrompt.setVisibility(View.VISIBLE);
                mWantLive.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString(tvLogin.getText());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e6006a"));
                spannableString.setSpan(colorSpan, 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLogin.setText(spannableString);
                mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                    }
                });
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering at attach, with the matching unregister in onDetach, means events are
        // received only while the fragment is attached, including before its view exists.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Signals the media player over the plain EventBus, not HermesEventBus, when the fragment
        // goes away.
        EventBus.getDefault().post(new ResetMediaEvent(false));
        if (myHandler!=null) {
            myHandler.removeMessages(1);
            myHandler.removeMessages(2);
            // Nulling the handler makes onHdylEvent skip scheduling after destruction.
            myHandler = null;
        }
    }
}
