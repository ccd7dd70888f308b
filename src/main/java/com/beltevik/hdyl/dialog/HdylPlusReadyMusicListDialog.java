/*
 * Shows a dialog listing the songs ready to play in a live session and lets the user play, pause,
 * search and reorder them. showDialog builds the list: it keeps the passed-in songs whose id is 0
 * or matches a song available on the device, writes them to a JSON file under the config
 * directory, then reads that file back into data. data backs one adapter shared by a six-row play
 * grid and a seven-row drag-to-sort grid, which the flag button swaps. Playback requests go
 * through common.sendMusicLocalActionToService, and shared state in common (nowPoi, nowID,
 * startReadyFlag, isRandom) is read and written here. The constructor registers this object with
 * the hosting activity, which later calls back givePosition and setIsPlay.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusWantLiveActivity;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.hdyl.im.utils.AudioFileFunc;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.util.GetSongInfoUtil;
import com.beltevik.util.GlideLoading;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 准备播放的歌单列表
 */
public class HdylPlusReadyMusicListDialog implements HdylPlusWantLiveActivity.SendPosition1 {
    private static final String TAG = "HdylPlusReadyMusicListD";
    private Context mContext;
    private Dialog mDialog;
    private HdylDialog hdylDialog;
    private RelativeLayout mRelativeLayout;
    private RecyclerView mRecyclerView1;
    private SwipeMenuRecyclerView mRecyclerView2;
    private ImageView imgLocal;
    private ImageView imgStart;
    private ImageView imgLoop;
    private ImageView imgLock;
    private ImageView imgFlag;
    private ImageView imgSound;
    private boolean bgFlag;
    private boolean modeFlag;
    private boolean sortFlag;    // false为设置准备列表 true为排序准备列表
    private CommonAdapter adapter;
    private LinearLayout llSearch;
    private boolean isPlay;
    private OnItemMoveListener onItemMoveListener;
    //设置时间
    private ProgressBar mProgressBar;
    private TextView tvNowTime;
    private TextView tvAllTime;
    private ImageView imgSing;
    /**
     * Duration shown in the header, in milliseconds: the current song's length plus 1000,
     * formatted by timeConvert.
     */
    private long songTime;
    /**
     * True while data holds search matches instead of the full saved list; onMove checks it before
     * writing the file, and the back button checks it before restoring.
     */
    private boolean isShowSearchResultAndBack = false;
    private EditText etSearch;
    private Button btnSearch;
    private Button btnBack;//搜索页返回按钮
    private LinearLayout llClose;
    private LinearLayout llSing;
    private LinearLayout llLoop;
    private LinearLayout llCload;


    /**
     * The context must be the live activity, because it is cast to that type to register this
     * object for position and play-state callbacks; any other context fails here with a
     * ClassCastException.
     */
    public HdylPlusReadyMusicListDialog(Context mContext, Dialog dialog) {
        this.mContext = mContext;
        this.mDialog = dialog;
        searchResultData = new ArrayList<>();
        // Same path that the JsonApi calls below build from ConfigFilesDir and filename, used only
        // to delete the old file before each save.
        file = new File(FileManager.ConfigFilesDir + filename);
        ((HdylPlusWantLiveActivity) mContext).getSendPosition(this);
    }

    /**
     * Backs the adapter; once showDialog assigns it before creating the adapter, later code
     * changes it only in place (clear, addAll, add, remove), so both grids keep seeing the same
     * list.
     */
    List<SongsInfo> data = new ArrayList<>();
    private LinearLayout progressLayout;
    /**
     * Scratch list that searchResult fills with matches, copies into data and empties on success.
     */
    List<SongsInfo> searchResultData;

    String filename = "songslist.json";

    private File file;

    //设置歌单弹框
    public void showDialog(final List<SongsInfo> mySongs) {
        // Collects the songs available on this device, to check mySongs against: in one version
        // from the stored entities, otherwise by merging downloaded-music files with the files of
        // three fixed folders under external storage.
        List<SongsInfo> songsInfoList = new ArrayList<>();
        if (common.isSongFJTVersion()) {
            if (common.getStorageEntities(mContext) != null && common.getStorageEntities(mContext).size() != 0) {
                songsInfoList.addAll(common.getStorageEntities(mContext));
            } else {
                // No stored entities: shows the waiting dialog if overlay permission is granted,
                // else opens the permission page; the available list stays empty, so only id-0
                // songs pass the check below.
                if (PermissionUtils.checkManageOverlayPermission()) {
                    common.showNoAutoWaitingDialog();
                } else {
                    PermissionUtils.openManageOverlayPage();
                }
            }
        } else {
            List<SongsInfo> mySon = FileManager.jionList(GetSongInfoUtil.getSongName(mContext), HdylPlusLocalMusicDialog.getAllFiles(new File(AudioFileFunc.getDownMusicFilePath())));
            List<SongsInfo> mySon1 = FileManager.jionList(mySon, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "KuwoMusic")));
            List<SongsInfo> mySon2 = FileManager.jionList(mySon1, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "KwPlayerHD/Song")));
            List<SongsInfo> mySon3 = FileManager.jionList(mySon2, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "qqmusic")));
            songsInfoList.addAll(mySon3);
        }
        // With a non-empty mySongs, a song is kept if its id is 0 or equals an available song's
        // id, and the kept list replaces the file. E.g. mySongs ids [0, 7, 9] with available ids
        // [7] saves [0, 7]. An empty mySongs leaves the file as it was.
        if (mySongs.size() != 0) {
            int size = mySongs.size();
            for (int i = 0; i < size; i++) {
                if (mySongs.get(i).getSongId() == 0) {
                    data.add(mySongs.get(i));
                }
                int len = songsInfoList.size();
                for (int j = 0; j < len; j++) {
                    if (mySongs.get(i).getSongId() == songsInfoList.get(j).getSongId()) {
                        data.add(mySongs.get(i));
                    }
                }
            }
            if (file.exists()) {
                file.delete();
            }
            JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, data);
        }
        // data is emptied and replaced by the file's content, so the dialog always shows the saved
        // list; a missing or unreadable file gives null, which becomes an empty list below.
        data.clear();
        data = (List<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
        }.getType());
        if (data == null) {
            data = new ArrayList<>();
        }
        View view_history = LayoutInflater.from(mContext).inflate(R.layout.music_list_dialog, null);
        // Content size is a fixed share of the screen: a 2048×1200 screen gives 1800×980, and
        // other screens scale by the same ratios.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth * 1800 / 2048,
                common.screenHeight * 980 / 1200);
        params.gravity = Gravity.CENTER;
        mDialog.addContentView(view_history, params);
        mDialog.setCancelable(true);
        mDialog.show();
        progressLayout = (LinearLayout) view_history.findViewById(R.id.linearlayout_progress_music_local_dialog);
        mRelativeLayout = (RelativeLayout) view_history.findViewById(R.id.relativeLayout_musicList_dialog);
        mRecyclerView1 = (RecyclerView) view_history.findViewById(R.id.recyclerView_musiclist_dialog111);
        mRecyclerView2 = (SwipeMenuRecyclerView) view_history.findViewById(R.id.recyclerView_musiclist_dialog2);
        imgLocal = (ImageView) view_history.findViewById(R.id.img_localmusic_nusic_list_dialog);
        imgStart = (ImageView) view_history.findViewById(R.id.img_start_nusic_list_dialog);
        imgLoop = (ImageView) view_history.findViewById(R.id.img_loop_nusic_list_dialog);
        llSearch = (LinearLayout) view_history.findViewById(R.id.linearlayout_music_list_dialog);
        imgLock = (ImageView) view_history.findViewById(R.id.tv_lock_nusic_list_dialog);
        imgFlag = (ImageView) view_history.findViewById(R.id.btnSetFlag);
        mProgressBar = (ProgressBar) view_history.findViewById(R.id.progressBar_nusic_list_dialog);
        tvNowTime = (TextView) view_history.findViewById(R.id.tv_nowTime_nusic_list_dialog);
        tvAllTime = (TextView) view_history.findViewById(R.id.tv_allTime_nusic_list_dialog);
        imgSing = (ImageView) view_history.findViewById(R.id.sing_nusic_list_dialog);
        imgSound = (ImageView) view_history.findViewById(R.id.img_sound_nusic_list_dialog);
        etSearch = (EditText) view_history.findViewById(R.id.edit_search_music_list_dialog);
        btnSearch = (Button) view_history.findViewById(R.id.search_musiclist_musiclist);
        btnBack = (Button) view_history.findViewById(R.id.search_musiclist_back);

        llClose = (LinearLayout) view_history.findViewById(R.id.ll_1);
        llSing = (LinearLayout) view_history.findViewById(R.id.ll_2);
        llLoop = (LinearLayout) view_history.findViewById(R.id.ll_4);
        llCload = (LinearLayout) view_history.findViewById(R.id.ll_99);

        mRecyclerView1.setVisibility(View.VISIBLE);
        llClose.setVisibility(View.GONE);
        llSing.setVisibility(View.GONE);
        llLoop.setVisibility(View.GONE);
        llCload.setVisibility(View.GONE);

        imgLock.setBackgroundResource(R.drawable.shape_50_gray_new);
        imgSing.setBackgroundResource(R.drawable.shape_50_gray_new);
        imgLoop.setBackgroundResource(R.drawable.shape_50_gray_new);
        imgSound.setBackgroundResource(R.drawable.shape_50_gray_new);
        // The header duration follows common.nowPoi only when it indexes a row; e.g. a 59,500 ms
        // song gives 60,500 and shows 01:00.
        if (common.nowPoi < data.size()) {
            songTime = (data.get(common.nowPoi).getSongTime()) + 1000;
            tvAllTime.setText(timeConvert(songTime));
        } else {
            tvAllTime.setText("00:00");
        }
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResult();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list comes back from the saved file, which a drag leaves alone while
                // search results are shown.
                if (isShowSearchResultAndBack) {
                    data.clear();
                    List<SongsInfo> saved = (List<SongsInfo>) JsonApi.getFileObject(FileManager.ConfigFilesDir + filename, new TypeToken<ArrayList<SongsInfo>>() {
                    }.getType());
                    if (saved != null) {
                        data.addAll(saved);
                    }
                    adapter.notifyDataSetChanged();
                    isShowSearchResultAndBack = false;
                }
            }
        });

        // common.isRandom modulo 3 chooses the mode icon: 0 random, 1 loop, 2 single song.
        if (common.isRandom % 3 == 0) {
            GlideLoading.into(mContext, R.drawable.music_random, 0, 0, imgLoop, null);
        } else if (common.isRandom % 3 == 1) {
            GlideLoading.into(mContext, R.drawable.music_loop, 0, 0, imgLoop, null);
        } else if (common.isRandom % 3 == 2) {
            GlideLoading.into(mContext, R.drawable.theonesong, 0, 0, imgLoop, null);
        }

        imgFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the play view (grid 1, red background, search bar shown) and the
                // sort view (grid 2, gray background, search and progress hidden). Leaving the
                // sort view also sets startReadyFlag and the start icon from the player's current
                // state.
                if (sortFlag) {
                    bgFlag = false;
                    llSearch.setVisibility(View.VISIBLE);
                    if (PlayerManager.isPlaying()) {
                        common.startReadyFlag = true;
                    } else {
                        common.startReadyFlag = false;
                    }
                    if (PlayerManager.isPlaying()) {
                        GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                    } else {
                        GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
                    }
                    mRelativeLayout.setBackgroundResource(R.drawable.shape_red_musiclist);
                    sortFlag = false;
                    mRecyclerView1.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.INVISIBLE);

                } else {
                    bgFlag = true;
                    llSearch.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    mRelativeLayout.setBackgroundResource(R.drawable.shape_gray_musiclist);
                    sortFlag = true;
                    mRecyclerView1.setVisibility(View.GONE);
                    mRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });
        if (PlayerManager.isPlaying()) {
            GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
        } else {
            GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
        }
        // Horizontal grids fill column by column: six rows per column in the play view, seven in
        // the sort view.
        LinearLayoutManager manager1 = new GridLayoutManager(mContext, 6, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView1.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new GridLayoutManager(mContext, 7, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView2.setLayoutManager(manager2);

        /**
         *
         *  准备无歌单时发送模式
         *
         */
        if (data.size()==0){
            // An empty ready list posts ResetMediaEvent(false) on HermesEventBus.
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
        }

        /**
         * 编辑准备歌单
         */
        adapter = new CommonAdapter<SongsInfo>(mContext, R.layout.item_music_list_dialog, data) {
            @Override
            protected void convert(ViewHolder holder, SongsInfo songsInfo, final int position) {
                holder.setText(R.id.musicname_item_musiclist, songsInfo.getTitle());
                holder.setText(R.id.musicuser_item_musiclist, songsInfo.getSinger());
                final ImageView imgPlay = holder.getView(R.id.imgmusic_item_musiclist);
                // Highlighting runs only in play mode and when a current id is set. The row whose
                // id equals nowID turns white with the playing animation (a still frame when
                // paused) and writes its position into common.nowPoi, so rebinding keeps that
                // index in step with the list order.
                if (common.nowID != -1 && !sortFlag) {
                    //设置列表选中
                    if (songsInfo.getSongId() == common.nowID) {
                        holder.setTextColor(R.id.musicname_item_musiclist, Color.WHITE);
                        holder.setTextColor(R.id.musicuser_item_musiclist, Color.WHITE);
                        holder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgtrue);
                        imgPlay.setImageResource(R.drawable.common_player_list_playing);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgPlay.getDrawable();
                        if (PlayerManager.isPlaying()) {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        } else {
                            imgPlay.setImageResource(R.drawable.common_player_list_playing_01);
                        }
                        common.nowPoi = position;
                    } else {
                        holder.setTextColor(R.id.musicname_item_musiclist, mContext.getResources().getColor(R.color.color1));
                        holder.setTextColor(R.id.musicuser_item_musiclist, mContext.getResources().getColor(R.color.color1));
                        holder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgfalse);
                        imgPlay.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each newly created row's layout sizes for the screen.
                AutoUtils.autoSize(itemView);
            }

        };
        mRecyclerView1.setAdapter(adapter);
        mRecyclerView2.setAdapter(adapter);


        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rows with song id 0 ignore clicks. Otherwise the stop icon is shown, the row
                // becomes current and startReadyFlag is set; only in play mode does it show the
                // waiting dialog or permission page, update the duration and send ACT_PLAY with
                // the row's id.
                if (data != null && !data.isEmpty()) {
                    if (position >= 0) {
                        if (data.size() > position) {
                            if (data.get(position).getSongId() == 0) {
                            } else {
                                GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                                Log.e(TAG, position + "----------11111--------" + mySongs.size());
                                // The bound is data, the shown list, so a click at or past its
                                // size is ignored.
                                if (position < data.size()) {
                                    common.nowPoi = position;
                                    common.startReadyFlag = true;
                                    if (!sortFlag) {
                                        if (PermissionUtils.checkManageOverlayPermission()) {
                                            common.showWaitingDialog();
                                        } else {
                                            PermissionUtils.openManageOverlayPage();
                                        }
                                        songTime = (data.get(common.nowPoi).getSongTime()) + 1000;
                                        tvAllTime.setText(timeConvert(songTime));
                                        Log.e(TAG, "1----------else--------" + data.get(position).getSongId());
                                        common.sendMusicLocalActionToService(ConstUtil.ACT_PLAY, data.get(position).getSongId(), 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        /**
         * 推歌/本地歌单
         */
        imgLocal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is dismissed before LiveSongsEvent(1, null) is posted to the bus.
                mDialog.dismiss();
                HermesEventBus.getDefault().post(new LiveSongsEvent(1, null));
            }
        });

        imgStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty list only shows a note and sends nothing. Otherwise the icon and
                // startReadyFlag are set to the opposite of the current playing state before
                // ACT_PLAY_PAUSE is sent, e.g. while playing the start icon shows and the flag
                // becomes false.
                if (data.size() == 0) {
                    common.shownote("当前列表为空");
                } else {
                    if (PlayerManager.isPlaying()) {
                        common.startReadyFlag = false;
                        GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);
                    } else {
                        common.startReadyFlag = true;
                        GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                    }
                    common.sendMusicLocalActionToService(ConstUtil.ACT_PLAY_PAUSE, 0, 0);
                }
            }
        });
        //拖拽排序
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //设置上左下右拖动
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT, 0);
            }

            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The row is moved to the target position. While the full list (not search results)
                // is shown, the new order is written to the file on every step of a drag.
                data.add(target.getAdapterPosition(), data.remove(viewHolder.getAdapterPosition()));
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                adapter.notifyItemChanged(target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                if (!isShowSearchResultAndBack) {
                    // The old file is deleted and rewritten with the whole list, not just the
                    // moved row.
                    if (file.exists()) {
                        file.delete();
                    }
                    JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, data);
                }
                return true;
            }

            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

            }

            //拖动状态变化时，改变背景
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The dragged row turns red once it leaves the idle state; clearView sets it back
                // to transparent when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//状态不再等于闲置状态时
                    viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.red));//设置颜色
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);//背景颜色设置为0
            }
        });

        //拖拽
        itemTouchHelper.attachToRecyclerView(mRecyclerView2);
    }

    /**
     * The position argument is not used; rebinding every row re-derives the highlight and
     * common.nowPoi from common.nowID. It relies on adapter, which showDialog creates.
     */
    public void setDefSelect(int position) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Matching is exact and case-sensitive on title or singer, not a substring search. On success,
     * data itself is replaced by the matches until the back button restores the full list; a drag
     * meanwhile is not saved to the file.
     */
    private void searchResult() {
        if (!TextUtils.isEmpty(etSearch.getText())) {
            etSearch.clearFocus();
            String searchContent = etSearch.getText().toString();
            // Searches the list currently in data, so a second search before going back looks only
            // within the previous matches.
            int size = data.size();
            //遍历搜索
            for (int i = 0; i < size; i++) {
                if (data.get(i).getTitle().equals(searchContent) || data.get(i).getSinger().equals(searchContent)) {
                    searchResultData.add(data.get(i));
                }
            }
            if (searchResultData.size() == 0) {
                common.shownote("歌单中未找到此歌曲！");
            } else {
                data.clear();
                data.addAll(searchResultData);
                adapter.notifyDataSetChanged();
                searchResultData.clear();
                isShowSearchResultAndBack = true;
            }
        } else {
            common.shownote("搜索内容为空！");
        }
    }


    /**
     * The activity calls this to refresh highlighting after the current song changes.
     */
    @Override
    public void givePosition(int poi) {
        setDefSelect(poi);
    }

    /**
     * Shows the stop icon while playing and the start icon otherwise; it uses imgStart, which
     * showDialog assigns.
     */
    @Override
    public void setIsPlay(boolean isplay) {
        isPlay = isplay;
        if (isplay) {
            GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
        } else {
            GlideLoading.into(mContext, R.drawable.music_start, 0, 0, imgStart, null);

        }
    }


    /**
     * Formats milliseconds as minutes and seconds; the UTC zone keeps the device's offset out of
     * the result, e.g. 65,000 gives 01:05.
     */
    private String timeConvert(long mSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(mSec);
    }
}
