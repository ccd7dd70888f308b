/*
 * Shows a map of nearby users and service accounts as clustered markers, with a pager of
 * recommended cards on top that can auto-advance and drive audio playback. Map gestures, camera
 * moves and location taps call reGetList, which throttles requests and starts a repeating handler
 * message that calls getUsers. Each response either fills the ClusterManager with server
 * aggregates through onMapBoxsEvent or gives showUsers a user list to draw. loadCards fetches
 * cards, and initViewPager builds either a looping big pager or a small pager from them. Playback
 * state is shared through static Hdyl flags and through SaveOrNextEvent/ResetMediaEvent posts on
 * HermesEventBus, while MyHandler runs all timed loops. The host must be a HdylMapAcitivity;
 * onCreateView binds views and runs initView before initMap, and onStart/onStop pair bus and
 * broadcast registration.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.HdylPlusClusterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.adapter.HdylMapLiveUserAdapter;
import com.beltevik.adapter.HdylMapLiveUserLoopAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.CalculateAngleBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.hdylbean.HdylVoiceList;
import com.beltevik.bean.hdylbean.HdylVoiceTagBean;
import com.beltevik.common.BroadcastInfo;
import com.beltevik.common.FileManager;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.analysis.MediaAnalysisInfo;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.app_getprogramlist;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.clusterutil.clustering.Cluster;
import com.beltevik.hdyl.clusterutil.clustering.ClusterManager;
import com.beltevik.hdyl.clusterutil.clustering.view.DefaultClusterRenderer;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.main.ActivityCollector;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.MapBoxsEvent;
import com.beltevik.model.event.MapFollowCarEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.model.mapicon.IConJob;
import com.beltevik.model.mapicon.IconModel;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.viewinface.HdylSearchView;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.ui.viewpager.NoDurationViewPager;
import com.beltevik.util.CalculateMapAngle;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class Hdyl_MapFragment extends Fragment implements HdylSearchView {
    private final String TAG = getClass().getSimpleName();
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Unbinder unbinder;
    private CommonAdapter mAdapter;
    /**
     * mMarker is the marker of the last tapped cluster item; lastMarker and lastInfo hold the user
     * marker currently shown expanded, so a map tap or camera move can restore its icon;
     * lastServerMarker and lastServerInfo do the same for a service marker.
     */
    private Marker mMarker, lastMarker, myLocationMarker, lastServerMarker;
    private LiveInfoJson info, lastInfo, lastServerInfo;
    private ArrayList<LiveInfoJson> mList, liveInfoLists;
    private ClusterManager<LiveInfoJson> mClusterManager;
    private LatLng center;
    private View view;
    /**
     * True until the first users response has been drawn by showUsers; while true, getUsers sends
     * the radius request instead of the screen-bounds one, onResume skips the refresh, and
     * showUsers also fits the zoom.
     */
    private boolean isFirst = true;
    /**
     * Smallest distance seen so far by fitMapZoom; it starts at Integer.MAX_VALUE and is kept
     * across calls, so it can only shrink.
     */
    private int minDis = Integer.MAX_VALUE;
    private BroadcastInfo broadcastInfo;
    private HdylMapAcitivity mActivity;
    @BindView(R.id.map_bg1)
    View map_bg1;
    @BindView(R.id.map_bg2)
    View map_bg2;
    @BindView(R.id.fl_map)
    FrameLayout fl_map;
    private boolean mapFollowCarMoving = true; //地图跟随车辆移动
    private HdylDialog mHdylDialog;
    private TextView tv_connect_succ;
    /**
     * Set by onMapBoxsEvent when the server returned an empty boxs array; showUsers then draws
     * individual users instead of aggregated boxes.
     */
    private boolean isBoxSizeZero = false;
    @BindView(R.id.hdyl_map_iv_listen)
    ImageView iv_listen;
    @BindView(R.id.hdyl_map_ll_service)
    LinearLayout hdyl_map_ll_service;
    @BindView(R.id.hdyl_ll_map_exit)
    LinearLayout hdyl_ll_map_exit;
    @BindView(R.id.hdyl_map_iv_service)
    ImageView iv_service;

    @BindView(R.id.hdyl_map_exit)
    ImageView map_exit;
    @BindView(R.id.hdyl_map_location)
    ImageView map_location;
    @BindView(R.id.hdyl_map_fullscreen)
    ImageView map_fullscreen;
    @BindView(R.id.hdyl_map_liveuser)
    FrameLayout liveusers;
    @BindView(R.id.hdyl_map_liveuser_viewpager)
    NoDurationViewPager mViewPager_liveusers;
    @BindView(R.id.hdyl_map_liveuser_viewpager_indicator)
    CircleIndicator mViewPager_liveusers_indicator;
    @BindView(R.id.hdyl_map_switch)
    ImageView hdyl_map_switch;
    @BindView(R.id.hdyl_map_liveuser_return)
    LinearLayout liveusers_back;
    @BindView(R.id.hdyl_map_play)
    ImageView hdyl_map_play;

    /**
     * Cards shown in the live-user pager, refilled in place by loadCards; isloadingCards blocks a
     * second request while one is pending, and pos is the card index the big pager last selected.
     */
    private ArrayList<HdylSplendid> cardLists;
    private boolean isloadingCards = false;
    HdylMapLiveUserLoopAdapter adapter;
    int pos;

    /**
     * Milliseconds counted by the map-touch TimerTask since the finger was lifted, in steps of
     * 100; guarded by synchronizing on the fragment because the task runs on the Timer thread.
     */
    private int mapTouchTime = 0;
    private Timer mapTouchTimer;
    private TimerTask mapTouchTask;

    /**
     * Service-account entries matched by serviceMarkerClick against a marker title; getposition is
     * the index of the last match, -1 before any.
     */
    private ArrayList<LiveInfoJson> infoList = new ArrayList<>();
    private int getposition = -1;
    /**
     * One handler for all timed work, keyed by message what: 1 page advance, 2 play-icon update, 3
     * user refresh, 4 adapter refresh, 5 playback timeout, 6 state log.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Makes the first successful loadCards show the card panel once; later loads keep whatever
     * visibility the user chose.
     */
    private boolean firstOpenViewPager = true;
    /**
     * 节目单数据,播放节目
     */
    private ArrayList<mediaiteminfo> mediaLists = new ArrayList<>();
    /**
     * Channel id and start index taken from the last program-list response in get and handed to
     * PlayerManager.
     */
    private int mediainfoid = -1;
    private int updateitem;

    private HdylMRLPresenter hdylMRLPresenter;
    private HdylSplendid splendid;
    private ArrayList<HdylSplendid> mSplendids;

    /**
     * Reacts to card selection: on the map it restarts the 15 s auto-advance and stops current
     * playback, and in the big pager without chat it records the selected card and, with music
     * play on, posts message 2 one second later to refresh the play icon. Off the map it clears
     * all handler messages and detaches itself.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (Hdyl.isMap) {
                Log.e(TAG, "\ud83d\ude04 我在地图界面滑动");
                // isBigViewpager is 1 for the looping big pager set up by initViewPager(list,
                // true) and 2 for the small pager.
                if (1 == Hdyl.isBigViewpager) {
                    // Removing before re-sending keeps a single message 1 pending, so a manual
                    // swipe pushes the next automatic advance a full 15 seconds away.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 15 * 1000);
                    if (Hdyl.isChat) {
                        if (Hdyl.isMusicPlay) {
                            Log.e(TAG, "聊天中  禁止播放");
                            HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        } else {
                            Log.e(TAG, "聊天 取消禁止");
                            HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        }
                    } else {
                        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        // The looping adapter reports positions far beyond the list size, so the
                        // position is folded into range: with 4 cards position 42 gives pos 2,
                        // while position 3 is used as is.
                        int size = cardLists.size();
                        if (size > 0) {
                            if (size > position) {
                                pos = position;
                            } else {
                                pos = position % size;
                            }
                            if (Hdyl.isMusicPlay) {
                                if (size > pos) {
                                    HdylSplendid mHdylSplendid = cardLists.get(pos);
                                    splendid = cardLists.get(pos);
                                    // The card travels in msg.obj for message 2 to pick the icon;
                                    // earlier pending message 2s are not removed here, so each
                                    // swipe produces its own update.
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = mHdylSplendid;
                                    mHandler.sendMessageDelayed(msg, 1000);
                                }
                            } else {
                                if (size > pos) {
                                    splendid = cardLists.get(pos);
                                }
                                // With music play off the play button shows the transparent voice
                                // image, so nothing appears to be playing.
                                GlideLoading.into(mActivity, R.drawable.voices_transparent, 0, 0, hdyl_map_play, null);
                            }
                        }
                    }
                } else if (Hdyl.isChat) {
                    Log.e(TAG, "取消播放 ");
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                } else {
                    Log.e(TAG, "未聊天11  禁止播放  ");
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                }
            } else {
                Log.e(TAG, "\ud83d\ude2f不需要聊天");
                // Off the map screen every pending handler message is dropped, which also stops
                // the auto-advance and refresh loops until they are started again.
                mHandler.removeCallbacksAndMessages(null);
                if (Hdyl.isChat) {
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                }
                // The listener detaches itself; onResume and initViewPager attach it again.
                if (onPageChangeListener != null) {
                    mViewPager_liveusers.removeOnPageChangeListener(onPageChangeListener);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Glide request options: iv_load as placeholder and error image, all cache layers on disk, a
     * tenth of the view size and a circular crop.
     */
    private GlideOptions options = GlideOptions.errorOf(R.drawable.iv_load).placeholder(R.drawable.iv_load)
            .diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(0.1f).circleCrop();

    /**
     * Static handler holding the fragment through a WeakReference, so delayed messages do not keep
     * the fragment reachable; every message is ignored once the reference is cleared.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Hdyl_MapFragment> mActivity;

        public MyHandler(Hdyl_MapFragment mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                // Auto-advance: moves the pager one page forward and re-arms itself every 15
                // seconds for as long as the pager view exists; the page change then runs
                // onPageSelected.
                case 1:
                    if (mActivity.get().mViewPager_liveusers != null) {
                        mActivity.get().mViewPager_liveusers.setCurrentItem(mActivity.get().mViewPager_liveusers.getCurrentItem() + 1);
                        sendEmptyMessageDelayed(1, 15 * 1000);
                    }
                    break;
                // Play-icon update for the card in msg.obj; it only acts on the map screen.
                case 2:
                    if (Hdyl.isMap) {
                        // If the card panel is hidden, playback is paused and the icon is left
                        // unchanged.
                        if (mActivity.get().liveusers.getVisibility() == View.GONE) {
                            PlayerManager.pause();
                            return;
                        }
                        if (1 == Hdyl.isBigViewpager) {
                            Log.e(mActivity.get().TAG, "大的viewpager: ");
                        } else {
                            Log.e(mActivity.get().TAG, "小的viewpager: ");
                            // In the small pager playback is only allowed while Hdyl.playId is
                            // set; otherwise playback is stopped. When it is set, message 5 is
                            // armed to end playback after 15 seconds unless small-pager play has
                            // been turned on.
                            if (TextUtils.isEmpty(Hdyl.playId)){
                                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                                Log.e(mActivity.get().TAG, "handleMessage: 3");
                                return;
                            }
                            Log.e(mActivity.get().TAG, "handleMessage: 4");
                            sendEmptyMessageDelayed(5, 15 * 1000);
                        }
                        HdylSplendid mHdylSplendid = (HdylSplendid) msg.obj;
                        if (mHdylSplendid != null) {
                            // Cards with a voice tag get the animated player drawable; the cast to
                            // AnimationDrawable relies on common_map_player being an
                            // animation-list resource.
                            if (mHdylSplendid.getVoice_tag() != null && !mHdylSplendid.getVoice_tag().isEmpty()) {
                                if (Hdyl.isMusicPlay) {
                                    mActivity.get().hdyl_map_play.setImageResource(R.drawable.common_map_player);
                                    AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.get().hdyl_map_play.getDrawable();
                                    if (animationDrawable != null) {
                                        animationDrawable.start();
                                    }
                                } else {
                                    GlideLoading.into(mActivity.get(), R.drawable.voices_transparent, 0, 0, mActivity.get().hdyl_map_play, null);
                                }
                                Log.e(mActivity.get().TAG, "播放用户声音: ");
                            } else if (Hdyl.isMusicPlay) {
                                GlideLoading.into(mActivity.get(), R.drawable.voices_1, 0, 0, mActivity.get().hdyl_map_play, null);
                            } else {
                                GlideLoading.into(mActivity.get(), R.drawable.voices_transparent, 0, 0, mActivity.get().hdyl_map_play, null);
                            }
                        } else {
                            // A null card means nothing is selected, so the icon is cleared and
                            // playback is stopped.
                            GlideLoading.into(mActivity.get(), R.drawable.voices_transparent, 0, 0, mActivity.get().hdyl_map_play, null);
                            Log.e(mActivity.get().TAG, "取消音乐播放: ");
                            HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        }
                    }
                    break;
                // User refresh loop: fetches users now and again every 15 seconds; reGetList
                // removes any pending 3 before starting it, so only one loop runs, and onPause
                // removes it.
                case 3:
                    mActivity.get().getUsers();
                    sendEmptyMessageDelayed(3, 15 * 1000);
                    break;
                // Sent after the play toggle turns playback off, so the cards redraw with the new
                // state.
                case 4:
                    if (mActivity.get().adapter != null) {
                        mActivity.get().adapter.notifyDataSetChanged();
                    }
                    break;
                // Playback timeout armed by message 2 in the small pager or sent directly on
                // UpdateEvent 4: unless small-pager play is on, it clears playId and stops
                // playback.
                case 5:
                    if (!Hdyl.isSmallMusicPlay) {
                        Log.e(mActivity.get().TAG, "handleMessage: 5");
                        Hdyl.playId = null;
                        HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                    }
                    break;
                // Dumps the shared Hdyl flags every 5 seconds; started in onCreateView and stopped
                // in onDestroyView.
                case 6:
                    Log.e(mActivity.get().TAG,
                            "Hdyl.isMap:" + Hdyl.isMap +
                                    "\nHdyl.isMusicPlay:" + Hdyl.isMusicPlay +
                                    "\nHdyl.isChat:" + Hdyl.isChat +
                                    "\nHdyl.isSmallMusicPlay:" + Hdyl.isSmallMusicPlay +
                                    "\nHdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING:" + Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING +
                                    "\nHdyl.playId:" + Hdyl.playId);
                    sendEmptyMessageDelayed(6, 5000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes a card link to playback by type: "1" and "11" fetch a single channel, "0" and "5" a
     * person's voice tag; a null argument or any other type does nothing.
     */
    private void getMusic(String type, String link_id) {
        if (type == null || link_id == null) {
            return;
        }
        switch (type) {
            case "1":
            case "11":
                // 单首音乐
                getMusic(link_id);
                break;
            case "0":
            case "5":
                //个人声音
                getPersonTag(link_id);
                break;
        }
    }

    /**
     * Fetches the voice tags of user id and plays the first tag's URL through PlayerManager after
     * UrlParse; an empty list or a status other than 1 plays nothing.
     */
    private void getPersonTag(String id) {
        Net.post("http://api.media.example//hdylv2_4/user_center", new RequestParams("act", "get_voice_tag").add("to", id), new ObjectParser<HdylVoiceTagBean>(null) {
        }, new Net.Callback<HdylVoiceTagBean>() {
            @Override
            public void callback(Result<HdylVoiceTagBean> result) {
                if (result.getStatus() == 1) {
                    ArrayList<HdylVoiceList> list = result.getResult().getList();
                    if (list != null && !list.isEmpty()) {
                        int size = list.size();
                        if (size != 0) {
                            String url = list.get(0).getTag();
                            Log.e(TAG, "播放用户当前声音地址：" + url);
                            PlayerManager.playNetMedia(UrlParse.Parse(url));
                        }
                    }
                }
            }
        }, "get_voice_tag");
    }

    /**
     * Fetches channel info for cid, stores it in play history with link_id set to cid and the
     * channel name as title when the title is missing, remembers its lid, and on the map screen
     * goes on to load the program list through get.
     */
    private void getMusic(String cid) {
        RequestParams params = new RequestParams("act", "getInfoByCid_b");
        params.add("cid", cid);
        Net.post("http://api.media.example//hdylv2_4/livelistV2", params, new ObjectParser<HdylSplendid>("info") {
        }, new Net.Callback<HdylSplendid>() {
            @Override
            public void callback(Result<HdylSplendid> result) {
                if (result.getStatus() == 1) {
                    HdylSplendid hdylSplendid = result.getResult();
                    hdylSplendid.setLink_id(cid);
                    if (hdylSplendid.getTitle() == null && hdylSplendid.getChannelname() != null) {
                        hdylSplendid.setTitle(hdylSplendid.getChannelname());
                    }
                    SaveHistoryUtils.addAItem(hdylSplendid);
                    Hdyl.mLid = hdylSplendid.getLid();
                    if (Hdyl.isMap) {
                        get(cid);
                    }
                }
            }
        }, "媒体信息");
    }

    /**
     * Loads the program list of channel id for this device, stores it in mediaLists and in
     * PlayerManager, and starts playback at the item and offset the server reports.
     */
    private void get(final String id) {
        Net.post("http://api.media.example//hdylv2_4/live", new RequestParams()
                        .add("id", "" + id)
                        .add("tag", Constant.deviceId)
                , new ObjectParser<app_getprogramlist>(null) {
                }, new Net.Callback<app_getprogramlist>() {
                    @Override
                    public void callback(final Result<app_getprogramlist> result) {
                        // A null result, status 0 or missing data leaves the current list
                        // untouched.
                        if (result == null || result.getStatus() == 0 || result.getResult().data == null) {
                            return;
                        }
                        if (result.getResult().data == null) {
                            return;
                        }
                        mediaLists.clear();
                        mediaLists.addAll(result.getResult().data);
                        PlayerManager.saveChannleMediaList(result.getResult(), id);
                        if (mediaLists.size() > 0) {
                            // info.num is 1-based; it becomes a 0-based index clamped at 0, so num
                            // 3 gives item 2 and num 0 gives item 0.
                            updateitem = (result.getResult().info.getNum() - 1) <= 0 ? 0 : result.getResult().info.getNum() - 1;
                            double playitem = result.getResult().info.getPlay();
                            double totalitem = result.getResult().info.getTotal();
                            mediainfoid = result.getResult().id;
                            PlayerManager.setPlayList(mediainfoid, -1, mediaLists);
                            // 设置当前播放索引
                            PlayerManager.setCurrentListPosition(updateitem);
                            // id must be a decimal integer string here, otherwise parseInt throws
                            // NumberFormatException.
                            PlayerManager.loadMediaList(Integer.parseInt(id));
                            // The cast applies to playitem before the multiplication, so the
                            // offset is whole seconds times 1000: a play value of 12.7 gives 12000
                            // ms.
                            common.sendMusicActionToService(1, mediaLists.get(updateitem).id, (int) playitem * 1000);
                        }
                    }
                }, "直播"

        );
    }

    /**
     * Each action has two ids, the icon and its surrounding layout, handled by the same case.
     */
    @OnClick({R.id.hdyl_map_exit, R.id.hdyl_map_location, R.id.hdyl_map_play,
            R.id.hdyl_ll_map_exit, R.id.hdyl_ll_map_location, R.id.hdyl_ll_map_play, R.id.hdyl_ll_map_fullscreen,
            R.id.hdyl_map_fullscreen, R.id.hdyl_map_switch, R.id.hdyl_ll_map_switch, R.id.hdyl_map_ll_listen,
            R.id.hdyl_map_ll_service, R.id.hdyl_map_liveuser, R.id.hdyl_map_liveuser_iv_return, R.id.hdyl_map_liveuser_tv_return})
    public void onClivk(View view) {
        switch (view.getId()) {
            case R.id.hdyl_ll_map_exit:
            case R.id.hdyl_map_exit:
                quitHdyl();
                break;
            case R.id.hdyl_ll_map_location:
            case R.id.hdyl_map_location:
                showCurLocation(InCarApplication.myLatitude, InCarApplication.myLongitude);
                break;
            case R.id.hdyl_ll_map_play:
            case R.id.hdyl_map_play:
                // Play toggle. Turning it off stops playback, clears the icon, drops pending
                // message 2 and asks the adapter to redraw through message 4.
                if (Hdyl.isMusicPlay) {
                    Hdyl.isMusicPlay = !Hdyl.isMusicPlay;
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                    GlideLoading.into(mActivity, R.drawable.voices_transparent, 0, 0, hdyl_map_play, null);
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessage(4);
                } else {
                    // Turning it on with a selected card shows the animated icon for voice cards
                    // or voices_1 otherwise, then runs message 2 at once for that card; with no
                    // card selected only the transparent icon is shown.
                    Hdyl.isMusicPlay = Hdyl.isMusicPlay ? false : true;
                    if (splendid != null) {
                        if (splendid.getVoice_tag() != null && !splendid.getVoice_tag().isEmpty()) {
                            hdyl_map_play.setImageResource(R.drawable.common_map_player);
                            AnimationDrawable animationDrawable = (AnimationDrawable) hdyl_map_play.getDrawable();
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        } else {
                            GlideLoading.into(mActivity, R.drawable.voices_1, 0, 0, hdyl_map_play, null);
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = splendid;
                        mHandler.sendMessage(msg);
                    } else {
                        GlideLoading.into(mActivity, R.drawable.voices_transparent, 0, 0, hdyl_map_play, null);
                    }
                }
                break;
            case R.id.hdyl_map_fullscreen:
            case R.id.hdyl_ll_map_fullscreen:
                // With no cards yet the button only starts a load; otherwise it toggles the card
                // panel and swaps the full/half-screen icon.
                if (cardLists == null || cardLists.isEmpty()) {
                    loadCards();
                    return;
                }
                if (liveusers.getVisibility() == View.GONE) {
                    GlideLoading.into(this, R.drawable.hdyl_map_fullscreens, 0, 0, map_fullscreen, null);
                    liveusers.setVisibility(View.VISIBLE);
                } else {
                    GlideLoading.into(this, R.drawable.hdyl_map_halfscreens, 0, 0, map_fullscreen, null);
                    liveusers.setVisibility(View.GONE);
                }
                break;
            case R.id.hdyl_ll_map_switch:
            // Switches to the small pager: stops auto-advance and icon updates, and if music was
            // playing marks it as switched off by the app, so returning to the big pager can
            // resume it.
            case R.id.hdyl_map_switch:
                liveusers.setVisibility(View.VISIBLE);
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
                Hdyl.isChat = false;
                if (Hdyl.isMusicPlay) {
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                    Hdyl.isMusicPlay = false;
                    Hdyl.isSmallMusicPlay = true;
                }
                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                initViewPager(cardLists, false);
                break;
            case R.id.hdyl_map_liveuser:
            case R.id.hdyl_map_liveuser_iv_return:
            case R.id.hdyl_map_liveuser_tv_return:
                // Back to the big looping pager: cancels the small-pager timeout, clears playId
                // and chat, and turns music play back on if the small-pager switch had turned it
                // off.
                GlideLoading.into(this, R.drawable.hdyl_map_fullscreens, 0, 0, map_fullscreen, null);
                mHandler.removeMessages(5);
                Hdyl.isSmallMusicPlay = true;
                Hdyl.playId = null;
                Hdyl.isChat = false;
                if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                    Hdyl.isMusicPlay = true;
                }
                liveusers.setVisibility(View.VISIBLE);
                initViewPager(cardLists, true);
                break;
            case R.id.hdyl_map_ll_listen:
                // Leaves for the listening screen after stopping playback; in the map-or-main
                // state a MainActivity is started, otherwise this activity finishes.
                if (Hdyl.isMusicPlay) {
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                    Hdyl.isMusicPlay = false;
                    Hdyl.isSmallMusicPlay = false;
                }
                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                CurLiveInfo.hostID = "fafafw";
                if (common.isMapOrMain()) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                } else {
                    mActivity.finish();
                }
                break;
            case R.id.hdyl_map_ll_service:
                // Stops playback, marks music as switched off by the app if it was on, then opens
                // the first service account returned by getService.
                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                if (Hdyl.isMusicPlay) {
                    Hdyl.isMusicPlay = false;
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                }
                getService();
                break;
        }
    }

    /**
     * Requests the service-account list, keeps it in mSplendids, and passes the first entry to the
     * presenter after copying cid into link_id and shead into head and cover; an empty list does
     * nothing.
     */
    private void getService() {
        RequestParams params = new RequestParams("act", "get_type");
        params.add("type", 5).add("tid", 5);
        Net.post("http://api.media.example//hdylv2_4/find_new", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mSplendids == null) {
                        mSplendids = new ArrayList<>();
                    } else {
                        mSplendids.clear();
                    }
                    mSplendids.addAll(result.getResult());
                    if (!mSplendids.isEmpty()) {
                        HdylSplendid mHdylSplendid = mSplendids.get(0);
                        mHdylSplendid.setLink_id(mHdylSplendid.getCid());
                        mHdylSplendid.setHead(mHdylSplendid.getShead());
                        mHdylSplendid.setCover(mHdylSplendid.getShead());
                        hdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                    }
                }
            }
        }, "服务号");
    }

    /**
     * The inflated view is kept, so inflating happens once; binding, the presenter, initView and
     * initMap run on every call. The custom style is set before the layout holding the
     * MapView is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // 自定义地图样式
            File customStyleFile = new File(FileManager.ConfigFilesDir + "custom_config");
            if (customStyleFile.exists()) {
                MapView.setCustomMapStylePath(new File(FileManager.ConfigFilesDir + "custom_config").getAbsolutePath());
                MapView.setMapCustomEnable(true);
            }

            view = inflater.inflate(R.layout.hdyl_map_fragment, container, false);
        }
        // Bound on every call because onDestroyView unbinds, even though the inflated view is
        // reused.
        unbinder = ButterKnife.bind(this, view);

        // A new presenter is made per view creation, using the host activity set in onAttach.
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        initView();
        initMap();

        // Starts the message 6 logging loop.
        mHandler.sendEmptyMessage(6);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        // Dropping every message here ends the auto-advance, refresh and logging loops, which
        // would otherwise touch views that are now unbound.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads profile, nearby users and cards; nothing is loaded unless Hdyl.isLoginSuccess is true.
     */
    public void getData() {
        if (Hdyl.isLoginSuccess) {
            getMyHdylInfo();
            getUsers();
            loadCards();
        }
    }

    private void initView() {
        // The service button is hidden, keeping its space, when common.isLowVersion() returns 6.
        if (hdyl_map_ll_service != null && 6 == common.isLowVersion()) {
            hdyl_map_ll_service.setVisibility(View.INVISIBLE);
        }
        // Resets the card-loading guard and replaces the lists with empty ones, so a recreated
        // view starts without cards or users.
        isloadingCards = false;
        mList = new ArrayList<>();
        cardLists = new ArrayList<>();
        liveInfoLists = new ArrayList<>();
        GlideLoading.into(this, R.drawable.hdyl_map_fullscreens, 0, 0, map_fullscreen, null);
        GlideLoading.into(this, R.drawable.hdyl_map_exit, 0, 0, map_exit, null);
        GlideLoading.into(this, R.drawable.hdyl_map_location, 0, 0, map_location, null);

        GlideLoading.into(this, R.drawable.iv_mediservice, 0, 0, iv_service, null);
        GlideLoading.into(this, R.drawable.iv_home_listens, 0, 0, iv_listen, null);
        GlideLoading.into(this, R.drawable.map_switch, 0, 0, hdyl_map_switch, null);

        // The play icon follows the shared music flag: voices_1 when no card is selected yet,
        // animated for a selected voice card, transparent otherwise.
        if (Hdyl.isMusicPlay) {
            if (splendid == null) {
                GlideLoading.into(this, R.drawable.voices_1, 0, 0, hdyl_map_play, null);
            } else if (splendid.getVoice_tag() != null && !splendid.getVoice_tag().isEmpty()) {
                hdyl_map_play.setImageResource(R.drawable.common_map_player);
                AnimationDrawable animationDrawable = (AnimationDrawable) hdyl_map_play.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                GlideLoading.into(this, R.drawable.voices_transparent, 0, 0, hdyl_map_play, null);
            }
        } else {
            GlideLoading.into(this, R.drawable.voices_transparent, 0, 0, hdyl_map_play, null);
        }

        // The exit button only shows in the map-or-main state.
        if (common.isMapOrMain()) {
            hdyl_ll_map_exit.setVisibility(View.VISIBLE);
        } else {
            hdyl_ll_map_exit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the card pager in one of two modes. isSingle true gives a looping big pager over the
     * map with scaling pages, 15 s auto-advance and a click that switches to small mode; false
     * gives a small pager with an indicator, the map hidden and the back button shown. A null list
     * or an unbound pager does nothing.
     */
    private void initViewPager(ArrayList<HdylSplendid> mlist, boolean isSingle) {
        if (mlist == null || mViewPager_liveusers == null) {
            return;
        }
        // Any auto-advance from the previous mode is cancelled before the new adapter is set.
        mHandler.removeMessages(1);
        if (isSingle) {
            Hdyl.isBigViewpager = 1;
            map_bg1.setVisibility(View.VISIBLE);
            map_bg2.setVisibility(View.VISIBLE);
            fl_map.setVisibility(View.VISIBLE);
            liveusers_back.setVisibility(View.GONE);
            // 按页面位置缩放viewpager中的页面
            mViewPager_liveusers.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(position <= 0 ? page.getMeasuredWidth() : 0);
                    page.setScaleX(position <= 0 ? 1 + position : 1 - position);
                }
            });
            adapter = new HdylMapLiveUserLoopAdapter(mActivity, mlist, mHandler);
            // Tapping a big card does the same as the switch button: stop auto-advance and icon
            // updates, mark music as switched off by the app, stop playback and switch to the
            // small pager.
            adapter.setViewClickListener(new HdylMapLiveUserLoopAdapter.onViewClickListener() {
                @Override
                public void viewClick(View view) {
                    // Map页面中大图点击事件
                    mHandler.removeMessages(1);
                    mHandler.removeMessages(2);
                    Hdyl.isChat = false;
                    if (Hdyl.isMusicPlay) {
                        Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                        Hdyl.isMusicPlay = false;
                        Hdyl.isSmallMusicPlay = true;
                    }
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                    initViewPager(cardLists, false);
                }
            });
            mViewPager_liveusers.setAdapter(adapter);
            // In loop mode the indicator is detached from the pager.
            mViewPager_liveusers_indicator.setViewPager(null);
            // Removing before adding keeps the listener registered once; ViewPager would otherwise
            // call it once per registration on each page change.
            if (onPageChangeListener != null) {
                Log.e(TAG, "1");
                mViewPager_liveusers.removeOnPageChangeListener(onPageChangeListener);
            }
            mViewPager_liveusers.addOnPageChangeListener(onPageChangeListener);
            // Starting ten laps into the loop leaves room to swipe backwards; with 5 cards the
            // pager opens at page 50, which onPageSelected maps to card 0.
            mViewPager_liveusers.setCurrentItem(mlist.size() * 10, false);
            mHandler.sendEmptyMessageDelayed(1, 15 * 1000);
        } else {
            // Small mode clears isSmallMusicPlay, so a pending message 5 timeout will stop
            // playback.
            Hdyl.isBigViewpager = 2;
            Hdyl.isSmallMusicPlay = false;
            map_bg1.setVisibility(View.GONE);
            map_bg2.setVisibility(View.GONE);
            fl_map.setVisibility(View.GONE);
            liveusers_back.setVisibility(View.VISIBLE);
            // Unlike loop mode, the indicator is attached to the pager here.
            mViewPager_liveusers.setAdapter(new HdylMapLiveUserAdapter(mActivity, mlist, mHandler));
            mViewPager_liveusers_indicator.setViewPager(mViewPager_liveusers);
            if (onPageChangeListener != null) {
                Log.e(TAG, "2");
                mViewPager_liveusers.removeOnPageChangeListener(onPageChangeListener);
            }
            mViewPager_liveusers.addOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * Runs on every onCreateView: looks up the MapView in the cached view, replaces the touch
     * Timer and re-installs all map listeners; the ClusterManager is created only once and kept.
     */
    private void initMap() {
        mMapView = (MapView) view.findViewById(R.id.bdMapView);
        mBaiduMap = mMapView.getMap();
        // The previous Timer is cancelled before a new one replaces it, so its thread stops.
        if (mapTouchTimer != null) {
            mapTouchTimer.cancel();
        }
        mapTouchTimer = new Timer();

        // Once the map is loaded: limits the map to the box with corners (-20, -20) and (70, 180),
        // hides the zoom buttons, places the scale bar at 1/12 of the screen width and 39/42 of
        // its height, and centers on the current position at the shared zoom.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng zx = new LatLng(-20, -20);
                LatLng ys = new LatLng(70, 180);
                LatLngBounds bounds = new LatLngBounds.Builder().include(zx).include(ys).build();
                mBaiduMap.setMapStatusLimits(bounds);

                mMapView.showZoomControls(false);
                mMapView.setScaleControlPosition(new Point(common.screenWidth / 12,
                        (common.screenHeight * 39) / 42));
                center = new LatLng(InCarApplication.myLatitude, InCarApplication.myLongitude);
                MapStatus ms = new MapStatus.Builder().target(center).zoom(Hdyl.edit_zoom).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            }
        });

        // Touch handling reloads data about a second after a gesture ends: DOWN cancels any
        // pending countdown, MOVE stops the camera from following the car, and UP starts a 100 ms
        // repeating task.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:   //按下屏幕
                        // Synchronized with the task because the countdown state is also changed
                        // on the Timer thread.
                        synchronized (Hdyl_MapFragment.this) {
                            if (mapTouchTask != null) {
                                mapTouchTime = 0;
                                mapTouchTask.cancel();
                                mapTouchTask = null;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:   //移动
                        if (mapFollowCarMoving) {
                            mapFollowCarMoving = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:     //抬起屏幕
                        synchronized (Hdyl_MapFragment.this) {
                        try {
                            // Each tick adds 100 ms; on the 11th tick mapTouchTime reaches 1100,
                            // which passes the 1000 threshold, so users and cards reload about 1.1
                            // s after lift-off and the task ends.
                            mapTouchTask = new TimerTask() {
                                @Override
                                public void run() {
                                    synchronized (Hdyl_MapFragment.this) {
                                        // A newer UP replaces mapTouchTask, so an older task that
                                        // still runs sees it is stale and stops without counting.
                                        if (mapTouchTask != this) {
                                            cancel();
                                            return;
                                        }
                                        mapTouchTime += 100;
                                        if (mapTouchTime > 1000) {
                                            reGetList();
                                            loadCards();
                                            mapTouchTime = 0;
                                            cancel();
                                            mapTouchTask = null;
                                        }
                                    }
                                }
                            };
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mapTouchTimer != null && mapTouchTask != null) {
                            // First run after 100 ms, then every 100 ms until the task cancels
                            // itself.
                            mapTouchTimer.schedule(mapTouchTask, 100, 100);
                        }
                        }
                        break;
                }
            }
        });

        // 创建点聚合管理类
        if (mClusterManager == null) {
            // ClusterManager subclass that also listens to camera changes: after each change it
            // stores zoom and bounds in Hdyl, refreshes users if the zoom moved by at least one
            // level, and collapses the expanded user marker.
            mClusterManager = new ClusterManager<LiveInfoJson>(mActivity, mBaiduMap) {
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    super.onMapStatusChangeFinish(mapStatus);
                    // The old zoom is compared before being overwritten: 12.0 to 13.2 refreshes,
                    // 12.0 to 12.6 does not.
                    if (Math.abs(Hdyl.edit_zoom - mapStatus.zoom) >= 1) {   //缩放视图有变化
                        reGetList();
                    }
                    Hdyl.edit_zoom = mapStatus.zoom;
                    Hdyl.edit_bound = mapStatus.bound;
                    Hdyl.southwestLatLng = mapStatus.bound.southwest;
                    Hdyl.northeastLatLng = mapStatus.bound.northeast;

                    if (lastInfo != null && lastInfo.getShow()) {
                        lastMarker.setIcon(lastInfo.getLocalUrlDescriptor());
                        lastMarker = null;
                        lastInfo = null;
                    }
                }
            };
        }
        // The manager must receive status changes for onMapStatusChangeFinish above to run.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);

        // Compass, tilt and rotation gestures are off, so the map stays flat and unrotated.
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);

        //服务号标记点击
        mClusterManager.setServiceMarkerClick(new ClusterManager.ServiceMarkerClick() {
            @Override
            public void markerClick(Marker clickNamemarker) {
                serviceMarkerClick(clickNamemarker);
            }
        });

        //群组点击
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<LiveInfoJson>() {
            @Override
            public boolean onClusterClick(final Cluster<LiveInfoJson> cluster) {
                clustersClick(cluster);
                return true;
            }
        });
        //坐标点点击
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<LiveInfoJson>() {
            @Override
            public boolean onClusterItemClick(LiveInfoJson item) {
                clusterItemClick(item);
                return true;
            }
        });

        // Marker taps go to the ClusterManager, where the click listeners above are registered.
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        // A tap on empty map collapses the expanded user marker and the expanded service marker;
        // POI taps are consumed and do nothing.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.d(TAG, "MAP_LISTENER | onMapClick() called with: latLng = [" + latLng + "]");
                if (lastInfo != null && lastInfo.getShow()) {
                    lastMarker.setIcon(lastInfo.getLocalUrlDescriptor());
                    lastMarker = null;
                    lastInfo = null;
                }
                if (lastServerInfo != null && lastServerInfo.getShow()) {
                    View lastView = fitSerLayout();
                    lastServerMarker.setIcon(BitmapDescriptorFactory.fromView(lastView));
                    lastServerMarker = null;
                    lastServerInfo = null;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return true;
            }
        });

        // Receiver created here and registered in onStart: on a connection success it writes the
        // connected account's nick into the dialog text and dismisses the dialog.
        broadcastInfo = new BroadcastInfo();
        broadcastInfo.add("SEARCH_SERVICE_CONNECTING_SUCCESS",
                new BroadcastInfo.BroadcastHandler() {
                    @Override
                    public void onMessage(String action, Context context, Intent intent) {
                        if (tv_connect_succ != null && Hdyl.infoOne != null) {
                            tv_connect_succ.setText(new StringBuffer().append("已经连接“").append(Hdyl.infoOne.getNick()).append("”"));
                            cancelHdylDialog();
                        }
                    }
                });
    }

    /**
     * Redraws the map: clears every overlay, adds the own-position marker, fits the zoom on the
     * first draw, and re-adds the user list to the ClusterManager only on the first draw or when
     * the server returned no boxes.
     */
    private void showUsers() {
        //清除地图覆盖物
        mBaiduMap.clear();

        List<IconModel> logoUrl = new ArrayList<>();
        // center is normally set when the map loads or the car moves; this fallback covers a
        // response that arrives first.
        if (center == null) {
            center = new LatLng(InCarApplication.myLatitude, InCarApplication.myLongitude);
        }
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hdyl_location);
        options.icon(bitmapDescriptor).zIndex(9).position(center)
                .rotate(calculateAngle());
        myLocationMarker = (Marker) mBaiduMap.addOverlay(options);

        // Zoom fitting uses the list only on the first draw; afterwards the camera stays where the
        // user put it.
        if (isFirst) {
            fitMapZoom(liveInfoLists);
        }
        // When boxes were returned, onMapBoxsEvent has already filled the manager, so the user
        // list is not added over them.
        if (isBoxSizeZero || isFirst) {
            mClusterManager.clearItems();
            final int size = liveInfoLists.size();
            Log.d(TAG, "showUsers() liveInfoLists.size  " + size);
            for (int i = 0; i < size; i++) {
                LiveInfoJson liveInfo = liveInfoLists.get(i);
                // Users with a local icon path whose file is missing are queued for an icon
                // download; uid is parsed as an int for the job.
                if (!TextUtils.isEmpty(liveInfo.getLocalUrlMarkerIconPath()) && !new File(liveInfo.getLocalUrlMarkerIconPath()).exists()) {
                    IconModel iconModel = new IconModel();
                    iconModel.setUrl(liveInfo.getHead());
                    iconModel.setId(Integer.parseInt(liveInfo.getUid()));
                    logoUrl.add(iconModel);
                }
                // The previously expanded user keeps its expanded state across a redraw.
                if (lastInfo != null && lastInfo.getUid().equals(liveInfo.getUid())) {
                    liveInfo.setShow(true);
                }
                liveInfo.setmContext(mActivity);
            }
            mClusterManager.addItems(liveInfoLists);
            mClusterManager.cluster();
            if (isFirst) {
                isFirst = false;
            }
            // Missing icons are fetched in one background job run by the application's job
            // manager.
            if (logoUrl.size() > 0) {
                IConJob iConJob = new IConJob(mActivity, logoUrl);
                InCarApplication.getInstance().getJobManager().addJob(iConJob);
            }
        }
    }

    /**
     * Tap on a single item: a user item toggles between collapsed and expanded through
     * changeMarkerIcon; a server aggregate zooms in 1.5 levels on its marker and refreshes.
     */
    private void clusterItemClick(LiveInfoJson item) {
        mMarker = mClusterManager.getmRenderer().getMarker(item);

        if (!item.getIsServerCluster()) {
            if (mClusterManager.getmRenderer() != null) {
                changeMarkerIcon(item);
            }
        } else {
            MapStatus ms = new MapStatus.Builder().target(mMarker.getPosition()).zoom(Hdyl.edit_zoom + 1.5f).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            reGetList();
        }
    }

    /**
     * Tap on a cluster: real users are handed to HdylPlusClusterActivity through Hdyl.liveLists. A
     * cluster of only server aggregates zooms in by 1.5 levels; at zoom 19 or more it also fetches
     * up to 60 users around the cluster and opens the same activity with them.
     */
    private void clustersClick(final Cluster<LiveInfoJson> cluster) {
        mList.clear();
        ArrayList<LiveInfoJson> clusters = cluster.getItems();
        for (LiveInfoJson infoJson : clusters) {
            if (!infoJson.getIsServerCluster()) {
                mList.add(infoJson);
            }
        }
        if (mList.size() > 0) {
            Hdyl.liveLists = mList;
            startActivity(new Intent(mActivity, HdylPlusClusterActivity.class));
        } else {
            MapStatus ms = new MapStatus.Builder().target(cluster.getPosition()).zoom(Hdyl.edit_zoom + 1.5f).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            reGetList();

            if (mBaiduMap.getMapStatus().zoom >= 19) {
                RequestParams params = new RequestParams();
                params.add("act", "getlists")
                        .add("lat", cluster.getPosition().latitude)
                        .add("lng", cluster.getPosition().longitude)
                        .add("num", 60);
                Net.post("http://api.media.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject json = new JSONObject(result.getResult());
                                int status = json.getJSONObject("status").getInt("statuscode");
                                // Inner statuscode 0 means success; any other value shows the
                                // server's msg.
                                if (status == 0) {
                                    JSONArray record = json.getJSONArray("list");
                                    Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                                    Hdyl.liveLists = new Gson().fromJson(record.toString(), listType);
                                    if (Hdyl.liveLists != null) {
                                        startActivity(new Intent(mActivity, HdylPlusClusterActivity.class));
                                    }
                                } else {
                                    common.shownote(json.getJSONObject("status").getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "getFirstLiveInfo");
            }
        }
    }

    /**
     * Tap on a service marker, identified by its title holding sid. Entries that don't match are
     * collapsed; the matching entry expands on the first tap and, when tapped again while
     * expanded, checks login and whether a chat or audit is already running.
     */
    private void serviceMarkerClick(Marker maker) {
        String sid = maker.getTitle();

        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getSid().equals(sid)) {
                getposition = i;
            } else {
                infoList.get(i).setShow(false);
                maker.setIcon(BitmapDescriptorFactory.fromView(fitLayouts(infoList.get(i))));
            }
        }
        // getposition stays -1 until some entry has matched.
        if (getposition == -1)
            return;

        if (infoList.get(getposition).getShow()) {
            if (Hdyl.isLoginSuccess) {
                if (!Hdyl.isNowChatting && !Hdyl.isInChatingAudit) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (infoList.get(getposition) != null) {
                            }
                        }
                    }).start();
                } else {
                    if (Hdyl.isNowChatting) {
                        common.shownote("您正处于聊天中，请先断开聊天");
                    }
                    if (Hdyl.isInChatingAudit) {
                        common.shownote("您正处于旁听中，请先断开聊天");
                    }

                }
            } else {
                // Not logged in: the tap starts a new login instead.
                HdylCommonUtils.reLogin();
            }
        } else {
            // The expanded marker is remembered so a map tap can collapse it through fitSerLayout.
            lastServerMarker = maker;
            lastServerInfo = infoList.get(getposition);
            maker.setIcon(BitmapDescriptorFactory.fromView(fitLayoutes(infoList.get(getposition))));
        }
    }

    /**
     * First tap expands the marker with the item's local descriptor and records it as lastMarker,
     * with lastInfo read back from the marker's extra info under key liveinfo. A tap on an already
     * expanded item stores it in Hdyl.infoOne and sends a chat invitation through the host's chat
     * helper.
     */
    private void changeMarkerIcon(LiveInfoJson info) {
        if (!info.getShow()) {
            info.setShow(true);
            mMarker.setIcon(info.getLocalUrlDescriptor());
            lastMarker = mMarker;
            lastInfo = (LiveInfoJson) lastMarker.getExtraInfo().getSerializable("liveinfo");
        } else {
            Hdyl.infoOne = info;
            StatisticUtils.setRes(StatisticUtils.RES_MAP);
            mActivity.mBaseChatHelper.sendChatInvited(2);
        }
    }

    /**
     * Applies server aggregates: an empty list only sets isBoxSizeZero for showUsers; otherwise
     * the manager is refilled with one server item per box, built from the first two loc values
     * and the count, and reclustered.
     */
    private void onMapBoxsEvent(ArrayList<MapBoxsEvent> events) {
        if (events.size() == 0) {
            isBoxSizeZero = true;
        } else {
            mClusterManager.clearItems();
            for (MapBoxsEvent event : events) {
                mClusterManager.addItem(new LiveInfoJson(mActivity, true, event.getLoc().get(0), event.getLoc().get(1), event.getCnt()));
            }
            mClusterManager.cluster();
            isBoxSizeZero = false;
        }
    }

    /**
     * UpdateEvent handling on the main thread: 4 stops playback and runs the message 5 timeout at
     * once; 6, on the map, stops playback and marks music as switched off by the app if it was on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapFollow(UpdateEvent event) {
        Log.e(TAG, "onMapFollow: " + event);
        switch (event.getMsg()) {
            case 4:
                HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                Hdyl.playId = null;
                mHandler.removeMessages(2);
                mHandler.removeMessages(5);
                // Pending 2 and 5 are removed first so no earlier update runs after this stop.
                mHandler.sendEmptyMessage(5);
                break;
            case 6:
                if (Hdyl.isMap) {
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                    if (Hdyl.isMusicPlay) {
                        Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                        Hdyl.isMusicPlay = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On each car-position event: recenters the camera unless the user has dragged the map,
     * replaces the own-position marker with a rotated one, and uploads province and city while
     * Hdyl.isMapLocation is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapFollow(MapFollowCarEvent event) {
        if (mBaiduMap != null) {
            center = new LatLng(InCarApplication.myLatitude, InCarApplication.myLongitude);
            if (mapFollowCarMoving) {
                MapStatus ms = new MapStatus.Builder().target(center).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            }
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hdyl_location);
            options.icon(bitmapDescriptor).zIndex(9).position(center)
                    .rotate(calculateAngle());
            myLocationMarker = (Marker) mBaiduMap.addOverlay(options);
        }

        if (InCarApplication.myProvince != null && InCarApplication.myCity != null &&
                InCarApplication.myDistrict != null && Hdyl.isMapLocation) {
            Net.post("http://api.media.example//hdyl/act", new RequestParams("act", "saveuinfo")
                            .add("province", "" + InCarApplication.myProvince)
                            .add("city", "" + InCarApplication.myCity)
                    , new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                // Cleared only on success, so a failed upload is tried again on
                                // the next position event.
                                Hdyl.isMapLocation = false;
                            }
                        }
                    }, "上传地理位置_");
        }
    }

    private View fitLayout() {
        return newLayout();
    }

    private View newLayout() {
        View content = ButterKnife.findById(mActivity.mInflater.inflate(R.layout.map_marker_icon_new, null), R.id.hdyl_map_marker_info);
        content.setVisibility(View.GONE);
        lastInfo.setShow(false);
        return view;
    }

    /**
     * Collapsed icon for lastServerInfo: avatar only, detail layout hidden, background removed;
     * also clears its show flag. lastServerInfo must be set.
     */
    private View fitSerLayout() {
        Log.e(TAG, "fitSerLayout: 737");
        View view = mActivity.mInflater.inflate(R.layout.map_marker_icon2, null);
        ImageView image = (ImageView) view.findViewById(R.id.hdyl_listfr_item_avatar);
        GlideLoading.into(mActivity, UrlParse.Parse(lastServerInfo.getHead()), 0, R.drawable.plus_person_error_default, image, null);
        lastServerInfo.setShow(false);
        view.findViewById(R.id.listfr_item_ll_gone).setVisibility(View.GONE);
        view.findViewById(R.id.listfr_item_ll_all).setBackground(null);
        return view;
    }

    /**
     * Collapsed service icon for serviceInfo without loading an avatar; clears its show flag.
     */
    private View fitLayouts(LiveInfoJson serviceInfo) {
        Log.e(TAG, "fitLayouts: 749");
        View view = mActivity.mInflater.inflate(R.layout.map_marker_icon2, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.hdyl_listfr_item_avatar);
        serviceInfo.setShow(false);
        view.findViewById(R.id.listfr_item_ll_gone).setVisibility(View.GONE);
        view.findViewById(R.id.listfr_item_ll_all).setBackground(null);
        return view;
    }

    /**
     * Expanded service icon: nickname, tags split on commas and padded by count, detail layout
     * visible; sets the show flag.
     */
    private View fitLayoutes(LiveInfoJson serviceInfo) {
        View view = mActivity.mInflater.inflate(R.layout.map_marker_icon2, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.hdyl_listfr_item_avatar);
        TextView hdyl_listfr_item_nickname = (TextView) view.findViewById(R.id.hdyl_listfr_item_nickname);    //昵称
        LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        view.findViewById(R.id.listfr_item_ll_all).setVisibility(View.VISIBLE);
        hdyl_listfr_item_nickname.setText(serviceInfo.getNick());
        String tags = serviceInfo.getTags();
        // One tag gets two spaces on each side, two or three tags one space, four or more are left
        // unpadded: "a,b" becomes " a " and " b ".
        if (tags != null && !TextUtils.isEmpty(tags)) {
            String[] tages = tags.split(",");   //将选择的标签按照逗号分割成字符串数组
            for (int i = 0; i < tages.length; i++) {
                switch (tages.length) {
                    case 1:
                        tages[i] = "  " + tages[i] + "  ";
                        break;
                    case 2:
                        tages[i] = " " + tages[i] + " ";
                        break;
                    case 3:
                        tages[i] = " " + tages[i] + " ";
                        break;
                }
            }
            HdylCommonUtils.addTagess(mActivity, ll1, ll2, tages);
        }
        serviceInfo.setShow(true);
        view.findViewById(R.id.listfr_item_ll_gone).setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Picks the start zoom from the nearest user distance: under 100 gives 18, 100 to 999 gives
     * 16, 1000 to 3999 gives 14, and so on down to 3 from 500000 up; a minimum of 2500 gives 14.
     * An empty list leaves minDis unchanged, which on the first call is Integer.MAX_VALUE and
     * gives zoom 3.
     */
    private void fitMapZoom(ArrayList<LiveInfoJson> list) {
        for (LiveInfoJson infoJson : list) {
            if (infoJson.getDis() < minDis) {
                minDis = infoJson.getDis();
            }
        }

        if (minDis < 100) {
            Hdyl.edit_zoom = 18;
        }

        if (100 <= minDis && minDis < 1000) {
            Hdyl.edit_zoom = 16;
        }

        if (1000 <= minDis && minDis < 4000) {
            Hdyl.edit_zoom = 14;
        }

        if (4000 <= minDis && minDis < 10000) {
            Hdyl.edit_zoom = 12;
        }

        if (10000 <= minDis && minDis < 25000) {
            Hdyl.edit_zoom = 10;
        }

        if (25000 <= minDis && minDis < 50000) {
            Hdyl.edit_zoom = 8;
        }

        if (50000 <= minDis && minDis < 100000) {
            Hdyl.edit_zoom = 7;
        }

        if (100000 <= minDis && minDis < 250000) {
            Hdyl.edit_zoom = 5;
        }

        if (250000 <= minDis && minDis < 500000) {
            Hdyl.edit_zoom = 4;
        }

        if (500000 <= minDis && minDis < 1000000) {
            Hdyl.edit_zoom = 3;
        }

        if (1000000 <= minDis) {
            Hdyl.edit_zoom = 3;
        }

        // Any exception from animating the camera is swallowed.
        try {
            if (mBaiduMap != null) {
                MapStatus ms = new MapStatus.Builder().target(center).zoom(Hdyl.edit_zoom).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            }
        } catch (Exception e) {
        }
    }

    //计算自身图标在Map中的方向
    private float calculateAngle() {
        // If the position has not changed since the previous fix, the stored angle is reused;
        // otherwise, when a previous fix exists, the angle between the two fixes is computed and
        // stored; with no previous fix the angle is 0.
        float angle = 0;
        if (InCarApplication.myPreLongitude == InCarApplication.myLongitude
                && InCarApplication.myPreLatitude == InCarApplication.myLatitude) {
            angle = (float) InCarApplication.directionAngle;
        } else if (InCarApplication.myPreLongitude != 0 && InCarApplication.myPreLatitude != 0) {
            CalculateAngleBean preCalculateAngleBean = new CalculateAngleBean(
                    InCarApplication.myPreLongitude, InCarApplication.myPreLatitude);
            CalculateAngleBean NowCalculateAngleBean = new CalculateAngleBean(
                    InCarApplication.myLongitude, InCarApplication.myLatitude);
            angle = (float) CalculateMapAngle.getAngle(preCalculateAngleBean, NowCalculateAngleBean);
            InCarApplication.directionAngle = angle;
        }
        // Returned negated for MarkerOptions.rotate.
        return -angle;
    }

    /**
     * Centers on the given point at zoom 15.5, draws a fresh own-position marker with a random
     * z-index from 0 to 19, and requests a user refresh.
     */
    private void showCurLocation(double latitude, double longitude) {
        // Makes the next MapFollowCarEvent upload province and city.
        Hdyl.isMapLocation = true;

        // clear removes every overlay, cluster markers included, until the refresh draws them
        // again.
        mBaiduMap.clear();
        center = new LatLng(latitude, longitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(15.5f).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hdyl_location);
        options.icon(bitmapDescriptor).zIndex(new Random().nextInt(20)).position(center)
                .rotate(calculateAngle());
        mBaiduMap.addOverlay(options);

        reGetList();
    }

    private long lastTime = 0;

    /**
     * Throttles user refreshes to one start per 1500 ms: after a start at 10000 ms, a call at
     * 11000 ms is dropped and one at 11600 ms passes. Each start restarts the message 3 loop.
     */
    private synchronized void reGetList() {
        long now = System.currentTimeMillis();
        if (lastTime == 0 || now - lastTime > 1500) {
            lastTime = now;
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * The first request asks for users around the current position; later ones also send the
     * visible bounds and zoom as zx, ys and lev. Both parse the response the same way: boxs go to
     * onMapBoxsEvent when not first, list replaces liveInfoLists, and showUsers redraws.
     */
    private void getUsers() {
        RequestParams params = new RequestParams();
        if (isFirst) {
            params.add("act", "getlists")
                    .add("lat", InCarApplication.myLatitude)
                    .add("lng", InCarApplication.myLongitude)
                    .add("num", 0);
            Net.post("http://api.media.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    try {
                        if (result.getStatus() == 1) {
                            JSONObject reg_response = new JSONObject(result.getResult());
                            int ret = reg_response.getJSONObject("status").getInt("statuscode");
                            if (ret == 0) {
                                if (!isFirst) {
                                    if (reg_response.has("boxs")) {
                                        JSONArray boxs = reg_response.getJSONArray("boxs");
                                        Type boxListType = new TypeToken<ArrayList<MapBoxsEvent>>() {
                                        }.getType();
                                        ArrayList<MapBoxsEvent> boxsEvents = new Gson().fromJson(boxs.toString(), boxListType);
                                        onMapBoxsEvent(boxsEvents);
                                    }
                                }
                                if (reg_response.has("list")) {
                                    JSONArray record = reg_response.getJSONArray("list");
                                    Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                                    liveInfoLists = new Gson().fromJson(record.toString(), listType);

                                    // Removes the own entry; the break right after remove keeps
                                    // the for-each from throwing ConcurrentModificationException.
                                    for (LiveInfoJson liveInfoList : liveInfoLists) {
                                        if (liveInfoList.getUid().equals(Myself.get().getId())) {
                                            liveInfoLists.remove(liveInfoList);
                                            break;
                                        }
                                    }
                                }
                                showUsers();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "getUsers");
        } else {
            params.add("act", "getscreens")
                    .add("lat", InCarApplication.myLatitude)
                    .add("lng", InCarApplication.myLongitude);
            if (Hdyl.southwestLatLng != null && Hdyl.northeastLatLng != null) {
                // Coordinates use Locale.US so the decimal separator is always a dot, written as
                // lng,lat with six decimals: 116.4 becomes "116.400000".
                params.add("zx", String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.longitude) + "," + String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.latitude))
                        .add("ys", String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.longitude) + "," + String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.latitude))
                        .add("lev", Hdyl.edit_zoom);
            }
            Net.post("http://api.media.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    try {
                        if (result.getStatus() == 1) {
                            JSONObject reg_response = new JSONObject(result.getResult());
                            int ret = reg_response.getJSONObject("status").getInt("statuscode");
                            if (ret == 0) {
                                if (!isFirst) {
                                    if (reg_response.has("boxs")) {
                                        JSONArray boxs = reg_response.getJSONArray("boxs");
                                        Type boxListType = new TypeToken<ArrayList<MapBoxsEvent>>() {
                                        }.getType();
                                        ArrayList<MapBoxsEvent> boxsEvents = new Gson().fromJson(boxs.toString(), boxListType);
                                        onMapBoxsEvent(boxsEvents);
                                    }
                                }
                                if (reg_response.has("list")) {
                                    JSONArray record = reg_response.getJSONArray("list");
                                    Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                                    liveInfoLists = new Gson().fromJson(record.toString(), listType);

                                    for (LiveInfoJson liveInfoList : liveInfoLists) {
                                        if (liveInfoList.getUid().equals(Myself.get().getId())) {
                                            liveInfoLists.remove(liveInfoList);
                                            break;
                                        }
                                    }
                                }
                                showUsers();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "getUsers");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HdylMapAcitivity, otherwise this cast throws ClassCastException.
        mActivity = (HdylMapAcitivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregistration in onStop; broadcastInfo is null before the first initMap.
        if (broadcastInfo != null) {
            broadcastInfo.register();
        }
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // After the first draw, coming back to the screen refreshes users.
        if (!isFirst) {
            reGetList();
        }

        if (Hdyl.isMap) {
            Log.e(TAG, "地图界面  : ");
            // Re-attaches the page listener, which detaches itself when the screen is left.
            if (common.isMapOrMain() && mViewPager_liveusers != null) {
                if (onPageChangeListener != null) {
                    Log.e(TAG, "2");
                    mViewPager_liveusers.removeOnPageChangeListener(onPageChangeListener);
                }
                mViewPager_liveusers.addOnPageChangeListener(onPageChangeListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Stops the user refresh loop while paused; onResume starts it again through reGetList.
        mHandler.removeMessages(3);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (broadcastInfo != null) {
            broadcastInfo.unregister();
        }
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cluster items and overlays are cleared before the MapView is destroyed, and
        // mapTouchTimer.cancel ends the Timer thread.
        mClusterManager.clearItems();
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mapTouchTimer.cancel();
        System.gc();
    }

    @Override
    public void showServiceList(ArrayList<LiveInfoJson> serviceLists) {

    }

    @Override
    public void allotServerSucc(boolean isSucc, int serIsFull) {

    }

    @Override
    public void allotServerSucc(boolean isSucc, LiveInfoJson item) {

    }

    @Override
    public void allotServerSucc(boolean isSucc) {

    }

    @Override
    public void updateConnectingState(int type, int ConnectRet) {
        // type 0 with ConnectRet 1 shows the busy text; any other type dismisses the dialog.
        if (type == 0) {
            if (ConnectRet == 1 && tv_connect_succ != null && Hdyl.infoOne != null) {
                tv_connect_succ.setText(R.string.The_current_customer_service_busy_is_for_you_to_reconnect_customer_service);
            }
        } else {
            cancelHdylDialog();
        }
    }

    @Override
    public void cancelHdylDialog() {
        // The field is cleared after dismissal, so repeated calls do nothing.
        if (mHdylDialog != null && mHdylDialog.isShowing()) {
            mHdylDialog.dismiss();
            mHdylDialog = null;
        }
    }

    /**
     * Fetches cards for the current position and, when known, the visible bounds; the result
     * replaces cardLists and the pager is rebuilt in whichever mode is showing, judged by the back
     * button's visibility.
     */
    private void loadCards() {
        // isloadingCards drops calls while a request is pending; it is reset in the callback and
        // in initView.
        if (isloadingCards)
            return;
        isloadingCards = true;
        RequestParams params = new RequestParams("act", "get_comm_new");
        // The platform value is only sent when the system property is present.
        String property = common.getProperty("ro.product.nwd.platform", "unknown");
        if (property != null && !"unknown".equals(property)) {
            params.add("property", property);
        }
        params.add("lat", InCarApplication.myLatitude)
                .add("lng", InCarApplication.myLongitude);
        if (Hdyl.southwestLatLng != null && Hdyl.northeastLatLng != null) {
            params.add("zx", String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.longitude) + "," + String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.latitude))
                    .add("ys", String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.longitude) + "," + String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.latitude))
                    .add("lev", Hdyl.edit_zoom);
        }
        Net.post("http://api.media.example//hdylv2_4/livelist_comm", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                // Reset before the status check, so a failed response still allows the next load.
                isloadingCards = false;
                if (result.getStatus() == 1) {
                    if (cardLists == null) {
                        cardLists = new ArrayList<HdylSplendid>();
                    }
                    cardLists.clear();
                    cardLists.addAll(result.getResult());
                    if (firstOpenViewPager) {
                        if (liveusers != null) {
                            liveusers.setVisibility(View.VISIBLE);
                        }
                        firstOpenViewPager = false;
                    }
                    if (liveusers_back != null) {
                        // The back button is GONE in big mode and VISIBLE in small mode, as set by
                        // initViewPager.
                        if (liveusers_back.getVisibility() == View.GONE) {  //大图卡片
                            Log.e(TAG, "callback: 1");
                            initViewPager(cardLists, true);
                        } else {  //小图卡片
                            if (fl_map != null) {
                                Log.e(TAG, "callback: 2");
                                fl_map.setVisibility(View.VISIBLE);
                            }
                            initViewPager(cardLists, false);
                        }
                    }
                }
            }
        }, "cardLists");
    }


    /**
     * 获取个人信息
     */
    public void getMyHdylInfo() {
        RequestParams param = new RequestParams("act", "get_uinfo");
        Net.post("http://api.media.example//hdylv2_4/user_center", param, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject reg_response = new JSONObject(result.getResult());
                        // Copies userinfo into the Myself singleton and writes it to cache; a
                        // missing required key throws JSONException, which is logged and leaves
                        // the remaining fields unset. back_list and com_info are optional.
                        JSONObject info = reg_response.getJSONObject("userinfo");
                        Myself.get().setId(info.getString("uid"));
                        Myself.get().setNickName(info.getString("nick"));
                        Myself.get().setSex(info.getInt("sex"));
                        Myself.get().setAvatar(info.getString("head"));
                        Myself.get().setProvince(info.getString("province"));
                        Myself.get().setCity(info.getString("city"));
                        Myself.get().setTel(info.getString("tel"));
                        Myself.get().setCoin(info.getInt("coin"));
                        Myself.get().setLe_coin(info.getInt("le_coin"));
                        Myself.get().setDiamond(info.getInt("diamond"));//钻石
                        Myself.get().setTitle(info.getString("title"));
                        if (info.has("back_list")) {
                            Myself.get().setBack_list(info.getString("back_list"));
                        }
                        Myself.get().setCover(info.getString("cover"));
                        Myself.get().setBubble(info.getString("bubble"));
                        Myself.get().setMyfans(info.getInt("fans"));//粉丝数
                        Myself.get().setStatus(info.getInt("status"));
                        Myself.get().setTags(info.getString("tags"));
                        Myself.get().setCost(info.getInt("cost"));//消耗
                        Myself.get().setNum(info.getInt("num"));
                        JSONArray taglist = reg_response.getJSONArray("taglist");
                        StringBuilder builder = new StringBuilder();
                        ArrayList<String> tags = new ArrayList<String>();
                        // Joins tags with commas and no trailing comma, so [a, b, c] gives
                        // "a,b,c"; the same tags are also kept as a list.
                        for (int i = 0, size = taglist.length(); i < size; i++) {
                            String s = taglist.getString(i);
                            if (i == size - 1) {
                                builder.append(s);
                            } else {
                                builder.append(s + ",");
                            }
                            tags.add(s);
                        }
                        Myself.get().setTag(builder.toString());
                        Myself.get().setTaglists(tags);
                        if (reg_response.has("com_info")) {
                            JSONObject com_info = reg_response.getJSONObject("com_info");
                            Myself.get().setCom_info(true);
                            Myself.get().setCom_id(com_info.getString("com_id"));
                            Myself.get().setGroupid(com_info.getString("groupid"));
                            Myself.get().setCom_open_head(com_info.getString("com_open_head"));
                        } else {
                            Myself.get().setCom_info(false);
                        }
                        Myself.get().writeToCache(InCarApplication.getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    common.shownote("获取个人信息失败，请检查网络后重试");
                }
            }
        }, "get_uinfo3");
    }

    //关注
    public void getaddConcerns(final LiveInfoJson liveInfoJson, final int type, final TextView tv) {
        // Follows (type 1) or unfollows the user and, on success, updates the item's concern value
        // and the optional button text; type 1 stores concern "0", any other type "1".
        RequestParams params = new RequestParams();
        params.add("act", "concern").add("to", liveInfoJson.getUid()).add("type", type);
        Net.post("http://api.media.example//hdylv2_4/user_center", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote((type == 1) ? "关注成功" : "取消关注成功");
                    if (type == 1) {
                        liveInfoJson.setConcern("0");
                        if (tv != null) {
                            tv.setText("已关注");
                        }
                    } else {
                        liveInfoJson.setConcern("1");
                        if (tv != null) {
                            tv.setText("关注");
                        }
                    }
                } else {
                    common.shownote(result.getMsg());
                }
            }
        }, "关注");
    }

    /**
     * On versions where common.isXLVersion() is true a confirm dialog appears first; otherwise the
     * activity just finishes.
     */
    public void quitHdyl() {
        if (common.isXLVersion()) {
            dialog.show2buttom(mActivity, null, getString(R.string.quit_Xingle), getString(R.string.Cancel), getString(R.string.Confirm), new dialog.OnDialogB2ClickListener() {
                @Override
                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                    dialog.dismiss();
                    // When this is the only activity left, the current media position is recorded
                    // for analysis and the whole application exits; otherwise only this activity
                    // finishes.
                    if (ActivityCollector.getActivityCount() == 1) {
                        mediaiteminfo item = PlayerManager.getCurrentMedia();
                        // Positions are in milliseconds; only plays under two hours (7200 s) are
                        // recorded.
                        if (item != null && PlayerManager.getCurrentPosition() / 1000 < 2 * 3600) {
                            MediaAnalysisInfo mediaInfo = new MediaAnalysisInfo(PlayerManager.getChannelId(), item.id, PlayerManager.getCurrentPosition() / 1000);
                            PlayerManager.mediaDataList.add(mediaInfo);
                        }
                        InCarApplication app = (InCarApplication) mActivity.getApplication();
                        app.exit();
                    } else {
                        mActivity.finish();
                    }
                }
            }, null);
        } else {
            mActivity.finish();
        }
    }

}
