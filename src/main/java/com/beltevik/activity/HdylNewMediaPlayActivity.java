/*
 * Shows a playback screen for one media channel passed in the launching intent, and drives a
 * shared player through PlayerManager and service actions. The channel's item list is first read
 * from a file cache and then fetched page by page over the network. A version check decides
 * whether the cached, multi-page list is reused or replaced, and each received page is turned into
 * mediaiteminfo entries and handed to PlayerManager as the play list. Player state comes back as
 * EventBus events: the current item and next item, play/pause state, playback time and list
 * position. These events update the titles, the seek bar and the play icons, while the buttons and
 * a list dialog send play, next, previous and subscribe actions.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.hdylbean.HdylNewMediaPlayItemBean;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentListPositionEvent;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylNewMediaPlayActivity extends HdylBaseActivity {

    /**
     * Status text inside the list dialog's load-more footer; it stays null until the list dialog
     * is first opened, and it also serves as the end-of-list flag that stops further paging.
     */
    TextView loading_text;
    @BindView(R.id.hdyl_new_media_play_seek_current)
    TextView play_seek_current;
    @BindView(R.id.hdyl_new_media_play_seek_total)
    TextView play_seek_total;
    @BindView(R.id.hdyl_new_media_play_now)
    ImageView play_now;
    @BindView(R.id.hdyl_new_media_play_tv_laiyuan)
    TextView tv_laiyuan;
    @BindView(R.id.hdyl_new_media_play_icon)
    ImageView iv_iconUrl;
    @BindView(R.id.hdyl_new_media_play_close)
    ImageView iv_close;
    @BindView(R.id.hdyl_new_media_play_iv_laiyuan)
    ImageView iv_laiyuan;
    @BindView(R.id.hdyl_new_media_play_seekbar)
    SeekBar mPlaySeekBar;
    @BindView(R.id.hdyl_include_menu_favorite)
    ImageView play_favorite;
    @BindView(R.id.hdyl_include_menu_last)
    ImageView play_last;
    @BindView(R.id.hdyl_include_menu_next)
    ImageView play_next;
    @BindView(R.id.hdyl_include_menu_play)
    ImageView play_play;
    @BindView(R.id.hdyl_include_menu_list)
    ImageView play_list;
    @BindView(R.id.hdyl_new_media_play_next_name)
    TextView tv_play_next;
    @BindView(R.id.hdyl_new_media_play_now_name)
    TextView tv_play_now;
    @BindView(R.id.hdyl_new_media_play_topbar)
    RelativeLayout new_media_play_topbar;
    /**
     * Channel data from the latest cache read or network response, including its item list,
     * version, subscription state and source info; it is replaced on every page that arrives.
     */
    private HdylSplendid mCurMediaBean;
    /**
     * Channel passed in by the caller, used for the cover, title and history entry; getMediaList
     * does nothing while it is null.
     */
    private HdylSplendid mIntentMediaBean;
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private Dialog mediaListDialog;
    private ArrayList<mediaiteminfo> mPlayItemBeans;
    private CommonAdapter mediaListAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private boolean isSubing = false;
    /**
     * Index of the highlighted item in mPlayItemBeans, kept in step by list clicks, previous/next
     * buttons and sticky CurrentListPositionEvent posts.
     */
    private int curPos = 0;
    /**
     * Next page to request; loadHdylData starts at 1, and showInfo may move it forward to match
     * the length of a reused cached list.
     */
    private int cur_page = 1;
    /**
     * Page size used to work out the next page from the cached list length.
     */
    private int PAGE_MAX = 30;
    /**
     * Version string of the cached list, recorded on the page 0 cache pass and compared against
     * the version of the first network page.
     */
    private String initialVer = "";
    /**
     * Channel id used for requests, cache keys and the play-list id; it must parse as an int when
     * showInfo passes it to setPlayList.
     */
    String id = "";
    /**
     * Name of the last paid item that triggered the notice dialog, so the same item does not show
     * the dialog twice in a row.
     */
    String curMediaItemName = "";//判断是否已提示
    private common_topbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        isOnCreateRegisterEventbus = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_new_media_play;

    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // When both values are present, link_id wins because it is assigned after id; when both
        // are null, id stays empty.
        mIntentMediaBean = (HdylSplendid) getIntent().getSerializableExtra("HdylNewMediaBean");
        if (mIntentMediaBean != null) {
            if (mIntentMediaBean.getId() != null)
                id = mIntentMediaBean.getId();
            if (mIntentMediaBean.getLink_id() != null)
                id = mIntentMediaBean.getLink_id();
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        topbar = common_topbar.create(new_media_play_topbar);
        mHandler = new Handler();
        mLayoutInflater = getLayoutInflater();
        mPlayItemBeans = new ArrayList<>();
        // Dereferences the intent bean, so the activity relies on the caller having put
        // HdylNewMediaBean in the intent.
        GlideLoading.into(this, UrlParse.Parse(mIntentMediaBean.getCover()), 0, 0, iv_iconUrl, null);//封面
        GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, iv_close, null);
        GlideLoading.into(this, R.drawable.plus_last, 0, 0, play_last, null);
        GlideLoading.into(this, R.drawable.plus_next, 0, 0, play_next, null);
        GlideLoading.into(this, R.drawable.music_stop, 0, 0, play_play, null);
        GlideLoading.into(this, R.drawable.music_list, 0, 0, play_list, null);
        GlideLoading.into(this, R.drawable.music_unfavorite, 0, 0, play_favorite, null);
        play_last.setVisibility(View.VISIBLE);
        play_next.setVisibility(View.VISIBLE);
        play_play.setVisibility(View.VISIBLE);
        play_list.setVisibility(View.VISIBLE);
        play_favorite.setVisibility(View.VISIBLE);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long mMax = PlayerManager.getDuration();
                play_seek_current.setText(GetTimeString((int) ((progress * mMax / 10000) / 1000)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                double dest = seekBar.getProgress();
                long mMax = PlayerManager.getDuration();
                double sMax = mPlaySeekBar.getMax();
                PlayerManager.seekTo((int) (mMax * dest / sMax));
            }
        });

        mediaListAdapter = new CommonAdapter<mediaiteminfo>(this, R.layout.item_dialog_media_new, mPlayItemBeans) {
            @Override
            protected void convert(ViewHolder holder, mediaiteminfo item, int position) {
                holder.setText(R.id.hdyl_dialog_medialist_item_song, item.name);
                TextView tv = (TextView) holder.getView(R.id.hdyl_dialog_medialist_item_song);
                ImageView iv = (ImageView) holder.getView(R.id.hdyl_medialist_item_img);

                if (position == curPos) {
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.setBackgroundColor(R.id.hdyl_medialist_item_bottomline, Color.parseColor("#E6006A"));
                    if (PlayerManager.isPlaying()) {
                        iv.setImageResource(R.drawable.common_player_list_playing);
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                        if (animationDrawable != null)
                            animationDrawable.start();
                    } else {
                        iv.setImageResource(R.drawable.common_player_list_playing_01);
                    }
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    holder.setBackgroundColor(R.id.hdyl_medialist_item_bottomline, Color.parseColor("#6A6A6A"));
                    iv.setImageBitmap(null);
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        mediaListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                curPos = position;
                common.sendMusicActionToService(ConstUtil.ACT_PLAY, mPlayItemBeans.get(curPos).id, 0);
                mediaListAdapter.notifyDataSetChanged();
                if (mLoadMoreWrapper != null)
                    mLoadMoreWrapper.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    protected void loadHdylData() {
        mCurMediaBean = PlayerManager.getObject("get_list" + id, FileManager.MediaListFilesDir, HdylSplendid.class);
        if (mCurMediaBean != null) {
            showInfo(0);
        }
        getMediaList(cur_page);
        cur_page = cur_page + 1;
    }


    /*
     * 根据id获取媒体列表更多资讯
     * */
    private void getMediaList(final int page) {
        if (mIntentMediaBean != null) {
            RequestParams params = new RequestParams("act", "get_list");
            params.add("cid", id).add("p", page);
            Net.post("http://media-api.example/dev/sum", params, new ObjectParser<HdylSplendid>(null) {
            }, new Net.Callback<HdylSplendid>() {
                @Override
                public void callback(Result<HdylSplendid> result) {
                    if (result.getStatus() == 1) {
                        mCurMediaBean = result.getResult();
                        // The response replaces mCurMediaBean even when its list is null or empty,
                        // so later reads see that response's fields.
                        if (mCurMediaBean != null && mCurMediaBean.getList() != null) {
                            if (mCurMediaBean.getList().size() == 0) {
                                common.shownote("没有更多数据了");
                                if (loading_text != null)
                                    loading_text.setText("没有更多数据了");
                            } else {
                                showInfo(page);
                            }

                        }
                    }
                }
            }, "NewMediaPlaygetMediaList");
        }
    }


    /**
     * Time in ms of the last seek-bar refresh, used by UpdateSeekBar to throttle non-forced
     * updates.
     */
    private long lastTimes = 0;

    /**
     * Sticky, so the last posted list position is delivered as soon as this subscriber registers.
     */
    @Subscribe(sticky = true)
    public void onCurrentListPosition(CurrentListPositionEvent event) {
        if (event != null) {
            curPos = event.position;
        }
    }

    @OnClick({R.id.hdyl_new_media_play_close, R.id.hdyl_include_menu_favorite, R.id.hdyl_include_menu_last, R.id.hdyl_include_menu_next,
            R.id.hdyl_include_menu_list, R.id.hdyl_include_menu_play, R.id.hdyl_include_menu_voice
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps back one item with wraparound before telling the service to play the previous
            // item. For example, with curPos 0 and 5 items: -1 becomes 4, then 4 % 5 gives 4. With
            // curPos 3: 2 becomes 7, then 7 % 5 gives 2.
            case R.id.hdyl_include_menu_last:
                if (mPlayItemBeans.size() != 0) {
                    --curPos;
                    if (curPos < mPlayItemBeans.size()) {
                        curPos += mPlayItemBeans.size();
                    }
                    curPos %= mPlayItemBeans.size();
                    common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                }
                break;
            case R.id.hdyl_include_menu_next:
                // Steps forward with wraparound, so the last index goes back to 0. An empty list
                // skips both the index change and the service action.
                if (mPlayItemBeans.size() != 0) {
                    ++curPos;
                    curPos %= mPlayItemBeans.size();
                    common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                }
                break;

            case R.id.hdyl_new_media_play_close:
                //退出音乐播放
                if (mCurMediaBean != null && mCurMediaBean.getRes() != null) {
                    PlayerManager.saveLastPlay(id + mCurMediaBean.getRes(), PlayerManager.getCurrentMedia() == null ? 0 : PlayerManager.getCurrentMedia().id);
                }
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                PlayerManager.setPlayingBefore(false);
                finish();
                break;
            case R.id.hdyl_include_menu_play:
                PlayerManager.playOrPause();
                break;
            case R.id.hdyl_include_menu_favorite:
                //收藏
                if (mCurMediaBean != null) {
                    subOrUnSub();
                }
                break;
            case R.id.hdyl_include_menu_list:
                // The dialog and its load-more wrapper are built only once and then reused. The
                // layout manager, scroll position and adapter are set again each time the dialog
                // opens.
                if (mCurMediaBean != null) {
                    if (mediaListDialog == null) {
                        mediaListDialog = new Dialog(this, R.style.dialog);
                        // 获取Dialog布局
                        mediaListDialog.setContentView(mLayoutInflater.inflate(R.layout.dialog_newmedia, null), new LinearLayout.LayoutParams(common.screenWidth * 4 / 5, common.screenHeight * 4 / 5));
                    }
                    Log.d("mIntentMediaBean", mIntentMediaBean.toString());

                    TextView name = (TextView) mediaListDialog.findViewById(R.id.hdyl_newmedia_list_name);
                    final RecyclerView medialist = (RecyclerView) mediaListDialog.findViewById(R.id.hdyl_newmedia_list);
                    medialist.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                    medialist.scrollToPosition(curPos);
                    name.setText(mIntentMediaBean.getTitle());
                    if (mLoadMoreWrapper == null) {
                        View loading_view = LayoutInflater.from(this).inflate(R.layout.default_loading, medialist, false);
                        loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
                        mLoadMoreWrapper = new LoadMoreWrapper(mediaListAdapter);
                        mLoadMoreWrapper.setLoadMoreView(loading_view);
                        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Paging stops once the footer shows the end-of-list text.
                                // Otherwise the next page is fetched after 500 ms and cur_page is
                                // advanced when that runnable runs.
                                if (!"没有更多数据了".equals(loading_text.getText())) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getMediaList(cur_page);
                                            cur_page = cur_page + 1;
                                        }
                                    }, 500);
                                }
                            }
                        });
                    }
                    medialist.setAdapter(mLoadMoreWrapper);
                    mediaListDialog.show();
                }
                break;
        }
    }

    /*
     * 媒体播放
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEvent(final CurrentMediaEvent event) {
        // An item with an empty path is treated as paid content. If its name differs from the last
        // warned one and its id is in the current list, the notice dialog is shown and the UI
        // update is skipped. If it is the same name already warned about, the method returns with
        // no update. If the id is not found, the title update below still runs.
        if (event != null) {
            if (TextUtils.isEmpty(event.mediaItem.path)) {
                if (!curMediaItemName.equals(event.mediaItem.name) && mPlayItemBeans != null) {
                    for (mediaiteminfo bean : mPlayItemBeans) {
                        if (bean.id == event.mediaItem.id) {
                            curMediaItemName = event.mediaItem.name;
                            dialog.show1buttom(this, "提示", "因版权方要求，该频道/节目为付费收听内容，\n用户请到原网站购买并收听。", "确定", new dialog.OnDialogB1ClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            // Titles change only for music-action events; the current title scrolls endlessly as a
            // single-line marquee.
            if (event.mediaType.equals("com.beltevik.MUSIC_ACTION") && tv_play_now != null) {
                tv_play_now.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv_play_now.setSingleLine(true);
                tv_play_now.setMarqueeRepeatLimit(-1);
                tv_play_now.setText(event.mediaItem == null ? "" : event.mediaItem.name);
                tv_play_next.setText(event.nextmedia == null ? "" : event.nextmedia.name);
            }
        }
    }

    /*
 * 媒体播放时间更新
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeEvent(PlayTimeEvent event) {
        // Not forced, so the bar moves at most once per second even when time events arrive more
        // often.
        UpdateSeekBar(false);
        if (play_seek_current != null) {
            // Event times are in ms and are shown as h:m:s.
            play_seek_current.setText(GetTimeString(event.currentPosition / 1000));
        }
        if (play_seek_total != null) {
            play_seek_total.setText(GetTimeString(event.duration / 1000));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveOrNextEvent(SaveOrNextEvent event) {
        // Records the current media id for resume under the same id plus res key that PlayNext
        // reads.
        if (mIntentMediaBean != null && mCurMediaBean != null)
            PlayerManager.saveLastPlay(id + mCurMediaBean.getRes(), PlayerManager.getCurrentMedia() == null ? 0 : PlayerManager.getCurrentMedia().id);
    }

    /*
     * 媒体暂停 播放/暂停
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        // Sticky, so the button shows the right state when the screen opens. It shows the stop
        // image while playing and the start image while paused, then refreshes the now-playing
        // indicator.
        if (event != null && play_play != null) {
            if (event.isPlaying) {
                GlideLoading.into(HdylNewMediaPlayActivity.this, R.drawable.music_stop, 0, 0, play_play, null);
            } else {
                GlideLoading.into(HdylNewMediaPlayActivity.this, R.drawable.music_start, 0, 0, play_play, null);
            }
            updateItem();
        }
    }

    /**
     * 刷新播放状态图标
     */
    private void updateItem() {
        // Reads the live state from PlayerManager rather than the event, animating the indicator
        // only while playing.
        if (PlayerManager.isPlaying()) {
            play_now.setImageResource(R.drawable.common_player_list_playing);
            AnimationDrawable animationDrawable = (AnimationDrawable) play_now.getDrawable();
            if (animationDrawable != null)
                animationDrawable.start();
        } else {
            play_now.setImageResource(R.drawable.common_player_list_playing_01);
        }
    }


    /**
     * 显示电台信息
     */
    private void showInfo(int page) {
        // The page number decides the path. Page 0 (cache) records the cached version. Page 1
        // either swaps in the full cached list when the version is unchanged, or clears the list
        // and re-caches when it changed. Pages above 1 are appended to the cache and refresh the
        // dialog.
        ArrayList<HdylNewMediaPlayItemBean> list = mCurMediaBean.getList();
        if (mPlayItemBeans == null) {
            mPlayItemBeans = new ArrayList<>();
        }
        if (page == 0) {
            initialVer = mCurMediaBean.getVer() == null ? "" : mCurMediaBean.getVer();
        }
        if (page == 1) {
            if (initialVer.equals(mCurMediaBean.getVer())) {
                HdylSplendid cachedBean = PlayerManager.getObject("get_list" + id, FileManager.MediaListFilesDir, HdylSplendid.class);
                if (cachedBean != null) {
                    mCurMediaBean = cachedBean;
                    list = mCurMediaBean.getList();
                }
                mPlayItemBeans.clear();
                // Resumes paging after the cached items. For example, 75 cached items give 75 / 30
                // + 1 = 3, so load-more asks for page 3 next.
                cur_page = mCurMediaBean.getList().size() / PAGE_MAX + 1;
            } else {
                mPlayItemBeans.clear();
                PlayerManager.saveObject(mCurMediaBean, "get_list" + id, FileManager.MediaListFilesDir);
            }
        }
        // Each item's sid must parse as an int, or Integer.parseInt throws NumberFormatException.
        // Items are appended, so the full play list grows with each page.
        for (int i = 0, size = list.size(); i < size; i++) {
            HdylNewMediaPlayItemBean hdylNewMediaPlayItemBean = list.get(i);
            mediaiteminfo media = new mediaiteminfo(Integer.parseInt(hdylNewMediaPlayItemBean.getSid()), hdylNewMediaPlayItemBean.getTitle(), hdylNewMediaPlayItemBean.getUrl(), "", "0", "", "", "");
            mPlayItemBeans.add(media);
        }
        // Passes the whole accumulated list to the player each time, with -1 as the second
        // argument.
        PlayerManager.setPlayList(Integer.parseInt(id), -1, mPlayItemBeans);
        if (page > 1) {
            // The network page is merged into the cached bean only if a cache already exists; with
            // no cache, later pages are not saved.
            HdylSplendid cachedBean = PlayerManager.getObject("get_list" + id, FileManager.MediaListFilesDir, HdylSplendid.class);
            if (cachedBean != null) {
                cachedBean.getList().addAll(list);
                PlayerManager.saveObject(cachedBean, "get_list" + id, FileManager.MediaListFilesDir);
            }
            if (mLoadMoreWrapper != null)
                mLoadMoreWrapper.notifyDataSetChanged();
        } else {
            //订阅图标
            if ("0".equals(mCurMediaBean.getIs_sub())) {
                GlideLoading.into(this, R.drawable.music_unfavorite, 0, 0, play_favorite, null);
            } else {
                GlideLoading.into(this, R.drawable.music_favorite, 0, 0, play_favorite, null);
            }
            SaveHistoryUtils.addAItem(mIntentMediaBean);
            PlayNext();
            tv_laiyuan.setText(new StringBuffer().append("来源：").append(mCurMediaBean.getName()));
            GlideLoading.into(this, UrlParse.Parse(mCurMediaBean.getLogo()), 0, 0, iv_laiyuan, null);
        }
    }

    /*
     * 订阅&取消订阅
     */
    private void subOrUnSub() {
        // isSubing blocks repeat taps until the request returns. is_sub "0" sends save_collect;
        // any other value sends dis_collect.
        if (isSubing) {
            common.shownote("请勿重复点击");
        } else {
            isSubing = true;
            RequestParams params = new RequestParams("cid", mCurMediaBean.getId());
            if ("0".equals(mCurMediaBean.getIs_sub())) {
                params.add("act", "save_collect");
            } else {
                params.add("act", "dis_collect");
            }
            Net.post("http://media-api.example/dev/sum", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    // The local flag and icon are toggled only on status 1. isSubing is cleared
                    // whatever the status.
                    if (result.getStatus() == 1) {
                        if ("0".equals(mCurMediaBean.getIs_sub())) {
                            mCurMediaBean.setIs_sub("1");
                            GlideLoading.into(HdylNewMediaPlayActivity.this, R.drawable.music_favorite, 0, 0, play_favorite, null);
                        } else {
                            mCurMediaBean.setIs_sub("0");
                            GlideLoading.into(HdylNewMediaPlayActivity.this, R.drawable.music_unfavorite, 0, 0, play_favorite, null);
                        }
                    }
                    isSubing = false;
                }
            }, "订阅");
        }
    }

    /**
     * Turns seconds into HH:MM:SS. For example, 3725 gives 1 h, 2 min, 5 s, shown as "01:02:05".
     * Values below 1 give all zeros, and values above 1000000 give a dashed placeholder.
     */
    private String GetTimeString(int time) {
        int h = 0;
        int m = 0;
        int s = 0;
        if (time < 1) {
            return "00:00:00";
        }
        if (time > 1000000) {
            return "--:--:--";
        }
        h = time / 3600;
        m = (time % 3600) / 60;
        s = time % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * With must false, calls within 1000 ms of the last refresh are dropped. Positions over five
     * hours (18000000 ms) are skipped. Progress is scaled to the bar's max; with max 10000, 30000
     * ms of 120000 ms gives 2500. A zero duration leaves progress at 0.
     */
    private void UpdateSeekBar(boolean must) {
        long nowTime = System.currentTimeMillis();
        if (!must) { //非强制刷新 防抖
            if ((nowTime - lastTimes) <= 1000) {
                return;
            }
        }
        long mCurrent = PlayerManager.getCurrentPosition();
        if (mCurrent > 5 * 1000 * 3600) {
            Log.d(TAG, "UpdateSeekBar: 当前进度错误 " + mCurrent);
            return;
        }
        long mMax = PlayerManager.getDuration();
        double sMax = mPlaySeekBar.getMax();
        int progress = 0;
        if (mMax > 0) {
            progress = (int) (mCurrent * sMax / mMax);
        }

        if (progress <= 0) mPlaySeekBar.setProgress(0);
        mPlaySeekBar.setProgress(progress);
        setSeconde(PlayerManager.getBufferPercent());
        lastTimes = System.currentTimeMillis();
    }

    private void setSeconde(int val) {
        // Scales the buffer percent by 100; for example, 40 percent gives secondary progress 4000.
        mPlaySeekBar.setSecondaryProgress(val * 100);
    }

    private void PlayNext() {
        // Resumes only when the list has items, using the media id and percent saved under the key
        // id plus res.
        if (mCurMediaBean.getList() != null && mCurMediaBean.getList().size() > 0) {
            PlayNext(PlayerManager.getPlayInfo_Media(id + mCurMediaBean.getRes()), PlayerManager.getPlayInfo_Media_precent(id + mCurMediaBean.getRes()));
        }
    }

    private void PlayNext(int mid, int precent) {
        common.sendMusicActionToService(ConstUtil.ACT_PLAY, mid, precent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //退出音乐播放
                if (mCurMediaBean != null) {
                    PlayerManager.saveLastPlay(id + mCurMediaBean.getRes(), PlayerManager.getCurrentMedia() == null ? 0 : PlayerManager.getCurrentMedia().id);
                }
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                PlayerManager.setPlayingBefore(false);
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The top bar is started and stopped with the activity's visible lifetime; it is null
        // until the views have been set up.
        if (topbar != null) topbar.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the service paused playback for a temporary focus loss, returning to this screen
        // restarts playback and clears the flag, so it is not acted on twice.
        if (MediaPlayerService.mPausedByTransientLossOfFocus) {
            PlayerManager.start();
            MediaPlayerService.mPausedByTransientLossOfFocus = false;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (topbar != null) topbar.stop();
    }

}
