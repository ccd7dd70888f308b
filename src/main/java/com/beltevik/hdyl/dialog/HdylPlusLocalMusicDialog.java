/*
 * Presents a song picker inside a supplied Dialog, with a local list (mySongs) and an online list
 * (mySongsData), each in a horizontal grid whose checkboxes are backed by a position-keyed map.
 * The constructor builds the local list and starts the request for recommended online songs;
 * showDialog then inflates the views, builds both adapters and wires the buttons. Confirming a
 * choice collects the checked rows, writes them to a JSON file and posts a LiveSongsEvent through
 * HermesEventBus. Checked online songs are queued in myCheckSongsData and downloaded one at a time
 * by callbacks that chain to the next index. When the queue ends, a worker thread sends message
 * 100 or 101 to the handler, which rebuilds the local list and re-applies the checks on the
 * handler's thread.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.hdyl.im.utils.AudioFileFunc;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.model.event.LiveSongsEvent;
import com.beltevik.util.GetSongInfoUtil;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * One instance serves one dialog. The adapter fields stay null until showDialog runs, and every
 * path that notifies them (handler messages, search results) starts from a button that showDialog
 * wires, so the constructor must be followed by showDialog.
 */
public class HdylPlusLocalMusicDialog {
    private static final String TAG = "HdylPlusLocalMusicDialo";
    private Dialog mDialog;
    /**
     * The same Context is kept twice: weakly here, for inflation, adapters and media scanning, and
     * strongly in the field context, which the storage calls use.
     */
    private WeakReference<Context> mContext = null;
    private RecyclerView mRecyclerView;
    private RecyclerView internetRecyclerView;
    private RadioGroup mRadioGroup;
    private Button btnReturn;
    private Button btnInternetAdd;
    private Button btnAdd;
    private Button btnLocal;
    private Button btnSearch;
    private Button btnPlayTheOne;
    private EditText mEditText;
    private ImageView iv_search_icon;
    private CommonAdapter adapter;
    private CommonAdapter internetAdapter;

    /**
     * Local songs shown by adapter. The adapter keeps the list instance it was given in
     * showLocalMusic, and messages 101 and 103 clear and refill that instance in place.
     */
    List<SongsInfo> mySongs;
    /**
     * Songs gathered when single-play downloads are started, and the list posted with event code 2
     * once message 101 has run.
     */
    private ArrayList<SongsInfo> mSongsInfo;
    /**
     * Online results backing internetAdapter, filled by getMusicInfo and replaced in place by
     * searchMusic.
     */
    List<SongsInfo> mySongsData;
    /**
     * Online songs queued for download, indexed by downLoadMusic and downLoadTheOneMusic.
     * getMapWithInternet only appends to it and nothing here clears it, so each press adds the
     * checked online songs again.
     */
    List<SongsInfo> myCheckSongsData;

    /**
     * One entry per finished download in downLoadMusic, titled "title_singer". Messages 100 and
     * 103 use these titles to check matching local rows.
     */
    List<SongsInfo> minfoList = new ArrayList<>();
    private Button btnAllIn;
    private Button btnAllOut;
    /**
     * Holds the last selection built by getMap or getMapWithInternet.
     */
    private ArrayList<SongsInfo> data;
    private Context context = null;
    private LinearLayout linearLayout;
    /**
     * Name of the JSON file under FileManager.ConfigFilesDir that getMap and getMapWithInternet
     * overwrite with the current selection.
     */
    private String filename = "songslist.json";
    /**
     * Songs the caller passes in as already chosen. A local row whose songId equals one of theirs
     * starts checked.
     */
    List<SongsInfo> checkMusic;
    /**
     * Checked state per row index of mySongs, not per song, so any change to the order or content
     * of mySongs is followed by initMap and a fresh round of checks.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Checked state per row index of mySongsData, reset by initInternetMap whenever new online
     * results arrive.
     */
    private Map<Integer, Boolean> internetMap = new HashMap<>();
    /**
     * Cleared by the first row click in either list. The constructor reads it before pre-checking
     * rows from checkMusic.
     */
    private boolean flag = true;
    /**
     * Built with the single-argument constructor, so the handler runs on the looper of the thread
     * that creates this object. The worker threads below reach the adapters and maps only through
     * its messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by queryMusic after the multi-song download chain. It merges the download
                // folder scan into the base list, saves it, and checks rows that match either
                // checkMusic by id or a finished download by title.
                case 100:
                    // In one mode the base list is the stored list; otherwise it comes from
                    // GetSongInfoUtil. In both cases jionList keeps the base entry when a scanned
                    // file has the same path.
                    if(common.isSongFJTVersion()){
                        List<SongsInfo> songlist = common.getStorageEntities(context);
                        mySongs = jionList(songlist,(List<SongsInfo>)msg.obj);
                    }else{
                        mySongs = jionList(GetSongInfoUtil.getSongName(mContext.get()), (List<SongsInfo>) msg.obj);
                    }
                    // The merged list is stored before the checks are rebuilt, so the stored copy
                    // does not depend on any selection.
                    common.saveStorageToSDCard(context, mySongs);
                    // initMap sets every row to unchecked first, which clears checks that pointed
                    // at the old row order.
                    initMap();
                    int size = mySongs.size();
                    for (int i = 0; i < size; i++) {
                        int size3 = checkMusic.size();
                        for (int j = 0; j < size3; j++) {
                            if (checkMusic.get(j).getSongId() == mySongs.get(i).getSongId()) {
                                    map.put(i, true);
                            }
                        }
                    }
                    int size1 = mySongs.size();
                    for (int i = 0; i < size1; i++) {
                        for (int j = 0; j < minfoList.size(); j++) {
                            // Only the part before the first underscore is compared. Example: the
                            // download "Rain_Ann" gives "Rain", and a local title "Rain_Ann_live"
                            // also gives "Rain", so that row is checked. A title without an
                            // underscore is compared whole.
                            String[] split = minfoList.get(j).getTitle().split("_");
                            String[] sp = mySongs.get(i).getTitle().split("_");
                            if (split[0].equals(sp[0])) {
                                    map.put(i, true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // getMap(..., true) also overwrites the selection JSON file with the newly
                    // checked songs.
                    data = getMap(mySongs, true);
                    // postSticky keeps the event on the bus, so a subscriber that registers later
                    // still receives this selection.
                    HermesEventBus.getDefault().postSticky(new LiveSongsEvent(0, data));
                    break;
                // Sent two seconds after the single-play download chain ends. It reloads the local
                // list from GetSongInfoUtil in place and checks every row whose title equals a
                // queued online song exactly.
                case 101:
                    mySongs.clear();
                    mySongs.addAll(GetSongInfoUtil.getSongName(mContext.get()));
                    initMap();
                    int number = mySongs.size();
                    for (int m = 0; m < number; m++) {
                        for (int n = 0; n < myCheckSongsData.size(); n++) {
                            if (myCheckSongsData.get(n).getTitle().equals(mySongs.get(m).getTitle())) {
                                    map.put(m, true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The false argument builds the list without writing the selection file, and
                    // the result goes out with event code 2 instead of 0.
                    mSongsInfo = getMap(mySongs,false);
                    HermesEventBus.getDefault().post(new LiveSongsEvent(2,mSongsInfo));
                    break;
                // Result of the full storage scan started by btnLocal. It closes the waiting
                // dialog that button opened and replaces the list in place.
                case 103:
                    common.dismissWaitingDialog();
                    mySongs.clear();
                    mySongs.addAll((List<SongsInfo>) msg.obj);
                    Log.e(TAG, "handleMessage: " + mySongs.toString());
                    // The scan result is stored, so in the stored-list mode the constructor finds
                    // it on the next opening.
                    common.saveStorageToSDCard(context, mySongs);
                    initMap();
                    int size6 = mySongs.size();
                    for (int i = 0; i < size6; i++) {
                        int size7 = checkMusic.size();
                        for (int j = 0; j < size7; j++) {
                            if (checkMusic.get(j).getSongId() == mySongs.get(i).getSongId()) {
                                    map.put(i, true);
                            }
                        }
                    }
                    int size8 = mySongs.size();
                    for (int i = 0;

                         i < size8; i++) {
                        for (int j = 0; j < minfoList.size(); j++) {
                            String[] split = minfoList.get(j).getTitle().split("_");
                            String[] sp = mySongs.get(i).getTitle().split("_");
                            if (split[0].equals(sp[0])) {
                                    map.put(i, true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets Handler also call its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Builds the local list in one of two modes. When common.isSongFJTVersion() is true it reads
     * the stored list. Otherwise it merges the songs from GetSongInfoUtil with audio files found
     * under the download folder and three fixed folders on external storage. After that it starts
     * the online request and pre-checks rows from checkMusic.
     */
    public HdylPlusLocalMusicDialog(Context mContext, Dialog mDialog, List<SongsInfo> checkMusic) {
        this.mContext = new WeakReference<Context>(mContext);
        this.context = mContext;
        this.mDialog = mDialog;
        this.checkMusic = checkMusic;
        if (common.isSongFJTVersion()) {
            // A missing or empty stored list leaves mySongs empty. A waiting
            // dialog is then shown, or the overlay permission page is opened when that permission
            // is missing.
            if(common.getStorageEntities(mContext) == null || common.getStorageEntities(mContext).size() == 0){
                mySongs = common.getStorageEntities(mContext);
                if (mySongs == null) {
                    mySongs = new ArrayList<>();
                }
                            if(PermissionUtils.checkManageOverlayPermission()) {
                                common.showNoAutoWaitingDialog();
                            }else {
                                PermissionUtils.openManageOverlayPage();
                            }
            }else{
                Log.e(TAG, "HdylPlusLocalMusicDialog: " + common.getStorageEntities(mContext).toString());
                // mySongs has no initializer, so it is still null here and the clear is skipped.
                if (mySongs != null) {
                    mySongs.clear();
                }
                mySongs = common.getStorageEntities(mContext);
            }
        } else {
            // Each jionList step keys by path, and the earlier list wins on a duplicate. A file
            // that is both in the media list and in a scanned folder therefore keeps its
            // media-list entry.
            List<SongsInfo> mySon = jionList(GetSongInfoUtil.getSongName(mContext),
                    getAllFiles(new File(AudioFileFunc.getDownMusicFilePath())));
            List<SongsInfo> mySon1 = jionList(mySon,getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KuwoMusic")));
            List<SongsInfo> mySon2 = jionList(mySon1,getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KwPlayerHD/Song")));
            if(mySongs != null){
                mySongs.clear();
            }
            // Folders that do not exist produce empty lists through getAllFiles, so they add
            // nothing to the merge.
            mySongs = jionList(mySon2,getAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusic")));
        }
        mySongsData = new ArrayList<>();
        myCheckSongsData = new ArrayList<>();
        mSongsInfo = new ArrayList<>();
        // The request is asynchronous. mySongsData is empty when the constructor returns and fills
        // in when the callback runs.
        getMusicInfo();
        // Gives each row an explicit false before the pre-check, so getMap can unbox map.get(i)
        // for every index below mySongs.size().
        initMap();
        if (flag == true) {
            int size = mySongs.size();
            for (int i = 0; i < size; i++) {
                int size1 = checkMusic.size();
                for (int j = 0; j < size1; j++) {
                    // Ids are compared as ints, so a song counts as already chosen only when its
                    // songId is equal, whatever its title.
                    if (checkMusic.get(j).getSongId() == mySongs.get(i).getSongId()) {
                        map.put(i, true);
                    }
                }
            }
        }
    }

    /**
     * Writes false for indexes 0 to size-1 and removes nothing. After the list shrinks, higher
     * keys stay, so map.size() can be larger than mySongs.size().
     */
    private void initMap() {
        if (mySongs != null) {
            Log.e(TAG, "initMap: " + mySongs.toString());
            for (int i = 0; i < mySongs.size(); i++) {
                map.put(i, false);
            }
        }
    }

    /**
     * Same reset for the online list. It runs inside the network callbacks, right after
     * mySongsData has been filled.
     */
    private void initInternetMap() {
        for (int i = 0; i < mySongsData.size(); i++) {
            internetMap.put(i, false);
        }
    }


    /**
     * Inflates the layout into the Dialog, shows it, finds the views and then calls showinfo. The
     * views are found after show(), but before any listener can fire, because the listeners are
     * attached only in showinfo.
     */
    public void showDialog() {
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.music_local_dialog, null);
        // The dialog takes 1500/2000 of the screen width and 1000/1200 of the height. The
        // multiplication comes first to limit int truncation. Example: 1920x1080 gives
        // 1920*1500/2000 = 1440 by 1080*1000/1200 = 900.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth*1500/2000,common.screenHeight*1000/1200);
        layoutParams.gravity = Gravity.CENTER;
        mDialog.addContentView(view,layoutParams);
        mDialog.setCancelable(true);
        mDialog.show();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_music_local_dialog);
        internetRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_music_intenet_local_dialog);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_music_local_dialog);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_music_local_dialog);
        btnReturn = (Button) view.findViewById(R.id.return_musiclist_musiclocal);
        btnAdd = (Button) view.findViewById(R.id.true_add_musiclocal);
        btnInternetAdd = (Button) view.findViewById(R.id.true_add_internet_musiclocal);
        btnSearch = (Button) view.findViewById(R.id.search_musiclist_musiclocal);
        btnPlayTheOne = (Button) view.findViewById(R.id.playtheone_internet_musiclocal);
        mEditText = (EditText) view.findViewById(R.id.edit_search_music_local_dialog);
        iv_search_icon = (ImageView) view.findViewById(R.id.iv_search_icon);
        btnAllIn = (Button) view.findViewById(R.id.allin_musiclist_musiclocal);
        btnAllOut = (Button) view.findViewById(R.id.allout_musiclist_musiclocal);
        btnLocal = (Button) view.findViewById(R.id.localsearch_musiclist_musiclocal);
        GlideLoading.into(mContext.get(), R.drawable.search, 0, 0, iv_search_icon,null);
        showinfo();
    }

    /**
     * Builds both adapters first, since the radio and button handlers call their notify methods,
     * and then wires every control.
     */
    private void showinfo() {
        showLocalMusic();
        showInternetMusic();
        // The radio group switches between the panes. The local pane shows the grid, the add
        // button and the check-all buttons. The online pane shows its grid, the search bar and its
        // add button.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_local_music_local_dialog:
                        btnAdd.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        internetRecyclerView.setVisibility(View.GONE);
                        btnInternetAdd.setVisibility(View.GONE);
                        btnPlayTheOne.setVisibility(View.GONE);
                        btnAllIn.setVisibility(View.VISIBLE);
                        btnAllOut.setVisibility(View.VISIBLE);
                        // btnLocal is offered only in the stored-list mode, the same rule used
                        // when showinfo first sets its visibility.
                        if(common.isSongFJTVersion()) {
                            btnLocal.setVisibility(View.VISIBLE);
                        }else{
                            btnLocal.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_online_music_local_dialog:
                        internetRecyclerView.setVisibility(View.VISIBLE);
                        btnInternetAdd.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        btnPlayTheOne.setVisibility(View.GONE);
                        btnAllIn.setVisibility(View.GONE);
                        btnAllOut.setVisibility(View.GONE);
                        btnLocal.setVisibility(View.GONE);
                        internetAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });


        // Starts downloads of the queued online songs, with a media scan after each one. Both
        // getMapWithInternet and getMap(...,true) write the same JSON file, so the second write,
        // with only the local checks, is what stays on disk.
        btnPlayTheOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data = getMapWithInternet();
                ArrayList<SongsInfo> songsInfos = getMap(mySongs,true);
                // Keeps the combined entries whose title equals a checked local title. Example:
                // local checked [A], online checked [B] gives data [A, B] and songsInfos [A], so
                // only A is added to mSongsInfo.
                for (int i = 0; i < songsInfos.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getTitle().equals(songsInfos.get(i).getTitle())) {
                            mSongsInfo.add(data.get(j));

                        }
                    }
                }
                    // The chain starts at index 0 of myCheckSongsData, which getMapWithInternet
                    // has just extended. With nothing queued, it goes straight to the two-second
                    // wait and message 101.
                    downLoadTheOneMusic(0);
                    if(PermissionUtils.checkManageOverlayPermission()) {
                        common.showWaitingDialog();
                    }else {
                        PermissionUtils.openManageOverlayPage();
                    }
            }
        });
        // Check-all and clear-all overwrite the map for every current row and then redraw the
        // whole grid. The checkbox listeners in convert then update each background.
        btnAllIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = mySongs.size();
                for (int i = 0; i < size; i++) {
                    map.put(i, true);
                }
                adapter.notifyDataSetChanged();

            }
        });
        btnAllOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = mySongs.size();
                for (int i = 0; i < size; i++) {
                    map.put(i, false);
                }
                adapter.notifyDataSetChanged();

            }
        });
        // Sends only local checks, with event code 0, after saving them, and closes the dialog
        // before posting.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data = getMap(mySongs, true);
                mDialog.dismiss();
                HermesEventBus.getDefault().post(new LiveSongsEvent(0, data));
            }
        });
        btnInternetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same title intersection as for single play, but collected into a new list
                // that is sent with the event.
                ArrayList<SongsInfo> mydata = new ArrayList<>();
                data = getMapWithInternet();
                ArrayList<SongsInfo> songsInfos = getMap(mySongs,true);
                for (int i = 0; i < songsInfos.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getTitle().equals(songsInfos.get(i).getTitle())) {
                            mydata.add(data.get(j));
                        }
                    }
                }
                    // Downloads run only when at least one online song was queued by getMapWithInternet. The
                    // event with mydata is posted and the dialog closed without waiting for them.
                    if (myCheckSongsData.size() != 0) {
                        downLoadMusic(0);
                        HermesEventBus.getDefault().post(new LiveSongsEvent(0, mydata));
                        mDialog.dismiss();
                    } else {
                        common.shownote("无可添加的歌曲！");
                    }
            }
        });
        if(common.isSongFJTVersion()) {
            btnLocal.setVisibility(View.VISIBLE);
        }else{
            btnLocal.setVisibility(View.GONE);
        }
        // Rescans storage for songs on a worker thread and hands the result to the handler as
        // message 103. Only case 103 dismisses the waiting dialog shown here, so when findXFormat
        // returns null the dialog is not closed by this class.
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PermissionUtils.checkManageOverlayPermission()) {
                    common.showNoAutoWaitingDialog();
                }else {
                    PermissionUtils.openManageOverlayPage();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File("/mnt/sdcard");
                        // listFiles returns null when the folder cannot be listed, and that value
                        // goes to findXFormat unchanged.
                        File[] files = file.listFiles();
                        if (common.sortedList != null) {
                            // common.sortedList is shared static state, and it is emptied before
                            // each scan so results from an earlier scan are not carried over.
                            common.sortedList.clear();
                        }
                        List<SongsInfo> mData = common.findXFormat(files);
                        if (mData != null) {
                            Message msg = Message.obtain();
                            msg.obj = mData;
                            msg.what = 103;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        // Closing with this button posts code 0 with a null list, so subscribers must accept null.
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                HermesEventBus.getDefault().post(new LiveSongsEvent(0, null));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is sent as the search key. An empty field still sends a request.
                String editText = mEditText.getText().toString();
                searchMusic(editText);
            }
        });
    }

    private void showInternetMusic() {
        // With a horizontal GridLayoutManager the span count is the number of rows: six here,
        // seven in the local grid, and the grid scrolls sideways.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext.get(), 6, GridLayoutManager.HORIZONTAL, false);
        internetRecyclerView.setLayoutManager(layoutManager);

        // The adapter keeps the mySongsData instance, which is why searchMusic refills that list
        // and never assigns a new one.
        internetAdapter = new CommonAdapter<SongsInfo>(mContext.get(), R.layout.item_local_music_dialog, mySongsData) {
            @Override
            protected void convert(final ViewHolder holder, SongsInfo songsInfo, final int position) {
                holder.setText(R.id.musicname_item_musiclocal, songsInfo.getTitle());
                holder.setText(R.id.musicuser_item_musiclocal, songsInfo.getSinger());
                final CheckBox checkBox = holder.getView(R.id.cb_item_local_music);
                // Same guard for internetMap before setChecked unboxes the value.
                if (internetMap.get(position) == null) {
                    internetMap.put(position, false);
                }
                // Same order as in the local list: attach this row's listener first, then call
                // setChecked, so a recycled checkbox never writes into another row's entry in
                // internetMap.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        internetMap.put(position, isChecked);
                        if (isChecked) {
                            checkBox.setBackgroundResource(R.drawable.checkbox_true);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.checkbox_false);
                        }
                    }
                });
                checkBox.setChecked(internetMap.get(position));
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };

        internetRecyclerView.setAdapter(internetAdapter);
        internetAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clicks are ignored until internetMap has keys, that is, until online results
                // have arrived, and the index must be below the number of keys.
                if(internetMap != null && !internetMap.isEmpty()) {
                    if(position>=0 && position<internetMap.size()) {
                        flag = false;
                        if (internetMap.get(position)) {
                            internetMap.put(position, false);
                        } else {
                            internetMap.put(position, true);
                        }
                        // Rebinding the row runs convert, whose setChecked call fires the checkbox
                        // listener and updates the background.
                        internetAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Builds the local grid from mySongs, with checks read from map. Row clicks and checkbox taps
     * both write to map.
     */
    private void showLocalMusic() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext.get(), 7, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<SongsInfo>(mContext.get(), R.layout.item_local_music_dialog, mySongs) {
            @Override
            protected void convert(final ViewHolder holder, SongsInfo songsInfo, final int position) {
                holder.setText(R.id.musicname_item_musiclocal, songsInfo.getTitle());
                holder.setText(R.id.musicuser_item_musiclocal, songsInfo.getSinger());
                final CheckBox checkBox = holder.getView(R.id.cb_item_local_music);
                // A row with no key gets false, for example when mySongs grew without initMap, so
                // setChecked has a value to unbox.
                if (map.get(position) == null) {
                    map.put(position, false);
                }
                // The listener is replaced before setChecked, and it sets the background for each
                // change. setChecked fires only on a real change; when the state is unchanged, the
                // background already matches that state.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        map.put(position, isChecked);
                        if (isChecked) {
                            checkBox.setBackgroundResource(R.drawable.checkbox_true);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.checkbox_false);
                        }
                    }
                });
                checkBox.setChecked(map.get(position));

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bound check uses map.size(), which can exceed mySongs.size() after the list
                // shrinks, because initMap never removes keys.
                if(map != null && !map.isEmpty()) {
                    if(position>=0 && position<map.size()) {
                        flag = false;
                        if (map.get(position)) {
                            map.put(position, false);
                        } else {
                            map.put(position, true);
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Returns the songs whose index is true in map, in list order. The parameter flag shadows the
     * field of that name and only decides whether the file is written. Every index below
     * mySongs.size() must have a key, because map.get(i) is unboxed.
     */
    public ArrayList<SongsInfo> getMap(List<SongsInfo> mySongs, boolean flag) {

        ArrayList<SongsInfo> mydata = new ArrayList<>();
        int size = mySongs.size();
        for (int i = 0; i < size; i++) {
            if (map.get(i)) {
                mydata.add(mySongs.get(i));
            }
        }
        // When true, the selection file is overwritten, even with an empty list.
        if(flag) {
            JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, mydata);
        }
        return mydata;
    }

    /**
     * Combines the local checks with the checked online songs. Each call also appends the online
     * ones to myCheckSongsData, the download queue. The combined list is always saved.
     */
    public ArrayList<SongsInfo> getMapWithInternet() {
        ArrayList<SongsInfo> mydata = new ArrayList<>();

        if (map != null) {
            int size = mySongs.size();
            for (int i = 0; i < size; i++) {
                if (map.get(i)) {
                    mydata.add(mySongs.get(i));
                }
            }
        }
        int size = mySongsData.size();
        for (int i = 0; i < size; i++) {
            // Reads internetMap for each index below mySongsData.size(). initInternetMap runs each
            // time mySongsData is filled, so those keys are present then.
            if (internetMap != null && internetMap.get(i)) {
                mydata.add(mySongsData.get(i));
                myCheckSongsData.add(mySongsData.get(i));
            }
        }

        JsonApi.saveToFile(FileManager.ConfigFilesDir + filename, mydata);
        return mydata;
    }

    /**
     * Downloads queue entry poi, and only a callback with status 1 and a non-null result moves on
     * to poi+1. Any other result ends the chain without reaching the rescan. Past the end, a
     * worker thread waits two seconds and then scans the download folder through queryMusic.
     */
    private void downLoadMusic(final int poi) {

        if (poi < myCheckSongsData.size()) {
            String path = myCheckSongsData.get(poi).getPath();
            final String title = myCheckSongsData.get(poi).getTitle();
            final long songTime = myCheckSongsData.get(poi).getSongTime();
            final String singer = myCheckSongsData.get(poi).getSinger();
            // The file name is built from title and singer by musicFileName, so the same song
            // always maps to the same path and a repeat download writes to that file.
            final String fileName = musicFileName(title, singer);
            Net.post(UrlParse.Parse(path), 0L, AudioFileFunc.getMusicFilePath(fileName),
                    "downloadMusic", null, new Net.Callback<Response>() {
                        @Override
                        public void callback(Result<Response> result) {
                            if (result.getResult() != null && result.getStatus() == 1) {
                                File file = new File(AudioFileFunc.getMusicFilePath(fileName));
                                SongsInfo minfo = new SongsInfo();
                                // Example: a path of 40 characters gives 40 plus a value in [1,
                                // 10), truncated to 41 to 49. Different files can therefore share
                                // an id.
                                minfo.setSongId((int) (file.getAbsolutePath().length() + Math.random() * 9 + 1));
                                // The stored title follows the same "title_singer" form as the
                                // file name. The handler compares its part before the first
                                // underscore.
                                minfo.setTitle(title + "_" + singer);
                                minfo.setSongTime(songTime);
                                minfoList.add(minfo);
                                downLoadMusic(poi + 1);
                            }
                        }
                    });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        // queryMusic runs on this worker thread, so the recursive file scan stays
                        // off the handler's thread.
                        queryMusic(AudioFileFunc.getDownMusicFilePath());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * The same chained download as downLoadMusic, but each finished file is handed to
     * updateGallery for media scanning and nothing is added to minfoList. The end of the chain
     * sends message 101, which reloads the list from GetSongInfoUtil.
     */
    private void downLoadTheOneMusic(final int poi) {

        if (poi < myCheckSongsData.size()) {
            String path = myCheckSongsData.get(poi).getPath();
            final String title = myCheckSongsData.get(poi).getTitle();
            final String singer = myCheckSongsData.get(poi).getSinger();
            final String fileName = musicFileName(title, singer);
            Net.post(UrlParse.Parse(path), 0L, AudioFileFunc.getMusicFilePath(fileName),
                    "downloadMusic", null, new Net.Callback<Response>() {
                        @Override
                        public void callback(Result<Response> result) {
                            if (result.getResult() != null && result.getStatus() == 1) {
                                updateGallery(AudioFileFunc.getMusicFilePath(fileName));
                                downLoadTheOneMusic(poi + 1);
                            }
                        }
                    });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        handler.sendEmptyMessage(101);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Merges two lists keyed by getPath(). On a duplicate path the entry from listA is kept. The
     * result keeps the order of listA, then the new entries of listB. If listA is
     * null, listB comes back unchanged, possibly null. If listB is null, the listA instance itself
     * is returned. Example: A = [p1, p2] and B = [p2', p3] give p1, p2, p3, with
     * p2 taken from A.
     */
    private List<SongsInfo> jionList(List<SongsInfo> listA, List<SongsInfo> listB) {

        if(listA != null) {
            if (listB == null) {
                listB = listA;
            } else {
                // The LinkedHashMap keeps insertion order, which gives the A-then-new-B order
                // described above. A plain HashMap would reorder entries by hash.
                HashMap<String, SongsInfo> map = new java.util.LinkedHashMap<>();
                List<SongsInfo> resultList = new ArrayList<>();
                for (int i = 0; i < listA.size(); i++) {
                    map.put(listA.get(i).getPath(), listA.get(i));
                }
                for (SongsInfo item : listB) {
                    if (!map.containsKey(item.getPath())) {
                        map.put(item.getPath(), item);
                    }
                }
                for (Map.Entry<String, SongsInfo> entry : map.entrySet()) {
                    resultList.add(entry.getValue());
                }
                listB = resultList;
            }
        }
        return listB;
    }

    /**
     * Path separators become dashes so a title or singer cannot add folders to the target path.
     * Example: "AC/DC" and "Live" give "AC-DC_Live".
     */
    private static String musicFileName(String title, String singer) {
        return (title + "_" + singer).replace('/', '-').replace('\\', '-');
    }

    private void updateGallery(String filename) {//filename是我们的文件全名，包括后缀哦
        // Asks the media scanner to index the file. The scan is asynchronous, and its callback
        // only logs the path and the resulting uri.
        MediaScannerConnection.scanFile(mContext.get(), new String[]{filename},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        com.beltevik.util.Log.i(TAG, "Scanned " + path + ":");
                        com.beltevik.util.Log.i(TAG, "-> uri=" + uri);
                    }
                });
    }

    /**
     * Loads the recommended online songs asynchronously. Only on status 1 are they appended to
     * mySongsData and internetMap reset.
     */
    private void getMusicInfo() {
        // The request carries a single parameter, act set to "back_music". The ListParser reads
        // the song array from the "list" field of the response.
        RequestParams params = new RequestParams("act", "back_music");
        Net.post("http://api.app.example//hdylv2_4/chat", params, new ListParser<SongsInfo>("list") {
        }, new Net.Callback<List<SongsInfo>>() {
            @Override
            public void callback(Result<List<SongsInfo>> result) {
                if (result.getStatus() == 1) {
                    // Nothing is notified here, so the rows appear the next time internetAdapter
                    // is refreshed, for example when the online tab is selected.
                    mySongsData.addAll(result.getResult());
                    initInternetMap();
                }
            }
        }, "推荐歌曲");
    }

    /**
     * Replaces mySongsData in place so internetAdapter keeps its list instance. An empty result shows a
     * note, and a failed request leaves the old results.
     */
    private void searchMusic(final String info) {
        RequestParams params = new RequestParams();
        params.add("act", "searc_music").add("key", info);
        Net.post("http://api.app.example//hdylv2_4/chat", params, new ListParser<SongsInfo>("list") {
        }, new Net.Callback<List<SongsInfo>>() {
            @Override
            public void callback(Result<List<SongsInfo>> result) {
                // Old results are cleared only after a successful reply, so an error keeps the
                // current grid.
                if (result != null && result.getStatus() == 1) {
                    mySongsData.clear();
                    mySongsData.addAll(result.getResult());
                    // The checks are reset together with the list, so a new search starts with no
                    // online songs checked.
                    initInternetMap();
                    internetAdapter.notifyDataSetChanged();
                    if (mySongsData.size() == 0) {
                        common.shownote("媒体库中未查找到此歌曲！");
                    }
                }
            }
        }, "搜索歌曲");
    }

    /**
     * Scans dirName on the calling thread and passes the list to the handler as message 100. It
     * must not run on the handler's own thread when the scan is large.
     */
    public void queryMusic(final String dirName) {
        List<SongsInfo> fileList = getAllFiles(new File(dirName));
        Message message = new Message();
        message.what = 100;
        message.obj = fileList;
        handler.sendMessage(message);
    }


    /**
     * Walks root recursively and collects files whose names end in "m4a", "M4A" or "aac". The
     * suffix test is case-sensitive, so ".AAC" is skipped. A folder that cannot be listed
     * contributes nothing.
     */
    public static List<SongsInfo> getAllFiles(File root) {
        List<SongsInfo> mediaList = new ArrayList<>();
        File files[] = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    mediaList.addAll(getAllFiles(file));
                } else {
                    String name = file.getName();
                    if (name.endsWith("m4a") || name.endsWith("M4A") || name.endsWith("aac")) {
                        // The player is prepared only to read the duration in milliseconds and is
                        // released right after. When prepare throws, the exception is printed and
                        // getDuration is still called on that player.
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.setDataSource(file.getPath());
                            player.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        double duration = player.getDuration();
                        player.release();
                        // The id is lastModified plus the hash of the absolute path, narrowed to
                        // int, which keeps only the low 32 bits of the sum.
                        Random rand = new Random();
                        if (name.contains("_")) {
                            int start = name.lastIndexOf(".");
                            String strName = name.substring(0, start);
                            // The limit of -1 keeps trailing empty parts, so "Song_.m4a" still has
                            // an index 1, an empty string.
                            String[] haveMdFive = strName.split("_", -1);
                            // Example: "Rain_Ann.m4a" gives "Ann" from the underscore split and
                            // "Rain_Ann" from the part before the first dot, and both are passed
                            // to SongsInfo with the absolute path and duration.
                            String[] splitName = name.split("\\.");
                            if (splitName.length > 1) {
                                mediaList.add(new SongsInfo((int) (file.lastModified() + file.getAbsolutePath().hashCode()), haveMdFive[1], null, file.getAbsolutePath(), (int) duration, 0L, null, splitName[0], null));
                            } else {
                                mediaList.add(new SongsInfo((int) (file.lastModified() + file.getAbsolutePath().hashCode()), haveMdFive[1], null, file.getAbsolutePath(), (int) duration, 0L, null, name, null));
                            }
                        } else {
                            // A name without an underscore gets the fixed placeholder string and
                            // the full file name, extension included.
                            mediaList.add(new SongsInfo((int) (file.lastModified() + file.getAbsolutePath().hashCode()), "未知", null, file.getAbsolutePath(), (int) duration, 0L, null, name, null));
                        }
                    }
                }
            }
        }
        return mediaList;
    }

    /**
     * Linear scan of mySongs. It returns true at the first entry whose title and singer both equal
     * the arguments, and false for an empty list.
     */
    private boolean isRepeat(String title, String artist) {
        for (SongsInfo music : mySongs) {
            if (title.equals(music.getTitle()) && artist.equals(music.getSinger())) {
                return true;
            }
        }
        return false;
    }

}
