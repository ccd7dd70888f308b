/*
 * Builds and drives a playlist dialog for live audio playback. The constructor gathers songs found
 * on the device and keeps the server-supplied songs whose ids match them. It saves that list to a
 * JSON file, reads it back into data, and hands it to showDialog, which builds the views. One
 * adapter over the shared data list feeds two horizontal grids: a five-row list used for playing
 * and a seven-row list whose rows can be dragged, with the new order written back to the file.
 * Playback state is kept in static fields of common (current index, title, singer, mode flags) and
 * in LiveHelper, which reports elapsed time through getRefresh, while the host activity calls
 * givePosition and setPlayStop. The dialog only appears once initShow is called after
 * construction.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.hdyl.im.utils.AudioFileFunc;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.util.GetSongInfoUtil;
import com.beltevik.util.GlideLoading;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Implements the host activity's position and play/stop callbacks and LiveHelper's time-refresh
 * callback, so both can push playback changes into this dialog's views.
 */
public class HdylPlusMusicListDialog implements HdylPlusILiveActivity.SendPosition, LiveHelper.TimeRefresh {
    private Context mContext;

    private Dialog mDialog;

    /**
     * Index of the most recently clicked song; the background thread started by a click reads the
     * song path from it when it runs.
     */
    private int posi;
    private LiveHelper mLiveHelper;
    private CommonAdapter adapter;
    private LinearLayout progressLayout;

    private TextView tvNowTime;
    private TextView tvAllTime;
    private RelativeLayout mRelativeLayout;
    private ImageView imgFlag;
    private Button btnSearch;
    private boolean bgFlag;
    /**
     * Mirrors common.playMode: false for mode 0 (talk icon), true for mode 1 (sing icon).
     */
    private boolean modeFlag;
    private ImageView imgLocal;
    private ImageView imgStart;
    private ImageView imgSound;
    private ImageView imgLoop;
    private ImageView imgSing;
    private ProgressBar mProgressBar;
    private ImageView imgLock;
    private RecyclerView mRecyclerView1;
    private SwipeMenuRecyclerView mRecyclerView2;

    private EditText mEditText;
    private LinearLayout ll_Search;
    List<SongsInfo> data;
    /**
     * Position highlighted by the adapter; convert skips all row styling while it is -1. It is set
     * only through setDefSelect, which also refreshes the list.
     */
    private int defItem;
    /**
     * Song length in milliseconds with 1000 added, so a song stored as 185000 ms is shown and
     * measured as 186000 ms.
     */
    private long songTime;
    private SeekBar mSeekBar;

    private OnItemMoveListener onItemMoveListener;
    private Button btn_back;

    /**
     * The context must be an HdylPlusILiveActivity, because it is cast to that type to register
     * this object for position callbacks.
     */
    public HdylPlusMusicListDialog(Context context, Dialog dialog, List<SongsInfo> mySongs, LiveHelper liveHelper) {
        //在构造方法中把自身注册到HdylPlusILiveActivity的getSendPosition接口
        mContext = context;
        mDialog = dialog;
        data = new ArrayList<>();
        searchResultData = new ArrayList<>();
        // The filename field is declared further down, but Java runs field initializers before the
        // constructor body, so the path already ends in songslist.json here.
        file = new File(FileManager.ConfigFilesDir + filename);
        ((HdylPlusILiveActivity)mContext).getSendPosition(this);

        common.playBackMusic = false;
        //获取本地所有歌曲信息(用于与歌单进行对比)
        List<SongsInfo> list = new ArrayList<>();

        // Local songs come from one of two sources: the stored entities in one build variant, or a
        // media-library query merged with files scanned from four folders in the other.
        if (common.isSongFJTVersion()) {
            if (common.getStorageEntities(context) != null && common.getStorageEntities(context).size() != 0) {
                list.addAll(common.getStorageEntities(context));
            } else {
                // If no stored entities exist, list stays empty, so any non-empty mySongs below is
                // reduced to an empty playlist and that empty list is saved.
                if (PermissionUtils.checkManageOverlayPermission()) {
                    common.showNoAutoWaitingDialog();
                } else {
                    PermissionUtils.openManageOverlayPage();
                }
            }
        } else {
            if (list.size() > 0) list.clear();
            List<SongsInfo> lists = GetSongInfoUtil.getSongName(context);
            // Each merge is keyed by path, so a file found in several folders is listed once, in
            // the order first found.
            list = jionList(lists, getAllFiles(new File(AudioFileFunc.getDownMusicFilePath())));
            list = jionList(list, getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KuwoMusic")));
            list = jionList(list, getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KwPlayerHD/Song")));
            list = jionList(list, getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusic")));
        }


        if (data.size() > 0) {
            data.clear();
        }
        /*如果接口传回的数据为空，则不更新本地歌单文件*/
        if (mySongs == null || mySongs.size() == 0) {

        } else {
            //如果接口传回了歌单
            //取交集：保留既存在于mySongs中，也存在于本地歌曲中的歌
            int len1 = mySongs.size();
            // Every server song is compared with every local song by songId. A server entry is
            // appended once for each local song carrying the same id, and the log lines run on
            // every comparison, so their count is len1 times len2.
            int len2 = list.size();
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    Log.e(TAG, "所有的 : " + list.get(j));
                    if (mySongs.get(i).getSongId() == list.get(j).getSongId()) {
                        data.add(mySongs.get(i));
                    } else {
                        Log.e(TAG, "不存在: " + mySongs.get(i));
                    }
                }
            }
            // The old file is removed before saving, so the saved playlist is exactly the
            // intersection just built.
            if (file.exists()) {
                file.delete();
            }
            JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, data);
        }


        // The playlist is always read back from the file, whichever branch ran above. When mySongs
        // is null or empty, the list saved by an earlier run is shown unchanged; if no file can be
        // read, an empty list is used.
        data = (List<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
        }.getType());
        if (data == null) {
            data = new ArrayList<>();
        }
        // data itself is passed as mySongs, so the adapter, the click handler, search, drag and
        // the back button all work on the same list object.
        showDialog(data, liveHelper);
    }

    /**
     * Binds every view of the dialog layout and wires its controls to the shared static state in
     * common and to the LiveHelper passed in. It must run once before initShow. It only adds
     * content to the dialog and does not show it.
     */
    public void showDialog(List<SongsInfo> mySongs, LiveHelper liveHelper) {
        Log.e(TAG, "showDialog: " + mySongs.toString());
        mLiveHelper = liveHelper;
        mixStream = mLiveHelper.getMixStream();
        mLiveHelper.setRefresh(this);
        // 窗口布局
        View windowLayout = LayoutInflater.from(mContext).inflate(R.layout.music_list_dialog, null);

        // The content takes a fixed fraction of the screen: 1800/2048 of the width and 980/1200 of
        // the height. A 2048x1200 screen gives 1800x980, and a 1024x600 screen gives 900x490.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth * 1800 / 2048, common.screenHeight * 980 / 1200);
        params.gravity = Gravity.CENTER;
        mDialog.addContentView(windowLayout, params);
        mDialog.setCancelable(true);
        if (common.progress != 0) {
            mLiveHelper.setAudioVolume(common.progress / 100);
        }
        progressLayout = (LinearLayout) windowLayout.findViewById(R.id.linearlayout_progress_music_local_dialog);
        mRelativeLayout = (RelativeLayout) windowLayout.findViewById(R.id.relativeLayout_musicList_dialog);
        mRecyclerView1 = (RecyclerView) windowLayout.findViewById(R.id.recyclerView_musiclist_dialog1);
        mRecyclerView2 = (SwipeMenuRecyclerView) windowLayout.findViewById(R.id.recyclerView_musiclist_dialog2);
        imgLocal = (ImageView) windowLayout.findViewById(R.id.img_localmusic_nusic_list_dialog);
        imgStart = (ImageView) windowLayout.findViewById(R.id.img_start_nusic_list_dialog);
        imgLoop = (ImageView) windowLayout.findViewById(R.id.img_loop_nusic_list_dialog);
        imgFlag = (ImageView) windowLayout.findViewById(R.id.btnSetFlag);
        mProgressBar = (ProgressBar) windowLayout.findViewById(R.id.progressBar_nusic_list_dialog);
        tvNowTime = (TextView) windowLayout.findViewById(R.id.tv_nowTime_nusic_list_dialog);
        tvAllTime = (TextView) windowLayout.findViewById(R.id.tv_allTime_nusic_list_dialog);
        ll_Search = (LinearLayout) windowLayout.findViewById(R.id.linearlayout_music_list_dialog);
        mEditText = (EditText) windowLayout.findViewById(R.id.edit_search_music_list_dialog);
        btnSearch = (Button) windowLayout.findViewById(R.id.search_musiclist_musiclist);
        imgLock = (ImageView) windowLayout.findViewById(R.id.tv_lock_nusic_list_dialog);
        imgSing = (ImageView) windowLayout.findViewById(R.id.sing_nusic_list_dialog);
        imgSound = (ImageView) windowLayout.findViewById(R.id.img_sound_nusic_list_dialog);
        mSeekBar = (SeekBar) windowLayout.findViewById(R.id.vertical_seekbar);
        btn_back = (Button) windowLayout.findViewById(R.id.search_musiclist_back);

        mRecyclerView1.setVisibility(View.VISIBLE);
        ll_Search.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        progressLayout.setVisibility(View.GONE);

        imgLoop.setVisibility(View.VISIBLE);

        // The total-time label is filled only when the saved current index still falls inside the
        // reloaded list; otherwise it reads 00:00.
        if (data != null) {
            if (common.nowPoi < data.size()) {
                songTime = data.get(common.nowPoi).getSongTime() + 1000;
                tvAllTime.setText(timeConvert(songTime));
            } else {
                tvAllTime.setText("00:00");
            }

        }
        /**获取播放模式(唱歌模式、伴唱模式)**/
        if (common.playMode == 0) {
            // playMode 0 shows the talk icon and 1 shows the sing icon. Any other value leaves
            // modeFlag at its previous value and the icon unchanged.
            modeFlag = false;
            GlideLoading.into(mContext, R.drawable.talk_music_list, 0, 0, imgSing, null);
        } else if (common.playMode == 1) {
            modeFlag = true;
            GlideLoading.into(mContext, R.drawable.sing_music_list, 0, 0, imgSing, null);
        }

        /**设置点击播放开关**/
        imgLock.setOnClickListener(new View.OnClickListener() {//开关
            @Override
            public void onClick(View v) {
                // lockMode true means a click on a row starts that song. The item click handler
                // returns early while it is false, so this switch enables or disables
                // click-to-play.
                if (common.lockMode == true) {
                    common.lockMode = false;
                    GlideLoading.into(mContext, R.drawable.lock_close, 0, 0, imgLock, null);
                    common.shownote("点击播放已锁定");
                } else {
                    common.lockMode = true;
                    GlideLoading.into(mContext, R.drawable.lock_open, 0, 0, imgLock, null);
                    common.shownote("点击播放已打开");
                }
            }
        });

        // isRandom is read modulo 3: 0 is list loop, 1 is random, 2 is single-song repeat. For
        // example, a value of 4 gives 1 and the random icon.
        if (common.isRandom % 3 == 0) {
            GlideLoading.into(mContext, R.drawable.music_loop, 0, 0, imgLoop, null);
        } else if (common.isRandom % 3 == 1) {
            GlideLoading.into(mContext, R.drawable.music_random, 0, 0, imgLoop, null);
        } else if (common.isRandom % 3 == 2) {
            GlideLoading.into(mContext, R.drawable.theonesong, 0, 0, imgLoop, null);
        }
        if (common.lockMode == true) {
            GlideLoading.into(mContext, R.drawable.lock_open, 0, 0, imgLock, null);
        } else {
            GlideLoading.into(mContext, R.drawable.lock_close, 0, 0, imgLock, null);
        }

        imgLoop.setOnClickListener(new View.OnClickListener() {//切换播放顺序
            @Override
            public void onClick(View v) {
                // The counter only ever grows and is never wrapped; the modulo alone keeps the
                // three icons cycling in order.
                common.isRandom++;
                if (common.isRandom % 3 == 0) {//循环播放列表
                    GlideLoading.into(mContext, R.drawable.music_loop, 0, 0, imgLoop, null);
                } else if (common.isRandom % 3 == 1) {//随机播放列表
                    GlideLoading.into(mContext, R.drawable.music_random, 0, 0, imgLoop, null);
                } else if (common.isRandom % 3 == 2) {//单曲循环
                    GlideLoading.into(mContext, R.drawable.theonesong, 0, 0, imgLoop, null);
                }
            }
        });

        imgFlag.setOnClickListener(new View.OnClickListener() {//切换播放列表与排序列表
            @Override
            public void onClick(View v) {
                // sortFlag true means the sort grid is showing, so this branch returns to the play
                // grid.
                if (sortFlag) {//退出排序模式

                    bgFlag = false;

                    ll_Search.setVisibility(View.VISIBLE);

                    mixStream = mLiveHelper.getMixStream();
                    // The play/stop icon is re-derived from LiveHelper's mixStream state rather
                    // than from the previous value of startFlag.
                    if (mixStream) {
                        common.startFlag = true;
                    } else {
                        common.startFlag = false;
                    }

                    if (common.startFlag) {
                        GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                    } else {
                        GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
                    }

                    mRelativeLayout.setBackgroundResource(R.drawable.shape_red_musiclist);
                    sortFlag = false;

                    mRecyclerView1.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);

                    File file1 = new File(FileManager.ConfigFilesDir + filename);

                    // Row order may have changed while sorting, so the current song is located
                    // again by title and singer. The loop does not stop early, so the last
                    // matching row becomes nowPoi.
                    for (int i = 0; i < data.size(); i++) {
                        if ((common.nowTitle).equals(data.get(i).getTitle()) && common.nowSinger.equals(data.get(i).getSinger())) {
                            common.nowPoi = i;
                            setDefSelect(i);
                        }
                    }
                } else {//进入排序模式
                    // Sort mode hides search and shows the seven-row grid, the only view that has
                    // drag support attached below.
                    bgFlag = true;
                    ll_Search.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    mRelativeLayout.setBackgroundResource(R.drawable.shape_gray_musiclist);
                    sortFlag = true;
                    mRecyclerView1.setVisibility(View.GONE);
                    mRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });

        imgSound.setOnClickListener(new View.OnClickListener() {//显示或隐藏音量调节
            @Override
            public void onClick(View v) {
                // isSound true means the volume bar is hidden; each click flips both the flag and
                // the bar's visibility.
                if (common.isSound == true) {
                    common.isSound = false;
                    mSeekBar.setVisibility(View.VISIBLE);
                } else {
                    common.isSound = true;
                    mSeekBar.setVisibility(View.GONE);
                }
            }
        });
        // Volume is a fraction that the bar shows as 0..100; a volume of 0.5 puts the thumb at 50.
        mSeekBar.setProgress((int) (liveHelper.getfVolume() * 100));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every movement of the bar, including programmatic ones, sets the volume, e.g.
                // progress 30 gives 0.3f.
                mLiveHelper.setAudioVolume((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (mixStream) {
            common.startFlag = true;
        } else {
            common.startFlag = false;
        }

        if (common.startFlag) {
            GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
        } else {
            GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
        }
        // With a HORIZONTAL GridLayoutManager the span count is the number of rows: 5 in the play
        // grid and 7 in the sort grid, with columns added sideways.
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(mContext, 5, RecyclerView.HORIZONTAL, false);
        mRecyclerView1.setLayoutManager(layoutManager1);
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(mContext, 7, RecyclerView.HORIZONTAL, false);
        mRecyclerView2.setLayoutManager(layoutManager2);

        // The adapter wraps mySongs, which is the data list, so any change to data followed by a
        // notify call redraws both grids.
        adapter = new CommonAdapter<SongsInfo>(mContext, R.layout.item_music_list_dialog, mySongs) {
            @Override
            protected void convert(ViewHolder viewHolder, SongsInfo item, int position) {
                viewHolder.setText(R.id.musicname_item_musiclist, item.getTitle());
                viewHolder.setText(R.id.musicuser_item_musiclist, item.getSinger());
                ImageView imgPlay = viewHolder.getView(R.id.imgmusic_item_musiclist);
                AnimationDrawable drawable;
                // In sort mode neither branch runs, so row colours are left as they are. Because
                // && binds tighter than ||, a row is highlighted when it is defItem, or when its
                // title, singer and path all equal the current song.
                if (defItem != -1 && !sortFlag) {//已有选中项且非排序模式
                    if (defItem == position || (common.nowTitle.equals(item.getTitle()) && common.nowSinger.equals(item.getSinger())) && common.nowSongPath.equals(item.getPath())) {
                        viewHolder.setTextColor(R.id.musicname_item_musiclist, Color.WHITE);
                        viewHolder.setTextColor(R.id.musicuser_item_musiclist, Color.WHITE);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgtrue);
                        imgPlay.setImageResource(R.drawable.common_player_list_playing);
                        drawable = (AnimationDrawable) imgPlay.getDrawable();
                        if (drawable != null) {
                            drawable.start();
                        }
                    } else {
                        viewHolder.setTextColor(R.id.musicname_item_musiclist, mContext.getResources().getColor(R.color.color1));
                        viewHolder.setTextColor(R.id.musicuser_item_musiclist, mContext.getResources().getColor(R.color.color1));
                        viewHolder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgfalse);
                        imgPlay.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                }
            }

            @Override
            public void onViewHolderCreated(final ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };

        // Both grids share one adapter, so a drag in the sort grid reorders the play grid as well.
        mRecyclerView1.setAdapter(adapter);
        mRecyclerView2.setAdapter(adapter);
        //默认选中指定位置
        setDefSelect(common.nowPoi);

        // Searches the list for the current song by title and singer. If none matches, isPlay
        // stays false and PCM decoding is stopped, since the playing song is no longer in this
        // playlist.
        common.isPlay = false;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (common.nowTitle != null && common.nowTitle.equals(data.get(i).getTitle()) && common.nowSinger.equals(data.get(i).getSinger())) {
                    common.nowPoi = i;
                    setDefSelect(i);
                    common.isPlay = true;
                }
            }
        }

        if (common.isPlay != true) {
            mLiveHelper.stopDecodePCMData();
        }

        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!sortFlag) {//当前歌单模式进行点击事件
                    // Ignores clicks whose position lies outside the list, which can happen after
                    // search shrinks it.
                    if (mySongs == null || mySongs.isEmpty() || position < 0 || position >= mySongs.size()) {
                        return;
                    }
                    int adapterPosition = holder.getAdapterPosition();
                    // Nothing happens while click-to-play is locked, or when the row's songId is
                    // 0.
                    if (!common.lockMode ||
                            adapterPosition >= mySongs.size() ||
                            mySongs.get(adapterPosition).getSongId() == 0) {
                        return;
                    }
                    /**点击播放该歌曲**/
                    mLiveHelper.resetTime();//重置播放时间
                    // The stop icon is shown while a song plays; startFlag true stands for
                    // playing.
                    GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);

                    common.startFlag = true;

                    if (position < mySongs.size()) {
                        common.nowPoi = position;
                        if (!sortFlag) {
                            // A waiting overlay is shown only when overlay permission is granted;
                            // otherwise the permission page is opened instead and playback still
                            // goes ahead.
                            if (PermissionUtils.checkManageOverlayPermission()) {
                                common.showWaitingDialog();
                            } else {
                                PermissionUtils.openManageOverlayPage();
                            }
                            // The stored duration plus 1000 ms feeds the total label, e.g. 185000
                            // gives 186000 and 03:06.
                            songTime = mySongs.get(common.nowPoi).getSongTime() + 1000;//精确到毫秒，ms(1/1000s)
                            tvAllTime.setText(timeConvert(songTime));

                            common.nowTitle = mySongs.get(common.nowPoi).getTitle();
                            common.nowSinger = mySongs.get(common.nowPoi).getSinger();
                            String title = mySongs.get(common.nowPoi).getTitle();
                            String singer = mySongs.get(common.nowPoi).getSinger();
                            if (title != null && singer != null) {
                                String info;
                                // The singer is left out when the title already contains it: title
                                // "Song - Ann" with singer "Ann" gives "当前播放:Song - Ann".
                                if (title.contains(singer)) {
                                    info = "当前播放:" + title;
                                } else {
                                    info = "当前播放:" + title + " " + singer;
                                }
                                HermesEventBus.getDefault().post(new HdylEvent(31, info));
                            }

                            posi = position;
                            songTime = mySongs.get(common.nowPoi).getSongTime() + 1000;//精确到毫秒，ms(1/1000s)
                            // The bar's maximum is in whole seconds, matching getRefresh, which
                            // sets progress in seconds; 186000 ms gives a maximum of 186.
                            int size = (int) (songTime / 1000L);// ms --> s
                            mProgressBar.setMax(size);
                            // Preparing the stream runs off the UI thread; the path is read
                            // through posi when the thread starts.
                            new Thread(new Runnable() {//开启异步线程拉流
                                @Override
                                public void run() {
                                    mLiveHelper.prepareStreamData(mySongs.get(posi).getPath(), true);
                                }
                            }).start();
                        }
                    }
                    // Reached even when the song did not start, so the clicked row is highlighted
                    // after every accepted click.
                    setDefSelect(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        imgLocal.setOnClickListener(new NoDoubleClickListener() {//切换到本地歌单
            @Override
            public void onNoDoubleClick(View v) {
                // Closes this dialog and posts LiveSongsEvent(1, null) for the local-song list to
                // be opened elsewhere.
                mDialog.dismiss();
                HermesEventBus.getDefault().post(new LiveSongsEvent(1, null));
            }
        });
        imgStart.setOnClickListener(new NoDoubleClickListener() {//播放/暂停
            @Override
            public void onNoDoubleClick(View v) {
                // Only the flag and icon depend on the current state. The same pauseDecodePCMData
                // call follows in both directions, so LiveHelper decides whether that means pause
                // or resume.
                if (common.startFlag) {
                    common.startFlag = false;
                    GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
                } else {
                    common.startFlag = true;
                    GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                }
                mLiveHelper.pauseDecodePCMData();
            }
        });
        imgSing.setOnClickListener(new NoDoubleClickListener() {//切换播放模式
            @Override
            public void onNoDoubleClick(View v) {
                // Switches between playMode 0 and 1, and then asks LiveHelper to apply the new
                // mode.
                if (modeFlag) {//true
                    common.playMode = 0;
                    modeFlag = false;
                    GlideLoading.into(mContext, R.drawable.talk_music_list, 0, 0, imgSing, null);
                } else {//false
                    common.playMode = 1;
                    modeFlag = true;
                    GlideLoading.into(mContext, R.drawable.sing_music_list, 0, 0, imgSing, null);
                }
                mLiveHelper.changeMusicMode();
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows can be dragged in all four directions, and swiping is disabled by passing 0
                // as the swipe flags.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            // Each step of a drag moves the row in data; the saved file is rewritten only while the
            // full list (not search results) is shown, so the new order survives closing the dialog.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //拖动交换位置并保存歌单
                data.add(target.getAdapterPosition(), data.remove(viewHolder.getAdapterPosition()));
                // data already holds the moved row here: moving position 0 to 2 in [a,b,c,d] gives
                // [b,c,a,d].
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                adapter.notifyItemChanged(target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                if (!isShowSearchResultAndBack) {
                    if (file.exists()) {
                        file.delete();
                    }
                    JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, data);
                }
                return true;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any active drag or swipe state paints the lifted row red; clearView below undoes
                // it.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the background once the drag ends, so the red from onSelectedChanged does
                // not stay on a recycled row.
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // Drag is attached only to the sort grid, so rows in the play grid cannot be moved.
        itemTouchHelper.attachToRecyclerView(mRecyclerView2);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResult();
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's search key runs the same search as the button. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchResult();
                }
                return false;
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search results restores the full list from the saved file into the same
                // data object, then finds the current song in it again. The first match wins.
                if (isShowSearchResultAndBack) {
                    if (data == null) {
                        data = new ArrayList<SongsInfo>();
                    }
                    data.clear();
                    ArrayList<SongsInfo> list = (ArrayList<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
                    }.getType());
                    if (list != null) {
                        data.addAll(list);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        if (common.nowTitle.equals(data.get(i).getTitle()) && common.nowSinger.equals(data.get(i).getSinger())) {
                            common.nowPoi = i;
                            setDefSelect(common.nowPoi);
                            break;
                        }
                    }
                    isShowSearchResultAndBack = false;
                    btn_back.setVisibility(View.GONE);
                } else {
                    btn_back.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Matches are exact and case-sensitive on the whole title or whole singer, so "Ann" finds a
     * singer "Ann" but not "Anna". On a match, data is narrowed to the hits; with no hits, data
     * and the grids are left unchanged.
     */
    private void searchResult() {
        if (!TextUtils.isEmpty(mEditText.getText())) {
            mEditText.clearFocus();
            String searchContent = mEditText.getText().toString();
            for (int i = 0, length = data.size(); i < length; i++) {
                if (data.get(i).getTitle().equals(searchContent) || data.get(i).getSinger().equals(searchContent)) {
                    searchResultData.add(data.get(i));
                }
            }
            if (searchResultData.size() == 0) {
                common.shownote("歌单中未找到此歌曲！");
            } else {
                // The adapter's own list is overwritten with the hits, which is why the back
                // button must rebuild data from the file.
                data.clear();
                data.addAll(searchResultData);
                adapter.notifyDataSetChanged();
                // Emptied after use so the next search does not carry over the hits from this one.
                searchResultData.clear();
                isShowSearchResultAndBack = true;
                btn_back.setVisibility(View.VISIBLE);
            }
        } else {
            common.shownote("搜索内容为空！");
        }

    }

    /**
     * Union of two lists keyed by path. Entries of listA win on a duplicate path, a null listA
     * returns listB, and a null listB returns listA. The result keeps the order of listA, then the
     * new entries of listB.
     */
    private List<SongsInfo> jionList(List<SongsInfo> listA, List<SongsInfo> listB) {
        if (listA != null) {
            if (listB == null) {
                listB = listA;
            } else {
                // A LinkedHashMap keeps insertion order, which is what gives the result listA's
                // order followed by listB's new paths.
                HashMap<String, SongsInfo> map = new java.util.LinkedHashMap<String, SongsInfo>();
                List<SongsInfo> list = new ArrayList<>();

                for (int i = 0; i < listA.size(); i++) {
                    map.put(listA.get(i).getPath(), listA.get(i));
                }
                for (SongsInfo songsInfo : listB) {
                    if (!map.containsKey(songsInfo.getPath())) {
                        map.put(songsInfo.getPath(), songsInfo);
                    }
                }
                for (Map.Entry<String, SongsInfo> entry : map.entrySet()) {
                    list.add(entry.getValue());
                }
                listB = list;
            }
        }
        return listB;
    }

    /**
     * Name of the saved playlist inside FileManager.ConfigFilesDir; the constructor, drag, back
     * button and givePosition all read or write this one file.
     */
    String filename = "songslist.json";
    /**
     * True while the draggable sort grid is shown; it blocks click-to-play and row styling.
     */
    private boolean sortFlag;
    /**
     * LiveHelper's mixStream state, read again each time the play/stop icon is re-derived.
     */
    private boolean mixStream;
    private File file;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True while data holds search results. Drag saving is skipped then, and the back button
     * restores the full list.
     */
    private boolean isShowSearchResultAndBack = false;
    /**
     * Scratch list for one search; it is filled and emptied within searchResult.
     */
    List<SongsInfo> searchResultData;

    /**
     * Walks a folder tree depth-first and returns a SongsInfo for each file ending in m4a, M4A or
     * aac. A folder that cannot be listed, or does not exist, gives an empty list.
     */
    public static List<SongsInfo> getAllFiles(File dirPath) {
        List<SongsInfo> list = new ArrayList<>();
        File[] files = dirPath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    list.addAll(getAllFiles(file));
                } else {
                    String filename = file.getName();
                    // Suffix checks are case-sensitive, so names ending in "AAC" or "M4a" are
                    // skipped.
                    if (filename.endsWith("m4a") || filename.endsWith("M4A") || filename.endsWith("aac")) {

                        // Each file is opened with a MediaPlayer just to read its duration in
                        // milliseconds, and the player is released right after.
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.setDataSource(file.getPath());
                            player.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double duration = player.getDuration();//获得歌曲时长,毫秒
                        player.release();

                        // For "Song_Ann.m4a", the extension is cut at the last dot and "Song_Ann"
                        // is split on underscores, so names[1] is "Ann". A limit of -1 keeps empty
                        // parts, so "Song_.m4a" gives an empty string.
                        if (filename.contains("_")) {
                            int n = filename.lastIndexOf(".");
                            String str = filename.substring(0, n);
                            String[] names = str.split("_", -1);
                            // The first argument is the file's modification time in milliseconds
                            // cast to int. The last-but-one argument drops only a lowercase
                            // ".m4a", so an .aac file keeps its extension there.
                            list.add(new SongsInfo((int) file.lastModified(), names[1], null, file.getAbsolutePath(), (int) duration, 0, null, filename.replace(".m4a", ""), null));

                        } else {
                            list.add(new SongsInfo((int) file.lastModified(), "未知", null, file.getAbsolutePath(), (int) duration, 0, null, filename.replace(".m4a", ""), null));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Shows the dialog whose content showDialog added; it must be called after the constructor has
     * run.
     */
    public void initShow() {
        mDialog.show();
    }

    /**
     * Every change of the highlighted row redraws the whole list, so both grids pick up the new
     * defItem.
     */
    public void setDefSelect(int position) {
        defItem = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void givePosition(final int poi) {
        common.nowPoi = poi;
        ArrayList<SongsInfo> list = (ArrayList<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
        }.getType());
        // An index outside the saved list still updates common.nowPoi but changes nothing on
        // screen.
        if (list != null && common.nowPoi < list.size() && common.nowPoi >= 0) {
            setDefSelect(common.nowPoi);
            String title = list.get(common.nowPoi).getTitle();

            String singer = list.get(common.nowPoi).getSinger();

            if (title != null && singer != null) {
                String info;
                if (title.contains(singer)) {
                    info = "当前播放:" + title;
                } else {
                    info = "当前播放:" + title + " " + singer;
                }
                HermesEventBus.getDefault().post(new HdylEvent(31, info));
            }
            common.nowTitle = list.get(common.nowPoi).getTitle();
            common.nowSinger = list.get(common.nowPoi).getSinger();
            songTime = list.get(common.nowPoi).getSongTime() + 1000;//精确到毫秒，ms(1/1000s)
            //时长未知时按5分钟设置进度条
            if (songTime == 1000) {
                // A stored length of 0 gives 1000 here, so the bar's maximum falls back to 300
                // seconds, i.e. five minutes.
                songTime = 5 * 60 * 1000;
            }
            int size = (int) (songTime / 1000L);// ms --> s
            mProgressBar.setMax(size);
            // The label is computed again without the fallback, so an unknown length shows 00:01
            // while the bar spans 300.
            songTime = list.get(common.nowPoi).getSongTime() + 1000;//精确到毫秒，ms(1/1000s)
            tvAllTime.setText(timeConvert(songTime));
        }


    }

    @Override
    public void setPlayStop(boolean play_stop) {
        if (play_stop) {
            if (!common.startFlag) {
                imgStart.performClick();
            }
        } else {
            if (common.startFlag) {
                imgStart.performClick();
            }
        }
    }


    /**
     * Formats milliseconds as minutes:seconds, e.g. 186000 gives "03:06"; minutes are not capped,
     * so one hour shows as "60:00".
     */
    private String timeConvert(long time) {
        return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
    }

    @Override
    public void getRefresh(long time) {
        int songSize;
        String str = timeConvert(time * 1000);
        if (common.nowPoi < data.size()) {
            songTime = data.get(common.nowPoi).getSongTime() + 1000;//精确到毫秒，ms(1/1000s)
            songSize = (int) (songTime / 1000L);// ms --> s
            mProgressBar.setMax(songSize);
        }

        mProgressBar.setProgress((int) time);
        tvNowTime.setText(str);
    }

    /**
     * Asks the media scanner to index the given file path and logs the resulting path and content
     * uri when the scan completes.
     */
    private void updateGallery(String filename) {
        MediaScannerConnection.scanFile(mContext,
                new String[]{filename},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        com.beltevik.util.Log.i("ExternalStorage", "Scanned " + path + ":");
                        com.beltevik.util.Log.i("ExternalStorage", "-> uri=" + uri);

                    }
                });
    }


}
