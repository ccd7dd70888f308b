/*
 * Runs a music and program playback screen. It reads the item passed in the launching Intent and
 * picks a playlist source by its type code. It fills a shared mediaLists, hands that list to
 * PlayerManager, and mirrors playback state back into the UI. Network callbacks and cached lists
 * write into mediaLists, which both list adapters are built on, while curPos and curMediaiteminfo
 * track the selected entry. EventBus events for position, time, play/pause and current media drive
 * the seek bar, lyrics view, list highlight and widget broadcasts, and a Handler spaces out page
 * loads and the recurring pause ad. initHdylViews reads the type and mediaLists that
 * initHdylVariable sets, and loadHdylData reads linkId and mSplendid, so the three must run in
 * that order.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adManager.AdBean;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.Background;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.EncodingUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.lrc.CLrcCtrl;
import com.beltevik.common.net.NetFile;
import com.beltevik.common.net.getfilecallback;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentListPositionEvent;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.CurrentPayMediaEvent;
import com.beltevik.common.player.PaidMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayResultEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.app_getprogramlist;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.model.event.MusicControlEvent;
import com.beltevik.model.event.PlayEvent;
import com.beltevik.model.event.PlayNextEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * description: 音乐播放页面
 */

public class MusicPlayActivity extends HdylBaseActivity implements LoginView {
    /**
     * Adapter for the on-page play list; for types "7" and "sum" it is wrapped by
     * mediaListLoadMoreAdapter so paging can add rows below it.
     */
    private CommonAdapter mCommonAdapter;
    /**
     * Inflater used to build the list dialog's content.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Next page number getMediaList will request; it starts at 1, is advanced after each request,
     * and showInfos can jump it past pages already held in the disk cache.
     */
    private int cur_page;
    /**
     * Main-thread handler for delayed work; onDestroy clears its queue and sets it to null, which
     * is why each load-more listener recreates it when needed.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Holds the activity only through a WeakReference, so a pending delayed message (up to 20
     * minutes for the ad) does not keep a destroyed activity alive; messages that arrive after it
     * is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MusicPlayActivity> mActivity;
        MyHandler(MusicPlayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case first removes other queued messages with its own code, so several
            // load-more triggers within the 500 ms delay collapse into a single page fetch.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    // Code 1 loads the next aggregated page: it requests cur_page and then
                    // advances it, so with cur_page at 3 it asks for page 3 and leaves cur_page at
                    // 4.
                    case 1:
                        removeMessages(1);
                        mActivity.get().getMediaList(mActivity.get().cur_page);
                        mActivity.get().cur_page++;
                        Log.d(mActivity.get().TAG, "run(1) called" + mActivity.get().cur_page);
                        break;
                    // Code 2 shows the pause ad and re-arms itself after 1,200,000 ms (20
                    // minutes), so the ad recurs for as long as the activity lives; the null check
                    // stops the chain once onDestroy has cleared mHandler.
                    case 2:
                        removeMessages(2);
                        mActivity.get().showPauseAd();
                        if (mActivity.get().mHandler != null) {
                            mActivity.get().mHandler.sendEmptyMessageDelayed(2, 1200000);
                        }
                        break;
                }
            }
        }
    }
    /**
     * Channel or list id sent with every request; initHdylVariable picks it from cid, link_id or
     * id depending on type, and it stays null for types that set none of these.
     */
    private String linkId;
    /**
     * Last visible row of the on-page list as measured by getPosition; -1 until first measured.
     */
    private int lastItemPosition;
    /**
     * First visible row of the on-page list as measured by getPosition; -1 until first measured.
     */
    private int firstItemPosition;
    /**
     * Index into mediaLists of the selected item; next wraps it around the list ends and
     * onCurrentListPosition folds out-of-range values back into range.
     */
    private int curPos;
    /**
     * Chooses between the free and paid program list request in getNetMediaList; loadHdylData sets
     * it only for type "media", otherwise it keeps the constructor's true.
     */
    private boolean isfree;
    /**
     * Page bean of the aggregated list ("7"/"sum"), read first from the disk cache and then
     * replaced by each network page; its getRes is also part of the key for the saved last-played
     * item.
     */
    private HdylSplendid mMediaBean;
    /**
     * Item from the launching Intent; it is read throughout, and initHdylVariable calls methods on
     * it before any null check, so the Intent must carry it.
     */
    private HdylSplendid mSplendid;
    /**
     * Subscription state shown on media_sub; it changes only after the server reports success, or
     * when a page or the item carries is_sub.
     */
    private boolean isConcern;
    /**
     * Position last reported by CurrentPayMediaEvent; used as the index when paid progress is
     * saved and as the start item of the live list.
     */
    private int updateitem;
    /**
     * Id of the program list returned by the server, passed to PlayerManager.setPlayList as the
     * list id.
     */
    private int mediainfoid;
    /**
     * Type code from mSplendid; it picks the playlist source, and it routes play, next and
     * previous either through singler and the single-item service action ("8" and "9") or through
     * list-based service actions (all other types).
     */
    private String type;
    private final int PAGE_MAX = 30;

    /**
     * Kept so getPosition can read the visible range and scroll the current row into view.
     */
    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.music_play_list)
    RecyclerView mRecyclerViewPlayList;
    /**
     * Adapter for the two-column grid in the list dialog; like mCommonAdapter it is built on the
     * mediaLists instance, and later code refills that list with clear and addAll instead of
     * assigning a new one.
     */
    private CommonAdapter mediaListAdapter;
    /**
     * Playlist shared by both adapters and handed to PlayerManager; initHdylVariable replaces it
     * with the item's sumlist before the adapters are created.
     */
    private List<mediaiteminfo> mediaLists;
    @BindView(R.id.drawlayout_musicplay)
    DrawerLayout drawlayout_musicplay;
    private common_topbar mTopbar;

    private PopupWindow mPopupWindow;
    /**
     * List dialog, built once on the first tap of the list button and reused afterwards.
     */
    private Dialog mediaListDialog;
    /**
     * Pause-ad dialog; each showPauseAd call dismisses the previous one before building a new one.
     */
    private Dialog adDialog;
    private Dialog myDialog;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.music_play_seekbar)
    SeekBar seekbar;
    @BindView(R.id.music_play_seek_current)
    TextView seekbar_current;
    @BindView(R.id.music_play_seek_total)
    TextView seekbar_total;
    @BindView(R.id.music_play_lrc)
    CLrcCtrl media_lrc;
    @BindView(R.id.play_now_music)
    TextView play_now_music;
    @BindView(R.id.ll_music)
    LinearLayout ll_music;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.ll_res_info)
    LinearLayout ll_res_info;
    @BindView(R.id.ll_return)
    LinearLayout ll_return;
    @BindView(R.id.music_play_sub)
    TextView media_sub;
    @BindView(R.id.ll_sub)
    LinearLayout ll_sub;
    @BindView(R.id.music_play_title)
    TextView media_title;
    @BindView(R.id.music_play_res)
    TextView media_res;
    @BindView(R.id.music_play_icon)
    ImageView media_icon;
    @BindView(R.id.ll_mediainfo)
    LinearLayout ll_mediainfo;
    @BindView(R.id.play_now_music_collect)
    ImageView play_now_music_collect;
    /**
     * Last list-navigation action (previous or next) sent to the service for types other than "8"
     * and "9".
     */
    private int currentstate;
    @BindView(R.id.hdyl_include_menu_list)
    ImageView bottomMenu_list;
    @BindView(R.id.hdyl_include_menu_last)
    ImageView bottomMenu_last;
    @BindView(R.id.hdyl_include_menu_play)
    ImageView bottomMenu_play;
    @BindView(R.id.hdyl_include_menu_next)
    ImageView bottomMenu_next;
    /**
     * Set while a subscribe or unsubscribe request is in flight; further taps only show a notice
     * until the callback clears it.
     */
    private boolean isConcerning;
    /**
     * Wraps mCommonAdapter with a loading footer for "7"/"sum" lists; getMediaList sets the footer
     * text to "没有更多数据了" on an empty page, and the load-more listener checks that text to stop
     * paging.
     */
    private LoadMoreWrapper mediaListLoadMoreAdapter;
    private TextView loading_text_small;
    private TextView loading_text;
    /**
     * Name of the last empty-path item that onCurrentMediaEvent warned about, so repeated events
     * for the same item do not reopen the notice.
     */
    private String curMediaItemName;
    private mediaiteminfo curMediaiteminfo;
    /**
     * Time of the last seek-bar refresh, used to limit UpdateSeekBar to about one refresh per
     * second.
     */
    private long lastTimes;
    /**
     * Defaults to false; when true, getNetMediaList takes the live-list request branch instead of
     * the free program list.
     */
    private boolean isStory;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * Ad entries for the pause-ad dialog; the list is shuffled before use so element 0 is both the
     * ad shown and the ad reported on click.
     */
    private ArrayList<HdylSplendid> adList;
    /**
     * Wraps mediaListAdapter in the list dialog; created the first time the dialog opens.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Glide options for the collect icon: resource disk caching and center-inside scaling.
     */
    private GlideOptions glideOptions;


    /**
     * Initial paging and selection state; cur_page 1 is the first page getMediaList requests, and
     * -1 marks the visible range as not yet measured.
     */
    public MusicPlayActivity() {
        cur_page = 1;
        isfree = true;
        lastTimes = 0;
        isConcern = false;
        lastItemPosition = -1;
        firstItemPosition = -1;
        curMediaItemName = "";
        isConcerning = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag marks the player screen as open for other code; onPause and onDestroy clear it.
        Hdyl.activity_MusicPlay = true;
        isOnCreateRegisterEventbus = true;
        // finish() only schedules closing, so execution still continues through the state restore
        // and super.onCreate below.
        if (!Hdyl.isLoginSuccess) {
            finish();
        }
        // On recreation the saved item is written back to common.getCurMediaInfo rather than to
        // curMediaiteminfo; on a fresh start the shared hand-off value is taken over and cleared,
        // so a later launch cannot pick up a stale item.
        if (savedInstanceState != null) {
            common.getCurMediaInfo = savedInstanceState.getParcelable("curMediaiteminfo");
        } else {
            if (common.getCurMediaInfo != null) {
                curMediaiteminfo = common.getCurMediaInfo;
            }
            common.getCurMediaInfo = null;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current item so onCreate can hand it back after the activity is recreated;
        // this needs mediaiteminfo to be Parcelable.
        outState.putParcelable("curMediaiteminfo", curMediaiteminfo);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_music_play_copy;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // Resolves type and linkId from the Intent item and prepares the first playlist; type "8"
        // starts playback immediately and "9" first fetches the album's songs.
        hdylMRLPresenter = new HdylMRLPresenter(this);
        mSplendid = (HdylSplendid) getIntent().getSerializableExtra("HdylSplendid");
        Log.e(TAG, "initHdylVariable: " + mSplendid);
        // Falls back to getTp when getType is null; the result is also published in Hdyl.TYPE for
        // other code.
        type = mSplendid.getType();
        if (type == null) {
            type = mSplendid.getTp();
        }
        Hdyl.TYPE = type;
        if (mediaLists == null) {
            mediaLists = new ArrayList<>();
        }
        // linkId per type: "media" and "diy" use cid, while "7"/"sum" prefer link_id and then id;
        // a numeric id also becomes the current channel in ChannelManager.
        if ("media".equals(type)) {
            linkId = mSplendid.getCid();
        } else if (("7".equals(type) || "sum".equals(type))) {
            if (mSplendid.getLink_id() != null) {
                linkId = mSplendid.getLink_id();
            } else if (mSplendid.getId() != null) {
                linkId = mSplendid.getId();
            }
            if (HdylCommonUtils.isNumeric(linkId)) {
                ChannelManager.setCurrentChannelId(Integer.parseInt(linkId));
            }
        } else if ("diy".equals(type)) {
            linkId = mSplendid.getCid();
            if (HdylCommonUtils.isNumeric(linkId)) {
                ChannelManager.setCurrentChannelId(Integer.parseInt(linkId));
            }
        }
        // The earlier list is cleared, then mediaLists is replaced by whatever getSumlist returns;
        // the "9" callback rebuilds the list if that value is null.
        if (mSplendid != null) {
            if (mediaLists != null) {
                mediaLists.clear();
            } else {
                mediaLists = new ArrayList<>();
            }
            mediaLists = mSplendid.getSumlist();
            if ("7".equals(type) || "sum".equals(type)) {
            } else if ("8".equals(type)) {
                // For "8", songid is the start index; a value outside the list, such as 12 in a
                // 10-item list, falls back to 0 before singler(true) plays that item.
                int position = mSplendid.getSongid();
                curPos = position;
                if (curPos >= 0 && curPos < mediaLists.size()) {
                    curPos = position;
                } else {
                    curPos = 0;
                }
                Log.e(TAG, "curPos: " + curPos);
                curMediaiteminfo = mediaLists.get(curPos);
                singler(true);
            } else if ("9".equals(type)) {
                // For "9", the album's songs are fetched by album id and source; on status 1 they
                // fill mediaLists, become the player list under the default channel id, and the
                // song at songid (or at 0 when songid is past the end) is played.
                RequestParams params = new RequestParams("act", "getAlbumSong");
                params.add("albumid", mSplendid.getId())
                        .add("res", mSplendid.getRes());
                Net.post("http://sum.service-host.example/dev/search_new", params, new ListParser<mediaiteminfo>("song") {
                }, new Net.Callback<List<mediaiteminfo>>() {
                    @Override
                    public void callback(Result<List<mediaiteminfo>> result) {
                        if (result.getStatus() == 1) {
                            if (mediaLists == null) {
                                mediaLists = new ArrayList<>();
                            } else {
                                mediaLists.clear();
                            }
                            if (result.getResult() != null && !result.getResult().isEmpty()) {
                                mediaLists.addAll(result.getResult());
                                curPos = mSplendid.getSongid();
                                // The list is handed to PlayerManager before the position is set,
                                // so the position refers to this new list.
                                PlayerManager.setPlayList(ConstUtil.CHANNELID_DEFAULT, -1, mediaLists, false);
                                if (curPos < mediaLists.size()) {
                                    PlayerManager.setCurrentListPosition(curPos);
                                } else {
                                    curPos = 0;
                                    PlayerManager.setCurrentListPosition(curPos);
                                }
                                curMediaiteminfo = mediaLists.get(curPos);
                                singler(false);
                            }
                        }
                    }
                }, "专辑");
            }
        }
        // Statistics tagging: "media", "1" and "diy" report as a channel and "7"/"sum" as the
        // listen type, both with linkId as the parameter; other types leave the statistics
        // settings unchanged.
        if ("media".equals(type) || "1".equals(type) || "diy".equals(type)) {
            StatisticUtils.setType(StatisticUtils.TYPE_CHANNEL);
            StatisticUtils.setParams(linkId);
        } else if ("7".equals(type) || "sum".equals(type)) {
            StatisticUtils.setType(StatisticUtils.TYPE_ILISTEN);
            StatisticUtils.setParams(linkId);
        }

    }

    /**
     * Plays curMediaiteminfo directly. When its path is missing, common.getNetMusicPath resolves
     * the stream path and lyrics first, and both are written into the item and into mediaLists at
     * curPos before playback and lyric loading. Storing the resolved item means a later visit to
     * the same position skips the lookup.
     */
    private void singler(boolean next) {
        if (curMediaiteminfo != null) {
            if (curMediaiteminfo.path == null || curMediaiteminfo.path.isEmpty()) {
                common.getNetMusicPath(curMediaiteminfo.res, curMediaiteminfo.id, new common.GetMusicPath() {
                    @Override
                    public void getPath(String path, String lrc) {
                        curMediaiteminfo.path = path;
                        curMediaiteminfo.lrc = lrc;
                        mediaLists.set(curPos, curMediaiteminfo);
                        PlayerManager.playNetMedia(curMediaiteminfo);
                        loadCurrentLrcFile(curMediaiteminfo);
                    }
                });
            } else {
                PlayerManager.playNetMedia(curMediaiteminfo);
                loadCurrentLrcFile(curMediaiteminfo);
            }
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {

        // Shared options for the collect icon, so every state change loads that icon the same way.
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                .centerInside();
        Log.e(TAG, "initHdylViews: ");
        mLayoutInflater = getLayoutInflater();
        setDrawerLayout(drawlayout_musicplay);
        // The top bar is started and stopped with the activity in onStart and onStop.
        mTopbar = common_topbar.create((ViewGroup) findViewById(R.id.music_play_topbar), 0);
        bottomMenu_list.setVisibility(View.VISIBLE);
        bottomMenu_last.setVisibility(View.VISIBLE);
        bottomMenu_play.setVisibility(View.VISIBLE);
        bottomMenu_next.setVisibility(View.VISIBLE);
        GlideLoading.into(this, R.drawable.infos, 0, 0, info, null);

        // The cover source differs by type: "7", "sum" and "9" use the item's cover URL, "8" a
        // bundled drawable, "media" fetches its subscription state instead, and "diy" hides the
        // subscribe area.
        if ("7".equals(type) || "sum".equals(type)) {
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getCover()), 0, 0, media_icon, null);

        } else if ("8".equals(type)) {
            GlideLoading.into(this, "drawable/incar_media", 0, 0, media_icon, null);

        } else if ("9".equals(type)) {
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getCover()), 0, 0, media_icon, null);

        } else if ("media".equals(type)) {
            is_concern();
        } else if ("diy".equals(type)) {
            ll_sub.setVisibility(View.GONE);
        }
        // Starting icons: the play button shows music_stop and the collect button its unselected
        // state; onPlayPauseEvent and onCurrentMediaEvent correct them later.
        GlideLoading.into(this, R.drawable.music_stop, 0, 0, bottomMenu_play, null);
        GlideLoading.into(this, R.drawable.music_list, 0, 0, bottomMenu_list, null);
        GlideLoading.into(this, R.drawable.hdyl_new_media_collect, 0, 0, play_now_music_collect, null);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long mMax = PlayerManager.getDuration();
                seekbar_current.setText(GetTimeString((int) (progress * mMax / 10000 / 1000)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the target is duration * progress / max, so progress 2500 of max
                // 10000 on a 200000 ms track seeks to 50000 ms; "8"/"9" send it through the
                // single-item service action with the parsed path, other types seek the player
                // directly.
                double dest = seekBar.getProgress();
                long mMax = PlayerManager.getDuration();
                double sMax = seekbar.getMax();
                int msec = (int) (mMax * dest / sMax);
                if ("8".equals(type) || "9".equals(type)) {
                    if (curMediaiteminfo != null) {
                        common.sendMusicActionToServiceForSingle(ConstUtil.ACT_SEEK, UrlParse.Parse(curMediaiteminfo.path), msec, curMediaiteminfo);
                    }
                } else {
                    PlayerManager.seekTo(msec);
                }
            }
        });
        // Grid rows in the list dialog; the row at curPos gets the marquee, accent underline and
        // the playing icon (animated only while PlayerManager reports playing). Every other row is
        // reset explicitly because holders are recycled.
        mediaListAdapter = new CommonAdapter<mediaiteminfo>(this, R.layout.item_dialog_media_new, mediaLists) {

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }

            @Override
            protected void convert(ViewHolder holder, mediaiteminfo mediaiteminfo, int position) {
                holder.setText(R.id.hdyl_dialog_medialist_item_song, mediaiteminfo.name);
                TextView tv = (TextView) holder.getView(R.id.hdyl_dialog_medialist_item_song);
                ImageView iv = (ImageView) holder.getView(R.id.hdyl_medialist_item_img);
                if (position == curPos) {
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.setBackgroundColor(R.id.hdyl_medialist_item_bottomline, Color.parseColor("#E6006A"));
                    if (PlayerManager.isPlaying()) {
                        iv.setImageResource(R.drawable.common_player_list_playing);
                        // The cast relies on common_player_list_playing being an animation-list
                        // drawable.
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    } else {
                        iv.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    holder.setBackgroundColor(R.id.hdyl_medialist_item_bottomline, Color.parseColor("#6A6A6A"));
                    iv.setImageBitmap(null);
                }
            }
        };

        // A tap selects the item. "8"/"9" play it through singler after restoring mSplendid's
        // type, while other types ask the service to play it by id from offset 0, or show the
        // paid-content notice when its path is empty. In every case the dialog list is redrawn and
        // lyrics are loaded.
        mediaListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mediaLists != null && !mediaLists.isEmpty()) {
                    if (position >= 0 && position < mediaLists.size()) {
                        curPos = position;
                        curMediaiteminfo = mediaLists.get(curPos);
                        switch (type) {
                            case "8":
                            case "9":
                                mSplendid.setType(type);
                                singler(false);
                                break;
                            default:
                                if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                                    common.sendMusicActionToService(ConstUtil.ACT_PLAY, curMediaiteminfo.id, 0);
                                } else {
                                    Log.e(TAG, " 1 ");
                                    copyRightHint();
                                }
                                break;
                        }

                        if (mLoadMoreWrapper != null) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        loadCurrentLrcFile(curMediaiteminfo);
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // On-page rows. A row is highlighted when its id equals the id of the item at curPos, so
        // rows that share that id are all highlighted.
        mCommonAdapter = new CommonAdapter<mediaiteminfo>(this, R.layout.item_music_play_list, mediaLists) {

            @Override
            protected void convert(ViewHolder holder, mediaiteminfo mediaiteminfo, int position) {
                holder.setText(R.id.music_play_item_song, mediaiteminfo.name);
                // Types "7" and "sum" hide the singer line; other types show the item's singer.
                if ("7".equals(type) || "sum".equals(type)) {
                    holder.setVisible(R.id.music_play_item_singer, false);
                } else {
                    holder.setText(R.id.music_play_item_singer, mediaiteminfo.singer);
                }
                final int size = mediaLists == null ? 0 : mediaLists.size();
                ImageView play = (ImageView) holder.getView(R.id.music_play_item_playstate);
                TextView music_play_item_song = (TextView) holder.getView(R.id.music_play_item_song);
                ImageView collect = (ImageView) holder.getView(R.id.music_play_item_collect);
                View line_view = holder.getView(R.id.music_play_item_line);
                // When curPos is past the end of the list, for example after the list shrank,
                // every row gets the plain style.
                if (curPos < size) {
                    if (mediaiteminfo.id == mediaLists.get(curPos).id) {
                        holder.getView(R.id.music_play_item_bg).setBackgroundColor(Color.parseColor("#e6006a"));
                        music_play_item_song.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        if (PlayerManager.isPlaying()) {
                            play.setImageResource(R.drawable.common_player_list_playing);
                            AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        } else {
                            play.setImageResource(R.drawable.common_player_list_playing_01);
                        }
                        // On the selected row the collect view is shown but emptied and its click
                        // listener removed, so it has no action here.
                        collect.setVisibility(View.VISIBLE);
                        line_view.setVisibility(View.VISIBLE);
                        collect.setImageDrawable(null);
                        collect.setOnClickListener(null);
                    } else {
                        collect.setVisibility(View.INVISIBLE);
                        line_view.setVisibility(View.INVISIBLE);
                        music_play_item_song.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        holder.getView(R.id.music_play_item_bg).setBackgroundResource(R.drawable.sel_music_play_item_transparent_red);
                        play.setImageDrawable(null);
                    }
                } else {
                    collect.setVisibility(View.INVISIBLE);
                    line_view.setVisibility(View.INVISIBLE);
                    music_play_item_song.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    holder.getView(R.id.music_play_item_bg).setBackgroundResource(R.drawable.sel_music_play_item_transparent_red);
                    play.setImageDrawable(null);
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }

        };
        // A tap loads lyrics, asks the service to play the item by id from offset 0, and redraws
        // so the highlight moves; this handler does not check the path first, unlike the dialog's
        // handler.
        mCommonAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mediaLists != null && !mediaLists.isEmpty()) {
                    if (position >= 0 && position < mediaLists.size()) {
                        curPos = position;
                        loadCurrentLrcFile(mediaLists.get(curPos));
                        common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(curPos).id, 0);
                        notifyMediaListChanged();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewPlayList.setLayoutManager(mLinearLayoutManager);
        // Only "7"/"sum" lists page, so only they get the load-more wrapper; the null check builds
        // it once even if this method runs again.
        if ("7".equals(type) || "sum".equals(type)) {
            if (mediaListLoadMoreAdapter == null) {
                View loading_view = LayoutInflater.from(this).inflate(R.layout.default_loading_small, mRecyclerViewPlayList, false);
                loading_text_small = (TextView) loading_view.findViewById(R.id.loading_text);
                mediaListLoadMoreAdapter = new LoadMoreWrapper(mCommonAdapter);
                mediaListLoadMoreAdapter.setLoadMoreView(loading_view);
                mediaListLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Paging stops once getMediaList has set the footer to the no-more-data
                        // text; otherwise message 1 is posted after 500 ms to fetch the next page.
                        if (!"没有更多数据了".equals(loading_text_small.getText())) {
                            if (mHandler == null) {
                                mHandler = new MyHandler(MusicPlayActivity.this);
                            }
                            mHandler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                });
                mRecyclerViewPlayList.setAdapter(mediaListLoadMoreAdapter);

            }
        } else {
            mRecyclerViewPlayList.setAdapter(mCommonAdapter);
        }
    }

    @Override
    protected void loadHdylData() {
        Log.e(TAG, "loadHdylData: ");
        // An upgrade flag of 1 starts Background initialization once, then is set to -1 so later
        // screens skip it.
        if (Hdyl.needUpgrade == 1) {
            Background.Initialize(MusicPlayActivity.this);
            Hdyl.needUpgrade = -1;
        }
        // For "media", a channel is free when DIY playback is active or its pay flag is missing or
        // ends in "0": "10" is free, "1" is paid.
        if ("media".equals(type)) {
            if (Hdyl.isPlayDiyMusic) {
                isfree = true;
            } else {
                if (mSplendid.getPay() == null || mSplendid.getPay().endsWith("0")) {
                    isfree = true;
                } else {
                    isfree = false;
                }
            }
            media_title.setText(new StringBuilder().append(mSplendid.getChannelname()));
            media_res.setText(new StringBuffer().append("来源：网络"));
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getIcon()), R.drawable.incar_media, R.drawable.incar_media, media_icon, null);
            // A channel with a pic shows its ad at most once per calendar day. Today's yyyy-MM-dd
            // is compared with the date stored under "hdyl_channel_ad_data" plus cid. If they
            // match, the list loads at once and the method returns early, skipping the ad caching
            // and timer below. Otherwise today is stored and the list loads when the ad dialog is
            // dismissed.
            if (mSplendid.getPic() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String date1 = PreferenceUtils.getPrefString(this, "hdyl_channel_ad_data" + mSplendid.getCid(), "");
                String date2 = formatter.format(curDate);
                if (date1.equals(date2)) {
                    getNetMediaList();
                    return;
                } else {
                    PreferenceUtils.setPrefString(this, "hdyl_channel_ad_data" + mSplendid.getCid(), date2);
                    mHdylDialog = new HdylDialog(this, mHdylDialog);
                    mHdylDialog.showPauseAD(mHdylDialog, mSplendid, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getNetMediaList();
                        }
                    });
                }
            } else {
                getNetMediaList();
            }
        } else if ("7".equals(type) || "sum".equals(type)) {
            // For "7"/"sum", the list cached on disk under "new_list" plus linkId is shown first
            // as page 0, which records its version; then the page at cur_page is requested and
            // cur_page advanced.
            mMediaBean = PlayerManager.getObject("new_list" + linkId, FileManager.MediaListFilesDir, HdylSplendid.class);
            if (mMediaBean != null) {
                showInfos(0);
            }
            // When both exist, the name wins over the title because it is set second.
            if (mSplendid.getTitle() != null) {
                media_title.setText(mSplendid.getTitle());
            }
            if (mSplendid.getName() != null) {
                media_title.setText(mSplendid.getName());
            }
            getMediaList(cur_page);
            cur_page++;
            Log.d(TAG, "run(2 called" + cur_page);
        } else if ("9".equals(type)) {
            // Type "9" only fills the header here; its songs come from the request in
            // initHdylVariable.
            media_sub.setVisibility(View.GONE);
            media_title.setText("" + mSplendid.getChannelname());
            if (mSplendid.getRes() != null) {
                media_res.setText(new StringBuffer().append("来源：").append(mSplendid.getRes()));
            } else {
                media_res.setText(new StringBuffer().append("来源：网络"));
            }
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getCover()), R.drawable.incar_media, R.drawable.incar_media, media_icon, null);
        }else if ("diy".equals(type)) {
            GlideLoading.into(this, UrlParse.Parse(mSplendid.getRicon()), R.drawable.incar_media, R.drawable.incar_media, media_icon, null);
            media_title.setText("" + mSplendid.getChannelname());
            media_res.setText(new StringBuffer().append("来源：网络"));
            getNetMediaDiylist();
        } else {
            // Types without a branch above hide the subscribe area and show only the source line.
            ll_sub.setVisibility(View.GONE);
            if (mSplendid.getRes() != null) {
                media_res.setText(new StringBuffer().append("来源：").append(mSplendid.getRes()));
            } else {
                media_res.setText(new StringBuffer().append("来源：网络"));
            }
        }
        // Caches the cover of every ad under play → "42" in AD_CLASSIFY_PLAY, one thread per ad,
        // because Glide's blocking get cannot run on the main thread; covers already cached are
        // skipped. showPauseAd only opens its dialog when the chosen cover is cached, so this step
        // is what lets the ad appear.
        try {
            if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (obj.has("play")) {
                    JSONObject jsonObject = obj.getJSONObject("play");
                    if (jsonObject.has("42")) {
                        ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("42").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            Collections.shuffle(list);
                            for (int i = 0; i < list.size(); i++) {
                                HdylSplendid ad = list.get(i);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(MusicPlayActivity.this, UrlParse.Parse(ad.getCover()))) {
                                                GlideApp.with(MusicPlayActivity.this)
                                                        .downloadOnly()
                                                        .load(UrlParse.Parse(ad.getCover()))
                                                        .submit()
                                                        .get();//这里是必须不能再主线程中，否则报错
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
        // The shared flag shows the ad once on entry and is then cleared, so the next screen does
        // not repeat it.
        if (common.isShowAds) {
            showPauseAd();
            common.isShowAds = false;
        }
        if (mHandler == null) {
            mHandler = new MyHandler(MusicPlayActivity.this);
        }
        // First scheduled ad after 20 minutes; message 2 then keeps rescheduling itself.
        mHandler.sendEmptyMessageDelayed(2, 1200000);
    }

    @OnClick({R.id.hdyl_include_menu_last, R.id.ll_res_info, R.id.music_play_res,
            R.id.music_play_close, R.id.music_play_sub, R.id.hdyl_include_menu_play,
            R.id.hdyl_include_menu_next, R.id.hdyl_include_menu_list,
            R.id.info, R.id.ll_back, R.id.music_play_icon, R.id.music_play_lrc, R.id.play_now_music_collect})
    public void onClivk(View view) {
        // One handler for all bound click targets, dispatched on the view id.
        switch (view.getId()) {
            case R.id.hdyl_include_menu_list:
                // The dialog is sized once to 4/5 of the screen width and 2/3 of its height. Each
                // open sets a fresh two-column grid and scrolls to curPos. The load-more wrapper
                // is attached only on the first open, and only "7"/"sum" get its paging footer.
                if (mSplendid != null) {
                    if (mediaListDialog == null) {
                        mediaListDialog = new Dialog(this, R.style.dialog);
                        mediaListDialog.setContentView(mLayoutInflater.inflate(R.layout.dialog_newmedia, null),
                                new LinearLayout.LayoutParams(common.screenWidth * 4 / 5, common.screenHeight * 2 / 3));
                    }
                    TextView name = (TextView) mediaListDialog.findViewById(R.id.hdyl_newmedia_list_name);
                    RecyclerView medialist = (RecyclerView) mediaListDialog.findViewById(R.id.hdyl_newmedia_list);
                    medialist.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                    medialist.scrollToPosition(curPos);
                    name.setText(mSplendid.getTitle());
                    if (mLoadMoreWrapper == null) {
                        View loading_view = LayoutInflater.from(this).inflate(R.layout.default_loading, medialist, false);
                        loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
                        mLoadMoreWrapper = new LoadMoreWrapper(mediaListAdapter);
                        if ("7".equals(type) || "sum".equals(type)) {
                            mLoadMoreWrapper.setLoadMoreView(loading_view);
                            mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    if (!"没有更多数据了".equals(loading_text.getText())) {
                                        if (mHandler == null) {
                                            mHandler = new MyHandler(MusicPlayActivity.this);
                                        }
                                        mHandler.sendEmptyMessageDelayed(1, 500);
                                    }
                                }
                            });
                        }
                        medialist.setAdapter(mLoadMoreWrapper);
                    }
                    mediaListDialog.show();
                }
                break;
            // Previous: "8"/"9" step back in mediaLists through next(false); other types send
            // PLAY_PREVIOUS to the service, or show the notice when the current item has no path.
            case R.id.hdyl_include_menu_last:
                switch (type) {
                    case "8":
                    case "9":
                        mSplendid.setType(type);
                        next(false);
                        break;
                    default:
                        currentstate = ConstUtil.PLAY_PREVIOUS;
                        if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                            common.sendMusicActionToService(currentstate);
                        } else {
                            Log.e(TAG, " 2 ");
                            copyRightHint();
                        }
                        break;
                }
                break;
            // "8"/"9" store the opposite of the current playing state as playing-before and send a
            // play-pause action with the path and -100. Other types toggle the player, or show the
            // notice and return, which also skips the icon update below.
            case R.id.hdyl_include_menu_play:
                switch (type) {
                    case "8":
                    case "9":
                        if (PlayerManager.isPlaying()) {
                            PlayerManager.setPlayingBefore(false);
                        } else {
                            PlayerManager.setPlayingBefore(true);
                        }
                        if (curMediaiteminfo != null) {
                            common.sendMusicActionToServiceForSingle(ConstUtil.ACT_PLAY_PAUSE, curMediaiteminfo.path, -100, curMediaiteminfo);
                        }
                        break;
                    default:
                        if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                            PlayerManager.playOrPause();
                        } else {
                            Log.e(TAG, " 3 ");
                            copyRightHint();
                            return;
                        }
                        break;
                }
                // The state is read right after the request: when it reports not playing, lyrics
                // for curPos are reloaded and the icon set to music_stop, otherwise music_start is
                // shown along with the pause ad; onPlayPauseEvent later sets the icon again from
                // its event.
                if (!PlayerManager.isPlaying()) {
                    if (mediaLists != null && !mediaLists.isEmpty()) {
                        if (curPos >= 0 && mediaLists.size() > 0 && curPos < mediaLists.size()) {
                            loadCurrentLrcFile(mediaLists.get(curPos));
                            GlideLoading.into(this, R.drawable.music_stop, 0, 0, bottomMenu_play, null);
                        }
                    }
                } else {
                    GlideLoading.into(this, R.drawable.music_start, 0, 0, bottomMenu_play, null);
                    showPauseAd();
                }

                break;
            // Next mirrors previous: "8"/"9" advance with next(true), other types send PLAY_NEXT
            // or show the notice.
            case R.id.hdyl_include_menu_next:
                switch (type) {
                    case "8":
                    case "9":
                        mSplendid.setType(type);
                        next(true);
                        break;
                    default:
                        currentstate = ConstUtil.PLAY_NEXT;
                        if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                            common.sendMusicActionToService(currentstate);
                        } else {
                            Log.e(TAG, " 4 ");
                            copyRightHint();
                        }
                        break;
                }
                break;
            // The info, source and source-label targets swap the music panel for the info panel;
            // ll_back swaps them back.
            case R.id.info:
            case R.id.ll_res_info:
            case R.id.music_play_res:
                ll_info.setVisibility(View.VISIBLE);
                ll_music.setVisibility(View.GONE);
                break;
            case R.id.ll_back:
                ll_info.setVisibility(View.GONE);
                ll_music.setVisibility(View.VISIBLE);
                break;
            // Close goes through isFinish so progress is saved and reset events are posted before
            // finishing.
            case R.id.music_play_close:
                isFinish();
                break;
            // Tapping the cover shows lyrics and tapping the lyrics shows the cover again;
            // loadSongLrc forces the cover back when no lyrics exist.
            case R.id.music_play_icon:
                media_icon.setVisibility(View.GONE);
                media_lrc.setVisibility(View.VISIBLE);
                break;
            case R.id.music_play_lrc:
                media_lrc.setVisibility(View.GONE);
                media_icon.setVisibility(View.VISIBLE);
                break;
            // Subscribing needs an account token; without one, the scan-code screen opens with
            // request code 1, and onActivityResult re-checks the subscription state when it
            // returns refreshPage.
            case R.id.music_play_sub:
                if (com.beltevik.common.httpcore.TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "accountToken", null))) {
                    startActivityForResult(new Intent(this, ScanCodeDialogActivity.class), 1);
                    break;
                }
                if ("media".equals(type)) {
                    concern();
                } else if ("7".equals(type) || "sum".equals(type)) {
                    subOrUnSub();
                }
                break;
            // Collections are keyed by path, and an item counts as collected only if the stored
            // entry has the same id. A tap removes or adds the item, re-checks after adding to
            // report success or failure, and then writes every collected item to collectList.json
            // in ConfigFilesDir. With no current item only the icon is reset.
            case R.id.play_now_music_collect:
                if (Hdyl.collectmap == null) {
                    Hdyl.collectmap = new HashMap<String, mediaiteminfo>();
                }
                if (curMediaiteminfo == null) {
                    GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collect, glideOptions, null);
                } else {
                    boolean isContain = Hdyl.collectmap.containsKey(curMediaiteminfo.path) && curMediaiteminfo.id == Hdyl.collectmap.get(curMediaiteminfo.path).id ? true : false;
                    if (isContain) {
                        Hdyl.collectmap.remove(curMediaiteminfo.path);
                        GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collect, glideOptions, null);
                        common.shownote("取消收藏");
                    } else {
                        GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collected_white, glideOptions, null);
                        Hdyl.collectmap.put(curMediaiteminfo.path, curMediaiteminfo);
                        isContain = Hdyl.collectmap.containsKey(curMediaiteminfo.path) && curMediaiteminfo.id == Hdyl.collectmap.get(curMediaiteminfo.path).id ? true : false;
                        if (isContain) {
                            common.shownote("收藏成功");
                        } else {
                            GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collect, glideOptions, null);
                            common.shownote("收藏失败");
                        }
                    }
                    Log.e(TAG, "onClivk1: " + Hdyl.collectmap.toString());
                    ArrayList<mediaiteminfo> collectList = new ArrayList<>(Hdyl.collectmap.values());
                    Log.e(TAG, "onClivk2: " + collectList.toString());
                    JsonApi.saveToFile(FileManager.ConfigFilesDir + "collectList.json", collectList);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the scan-code screen with refreshPage set triggers a new
        // subscription check.
        if (requestCode == 1 && data != null && data.getBooleanExtra("refreshPage", false)) {
            is_concern();
        }
    }

    /**
     * 暂停广告轮播
     */
    private void showPauseAds() {
        // Builds an ad dialog from HDYLAD_NEW key "5" → "list" with a fixed 800x400 layout and
        // shows it at once; the first shuffled ad's cover is loaded only when already cached, and
        // a tap reports that ad's id.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!TextUtils.isEmpty(Hdyl.HDYLAD_NEW)) {
            try {
                JSONObject object = new JSONObject(Hdyl.HDYLAD_NEW);
                if (object.has("5")) {
                    adList = new Gson().fromJson(object.getJSONObject("5").
                            getJSONArray("list").toString(), new TypeToken<ArrayList<AdBean>>() {
                    }.getType());
                }
                if (adList != null && adList.size() > 0) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this)
                            .inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(800, 400);
                    adDialog.addContentView(dialogView, layoutParams);
                    adDialog.show();
                    Collections.shuffle(adList);
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AdsClickUtils.click(adList.get(0).getId());
                        }
                    });
                    if(common.isCached(this, UrlParse.Parse(adList.get(0).getCover())))
                    GlideApp.with(this).load(UrlParse.Parse(adList.get(0).getCover()))
                            .into(iv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 暂停广告轮播
     */
    private void showPauseAd() {
        // Dismissing any open ad first keeps at most one ad dialog on screen.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // Ads come from play → "42" in AD_CLASSIFY_PLAY; when that key is missing, adList keeps
        // whatever an earlier call stored.
        if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("play")) {
                    JSONObject jsonObject = object.getJSONObject("play");
                    if (jsonObject.has("42")) {
                        adList = new Gson().fromJson(jsonObject
                                        .getJSONArray("42").toString(),
                                new TypeToken<ArrayList<HdylSplendid>>() {
                                }.getType());
                    }
                }
                if (adList != null && adList.size() > 0) {
                    // The dialog is sized to 3/4 of the screen in each direction.
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this)
                            .inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);
                    Collections.shuffle(adList);
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Ads with type 1, 4, 7 or 13, or with link_id 42, 43, 52, 53 or 55,
                            // do nothing on click; any other ad is reported, opened through the
                            // presenter's pickupInfomation, and tagged for statistics with the
                            // play source and its id.
                            if ("1".equals(adList.get(0).getType())
                                    || "4".equals(adList.get(0).getType())
                                    || "7".equals(adList.get(0).getType())
                                    || "13".equals(adList.get(0).getType())
                                    || "42".equals(adList.get(0).getLink_id())
                                    || "43".equals(adList.get(0).getLink_id())
                                    || "52".equals(adList.get(0).getLink_id())
                                    || "53".equals(adList.get(0).getLink_id())
                                    || "55".equals(adList.get(0).getLink_id())) {
                            } else
                            {
                                AdsClickUtils.click(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                                StatisticUtils.setRes(StatisticUtils.RES_PLAY);
                                StatisticUtils.setParams(adList.get(0).getId());
                            }
                        }
                    });
                    // The dialog is shown only when the cover is already cached, so an ad whose
                    // cover the background caching has not yet fetched is skipped silently.
                    if(common.isCached(this, UrlParse.Parse(adList.get(0).getCover()))) {
                        GlideApp.with(this).load(UrlParse.Parse(adList.get(0).getCover()))
                                .into(iv);
                        adDialog.show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void updateWidget() {
        // Sends the current item's name, or an empty string when there is none, to the widget.
        Intent intent = new Intent("com.beltevik.xinglewidget.action.PLAYINFO");
        intent.putExtra("info", curMediaiteminfo == null ? "" : curMediaiteminfo.name);
        sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextEvent(PlayNextEvent event) {
        // With no items or a single item there is nothing to move to, so playback pauses;
        // otherwise the event's direction is passed to next.
        Log.e(TAG, "onPlayNextEvent: " + event);
        if (event != null) {
            if (mediaLists == null || mediaLists.isEmpty() || mediaLists.size() == 1) {
                PlayerManager.pauseNetMedia();
            } else {
                next(event.isNext());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicControlEvent(MusicControlEvent event) {
        // States 0 and 1 toggle play and pause like the play button but without its icon and ad
        // handling; 2 moves to the previous item and 3 to the next for every type, after restoring
        // mSplendid's type.
        switch (event.getState()) {
            case 0:
            case 1:
                switch (type) {
                    case "8":
                    case "9":
                        if (PlayerManager.isPlaying()) {
                            PlayerManager.setPlayingBefore(false);
                        } else {
                            PlayerManager.setPlayingBefore(true);
                        }
                        if (curMediaiteminfo != null) {
                            common.sendMusicActionToServiceForSingle(ConstUtil.ACT_PLAY_PAUSE, curMediaiteminfo.path, -100, curMediaiteminfo);
                        }
                        break;
                    default:
                        if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                            PlayerManager.playOrPause();
                        } else {
                            Log.e(TAG, " 3 ");
                            copyRightHint();
                            return;
                        }
                        break;
                }
                break;

            case 2:
                mSplendid.setType(type);
                next(false);
                break;
            case 3:
                mSplendid.setType(type);
                next(true);
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayResultEvent(PlayResultEvent event) {
        // Sticky, so a result posted before this screen registered is still delivered; only
        // "8"/"9" react, showing the notice and pausing when playback failed.
        Log.d(TAG, "onPlayResultEvent() called with: event = [" + event + "]" + type);
        if (event != null && ("8".equals(type) || "9".equals(type))) {
            if (!event.isOK) {
                copyRightHint();
                PlayerManager.pauseNetMedia();
            }
        }
    }

    /**
     * Moves curPos with wrap-around and plays the new item through singler. With 5 items, next
     * from 4 goes to 0 and previous from 0 goes to 4. A negative curPos goes to 0 when moving
     * forward and to the last index when moving back.
     */
    private void next(boolean next) {
        if (mediaLists != null && !mediaLists.isEmpty()) {
            int size = mediaLists.size();
            if (next) {
                if (curPos != size - 1 && curPos >= 0) {
                    curPos++;
                } else {
                    curPos = 0;
                }
            } else {
                if (curPos != 0 && curPos >= 0) {
                    curPos--;
                } else {
                    curPos = size - 1;
                }
            }
            curMediaiteminfo = mediaLists.get(curPos);
            singler(next);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        // Sticky, so the current state arrives on registration. Both lists are redrawn, the
        // on-page list scrolls to curPos, and the play button follows the event: music_stop while
        // playing, music_start otherwise.
        Log.e(TAG, "onPlayPauseEvent: " + event.isPlaying);
        if (mRecyclerViewPlayList != null) {
            notifyMediaListChanged();
        }
        if (mediaListDialog != null && mediaListDialog.isShowing()) {
            if (mLoadMoreWrapper != null) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
        getPosition();
        if (bottomMenu_play != null) {
            if (event.isPlaying) {
                GlideLoading.into(this, R.drawable.music_stop, 0, 0, bottomMenu_play, null);
            } else {
                GlideLoading.into(this, R.drawable.music_start, 0, 0, bottomMenu_play, null);
            }
        }
        // The widget gets the current name while PlayerManager reports playing and a reset
        // broadcast otherwise; nothing is sent before a current item exists.
        if (curMediaiteminfo != null) {
            if (PlayerManager.isPlaying()) {
                Log.e(TAG, "onPlayPauseEvent: " + 1);
                updateWidget();
            } else {
                sendBroadcast(new Intent("com.beltevik.xinglewidget.action.RESET"));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        Log.e(TAG, "onCurrentMediaEvent: " + event.mediaItem);
        if (event != null) {
            if (event.mediaItem != null) {
                curMediaiteminfo = event.mediaItem;
                Log.e(TAG, "onPlayPauseEvent: " + 4);
                updateWidget();
                if ("8".equals(type)) {
                    play_now_music_collect.setVisibility(View.INVISIBLE);
                }
                if (curMediaiteminfo != null) {
                    ll_mediainfo.setVisibility(View.VISIBLE);
                    if (play_now_music != null) {
                        play_now_music.setText(curMediaiteminfo.name);
                    }
                    if (Hdyl.collectmap == null) {
                        Hdyl.collectmap = new HashMap<String, mediaiteminfo>();
                    }
                    boolean isContain = Hdyl.collectmap.containsKey(curMediaiteminfo.path) && curMediaiteminfo.id == Hdyl.collectmap.get(curMediaiteminfo.path).id ? true : false;
                    if (isContain) {
                        GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collected_white, glideOptions, null);
                    } else {
                        GlideLoading.into(play_now_music_collect, R.drawable.hdyl_new_media_collect, glideOptions, null);
                    }
                } else {
                    ll_mediainfo.setVisibility(View.GONE);
                }
                // For "7"/"sum" an item with an empty path shows the notice once per distinct
                // name, but only when its id is found in mediaLists; a repeat event for the same
                // name returns silently, while an id missing from the list falls through to the
                // lyric and header updates.
                if (("7".equals(type) || "sum".equals(type)) && TextUtils.isEmpty(curMediaiteminfo.path)) {
                    if (!curMediaItemName.equals(curMediaiteminfo.name) && mediaLists != null) {
                        for (mediaiteminfo bean : mediaLists) {
                            if (bean.id == curMediaiteminfo.id) {
                                curMediaItemName = curMediaiteminfo.name;
                                common.shownote("当前歌曲为空");
                                Log.e(TAG, " 5 ");
                                copyRightHint();
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
                if (mediaLists != null && mediaLists.size() > 0) {
                    if (mediaLists != null && !mediaLists.isEmpty()) {
                        mediaiteminfo mediaItem = curMediaiteminfo;
                        loadCurrentLrcFile(mediaItem);
                        StringBuilder stringBuilder = new StringBuilder();
                        // Type "8" titles the header with the item name and its desc as source;
                        // "7"/"sum" take the source from mMediaBean's name.
                        if ("8".equals(type)) {
                            media_title.setText(mediaItem.name);
                            stringBuilder.append("来源：").append(mediaItem.desc);
                            media_res.setText(stringBuilder);
                        } else if ("7".equals(type) || "sum".equals(type)) {
                            stringBuilder.append("来源：").append(mMediaBean.getName());
                            media_res.setText(stringBuilder);
                        }

                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEventt(CurrentPayMediaEvent event) {
        Log.e(TAG, "onCurrentPayMediaEventt: " + event.toString());
        updateitem = event.positions;
        if (mediaLists.size() != 0 && mediaLists.size() > updateitem) {
            notifyMediaListChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeEvent(PlayTimeEvent event) {
        if (PlayerManager.isPlayMusic()) {
            updateSongLrc();
        }
        UpdateSeekBar(false);
        if (seekbar_current != null) {
            seekbar_current.setText(GetTimeString(event.currentPosition / 1000));
        }
        if (seekbar_total != null) {
            seekbar_total.setText(GetTimeString(event.duration / 1000));
        }
    }

    @Subscribe(sticky = true)
    public void onCurrentListPosition(CurrentListPositionEvent event) {
        Log.e(TAG, "onCurrentListPosition: " + event.position);
        if (mediaLists != null && !mediaLists.isEmpty()) {
            if ("8".equals(type) || "9".equals(type)) {
                if (event != null) {
                    // Out-of-range positions are folded back: with 6 items, 6 becomes 0 and -1
                    // becomes 5.
                    curPos = event.position;
                    if (curPos >= mediaLists.size()) {
                        curPos = 0;
                    } else if (curPos < 0) {
                        curPos = mediaLists.size() - 1;
                    }
                    // For "8"/"9" the position is also stored in mSplendid, and the whole item is
                    // saved as JSON under "HistoryHdylSplendid" so history reopens at this song.
                    mSplendid.setSongid(curPos);
                    PreferenceUtils.setPrefString(MusicPlayActivity.this, "HistoryHdylSplendid", new Gson().toJson(mSplendid));
                    // The item comes from PlayerManager's list rather than mediaLists. When its
                    // path is missing it is flagged as a stream and resolved, then stored into
                    // mediaLists, re-set as the player list with the position, and played by id;
                    // an empty result shows the notice.
                    mediaiteminfo mediaiteminfo = PlayerManager.getPlayList().get(curPos);
                    if (mediaiteminfo.path == null || mediaiteminfo.path.isEmpty()) {
                        mediaiteminfo.isnetstream = true;
                        common.getNetMusicPath(mediaiteminfo.res, mediaiteminfo.id, new common.GetMusicPath() {
                            @Override
                            public void getPath(String path, String lrc) {
                                if (path != null && !path.isEmpty()) {
                                    mediaiteminfo.path = path;
                                    mediaiteminfo.lrc = lrc;
                                    mediaLists.set(curPos, mediaiteminfo);
                                    PlayerManager.setPlayList(ConstUtil.CHANNELID_DEFAULT, -1, mediaLists, false);
                                    if (curPos >= 0 && curPos < mediaLists.size()) {
                                        PlayerManager.setCurrentListPosition(curPos);
                                    } else {
                                        curPos = 0;
                                        PlayerManager.setCurrentListPosition(curPos);
                                    }
                                    common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaiteminfo.id, 0);
                                } else {
                                    Log.e(TAG, " 7 ");
                                    copyRightHint();
                                }
                            }
                        });
                    }
                    notifyMediaListChanged();
                    if (mLoadMoreWrapper != null) {
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }
            } else {
                // Other types adopt the list item as current when none is set yet; an item with an
                // empty path shows the notice and resets the play icon.
                curPos = event.position;
                if (curPos >= mediaLists.size()) {
                    curPos = 0;
                } else if (curPos < 0) {
                    curPos = mediaLists.size() - 1;
                }
                mediaiteminfo info = mediaLists.get(curPos);
                if (curMediaiteminfo == null) {
                    curMediaiteminfo = info;
                    if (play_now_music != null) {
                        play_now_music.setText(info.name);
                    }
                    loadCurrentLrcFile(curMediaiteminfo);
                }
                if (info != null) {
                    if (info.path == null || info.path.isEmpty()) {
                        Log.e(TAG, " 6 ");
                        copyRightHint();
                        if (bottomMenu_play != null) {
                            Log.e(TAG, "onCurrentListPosition: asdasdasd");
                            GlideLoading.into(this, R.drawable.music_start, 0, 0, bottomMenu_play, null);
                        } else {
                            Log.e(TAG, "onCurrentListPosition: aasdssaaa");
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the paid-content notice only when none is showing, so repeated triggers do not stack
     * dialogs; the play button is reset to its start icon first.
     */
    private void copyRightHint() {
        if (myDialog == null || !myDialog.isShowing()) {
            if (bottomMenu_play != null) {
                GlideLoading.into(this, R.drawable.music_start, 0, 0, bottomMenu_play, null);
            }
            myDialog = dialog.show1buttom(this, "提示",
                    "因版权方要求，该频道/节目为付费收听内容，\n用户请到原网站购买并收听。",
                    "确定", new dialog.OnDialogB1ClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnNextMediaisPaid(PaidMediaEvent event) {
        Log.e(TAG, "OnNextMediaisPaid: " + event.getChannelId() + "----" + event.getMediaItem());
        mediaiteminfo NextmediaItem = event.getMediaItem();
        notifyMediaListChanged();
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        loadCurrentLrcFile(NextmediaItem);
    }

    /**
     * When curPos is valid and the item has a path, playback resumes from the media id and percent
     * saved under linkId followed by mMediaBean's res, which needs mMediaBean to be set; an item
     * with no path shows the notice.
     */
    private void PlayNext() {
        if (mediaLists != null && mediaLists.size() > 0 && curPos < mediaLists.size()) {
            curMediaiteminfo = mediaLists.get(curPos);
            if (curMediaiteminfo != null && curMediaiteminfo.path != null && !curMediaiteminfo.path.isEmpty()) {
                PlayNext(PlayerManager.getPlayInfo_Media(linkId + mMediaBean.getRes()), PlayerManager.getPlayInfo_Media_precent(linkId + mMediaBean.getRes()));
            } else {
                Log.e(TAG, " 8 ");
                copyRightHint();
            }
        }
    }

    private void PlayNext(int mediaid, int precent) {
        // The service receives a play action with the media id and the saved percent as its offset
        // argument.
        common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaid, precent);
    }



    /**
     * Scrolls the on-page list so curPos is visible. A row strictly inside the visible range stays
     * put. A row at or above the first visible row (except 0) is moved to the top and the list is
     * then scrolled back 400 px so it sits lower. A row below the range, or exactly on either
     * edge, is moved to the top: with rows 3 to 9 visible, curPos 12 scrolls row 12 to the top.
     */
    private void getPosition() {
        if (mLinearLayoutManager != null) {
            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            if (curPos > firstItemPosition && curPos < lastItemPosition) {
                //在一屏
            } else if (curPos <= firstItemPosition && curPos > 0) {
                //滚动到指定位置
                mLinearLayoutManager.scrollToPositionWithOffset(curPos, 0);
                //非平滑滚动 再滚动到可见位置
                mRecyclerViewPlayList.scrollBy(0, -400);
            } else if (curPos > firstItemPosition && curPos > lastItemPosition) {
                //滚动到指定位置
                mLinearLayoutManager.scrollToPositionWithOffset(curPos, 0);
            } else if (curPos == firstItemPosition || curPos == lastItemPosition) {
                //滚动到指定位置
                mLinearLayoutManager.scrollToPositionWithOffset(curPos, 0);
            }
        }
    }

    /**
     * Requests one aggregated page for linkId. On status 1 the page's is_sub updates the subscribe
     * label, an empty page sets both footers to the no-more-data text and stops paging, and a
     * non-empty page becomes mMediaBean and is shown through showInfos.
     */
    private void getMediaList(int page) {//聚合数据

        if (mSplendid != null) {
            RequestParams params = new RequestParams("act", "get_list_new");
            params.add("cid", linkId)
                    .add("p", page);
            Net.post("http://sum.service-host.example/dev/sum", params, new ObjectParser<HdylSplendid>(null) {
            }, new Net.Callback<HdylSplendid>() {
                @Override
                public void callback(Result<HdylSplendid> result) {
                    if (result.getStatus() == 1) {
                        HdylSplendid pageBean = result.getResult();
                        // Once a page has been held, a null page is ignored and an empty sumlist
                        // ends paging before mMediaBean is replaced, so the last real page stays
                        // available for the res key.
                        if (mMediaBean != null) {
                            if (pageBean == null) {
                                return;
                            } else if (pageBean.getIs_sub() != null) {
                                mSplendid.setIs_sub(pageBean.getIs_sub());
                                if ("0".equals(pageBean.getIs_sub())) {
                                    isConcern = false;
                                    if (media_sub != null) {
                                        media_sub.setText("订阅");
                                        media_sub.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    isConcern = true;
                                    if (media_sub != null) {
                                        media_sub.setText("已订阅");
                                        media_sub.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (pageBean.getSumlist().isEmpty()) {
                                if (loading_text != null) {
                                    loading_text.setText("没有更多数据了");
                                }
                                if (loading_text_small != null) {
                                    loading_text_small.setText("没有更多数据了");
                                }
                                return;
                            }
                        }
                        if (pageBean != null) {
                            if (pageBean.getIs_sub() != null) {
                                mSplendid.setIs_sub(pageBean.getIs_sub());
                                if ("0".equals(pageBean.getIs_sub())) {
                                    isConcern = false;
                                    if (media_sub != null) {
                                        media_sub.setText("订阅");
                                        media_sub.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    isConcern = true;
                                    if (media_sub != null) {
                                        media_sub.setText("已订阅");
                                        media_sub.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            mMediaBean = result.getResult();
                            if (mMediaBean != null && mMediaBean.getSumlist() != null) {
                                if (mMediaBean.getSumlist().size() == 0) {
                                    common.shownote("没有更多数据了");
                                    if (loading_text != null) {
                                        loading_text.setText("没有更多数据了");
                                    }
                                    if (loading_text_small != null) {
                                        loading_text_small.setText("没有更多数据了");
                                    }
                                } else {
                                    // The first network page also copies a non-empty logo into
                                    // mSplendid.
                                    if (page <= 1) {
                                        if (result.getResult().getLogo() != null && !result.getResult().getLogo().isEmpty()) {
                                            mSplendid.setLogo(mMediaBean.getLogo());
                                        }
                                    }
                                    showInfos(page);
                                }
                            }
                        }
                    }
                }
            }, "聚合数据");
        }
    }


    /**
     * Version of the disk-cached list, recorded when page 0 is shown and compared with the version
     * of network page 1.
     */
    private String initialVer = "";

    /**
     * Merges one page into mediaLists. Page 0 is the cached bean, page 1 the first network page,
     * and higher pages are appended. Pages 0 and 1 also resume playback through PlayNext.
     */
    private void showInfos(int page) {
        String id = mMediaBean.getId();
        List<mediaiteminfo> list = mMediaBean.getSumlist();
        if (mediaLists == null) {
            mediaLists = new ArrayList<>();
        }
        if (page == 0) {
            initialVer = mMediaBean.getVer() == null ? "" : mMediaBean.getVer();
        }
        if (page == 1) {
            Log.e(TAG, "showInfos: " + initialVer + "----" + mMediaBean.getVer());
            // If page 1 has the cached version, the whole cached list replaces the network page,
            // and cur_page jumps past the cached pages of 30. Up to 30 items gives 2, 75 items
            // gives 75/30 + 2 = 4, and 60 items gives 60/30 + 1 = 3.
            if (initialVer.equals(mMediaBean.getVer())) {
                mMediaBean = PlayerManager.getObject("new_list" + id, FileManager.MediaListFilesDir, HdylSplendid.class);
                list = mMediaBean.getSumlist();
                mediaLists.clear();
                int size = mMediaBean.getSumlist().size();
                if (size != 0) {
                    if (size <= 30) {
                        cur_page = 2;
                    } else {
                        if (size % 30 != 0) {
                            cur_page = (size / 30) + 2;
                        } else {
                            cur_page = (size / 30) + 1;
                        }
                    }
                }
            } else {
                // A changed version discards the list so far and saves this page as the new cache.
                mediaLists.clear();
                PlayerManager.saveObject(mMediaBean, "new_list" + id, FileManager.MediaListFilesDir);
            }
        }
        // Page 0 is appended without clearing, so it lands after any items already in mediaLists.
        mediaLists.addAll(list);
        // The player list is updated only when the bean id is numeric, since it is parsed as an
        // int.
        if (HdylCommonUtils.isNumeric(id)) {
            PlayerManager.setPlayList(Integer.parseInt(id), -1, mediaLists);
        }
        if (page > 1) {
            // Later pages are also appended to the cached file, so the next visit can restore them
            // in one step.
            HdylSplendid cachedMediaBean = PlayerManager.getObject("new_list" + id, FileManager.MediaListFilesDir, HdylSplendid.class);
            if (cachedMediaBean != null && cachedMediaBean.getSumlist() != null) {
                cachedMediaBean.getSumlist().addAll(list);
                PlayerManager.saveObject(cachedMediaBean, "new_list" + id, FileManager.MediaListFilesDir);
            }
            if (mLoadMoreWrapper != null) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
            if (mediaListLoadMoreAdapter != null) {
                mediaListLoadMoreAdapter.notifyDataSetChanged();
            }
        } else {
            PlayNext();
        }
    }

    /**
     * Loads a channel's program list. The list cached for linkId is applied right after the
     * request is sent, and the response replaces it unless PlayerManager reports the two lists
     * identical. Free channels use the program list or, when isStory is set, the live list; paid
     * channels use the program list without replaying.
     */
    private void getNetMediaList() {
        final app_getprogramlist channleMediaList = PlayerManager.getChannleMediaList(linkId);
        if (isfree) {
            if (!isStory) {

                Net.post("http://api.service-host.example//hdylv2_4/find",
                        new RequestParams().add("cid", "" + linkId).add("act", "getprogramlist"),
                        new ObjectParser<app_getprogramlist>(null) {
                        }, new Net.Callback<app_getprogramlist>() {
                            @Override
                            public void callback(Result<app_getprogramlist> result) {
                                // A non-zero status stores the group id as the current live id; an
                                // unchanged list returns without touching mediaLists.
                                if (result != null && result.getStatus() != 0) {
                                    Hdyl.CUR_lIVE_ID = result.getResult().grpid;

                                    if (channleMediaList != null) {
                                        if (PlayerManager.isListSame(result.getResult().data, channleMediaList.data)) {
                                            Log.d("channleMediaList", "issame--" + linkId + "--" + mSplendid.getChannelname());
                                            return;
                                        }
                                    }
                                    if (result.getResult().data != null && result.getResult().data != null) {
                                        mediaLists.clear();
                                        mediaLists.addAll(result.getResult().data);
                                        if (mediaLists != null && !mediaLists.isEmpty()) {
                                            final int size = mediaLists.size();
                                            for (int i = 0; i < size; i++) {
                                                // Every item's res is overwritten with one fixed
                                                // source tag, replacing whatever the server sent.
                                                mediaLists.get(i).res = "Xingle";
                                            }

                                            PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                                            if (size > 0) {
                                                mediainfoid = result.getResult().id;
                                                PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                                                // Re-applies the player's stored position to the new
                                                // list before replaying the last media, so playback
                                                // resumes where it was.
                                                PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                                notifyMediaListChanged();
                                                PlayerManager.replayLastMedia(ConstUtil.ACT_PLAY);
                                            }
                                        }
                                    }
                                }
                            }
                        }, "获取免费节目单");
                if (channleMediaList != null) {
                    if (channleMediaList.data != null) {
                        mediaLists.clear();
                        mediaLists.addAll(channleMediaList.data);
                        if (mediaLists != null && !mediaLists.isEmpty()) {
                            final int size = mediaLists.size();
                            for (int i = 0; i < size; i++) {
                                mediaLists.get(i).res = "Xingle";
                            }
                        }
                        if (mediaLists.size() > 0) {
                            mediainfoid = channleMediaList.id;
                            PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                            PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                            notifyMediaListChanged();
                            PlayerManager.replayLastMedia(ConstUtil.ACT_PLAY);
                        }
                    }
                }
            } else {
                // The live list starts at updateitem; the play offset casts to int before
                // multiplying by 1000, so a server value of 12.7 becomes 12000 ms.
                Net.post("http://api.service-host.example//hdylv2_4/live",
                        new RequestParams().add("id", "" + linkId).add("tag", Constant.deviceId),
                        new ObjectParser<app_getprogramlist>(null) {
                        }, new Net.Callback<app_getprogramlist>() {
                            @Override
                            public void callback(Result<app_getprogramlist> result) {
                                if (result != null && result.getStatus() != 0) {
                                    Hdyl.CUR_lIVE_ID = result.getResult().grpid;
                                    if (result.getResult().data != null && result.getResult().data != null) {
                                        mediaLists.clear();
                                        mediaLists.addAll(result.getResult().data);
                                        if (mediaLists != null && !mediaLists.isEmpty()) {
                                            final int size = mediaLists.size();
                                            for (int i = 0; i < size; i++) {
                                                mediaLists.get(i).res = "Xingle";
                                            }
                                        }
                                        PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                                        notifyMediaListChanged();
                                        if (mediaLists.size() > 0) {
                                            double playitem = result.getResult().info.getPlay();
                                            PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                                            PlayerManager.setCurrentListPosition(updateitem);
                                            common.sendMusicActionToService(ConstUtil.ACT_PLAY, mediaLists.get(updateitem).id, (int) playitem * 1000);
                                        }
                                    }
                                }
                            }
                        }, "直播");
            }
        } else {
            // The paid list only refreshes the player list and position; nothing is replayed here.
            Net.post("http://api.service-host.example//hdylv2_4/find",
                    new RequestParams().add("cid", "" + linkId).add("act", "getprogramlist"),
                    new ObjectParser<app_getprogramlist>(null) {
                    }, new Net.Callback<app_getprogramlist>() {
                        @Override
                        public void callback(Result<app_getprogramlist> result) {
                            if (result != null && result.getStatus() != 0) {
                                if (channleMediaList != null) {
                                    if (PlayerManager.isListSame(result.getResult().data, channleMediaList.data)) {
                                        return;
                                    }
                                }
                                if (result.getResult().data != null && result.getResult().data != null) {
                                    mediaLists.clear();
                                    mediaLists.addAll(result.getResult().data);
                                    if (mediaLists != null && !mediaLists.isEmpty()) {
                                        final int size = mediaLists.size();
                                        for (int i = 0; i < size; i++) {
                                            mediaLists.get(i).res = "Xingle";
                                        }
                                    }
                                    PlayerManager.saveChannleMediaList(result.getResult(), linkId);
                                    mediainfoid = result.getResult().id;
                                    PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                                    PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                }
                            }
                        }
                    }, "收费节目单");
            if (channleMediaList != null) {
                if (channleMediaList.data != null) {
                    mediaLists.clear();
                    mediaLists.addAll(channleMediaList.data);
                    if (mediaLists != null && !mediaLists.isEmpty()) {
                        final int size = mediaLists.size();
                        for (int i = 0; i < size; i++) {
                            mediaLists.get(i).res = "Xingle";
                        }
                    }
                    mediainfoid = channleMediaList.id;
                    PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                    PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                    notifyMediaListChanged();
                }
            }
        }
    }

    /**
     * Fetches up to 10000 items of a custom channel by id, tags and device id. With a numeric
     * linkId it sets CurrentCid, hands the list and its version to PlayerManager, re-applies the
     * position, loads the channel list, and replays the last media of that channel.
     */
    private void getNetMediaDiylist() {
        Net.post("http://api.service-host.example//2/getprogramlist",
                new RequestParams("id", "" + linkId).add("tags", mSplendid.getLid()).add("deviceid", Constant.deviceId).add("p", 0).add("limit", 10000),
                new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(Result<app_getprogramlist> result) {
                        if (result.getStatus() != 0) {
                            if (result.getResult().data != null && result.getResult().data != null) {

                                mediaLists.clear();
                                mediaLists.addAll(result.getResult().data);
                                // An empty response returns before the player list is touched, so
                                // the previous playback keeps going.
                                if (mediaLists == null || mediaLists.isEmpty()) {
                                    return;
                                }
                                final int size = mediaLists.size();
                                for (int i = 0; i < size; i++) {
                                    mediaLists.get(i).res = "Xingle";
                                }

                                if (size > 0) {
                                    if (HdylCommonUtils.isNumeric(linkId)) {
                                        PlayerManager.CurrentCid = Integer.parseInt(linkId);
                                        PlayerManager.setPlayList(Integer.parseInt(linkId), result.getResult().ver, mediaLists);
                                        PlayerManager.setCurrentListPosition(PlayerManager.getCurrentListPosition());
                                        PlayerManager.loadMediaList(Integer.parseInt(linkId));
                                        notifyMediaListChanged();
                                        PlayerManager.replayLastMedia(ConstUtil.ACT_PLAY, PlayerManager.CurrentCid);
                                    }
                                }
                            }
                        }
                    }
                }, "获取自定义频道");
    }


    @Override
    protected void onStart() {
        // The top bar is started here and stopped in onStop, so it runs only while the screen is
        // visible.
        super.onStart();
        Log.e(TAG, "onStart: ");
        if (mTopbar != null) {
            mTopbar.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        if (mTopbar != null) {
            mTopbar.stop();
        }
        // Notifies other components through HermesEventBus with update code 2 whenever the screen
        // stops.
        HermesEventBus.getDefault().post(new UpdateEvent(2));
    }

    /**
     * Formats seconds as HH:MM:SS. Values under 1 show zeros and values above 1,000,000 show
     * dashes; 3725 gives 01:02:05.
     */
    private String GetTimeString(int time) {
        String s;
        if (time < 1) {
            s = "00:00:00";
        } else if (time > 1000000) {
            s = "--:--:--";
        } else {
            s = String.format(Locale.CHINA, "%02d:%02d:%02d",
                    time / 3600,
                    time % 3600 / 60,
                    time % 60);
        }
        return s;
    }

    /**
     * Refreshes the seek bar at most once per second unless forced. Positions above 5 hours
     * (18,000,000 ms) are only logged. Otherwise progress is position * max / duration, so 60000
     * of 240000 ms with max 10000 gives 2500, and 0 when the duration is unknown.
     */
    private void UpdateSeekBar(boolean forceUpdate) {

        long nowTime = System.currentTimeMillis();
        Log.e(TAG, "UpdateSeekBar: " + (nowTime - lastTimes));
        if (forceUpdate || nowTime - lastTimes > 1000) {
            long position = PlayerManager.getCurrentPosition();
            if (position > 1000 * 60 * 60 * 5) {
                Log.d(TAG, "UpdateSeekBar: 当前进度错误 " + position);
            } else {
                long mMax = PlayerManager.getDuration();
                double sMax = seekbar.getMax();
                int pos;
                if (mMax > 0) {
                    pos = (int) (position * sMax / mMax);
                } else {
                    pos = 0;
                }
                if (pos <= 0) {
                    seekbar.setProgress(0);
                }
                seekbar.setProgress(pos);
                // Network media also shows the buffer level as secondary progress.
                if (!PlayerManager.isLocalMedia()) {
                    setSeconde(PlayerManager.getBufferPercent());
                }
                lastTimes = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The handler queue is cleared and the handler nulled, so no page load or ad message fires
        // after destruction; open dialogs are dismissed as the activity goes away.
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Resets the widget and clears the open-screen flag so other code stops treating this
        // screen as present.
        sendBroadcast(new Intent("com.beltevik.xinglewidget.action.RESET"));
        Hdyl.activity_MusicPlay = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mediaListDialog != null) {
            mediaListDialog.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (mHdylDialog != null) {
            mHdylDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    /**
     * When lyrics are enabled and the id is non-negative, the lyric file AblumFilesDir/<id>.lrc is
     * fetched from item.lrc. On any result, success or failure, the lyric view is reloaded and
     * repositioned from whatever file exists; exceptions from starting the fetch are only printed.
     */
    private void loadCurrentLrcFile(mediaiteminfo item) {
        if (Hdyl.isOpenLrc && item != null) {
            try {
                if (item.id >= 0) {
                    NetFile.GetFile(FileManager.AblumFilesDir + item.id + ".lrc", item.lrc, item, new getfilecallback() {
                        @Override
                        public void OnProcess(float precent, Object state) {
                        }

                        @Override
                        public void OnResult(int resultCode, String error, File file, Object state) {
                            loadSongLrc();
                            updateSongLrc();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void OnSaveOrNextEventEvent(SaveOrNextEvent event) {
        if ("sum".equals(type) || "7".equals(type)) {
            if (linkId != null && mMediaBean != null) {
                PlayerManager.saveLastPlay(linkId + mMediaBean.getRes(), PlayerManager.getCurrentMedia() == null ? 0 : PlayerManager.getCurrentMedia().id);
            }
        }else
        {
            PlayerManager.saveTenPlayInfo();
            if (!"8".equals(type) && !"9".equals(type) && mediaLists.size() != 0 && mediaLists.size() > updateitem) {
                if (PlayerManager.getCurrentPosition() != 0 && HdylCommonUtils.isNumeric(linkId)) {
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        Log.e("saveLastPlayInfo", " 8");
        PlayerManager.saveLastPlayInfo();
        if (isFinishing()) {
            Hdyl.CUR_lIVE_ID = "";
            Hdyl.activity_MusicPlay = false;
            if (mSplendid != null) {
                String type = mSplendid.getType();
                if (!"8".equals(type) && !"9".equals(type)) {
                    SaveHistoryUtils.addAItem(mSplendid);
                }
            }
            isFinish();
        }
    }

    /**
     * Reads a whole file as UTF-8, sizing the buffer from available() and filling it with a single
     * read; it returns null when the file is missing or reading throws.
     */
    private static String getFileContent(String _filePath) {
        String str = null;
        File file = new File(_filePath);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(_filePath);
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                str = EncodingUtils.getString(buffer, "UTF-8");
            } catch (Exception e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    /**
     * 用于更新歌词定位
     */
    private void updateSongLrc() {
        // Moves the lyric highlight only while the lyric view is visible and no local video is
        // playing, passing the position plus 3 ms.
        if (!PlayerManager.isLocalVideo() && media_lrc.getVisibility() == View.VISIBLE) {
            media_lrc.setSongLength(PlayerManager.getDuration());
            media_lrc.setcurLength(PlayerManager.getCurrentPosition() + 3);
            media_lrc.invalidate();
        }
    }

    /**
     * Reloads lyrics from the cached .lrc file, taking the item from curMediaiteminfo for "8"/"9"
     * and from the player otherwise. When no file exists or it holds the placeholder, the cover is
     * shown instead of the lyric view.
     */
    private void loadSongLrc() {
        if (!PlayerManager.isLocalVideo()) {
            media_lrc.clear();
            mediaiteminfo info;
            switch (type) {
                case "8":
                case "9":
                    info = curMediaiteminfo;
                    break;
                default:
                    info = PlayerManager.getCurrentMedia();
                    break;
            }
            if (info != null) {
                String lrcFileName = FileManager.AblumFilesDir + info.id + ".lrc";
                String lrcContent = getFileContent(lrcFileName);
                // The second argument is a one-line placeholder lyric the view uses when the
                // content is missing.
                media_lrc.readlrcContent(lrcContent, "[00:00.00]抱歉暂无歌词[600:00.00]");
                if (lrcContent == null || lrcContent.contains("抱歉暂无歌词")) {
                    media_icon.setVisibility(View.VISIBLE);
                    media_lrc.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Scales a 0 to 100 buffer percent by 100 onto the secondary progress, e.g. 45 becomes 4500.
     */
    private void setSeconde(int i) {
        seekbar.setSecondaryProgress(i * 100);
    }

    /**
     * Follows or unfollows a "media" channel depending on isConcern. isConcerning blocks a second
     * tap until the callback clears it, and the label and state flip only on status 1.
     */
    private void concern() {
        if (!isConcern) {//订阅
            if (isConcerning) {
                common.shownote(getResources().getString(R.string.please_not_repeat_click));
            } else {
                isConcerning = true;
                Net.post("http://api.service-host.example//hdylv2_4/find", new RequestParams()
                                .add("act", "concern")
                                .add("cid", linkId),
                        new NoParser(), new Net.Callback<String>() {
                            @Override
                            public void callback(Result<String> result) {
                                if (result.getStatus() == 1) {
                                    media_sub.setVisibility(View.VISIBLE);
                                    media_sub.setText("已订阅");
                                    isConcern = true;
                                }
                                isConcerning = false;
                            }
                        }, "订阅");
            }
        } else {//已订阅
            if (isConcerning) {
                common.shownote(getResources().getString(R.string.please_not_repeat_click));
            } else {
                isConcerning = true;
                Net.post("http://api.service-host.example//hdylv2_4/find", new RequestParams()
                                .add("act", "unfollow")
                                .add("cid", linkId)
                        , new NoParser(), new Net.Callback<String>() {
                            @Override
                            public void callback(Result<String> result) {
                                if (result.getStatus() == 1) {
                                    media_sub.setVisibility(View.VISIBLE);
                                    media_sub.setText("订阅");
                                    isConcern = false;
                                }
                                isConcerning = false;
                            }
                        }, "取消订阅"
                );
            }
        }
    }

    /**
     * Collects or uncollects a "7"/"sum" list with save_collect or dis_collect. On status 1
     * isConcern is inverted and the label follows; the in-flight flag is cleared either way.
     */
    private void subOrUnSub() {
        if (isConcerning) {
            common.shownote(getResources().getString(R.string.please_not_repeat_click));
        } else {
            isConcerning = true;
            RequestParams params = new RequestParams("cid", linkId);
            if (!isConcern) {//订阅
                params.add("act", "save_collect");
            } else {//已订阅
                params.add("act", "dis_collect");
            }
            Net.post("http://sum.service-host.example/dev/sum", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        isConcern = !isConcern;
                        if (isConcern) {
                            media_sub.setVisibility(View.VISIBLE);
                            media_sub.setText("已订阅");
                        } else {
                            media_sub.setVisibility(View.VISIBLE);
                            media_sub.setText("订阅");
                        }
                    }
                    isConcerning = false;
                }
            }, "订阅");
        }
    }

    /**
     * For "media" the server is asked, and status 1 means subscribed. For "7"/"sum" the item's
     * is_sub decides: null hides the label and "0" means not subscribed. Other types hide the
     * subscribe area.
     */
    private void is_concern() {
        if ("media".equals(type)) {
            Net.post("http://api.service-host.example//hdylv2_4/find", new RequestParams()
                            .add("act", "is_concern")
                            .add("cid", linkId),
                    new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                media_sub.setVisibility(View.VISIBLE);
                                media_sub.setText("已订阅");
                                isConcern = true;
                            } else {
                                media_sub.setVisibility(View.VISIBLE);
                                media_sub.setText("订阅");
                                isConcern = false;
                            }
                        }
                    }, "判断订阅");
        } else if ("7".equals(type) || "sum".equals(type)) {
            if (mSplendid.getIs_sub() == null) {
                media_sub.setVisibility(View.INVISIBLE);
            } else if ("0".equals(mSplendid.getIs_sub())) {
                isConcern = false;
                media_sub.setText("订阅");
                media_sub.setVisibility(View.VISIBLE);
            } else {
                isConcern = true;
                media_sub.setText("已订阅");
                media_sub.setVisibility(View.VISIBLE);
            }
        } else {
            ll_sub.setVisibility(View.GONE);
        }
    }

    /**
     * Saves progress and leaves. "sum"/"7" save the last-played item. Other types save paid
     * progress and the list position at updateitem, reset the current channel to 0, and post
     * PlayEvent(false). Both post ResetMediaEvent(false) and clear playing-before. onPause also
     * calls this when finishing, so the save steps can run again after a back-key close.
     */
    private void isFinish() {
        if (("sum".equals(type)) || "7".equals(type)) {
            if (linkId != null && mMediaBean != null) {
                PlayerManager.saveLastPlay(linkId + mMediaBean.getRes(), PlayerManager.getCurrentMedia() == null ? 0 : PlayerManager.getCurrentMedia().id);
            }
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            PlayerManager.setPlayingBefore(false);
            finish();
        }else
        {
            if (!"8".equals(type) && !"9".equals(type) && mediaLists.size() != 0 && mediaLists.size() > updateitem) {
                if (PlayerManager.getCurrentPosition() != 0 && HdylCommonUtils.isNumeric(linkId)) {
                    PlayerManager.saveLastPlayInfo_Pay(Integer.parseInt(linkId), PlayerManager.getCurrentPosition(), mediaLists.get(updateitem).id);
                }
                PlayerManager.setCurrentListPosition(updateitem);
                Log.e("saveLastPlayInfo", " 9");
                PlayerManager.saveLastPlayInfo();
            }
            ChannelManager.setCurrentChannelId(0);
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
            HermesEventBus.getDefault().post(new PlayEvent(false));
            PlayerManager.setPlayingBefore(false);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs isFinish and then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "7"/"sum" refresh the load-more wrapper, which redraws the adapter it wraps; other types
     * refresh mCommonAdapter directly.
     */
    private void notifyMediaListChanged() {
        if ("7".equals(type) || "sum".equals(type)) {
            if (mediaListLoadMoreAdapter != null) {
                mediaListLoadMoreAdapter.notifyDataSetChanged();
            }
        } else if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loginSucc() {
        Hdyl.isLoginSuccess = true;
        getNetMediaList();
    }
}
