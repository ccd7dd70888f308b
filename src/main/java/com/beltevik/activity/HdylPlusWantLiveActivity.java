/*
 * Prepares a live broadcast: the user types or dictates a title, can browse a song list, and taps
 * go-live to request a new live room. initHdylVariable reads the intent extras and the saved title
 * before initHdylViews picks the starting title text. applyLive checks the title, posts it, and on
 * success fills CurLiveInfo from Myself and opens HdylPlusILiveActivity with the TJPage and
 * TJAction values. EventBus handlers reload songs from songslist.json, reopen the song dialogs and
 * forward play state and position to a SendPosition1 listener. localSongs and mHdylDialog are
 * shared by these paths.
 */
package com.beltevik.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.PositionEvent;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.IflySpeechDictationUtils;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 准备我要直播界面
 */
public class HdylPlusWantLiveActivity extends HdylBaseActivity {
    @BindView(R.id.hdyl_wantlive_close)
    ImageView iv_back;
    @BindView(R.id.tx_wantlive)
    TextView tx_wantlive;
    @BindView(R.id.hdyl_bg)
    ImageView hdyl_bg;
    @BindView(R.id.tv_edit_title)
    EditText edit_title;
    @BindView(R.id.ll_musicList)
    LinearLayout llMusiclist;
    @BindView(R.id.iv_keyboard_switch)
    ImageView iv_keyboard_switch;
    @BindView(R.id.iv_keyboard_switchother)
    ImageView iv_keyboard_switchother;
    @BindView(R.id.tv_voice)
    TextView tv_voice;
    @BindView(R.id.ll_goLive)
    LinearLayout ll_goLive;
    @BindView(R.id.rl_keyboard_switch)
    RelativeLayout rl_keyboard_switch;

    private HdylDialog mHdylDialog;

    private String url;
    /**
     * replaces sets type and selectPosition when a background matches; applyLive copies url into
     * the cover only when type is 0 and url is not null.
     */
    private int type;
    private boolean isGroup;
    private String live_title;
    /**
     * True while the voice button stands in for the title field; switchKeyboard flips it.
     */
    private boolean isVoice =false;


    /**
     * Read from the intent with -1 when absent and passed on unchanged to HdylPlusILiveActivity.
     */
    private int tjPage;
    private int tjAction;

    private CommonAdapter liveBgAdapter;
    private int selectPosition = 0;
    private SendPosition1 mySendPosition;

    /**
     * Read from FileManager.ConfigFilesDir; when the file is missing or parses to null, localSongs
     * keeps its previous contents.
     */
    private final String filename = "songslist.json";
    private List<SongsInfo> localSongs = new ArrayList<>();


    /**
     * Collects urls that replaces matched to a background other than the user's current one.
     */
    private final ArrayList<String> list = new ArrayList<>();

    @OnClick({R.id.hdyl_wantlive_close, R.id.ll_goLive, R.id.tv_voice,R.id.ll_musicList,R.id.rl_keyboard_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_wantlive_close:
                finish();
                break;
            case R.id.ll_goLive:
                if (isGroup) {
                    applyLive(edit_title.getText().toString());
                } else {
                    finish();
                }
                break;
            case R.id.ll_musicList:
                // Reloaded on every tap so the dialog shows the list as last saved.
                File file = new File(FileManager.ConfigFilesDir + filename);
                if (file.exists()) {
                    ArrayList<SongsInfo> songsInfo = JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>(){}.getType());
                    if (songsInfo != null) {
                        localSongs = songsInfo;
                    }
                }
                showMusicList();
                break;

            case R.id.tv_voice:
                // The previous dialog is handed to the new one. On confirm the view switches away
                // from voice input before the dictated text is copied into the title field.
                mHdylDialog = new HdylDialog(HdylPlusWantLiveActivity.this,mHdylDialog);
                mHdylDialog.wantLiveFindByTags(mHdylDialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        switchKeyboard();
                        edit_title.setText(IflySpeechDictationUtils.speechResult);
                        mHdylDialog.dismiss();
                    }
                });

                break;
            case R.id.rl_keyboard_switch:
                // Switching is skipped whenever common.isLowVersion() returns 6.
                if (6!= common.isLowVersion()) {
                    switchKeyboard();
                }
                break;


        }
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // Defaults to true, so a caller that omits the extra gets the go-live request in onClick
        // rather than a plain close.
        isGroup = getIntent().getBooleanExtra("name", true);
        live_title = PreferenceUtils.getPrefString(HdylPlusWantLiveActivity.this, "hdyl_my_live_title", "");

        final Intent intent = getIntent();

        tjPage   = intent.getIntExtra("TJPage", -1);
        tjAction = intent.getIntExtra("TJAction", -1);
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {

        GlideLoading.into(HdylPlusWantLiveActivity.this
                ,R.drawable.keyset
                ,0,0,iv_keyboard_switch,null);
        GlideLoading.into(HdylPlusWantLiveActivity.this
                ,R.drawable.ic_voice
                ,0,0,iv_keyboard_switchother,null);


        // Title priority: the profile title, else the saved live title, else the nickname plus
        // R.string.deLiving. A profile title that already contains deLiving is rebuilt from the
        // current nickname, so one made under an older nickname picks up the new one.
        if(Myself.get().getTitle()!=null&&!TextUtils.isEmpty(Myself.get().getTitle())){
            if (Myself.get().getTitle().contains(getString(R.string.deLiving))){
                edit_title.setText(new StringBuffer().append(Myself.get().getNickName()).append(getString(R.string.deLiving)));
            }else {
                edit_title.setText(Myself.get().getTitle());
            }
        }else {
            if (TextUtils.isEmpty(live_title)){
                edit_title.setText(new StringBuffer().append(Myself.get().getNickName()).append(getString(R.string.deLiving)));
            }else {
                edit_title.setText(live_title);
            }
        }

        if (!isGroup){
            tx_wantlive.setText(getString(R.string.iWantLiving));
        }

        // 部分定制版本隐藏歌单入口
        if ("NWDQZG".equals("ZXKJ01")||"NWDGTG".equals("ZXKJ01")) {
            llMusiclist.setVisibility(View.GONE);
        }
    }



    private void showMusicList() {
        mHdylDialog = new HdylDialog(HdylPlusWantLiveActivity.this,mHdylDialog);
        mHdylDialog.showReadyMusicList(mHdylDialog,localSongs);
    }

    private void showLocalList() {
        mHdylDialog = new HdylDialog(HdylPlusWantLiveActivity.this,mHdylDialog);
        mHdylDialog.showLocalMusic(HdylPlusWantLiveActivity.this,mHdylDialog,localSongs);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        // Both checks make the event do nothing until a listener is set through getSendPosition.
        if (event != null && mySendPosition != null) {
            mySendPosition.setIsPlay(event.isPlaying);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadPosition(PositionEvent event) {
        // Reloads the song file so localSongs matches the saved list, then stores the new position
        // in common.nowID before passing it on; unlike onPlayPauseEvent this expects
        // mySendPosition to be set already.
        Log.e(TAG, "loadPosition: ");
        File file = new File(FileManager.ConfigFilesDir + filename);
        if (file.exists()) {
            ArrayList<SongsInfo> songsInfo = JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>(){}.getType());
            if (songsInfo != null) {
                localSongs = songsInfo;
            }
        }
        int nowPostion = event.getStatus();
        common.nowID = nowPostion;
        mySendPosition.givePosition(nowPostion);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveSongsEvent(LiveSongsEvent liveSongs) {
        Log.e(TAG, "liveSongsEvent: ");
        if (liveSongs != null) {
            // Type 0 refills localSongs in place with the event's songs and reopens the
            // ready-music dialog; type 1 opens the local-music dialog; other types do nothing.
            switch (liveSongs.getType()){
                case 0:
                    if (liveSongs.getSongsInfo() != null) {
                        if (localSongs == null) {
                            localSongs = new ArrayList<>();
                        }
                        localSongs.clear();
                        localSongs.addAll(liveSongs.getSongsInfo());
                    }
                    Log.e(TAG, "liveSongsEvent: "+localSongs.toString());
                    showMusicList();
                    if (PlayerManager.isPlaying()) {
                        Log.e(TAG, "liveSongsEvent: "+ "true");
                    }
                    break;
                case 1:
                    showLocalList();
                    break;
            }


        }
    }

    @Override protected void loadHdylData() {
        if (liveBgAdapter != null) {
            liveBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isVoice true shows the keyset icon and voice button and hides the title field; false does
     * the reverse.
     */
    private void switchKeyboard(){
        isVoice =! isVoice;
        if (isVoice){
            iv_keyboard_switch.setVisibility(View.VISIBLE);
            iv_keyboard_switchother.setVisibility(View.GONE);

            tv_voice.setVisibility(View.VISIBLE);
            edit_title.setVisibility(View.GONE);
        }else {
            iv_keyboard_switch.setVisibility(View.GONE);
            iv_keyboard_switchother.setVisibility(View.VISIBLE);

            tv_voice.setVisibility(View.GONE);
            edit_title.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only a url with exactly five underscore-separated parts is checked, and its third part is
     * looked up in Hdyl.bigbacklist; for "a_b_c_d_e" the key is "c". The first entry containing it
     * decides: if that entry's MD5 equals the MD5 of the user's current background, type becomes 0
     * and selectPosition that index, otherwise the url is added to list. Either way the search
     * stops there.
     */
    private void replaces(String url) {
        if (url != null) {
            Log.e(TAG, "replaces: " + url);
            String[] parts = url.split("_");
            if (parts.length == 5) {
                String u = parts[2];
                for (int i = 0, bgListSize = Hdyl.bigbacklist.size(); i < bgListSize; i++) {
                    if (Hdyl.bigbacklist.get(i).contains(u)) {
                        String bigBackMd5 = GlideLoading.getMD5(Hdyl.bigbacklist.get(i));
                        String bgMd5 = GlideLoading.getMD5(Myself.get().getBg());
                        if (bigBackMd5.equals(bgMd5)) {
                            type = 0;
                            selectPosition = i;
                            return;
                        } else {
                            list.add(url);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void applyLive(final String title) {
        if (title == null || title.isEmpty()) {
            common.shownote(getString(R.string.PleaseEnterTheLiveHeadline));
            return;
        } else {
            try {
                // 标题按GBK编码后超过22字节则不提交
                if (title.getBytes("GBK").length > 22) {
                    common.shownote(getString(R.string.LiveTip1));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams("act", "newlive");
        params.add("title", title);
        Net.post("http://api.live.example//hdylv2_4/livelistV2", params, new NoParser(), new Net.Callback<String>() {
            @Override public void callback(Result<String> result) {
                // Only status 1 counts as success; anything else shows the network notice and
                // leaves the screen open.
                if (result.getStatus() == 1) {

                    try {
                        // If the activity is already closing, nothing is saved and no live
                        // activity starts.
                        if(isFinishing()){
                            return;
                        }
                        // The title argument is saved for next time, while CurLiveInfo.liveTitle
                        // below rereads the text field.
                        PreferenceUtils.setPrefString(HdylPlusWantLiveActivity.this, "hdyl_my_live_title", title);
                        if (type == 0 && url != null) {
                            Myself.get().setCover(url);
                        }
                        Myself.get().setIdStatus(1);

                        // CurLiveInfo and Hdyl.isLiving are set before the response is parsed, so
                        // they stay set even if parsing fails.
                        CurLiveInfo.roomNum = Myself.get().getMyRoomNum();
                        CurLiveInfo.hostID = Myself.get().getId();
                        CurLiveInfo.hostAvator = Myself.get().getAvatar();
                        CurLiveInfo.hostName = Myself.get().getNickName();
                        CurLiveInfo.liveCover = Myself.get().getCover();
                        CurLiveInfo.liveBackGround = Myself.get().getBg();
                        CurLiveInfo.liveTitle = edit_title.getText().toString();
                        Hdyl.isLiving = true;
                        CurLiveInfo.setLive_bgs(Myself.get().getBack_list());
                        CurLiveInfo.fgNick = CurLiveInfo.hostName;


                        // fgNick keeps the host nickname unless the response has an "fg" object
                        // with a "nick" field. A response that is not valid JSON throws here,
                        // which skips starting the live activity, yet the screen still finishes
                        // below.
                        org.json.JSONObject obj = new org.json.JSONObject(result.getResult());
                        if(obj.has("fg")){
                            org.json.JSONObject object = obj.getJSONObject("fg");
                            if(object.has("nick")){
                                CurLiveInfo.fgNick = object.getString("nick");
                            }
                        }

                        Intent intent = new Intent(HdylPlusWantLiveActivity.this, HdylPlusILiveActivity.class);


                        intent.putExtra("TJPage", tjPage);
                        intent.putExtra("TJAction", tjAction);

                        startActivity(intent);
                        Hdyl.isNowOnClickLiving = true;
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }


                    finish();
                } else {
                    common.shownote(getString(R.string.NetTip1));
                }
            }
        }, "applyLive");
    }

    /**
     * 保存直播封面设置
     *
     * @param url 图片地址
     */
    public void setCover(final String url) {
        // Only the last path segment is sent as "back": for "x/y/cover.jpg" that is "cover.jpg",
        // and a url with no slash is sent whole. The full url goes into Myself and its cache only
        // after status 1.
        String[] names = url.split("/");
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "save_uinfo");
        requestParams.add("token", sessioninfo.token);
        requestParams.add("back", names[names.length - 1]);
        Net.post("http://api.live.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    Myself.get().setCover(url);
                    Myself.get().writeToCache(HdylPlusWantLiveActivity.this);
                }
            }
        }, "保存封面");
    }

    //接口
    public interface SendPosition1 {
        /**
         * Receives the PositionEvent status after it has been stored in common.nowID.
         */
        void givePosition(int p1);
        /**
         * Receives PlayPauseEvent.isPlaying.
         */
        void setIsPlay(boolean isplay);
    }


    /**
     * Stores the listener that loadPosition and onPlayPauseEvent call; a later call replaces the
     * earlier one.
     */
    public void getSendPosition(SendPosition1 mySendPosition) {
        this.mySendPosition = mySendPosition;
    }

    @Override public int intiLayout() {
        return R.layout.hdyl_plus_want_live;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the reset only when the pause is part of finishing, not on an ordinary pause.
        if (isFinishing()) {
            EventBus.getDefault().post(new ResetMediaEvent(false));

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
