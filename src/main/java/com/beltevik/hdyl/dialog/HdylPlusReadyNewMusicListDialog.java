/*
 * Shows a playlist inside a Dialog supplied by the caller, and lets the user play, search and
 * reorder the songs. The constructor registers the object with the host activity, which later
 * calls givePosition and setIsPlay. showDialog keeps only the songs found on the device, removes
 * duplicates, saves the list to songslist.json and posts it on the event bus. It then inflates the
 * layout and binds one adapter over the shared list `data` to two grids: a play grid and a
 * drag-to-sort grid. Search swaps the contents of `data` for the matches, with `fullData` holding
 * the full list until restoreFullList puts it back. showDialog must run before the callbacks,
 * because it creates the adapter and the views they use.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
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

import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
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
import com.beltevik.model.event.PlayMusicEvent;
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylPlusReadyNewMusicListDialog implements HdylPlusPersonCenterActivity.SendPosition1 {
    private static final String TAG = "HdylPlusReadyMusicListD";
    /**
     * One adapter is shared by both grids, and it renders this.data directly, so every change to
     * data must be followed by a notify call on it.
     */
    private CommonAdapter adapter;
    private boolean bgFlag;
    private Button btnBack;
    private Button btnSearch;
    private EditText etSearch;
    private HdylDialog hdylDialog;
    private ImageView imgFlag;
    private ImageView imgLocal;
    private ImageView imgLock;
    private ImageView imgLoop;
    private ImageView imgSing;
    private ImageView imgSound;
    private ImageView imgStart;
    private boolean isPlay;
    private LinearLayout llCload;
    private LinearLayout llClose;
    private LinearLayout llLoop;
    private LinearLayout llSearch;
    private LinearLayout llSing;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView1;
    private SwipeMenuRecyclerView mRecyclerView2;
    private RelativeLayout mRelativeLayout;
    /**
     * True while the sort grid (mRecyclerView2) is shown and false in play mode. It decides what
     * an item click does and whether rows get restyled when they bind.
     */
    private boolean modeFlag;
    private OnItemMoveListener onItemMoveListener;
    private LinearLayout progressLayout;
    private long songTime;
    private boolean sortFlag;
    private TextView tvAllTime;
    private TextView tvNowTime;
    /**
     * True while data holds search results and fullData holds the list as it was before the first
     * search. It keeps a later search from overwriting fullData with a subset.
     */
    private boolean isShowSearchResultAndBack = false;
    String filename = "songslist.json";
    /**
     * The single working list behind the adapter. It is filled by showDialog, reordered by drags
     * and temporarily replaced by search results.
     */
    List<SongsInfo> data = new ArrayList();
    private Context mContext;
    private Dialog mDialog;
    /**
     * Scratch list for one search. It is emptied after a successful search so that matches do not
     * pile up across searches.
     */
    List<SongsInfo> searchResultData;
    private List<SongsInfo> fullData = new ArrayList<>();
    /**
     * Resolves to FileManager.ConfigFilesDir + "songslist.json". It is deleted before each save so
     * the list is written fresh.
     */
    private File file;

    /**
     * mContext must be a HdylPlusPersonCenterActivity, or the cast below throws a
     * ClassCastException. Passing this to getSendPosition lets the activity call givePosition and
     * setIsPlay on this dialog.
     */
    public HdylPlusReadyNewMusicListDialog(Context mContext, Dialog mDialog) {
        this.mContext = mContext;
        this.mDialog = mDialog;
        this.searchResultData = new ArrayList();
        this.file = new File(FileManager.ConfigFilesDir + this.filename);
        ((HdylPlusPersonCenterActivity) mContext).getSendPosition(this);
    }

    /**
     * mySongs is also captured by the item click listener, which only starts songs whose index is
     * below mySongs.size().
     */
    public void showDialog(final List<SongsInfo> mySongs) {
        List<SongsInfo> mySongsInfo = new ArrayList<>();
        // In this build the available songs come from common.getStorageEntities. If there are
        // none, it shows a waiting dialog when the overlay permission is granted and otherwise
        // opens the overlay settings page. mySongsInfo then stays empty, so only songs with id 0
        // survive the filter below.
        if (common.isSongFJTVersion()) {
            if (common.getStorageEntities(this.mContext) != null && common.getStorageEntities(this.mContext).size() != 0) {
                mySongsInfo.addAll(common.getStorageEntities(this.mContext));
            } else if (PermissionUtils.checkManageOverlayPermission()) {
                common.showNoAutoWaitingDialog();
            } else {
                PermissionUtils.openManageOverlayPage();
            }
        } else {
            // Otherwise the available songs are built by chaining FileManager.jionList: the song
            // names are joined with the files in the download folder, and each result is joined
            // with the next folder on external storage.
            List<SongsInfo> mySon = FileManager.jionList(GetSongInfoUtil.getSongName(this.mContext), HdylPlusLocalMusicDialog.getAllFiles(new File(AudioFileFunc.getDownMusicFilePath())));
            List<SongsInfo> mySon1 = FileManager.jionList(mySon, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KuwoMusic")));
            List<SongsInfo> mySon2 = FileManager.jionList(mySon1, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KwPlayerHD/Song")));
            List<SongsInfo> mySon3 = FileManager.jionList(mySon2, HdylPlusLocalMusicDialog.getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusic")));
            mySongsInfo.addAll(mySon3);
        }
        // Appends to this.data, which this method never clears. It takes every song with id 0,
        // plus each song whose id matches an available song, once per match. For example, ids [0,
        // 5, 7] against available ids [5] add the songs with ids 0 and 5, and song 7 is dropped.
        if (mySongs.size() != 0) {
            for (int i = 0; i < mySongs.size(); i++) {
                if (mySongs.get(i).getSongId() == 0) {
                    this.data.add(mySongs.get(i));
                }
                for (int j = 0; j < mySongsInfo.size(); j++) {
                    if (mySongs.get(i).getSongId() == mySongsInfo.get(j).getSongId()) {
                        this.data.add(mySongs.get(i));
                    }
                }
            }
            // This collapses entries that are equal under SongsInfo's equals/hashCode. The new
            // order keeps the first occurrence of each entry in this.data.
            Set<SongsInfo> set = new LinkedHashSet<>(this.data);
            ArrayList<SongsInfo> newList = new ArrayList<>(set);
            this.data.clear();
            this.data.addAll(newList);
            // The filtered list replaces songslist.json and is then sent to other components in a
            // PlayMusicEvent.
            if (this.file.exists()) {
                this.file.delete();
            }
            JsonApi.saveToFile(FileManager.ConfigFilesDir + this.filename, this.data);
            HermesEventBus.getDefault().post(new PlayMusicEvent(0, this.data));
            for (int i = 0; i < mySongs.size(); i++) {
                if (mySongs.get(i).getSongId() == common.nowID) {
                }
            }
        }
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.music_list_dialog, null);
        // The dialog takes 1800/2048 of the screen width and 980/1200 of the height. Multiplying
        // before dividing keeps integer precision: on 1920x1080 this gives 3456000/2048 = 1687 and
        // 1058400/1200 = 882.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth * 1800 / 2048, (common.screenHeight * 980) / 1200);
        params.gravity = Gravity.CENTER;
        this.mDialog.addContentView(v, params);
        this.mDialog.setCancelable(true);
        this.mDialog.show();
        this.progressLayout = (LinearLayout) v.findViewById(R.id.linearlayout_progress_music_local_dialog);
        this.mRelativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout_musicList_dialog);
        this.mRecyclerView1 = (RecyclerView) v.findViewById(R.id.recyclerView_musiclist_dialog111);
        this.mRecyclerView2 = (SwipeMenuRecyclerView) v.findViewById(R.id.recyclerView_musiclist_dialog2);
        this.imgLocal = (ImageView) v.findViewById(R.id.img_localmusic_nusic_list_dialog);
        this.imgStart = (ImageView) v.findViewById(R.id.img_start_nusic_list_dialog);
        this.imgLoop = (ImageView) v.findViewById(R.id.img_loop_nusic_list_dialog);
        this.llSearch = (LinearLayout) v.findViewById(R.id.linearlayout_music_list_dialog);
        this.imgLock = (ImageView) v.findViewById(R.id.tv_lock_nusic_list_dialog);
        this.imgFlag = (ImageView) v.findViewById(R.id.btnSetFlag);
        this.mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar_nusic_list_dialog);
        this.tvNowTime = (TextView) v.findViewById(R.id.tv_nowTime_nusic_list_dialog);
        this.tvAllTime = (TextView) v.findViewById(R.id.tv_allTime_nusic_list_dialog);
        this.imgSing = (ImageView) v.findViewById(R.id.sing_nusic_list_dialog);
        this.imgSound = (ImageView) v.findViewById(R.id.img_sound_nusic_list_dialog);
        this.etSearch = (EditText) v.findViewById(R.id.edit_search_music_list_dialog);
        this.btnSearch = (Button) v.findViewById(R.id.search_musiclist_musiclist);
        this.btnBack = (Button) v.findViewById(R.id.search_musiclist_back);
        this.llClose = (LinearLayout) v.findViewById(R.id.ll_1);
        this.llSing = (LinearLayout) v.findViewById(R.id.ll_2);
        this.llLoop = (LinearLayout) v.findViewById(R.id.ll_4);
        this.llCload = (LinearLayout) v.findViewById(R.id.ll_99);
        // The dialog opens in play mode. The play grid is visible, the extra control rows are
        // hidden and the control icons get the gray round background.
        this.mRecyclerView1.setVisibility(View.VISIBLE);
        this.llClose.setVisibility(View.GONE);
        this.llSing.setVisibility(View.GONE);
        this.llLoop.setVisibility(View.GONE);
        this.llCload.setVisibility(View.GONE);
        this.imgLock.setBackgroundResource(R.drawable.shape_50_gray_new);
        this.imgSing.setBackgroundResource(R.drawable.shape_50_gray_new);
        this.imgLoop.setBackgroundResource(R.drawable.shape_50_gray_new);
        this.imgSound.setBackgroundResource(R.drawable.shape_50_gray_new);
        // Total time shows the song at common.nowPoi plus 1000 ms. For example, 184500 ms becomes
        // 185500 and displays as "03:05". An index past the end of data shows "00:00" instead.
        if (common.nowPoi < this.data.size()) {
            long songTime = this.data.get(common.nowPoi).getSongTime() + 1000;
            this.songTime = songTime;
            this.tvAllTime.setText(timeConvert(songTime));
        } else {
            this.tvAllTime.setText("00:00");
        }
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreFullList();
            }
        });
        this.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchResult();
            }
        });
        // The remainder of common.isRandom modulo 3 picks the mode icon: 0 is random, 1 is loop
        // and 2 is a single song. In Java a negative isRandom gives a negative remainder, which
        // matches none of the branches and leaves the icon unset.
        if (common.isRandom % 3 == 0) {
            GlideLoading.into(this.mContext, R.drawable.music_random, 0, 0, this.imgLoop, null);
        } else if (common.isRandom % 3 == 1) {
            GlideLoading.into(this.mContext, R.drawable.music_loop, 0, 0, this.imgLoop, null);
        } else if (common.isRandom % 3 == 2) {
            GlideLoading.into(this.mContext, R.drawable.theonesong, 0, 0, this.imgLoop, null);
        }
        // Toggles between play mode and sort mode. Leaving sort mode shows the search bar and
        // syncs startReadyFlag and the start icon with the player. Entering sort mode first calls
        // restoreFullList, so that a drag, which saves data to songslist.json, works on the full
        // list rather than on a search subset.
        this.imgFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    return;
                }
                bgFlag = true;
                restoreFullList();
                llSearch.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                mRelativeLayout.setBackgroundResource(R.drawable.shape_gray_musiclist);
                sortFlag = true;
                mRecyclerView1.setVisibility(View.GONE);
                mRecyclerView2.setVisibility(View.VISIBLE);
            }
        });
        // The start button shows the stop image while playing and the start image otherwise.
        if (PlayerManager.isPlaying()) {
            GlideLoading.into(this.mContext, R.drawable.music_stop, 0, 0, this.imgStart, null);
        } else {
            GlideLoading.into(this.mContext, R.drawable.music_start, 0, 0, this.imgStart, null);
        }
        // With HORIZONTAL orientation the span count is the number of rows. The play grid has 6
        // rows and the sort grid has 7, and both scroll sideways.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(this.mContext, 6, GridLayoutManager.HORIZONTAL, false);
        this.mRecyclerView1.setLayoutManager(mLayoutManager1);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this.mContext, 7, GridLayoutManager.HORIZONTAL, false);
        this.mRecyclerView2.setLayoutManager(mLayoutManager2);
        // An empty list posts ResetMediaEvent(false) before the adapter is even created.
        if (this.data.size() == 0) {
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
        }
        this.adapter = new CommonAdapter<SongsInfo>(this.mContext, R.layout.item_music_list_dialog, this.data) {
            @Override
            protected void convert(ViewHolder viewHolder, final SongsInfo songsInfo, final int position) {
                viewHolder.setText(R.id.musicname_item_musiclist, songsInfo.getTitle());
                viewHolder.setText(R.id.musicuser_item_musiclist, songsInfo.getSinger());
                ImageView img = (ImageView) viewHolder.getView(R.id.imgmusic_item_musiclist);
                // In sort mode the row keeps its styling (a dragged row stays red); otherwise a row
                // that is not the current song, or every row when nowID is -1, gets the normal styling.
                if (!sortFlag) {
                    // The current song gets white text, the highlighted background and the playing
                    // animation, or a static frame when the player is paused. Binding also writes
                    // the row's index into common.nowPoi. While search results are shown, that
                    // index refers to the filtered list.
                    if (common.nowID != -1 && songsInfo.getSongId() == common.nowID) {
                        viewHolder.setTextColor(R.id.musicname_item_musiclist, Color.WHITE);
                        viewHolder.setTextColor(R.id.musicuser_item_musiclist, Color.WHITE);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgtrue);
                        img.setImageResource(R.drawable.common_player_list_playing);
                        // The drawable is cast to AnimationDrawable so the frames can be started,
                        // and the null check skips start() if there is no drawable.
                        AnimationDrawable animation = (AnimationDrawable) img.getDrawable();
                        if (PlayerManager.isPlaying()) {
                            if (animation != null) {
                                animation.start();
                            }
                        } else {
                            img.setImageResource(R.drawable.common_player_list_playing_01);
                        }
                        common.nowPoi = position;
                    } else {
                        // Every other row is reset to the normal colour, background and static
                        // icon, because recycled holders may still carry the highlight from
                        // another row.
                        int normalColor = HdylPlusReadyNewMusicListDialog.this.mContext.getResources().getColor(R.color.color1);
                        viewHolder.setTextColor(R.id.musicname_item_musiclist, normalColor);
                        viewHolder.setTextColor(R.id.musicuser_item_musiclist, normalColor);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shap_item_musiclist_bgfalse);
                        img.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder viewHolder, View convertView) {
                super.onViewHolderCreated(viewHolder, convertView);
                // Scales each newly created row view with AutoUtils.
                AutoUtils.autoSize(convertView);
            }
        };
        this.mRecyclerView1.setAdapter(this.adapter);
        this.mRecyclerView2.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A click acts only on a position inside data and on a song with a nonzero id, so
                // id-0 entries cannot be started from here.
                if (data != null && !data.isEmpty() && position >= 0 && data.size() > position && data.get(position).getSongId() != 0) {
                    GlideLoading.into(mContext, R.drawable.music_stop, 0, 0, imgStart, null);
                    Log.e(TAG, position + "----------11111--------" + mySongs.size());
                    // The index in data is compared with the size of the original mySongs list,
                    // not with the size of data.
                    if (position < mySongs.size()) {
                        common.nowPoi = position;
                        common.startReadyFlag = true;
                        // In sort mode a click only records nowPoi and startReadyFlag. Playback
                        // and the time update happen only in play mode.
                        if (!sortFlag) {
                            if (PermissionUtils.checkManageOverlayPermission()) {
                                common.showWaitingDialog();
                            } else {
                                PermissionUtils.openManageOverlayPage();
                            }
                            // Updates the total time for the chosen song, using the same +1000 ms
                            // as above, and then asks the service to play that song by its id.
                            songTime = data.get(common.nowPoi).getSongTime() + 1000;
                            tvAllTime.setText(timeConvert(songTime));
                            Log.e(TAG, "1----------else--------" + data.get(position).getSongId());
                            common.sendMusicLocalActionToService(ConstUtil.ACT_PLAY, data.get(position).getSongId(), 0);
                        }
                    }
                }
            }

            // Returning false leaves long presses unconsumed, so the drag helper on the sort grid
            // can still start a drag.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Closes this dialog and posts LiveSongsEvent(1, null).
        this.imgLocal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mDialog.dismiss();
                HermesEventBus.getDefault().post(new LiveSongsEvent(1, null));
            }
        });
        // With an empty list it only shows a notice. Otherwise startReadyFlag and the icon are set
        // to the opposite of the current player state before the play/pause toggle is sent. The
        // icon therefore shows the expected new state: a playing player gets the start image.
        this.imgStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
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
        // Drag handling, attached only to the sort grid below.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // drag in all four directions, no swipe
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // imgStart and tvAllTime are both bound to this.data, so this move also reorders
                // the play-mode list. The move runs once per step a row crosses, and the whole
                // list is rewritten to songslist.json after each step.
                data.add(target.getAdapterPosition(), data.remove(viewHolder.getAdapterPosition()));
                // Both rows are refreshed and then the move is animated. One step of [A,B,C,D]
                // from position 1 to 2 turns data into [A,C,B,D].
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                adapter.notifyItemChanged(target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                if (file.exists()) {
                    file.delete();
                }
                JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, data);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // ItemTouchHelper passes a null holder when the state returns to idle, so the row is
            // only painted red while a drag is active.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            // When the drag ends, the row background is cleared to transparent.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // The play grid has no touch helper, so rows can be dragged only in sort mode.
        mItemTouchHelper.attachToRecyclerView(this.mRecyclerView2);
    }

    /**
     * pos is not used. Every row is rebound, so the highlight follows common.nowID, which also
     * refreshes common.nowPoi.
     */
    public void setDefSelect(int pos) {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Matches a row only when its title or singer equals the query exactly and with the same case.
     * "Hello" matches "Hello" but not "hello" or "Hello World". A search made while results are
     * shown looks only within those results.
     */
    private void searchResult() {
        if (!TextUtils.isEmpty(this.etSearch.getText())) {
            this.etSearch.clearFocus();
            String searchContent = this.etSearch.getText().toString();
            int size = this.data.size();
            for (int j = 0; j < size; j++) {
                if (this.data.get(j).getTitle().equals(searchContent) || this.data.get(j).getSinger().equals(searchContent)) {
                    this.searchResultData.add(this.data.get(j));
                }
            }
            // With no matches a notice is shown and data, fullData and the search state stay
            // unchanged.
            if (this.searchResultData.size() == 0) {
                common.shownote("歌单中未找到此歌曲！");
                return;
            }
            // fullData is captured only on the first search, so it keeps the complete list through
            // repeated searches.
            if (!this.isShowSearchResultAndBack) {
                this.fullData.clear();
                this.fullData.addAll(this.data);
            }
            this.data.clear();
            this.data.addAll(this.searchResultData);
            this.adapter.notifyDataSetChanged();
            this.searchResultData.clear();
            this.isShowSearchResultAndBack = true;
        } else {
            common.shownote("搜索内容为空！");
        }
    }

    /**
     * Does nothing unless search results are shown. Otherwise it copies fullData back into data
     * and redraws both grids.
     */
    private void restoreFullList() {
        if (this.isShowSearchResultAndBack) {
            this.data.clear();
            this.data.addAll(this.fullData);
            this.adapter.notifyDataSetChanged();
            this.isShowSearchResultAndBack = false;
        }
    }

    /**
     * Called by the host activity and forwards to setDefSelect. It needs the adapter, which
     * showDialog creates.
     */
    @Override
    public void givePosition(int position) {
        setDefSelect(position);
    }

    /**
     * Called by the host activity when the playback state changes. It swaps the start button
     * image, using imgStart as set up by showDialog.
     */
    @Override
    public void setIsPlay(boolean isplay) {
        this.isPlay = isplay;
        if (isplay) {
            GlideLoading.into(this.mContext, R.drawable.music_stop, 0, 0, this.imgStart, null);
        } else {
            GlideLoading.into(this.mContext, R.drawable.music_start, 0, 0, this.imgStart, null);
        }
    }

    /**
     * Minutes are counted in full, without wrapping. For example, 185000 ms gives
     * "03:05", and 3725000 ms gives "62:05".
     */
    private String timeConvert(long time) {
        // Integer division drops the leftover milliseconds, so 185999 ms counts as 185 seconds.
        long totalSeconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
