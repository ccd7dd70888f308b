/*
 * Shows a scrollable music play list with a seek bar, play/pause/previous/next controls and a
 * per-track collect toggle, and drives a separate player service through
 * common.sendMusicActionToService and PlayerManager. The list comes from the launching intent or,
 * failing that, from the saved collectList.json. The index curPos is shared by the adapter, the
 * button handlers and the EventBus subscribers so that the highlighted row follows the track being
 * played. Playback state arrives back as MAIN-thread events that refresh the seek bar, the time
 * labels and the play icon. An ad dialog built from Hdyl.AD_CLASSIFY_PLAY is shown on play, on a
 * one-shot flag, and every 20 minutes through a weakly referenced Handler.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MusicListActivity extends HdylBaseActivity {

    @BindView(R.id.hdyl_include_menu_next)
    ImageView play_next;

    @BindView(R.id.hdyl_include_menu_last)
    ImageView play_last;

    @BindView(R.id.hdyl_include_menu_play)
    ImageView play_play;

    @BindView(R.id.hdyl_new_media_play_icon)
    ImageView iv_iconUrl;

    @BindView(R.id.hdyl_new_media_play_close)
    ImageView iv_close;

    @BindView(R.id.hdyl_new_media_play_seek_current)
    TextView play_seek_current;

    @BindView(R.id.hdyl_new_media_play_seek_total)
    TextView play_seek_total;

    @BindView(R.id.hdyl_new_media_play_topbar)
    RelativeLayout new_media_play_topbar;

    @BindView(R.id.hdyl_new_media_play_seekbar)
    SeekBar mPlaySeekBar;

    @BindView(R.id.hdyl_new_media_play_list)
    RecyclerView mediaPlayList;

    /**
     * Adapter over mPlayItemBeans; it is created in loadHdylData, so the event handlers null-check
     * it before calling notifyDataSetChanged.
     */
    private CommonAdapter mMediaListAdapter;
    /**
     * Track list shown by the adapter and handed to PlayerManager.setPlayList. The adapter holds
     * this same list object, so indexes here match adapter positions.
     */
    private ArrayList<mediaiteminfo> mPlayItemBeans;
    /**
     * Index of the highlighted row. Item clicks, the previous/next buttons and OnNextMediaisPaid
     * change it, and convert reads it to decide which row gets the icon, the animation and the
     * collect button.
     */
    private int curPos = 0;
    private common_topbar topbar;
    private Dialog adDialog;
    /**
     * Ads parsed by showPauseAd and shuffled there; the dialog's click listener reads entry 0 when
     * it fires.
     */
    private ArrayList<HdylSplendid> adList;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * Track passed as "collectItem"; it is used only when no "musiclist" extra is given, to find
     * where to start in the saved collect list.
     */
    private mediaiteminfo collectItem;

    @Override
    public int intiLayout() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // Both extras are optional; if the bundle is missing, both fields stay null and the
        // fallback below runs.
        hdylMRLPresenter = new HdylMRLPresenter(this);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
            mPlayItemBeans = mBundle.getParcelableArrayList("musiclist");
        if (mBundle != null) {
            collectItem = mBundle.getParcelable("collectItem");
        }
        // Cleared on every entry to this screen, before the list is chosen.
        Hdyl.TYPE = "";
        if (mPlayItemBeans == null) {
            // Falls back to the list that the collect button writes to the same file, so an intent
            // without "musiclist" plays the user's collected tracks.
            mPlayItemBeans = (ArrayList<mediaiteminfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + "collectList.json", new TypeToken<ArrayList<mediaiteminfo>>() {
            }.getType());
            if (mPlayItemBeans != null && collectItem != null) {
                int size = mPlayItemBeans.size();
                for (int i = 0; i < size; i++) {
                    // Tracks are matched by path rather than by object identity, because the file
                    // yields new instances; the first match sets curPos and starts that track by
                    // id.
                    if (collectItem.path.equals(mPlayItemBeans.get(i).path)) {
                        curPos = i;
                        common.sendMusicActionToService(ConstUtil.ACT_PLAY, mPlayItemBeans.get(curPos).id, 0);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        topbar = common_topbar.create(new_media_play_topbar);
        GlideLoading.into(this, R.drawable.music_mycollects, 0, 0, iv_iconUrl, null);
        GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, iv_close, null);
        GlideLoading.into(this, R.drawable.music_stop, 0, 0, play_play, null);
        play_last.setImageResource(R.drawable.sel_music_play_last);
        play_next.setImageResource(R.drawable.sel_music_play_next);
        play_last.setBackground(getResources().getDrawable(R.color.transparent2));
        play_next.setBackground(getResources().getDrawable(R.color.transparent2));
        play_play.setBackground(getResources().getDrawable(R.drawable.shape_red_168));
        play_last.setVisibility(View.VISIBLE);
        play_next.setVisibility(View.VISIBLE);
        play_play.setVisibility(View.VISIBLE);

        // Vertical list with 5-unit spacing on each side of every item.
        mediaPlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mediaPlayList.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long mMax = PlayerManager.getDuration();
                // Treats progress as parts of 10000 of the duration in milliseconds and shows
                // seconds, for example progress 5000 with a duration of 240000 ms gives 120 s,
                // shown as 00:02:00.
                play_seek_current.setText(GetTimeString((int) (((long) progress) * mMax / 10000L / 1000L)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //停止拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only on release, so dragging updates the label but not the
                // player; with progress 2500 of a max of 10000 and a 240000 ms track it seeks to
                // 60000 ms.
                double dest = seekBar.getProgress();
                long mMax = PlayerManager.getDuration();
                double sMax = (double) mPlaySeekBar.getMax();
                PlayerManager.seekTo((int) (((double) mMax) * dest / sMax));
            }
        });
    }

    @Override
    protected void loadHdylData() {
        // Ensures the adapter and PlayerManager get a non-null list even when neither the intent
        // nor the file supplied one.
        if (mPlayItemBeans == null) {
            mPlayItemBeans = new ArrayList<mediaiteminfo>();
        }

        mMediaListAdapter = new CommonAdapter<mediaiteminfo>(this, R.layout.item_media_hdyl_plus_new, mPlayItemBeans) {

            @Override
            protected void convert(ViewHolder holder, mediaiteminfo item, int position) {
                ImageView collect = holder.getView(R.id.hdyl_medialist_item_collect);
                TextView name = holder.getView(R.id.hdyl_medialist_item_song);
                ImageView play = holder.getView(R.id.hdyl_medialist_item_item);
                View bgView = holder.getView(R.id.hdyl_medialist_item_bkg);
                name.setText(item.name);
                // Rows are recycled, so each branch sets or clears every view it touches; only the
                // curPos row gets the cover, the highlight background, the marquee and the collect
                // button.
                if (curPos == position) {
                    if (mPlayItemBeans != null && item.icon != null) {
                        GlideApp.with(MusicListActivity.this).load(UrlParse.Parse(item.icon)).placeholder(R.drawable.channelicon_default).into(iv_iconUrl);
                    }
                    bgView.setBackgroundResource(R.drawable.medialist_shape1);
                    // The list icon animates only while playing; onPlayPauseEvent calls
                    // notifyDataSetChanged so that this branch re-runs when the state flips.
                    if (PlayerManager.isPlaying()) {
                        play.setImageResource(R.drawable.common_player_list_playing);
                        AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    } else {
                        play.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                    name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if (Hdyl.collectmap == null) {
                        Hdyl.collectmap = new HashMap<>();
                    }
                    // The current row shows a collect button even when the shared collect map is
                    // empty.
                    if (item != null) {
                        // A track counts as collected only if the map holds its path and the
                        // stored entry has the same id, so an entry with the same path but another
                        // id shows as not collected.
                        boolean isContain = Hdyl.collectmap.containsKey(item.path) && item.id == Hdyl.collectmap.get(item.path).id;
                        if (isContain) {
                            collect.setImageResource(R.drawable.hdyl_new_media_collected_whites);
                        } else {
                            collect.setImageResource(R.drawable.hdyl_new_media_collect);
                        }
                        collect.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The state is read again at click time rather than from the
                                // bind-time value, because the map can change between binding and
                                // the click.
                                boolean isContain = Hdyl.collectmap.containsKey(item.path) && item.id == Hdyl.collectmap.get(item.path).id;
                                if (isContain) {
                                    Hdyl.collectmap.remove(item.path);
                                    collect.setImageResource(R.drawable.hdyl_new_media_collect);
                                    common.shownote("取消收藏");
                                } else {
                                    collect.setImageResource(R.drawable.hdyl_new_media_collected_whites);
                                    Hdyl.collectmap.put(item.path, item);
                                    if (Hdyl.collectmap.containsKey(item.path) && item.id == Hdyl.collectmap.get(item.path).id) {
                                        common.shownote("收藏成功");
                                    } else {
                                        collect.setImageResource(R.drawable.hdyl_new_media_collect);
                                        common.shownote("收藏失败");
                                    }
                                }
                                // Every toggle rewrites the whole collect map to collectList.json,
                                // the file that initHdylVariable reads when no list is passed in.
                                ArrayList<mediaiteminfo> collectList = new ArrayList<>(Hdyl.collectmap.values());
                                JsonApi.saveToFile(FileManager.ConfigFilesDir + "collectList.json", collectList);
                            }
                        });
                    } else {
                        collect.setImageDrawable(null);
                        collect.setOnClickListener(null);
                    }

                } else {
                    collect.setImageDrawable(null);
                    collect.setOnClickListener(null);
                    bgView.setBackgroundResource(R.drawable.medialist_shape2);
                    name.setEllipsize(null);
                    play.setImageDrawable(null);
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };


        mMediaListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores clicks outside the current list bounds; otherwise the highlight moves
                // and the service is told to play that track's id.
                if (mPlayItemBeans == null || mPlayItemBeans.isEmpty() || position < 0 || position >= mPlayItemBeans.size()) {
                    return;
                } else {
                    if (mPlayItemBeans == null || position >= mPlayItemBeans.size()) {
                        return;
                    }
                    curPos = position;
                    common.sendMusicActionToService(ConstUtil.ACT_PLAY, mPlayItemBeans.get(position).id, 0);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mediaPlayList.setAdapter(mMediaListAdapter);
        // Registers the list with the player first, so that the ACT_PLAY sent next and the later
        // previous/next actions refer to it.
        PlayerManager.setPlayList(ConstUtil.CHANNELID_DEFAULT, -1, mPlayItemBeans);
        common.sendMusicActionToService(ConstUtil.ACT_PLAY);
        try {
            // Pre-fetches the cover of every ad under "play" → "56" into the Glide cache on
            // background threads. showPauseAd only shows its dialog when the cover is already
            // cached.
            if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (obj.has("play")) {
                    JSONObject jsonObject = obj.getJSONObject("play");
                    if (jsonObject.has("56")) {
                        ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("56").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            Collections.shuffle(list);
                            for (int i = 0; i < list.size(); i++) {
                                final HdylSplendid ad = list.get(i);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(MusicListActivity.this, UrlParse.Parse(ad.getCover()))) {
                                                // submit().get() blocks until the download ends,
                                                // which is why each cover runs on its own thread
                                                // rather than on the UI thread.
                                                GlideApp.with(MusicListActivity.this).downloadOnly().load(UrlParse.Parse(ad.getCover())).submit().get();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One-shot flag: the ad is shown at most once for the flag being set, then cleared so that
        // the next screen does not show it again.
        if (common.isShowAds) {
            showPauseAd();
            common.isShowAds = false;
        }
        // mHandler is already created when the field is declared; this only recreates it if it has
        // been nulled.
        if (mHandler == null)
            mHandler = new MyHandler(this);
        // show the ad again every 20 minutes
        mHandler.sendEmptyMessageDelayed(1, 1200000);
    }

    /**
     * Holds the activity weakly so that the 20-minute delayed message does not keep a finished
     * activity in memory; messages are dropped once the activity is collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MusicListActivity> mActivity;

        MyHandler(MusicListActivity activity) {
            mActivity = new WeakReference<MusicListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null)
                return;

            if (msg.what == 1) {
                // Drops any other pending message 1 before rescheduling, so only one timer chain
                // exists at a time.
                removeMessages(1);
                mActivity.get().showPauseAd();
                // onDestroy nulls mHandler, which stops the chain here instead of rescheduling.
                if (mActivity.get().mHandler != null) {
                    mActivity.get().mHandler.sendEmptyMessageDelayed(1, 1200000);
                }
            }
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    @OnClick({R.id.hdyl_include_menu_play, R.id.hdyl_new_media_play_close, R.id.hdyl_include_menu_last, R.id.hdyl_include_menu_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_include_menu_play:
                // After toggling, the ad dialog is shown only when playback is now running.
                PlayerManager.playOrPause();
                if (PlayerManager.isPlaying()) {
                    showPauseAd();
                }
                break;
            case R.id.hdyl_new_media_play_close:
                // Closing resets the shared media state and clears the playing-before flag before
                // finishing; the back key does the same.
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                PlayerManager.setPlayingBefore(false);
                finish();
                break;
            case R.id.hdyl_include_menu_last:
                // An empty list has no previous or next track, and the modulo below would divide
                // by zero.
                if (mPlayItemBeans.size() == 0) {
                    return;
                }
                // Wraps backwards: with 5 tracks and curPos 0, curPos becomes -1, then 4, and 4 %
                // 5 is 4; with curPos 3 it becomes 2, then 7, and 7 % 5 is 2.
                if (--curPos < mPlayItemBeans.size()) {
                    curPos = curPos + mPlayItemBeans.size();
                }
                curPos = curPos % mPlayItemBeans.size();
                // Only the local index is moved here; the service picks the actual track through
                // PLAY_PREVIOUS, so the two must stay in step.
                common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                break;
            case R.id.hdyl_include_menu_next:
                if (mPlayItemBeans.size() == 0) {
                    return;
                }
                // Wraps forward: with 5 tracks, curPos 4 becomes 5 % 5, which is 0.
                curPos = ++curPos % mPlayItemBeans.size();
                common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                break;
        }
    }

    /**
     * Time of the last seek bar update in milliseconds, used to throttle UpdateSeekBar to once a
     * second.
     */
    private long lastTimes = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeEvent(PlayTimeEvent event) {
        // The seek bar update is throttled, but the labels are refreshed on every event, with
        // milliseconds converted to seconds.
        UpdateSeekBar(false);
        if (play_seek_current != null)
            play_seek_current.setText(GetTimeString(event.currentPosition / 1000));
        if (play_seek_total != null)
            play_seek_total.setText(GetTimeString(event.duration / 1000));
    }

    /**
     * Sticky, so on registration this receives the last posted play state and the icon is correct
     * at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event != null&&play_play!=null) {
            if (event.isPlaying) {
                GlideLoading.into(this, R.drawable.music_stop, 0, 0, play_play, null);
            } else {
                GlideLoading.into(this, R.drawable.music_start, 0, 0, play_play, null);
            }
            if (mMediaListAdapter != null) {
                mMediaListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sticky, so a paid-media event posted before this screen registers still moves the highlight.
     * If no track shares the event's path, the index and the list stay unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnNextMediaisPaid(PaidMediaEvent event) {
        int size = mPlayItemBeans.size();
        mediaiteminfo info = event.getMediaItem();
        String path = info.path;
        for (int i = 0; i < size; i++) {
            if (path.equals(mPlayItemBeans.get(i).path)) {
                Log.e(TAG, "OnNextMediaisPaid: "+info.toString());
                curPos = i;
                if (mMediaListAdapter != null) {
                    mMediaListAdapter.notifyDataSetChanged();
                }
                mediaPlayList.scrollToPosition(curPos);
                break;
            }
        }

    }

    /**
     * Formats seconds as hh:mm:ss, for example 3725 gives 01:02:05; values below 1 give all zeros,
     * and values above 1000000 give dashes.
     */
    private String GetTimeString(int time) {
        if (time < 1)
            return "00:00:00";
        else if (time > 1000000)

            return "--:--:--";

        else {
            return String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        }
    }

    /**
     * Runs at most once per second unless forceUpdate is true, and skips positions above 18000000
     * ms (five hours).
     */
    private void UpdateSeekBar(boolean forceUpdate) {
        boolean isseektouched = false;
        if (forceUpdate || System.currentTimeMillis() - lastTimes > 1000) {
            if (!isseektouched) {
                int pos = 0;
                long position = PlayerManager.getCurrentPosition();
                if (position > 18000000) {
                    Log.d(TAG, "UpdateSeekBar: 当前进度错误 " + position);
                    return;
                }

                long mMax = PlayerManager.getDuration();
                double sMax = (double) mPlaySeekBar.getMax();
                if (mMax > 0) {
                    // Scales the position to the seek bar's range, for example 60000 ms of a
                    // 240000 ms track with a max of 10000 gives 2500; with a zero duration pos
                    // stays 0.
                    pos = (int) ((double) position * sMax / (double) mMax);
                }
                if (pos <= 0) {
                    mPlaySeekBar.setProgress(0);
                }

                mPlaySeekBar.setProgress(pos);
                setSeconde(PlayerManager.getBufferPercent());
                lastTimes = System.currentTimeMillis();
            }
        }
    }

    private void setSeconde(int i) {
        // Scales a buffer percentage into the same 0–10000 units, so 45 gives 4500.
        mPlaySeekBar.setSecondaryProgress(i * 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the close button, so the media state is reset instead
        // of simply popping the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            PlayerManager.setPlayingBefore(false);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The top bar is started and stopped with visibility; topbar is null until initHdylViews
        // runs.
        if (topbar != null) {
            topbar.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) {
            topbar.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending 20-minute message and nulls the handler so that no ad is scheduled
        // after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (adDialog != null)
            adDialog.dismiss();
    }

    private void showPauseAd() {
        // Dismisses any dialog that is already showing, so that repeated calls do not stack
        // dialogs.
        if (adDialog != null && adDialog.isShowing())
            adDialog.dismiss();
        if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("play")) {
                    JSONObject jsonObject = object.getJSONObject("play");
                    if (jsonObject.has("56")) {
                        // If the JSON lacks "play" or "56", adList keeps whatever an earlier call
                        // parsed.
                        adList = new Gson().fromJson(jsonObject.getJSONArray("56").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                    }
                }
                if (adList != null && adList.size() > 0) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // The dialog content is sized to three quarters of the screen in each
                    // direction.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);
                    // Shuffling makes entry 0 a random ad, and both the cover and the click
                    // handling use that entry.
                    Collections.shuffle(adList);
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // A click is counted and passed to the presenter only when the ad's
                            // type is not 1, 4, 7 or 13 and its link_id is not 42, 43, 52, 53 or
                            // 55; otherwise the tap does nothing.
                            if (!"1".equals(adList.get(0).getType()) && !"4".equals(adList.get(0).getType()) && !"7".equals(adList.get(0).getType()) && !"13".equals(adList.get(0).getType())) {
                                if (!"42".equals(adList.get(0).getLink_id()) && !"43".equals(adList.get(0).getLink_id()) && !"52".equals(adList.get(0).getLink_id()) && !"53".equals(adList.get(0).getLink_id()) && !"55".equals(adList.get(0).getLink_id())) {
                                    AdsClickUtils.click(adList.get(0).getId());
                                    StatisticUtils.setRes(StatisticUtils.RES_PLAY);
                                    StatisticUtils.setParams(adList.get(0).getId());
                                    hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                                }
                            }
                        }
                    });
                    // The dialog is shown only if the cover is already cached, as the prefetch in
                    // loadHdylData arranges; otherwise it is built but never shown.
                    if (common.isCached(this, UrlParse.Parse(adList.get(0).getCover()))) {
                        GlideApp.with(this).load(UrlParse.Parse(adList.get(0).getCover())).into(iv);
                        adDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
