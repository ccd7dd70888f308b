/*
 * Shows a video browser made of a horizontal strip of category tabs and a two-row grid of videos
 * that scrolls sideways, with a TXLivePlayer playing the chosen video. Loading runs as a chain.
 * The tab request fills the strip, and binding the selected tab row requests page one of its
 * videos. Page one then autoplays its first item, and the load-more footer requests later pages
 * through the shared curruentPage counter and mListLoading flag. The isCustomerVideo extra moves
 * the tab and list requests to the kuaidian endpoints keyed by kid and plays videos as local-video
 * type. The player moves on to the next video when one ends or the network drops, while an ad
 * dialog and a scan-code overlay are shown alongside.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.VideoModel;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.main.BaseActivity;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.ui.view.DragView;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.hdyl_new_media_classify_classifylist)
    RecyclerView mTabTitlesRecyclerview;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.activity_video_txcloudvideoview)
    TXCloudVideoView mTXCloudVideoView;

    // 播放
    TXLivePlayer mLivePlayer;
    /**
     * Index in videoList of the video now playing. It stays -1 until a video starts, which lets
     * the item-click handler skip rebinding a previous row.
     */
    private int curPlayPos = -1;
    @BindView(R.id.activity_video_list)
    RecyclerView mVideoRecyclerView;

    @BindView(R.id.video_loading) QMUILoadingView mLoading;


    // 播放及暂停
    @BindView(R.id.activity_video_playpause)
    ImageView ivPlayPause;

    // 标题列表RV的adapter
    private CommonAdapter mTabTitlesAdapter;

    // 标题列表RV的adapter 数据源
    private ArrayList<HdylSplendid> mTabTitles;

    // 左侧选中的分类
    private HdylSplendid selectTabTitle;

    // 右侧视频列表RV的adapter
    private CommonAdapter<VideoModel.DataBean> mVideoListAdapter;

    // 右侧视频列表RV的adapter 数据源
    private ArrayList<VideoModel.DataBean> videoList;

    /**
     * Wraps mVideoListAdapter to add the loading footer. The RecyclerView holds this wrapper, so
     * the list callbacks notify it as well as the inner adapter.
     */
    private LoadMoreWrapper mLoadMoreWrapper;

    // 选中的左侧分类的position
    private int selectTabPos;

    // 当前的分页
    private int curruentPage = 1;

    /**
     * Runs the delayed load-more requests on the main thread. onDestroy clears its queue so no
     * request is posted after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * True while a video list request is in flight.
     */
    private boolean mListLoading = false;

    /**
     * Taken from the intent. When true, tabs and lists come from the kuaidian endpoints with kid,
     * videos play as local-video type and views are counted through addKClick.
     */
    private boolean isCustomerVideo = false;


    private Dialog adDialog;

    private ArrayList<HdylSplendid> adList;

    private HdylMRLPresenter hdylMRLPresenter;

    /**
     * Customer id from the intent. The customer tab, customer list and scan requests are only sent
     * when it is non-null.
     */
    private String kid;

    /**
     * Last sampled playback progress, compared in the progress event to spot a stall.
     */
    private int oldProgress = 0;

    common_topbar mTopbar;

    /**
     * Counts progress events between samples. It is reset whenever playback begins.
     */
    private int count = 0;

    @Override
    protected void initVariable() {
        // Both lists are created before any adapter is built, because the adapters keep these
        // instances as their data sources.
        mTabTitles = new ArrayList<>();

        videoList = new ArrayList<>();

        hdylMRLPresenter = new HdylMRLPresenter(this);

        isCustomerVideo = getIntent().getBooleanExtra("isCustomerVideo", false);

        kid = getIntent().getStringExtra("kid");
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        int layoutId;
        // A wide screen picks the long-width layouts. The same check also chooses the item spacing
        // and the video item layout in loadData.
        if(common.isWidth2Height()){
            layoutId = R.layout.activity_video_longwidth;
        }else {
            layoutId = R.layout.activity_video;
        }
        setContentView(layoutId);
        ButterKnife.bind(this);
        mTabTitlesRecyclerview.setVisibility(View.VISIBLE);
        mTopbar = common_topbar.create((ViewGroup) findViewById(R.id.main_topBar));
        mTabTitlesRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With a span count of 2 in a horizontal grid, the videos form two rows that scroll
        // sideways.
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        if(common.isWidth2Height()){
            mVideoRecyclerView.addItemDecoration(new SpacesItemDecoration(8, 8, 8, 8));
        }else {
            mVideoRecyclerView.addItemDecoration(new SpacesItemDecoration(10, 10, 10, 10));
        }


        mTabTitlesAdapter = new CommonAdapter<HdylSplendid>(this, R.layout.recyclerview_item_textview_video, mTabTitles) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylSplendid, int position) {
                // Binding the selected row is what requests its video list. A tab click resets the
                // page and rebinds every row, and the first bind after the tabs arrive loads page
                // one of tab 0. Once page one has loaded, later rebinds of this row request nothing.
                if (position == selectTabPos) {
                    // Kept equal to the bound selected row so that the delayed load-more request
                    // asks for the same tab's videos.
                    selectTabTitle = hdylSplendid;
                    holder.setVisible(R.id.line, true);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xFFE6006A);
                    // A failed page-one request leaves curruentPage at 1, so the next rebind of
                    // this row sends the request again.
                    if (curruentPage == 1) {
                        // Set before the request so the load-more footer cannot start a second
                        // request while page one is pending. Every list reply clears it.
                        mListLoading = true;
                        if (isCustomerVideo) {
                            getCustomerVideoList(mTabTitles.get(position).getLink_id(), curruentPage);
                        } else {
                            getVideoList(mTabTitles.get(position).getLink_id(), curruentPage);
                        }
                    }
                } else {
                    holder.setVisible(R.id.line, false);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xFFFFFFFF);
                }
                holder.setText(R.id.recyclerview_item_tv_lightgray, hdylSplendid.getTitle());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };

        mTabTitlesAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Resetting to 1 makes the rebind below request page one of the newly chosen tab.
                curruentPage = 1;
                // Restoring the loading text re-enables the footer, which refuses to fire while
                // the text reads that there is no more data.
                if (loading_text != null) {
                    loading_text.setText("正在加载...");
                }
                selectTabPos = position;
                if (mTabTitles != null && mTabTitles.size() > 0 && position < mTabTitles.size() && position >= 0) {
                    selectTabTitle = mTabTitles.get(position);
                }
                // A full rebind runs convert for every row. This moves the highlight and makes the
                // selected row issue its page-one request.
                mTabTitlesAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mTabTitlesRecyclerview.setAdapter(mTabTitlesAdapter);
    }


    @Override
    protected void loadData() {

        if (isCustomerVideo) {

            // Saves a record whose type is kid, as JSON, under the history preference key.
            HdylSplendid mSplendid = new HdylSplendid();
            mSplendid.setType(kid);

            PreferenceUtils.setPrefString(this, "HistoryHdylSplendid", new Gson().toJson(mSplendid));

            StatisticUtils.setParams(kid);
            // 获取视频左侧分类
            getCustomerVideoTab();
        } else {
            // 获取视频左侧分类
            getVideoTab();
        }

        // Fetches the scan-code overlay. No request is sent unless kid is set.
        getScan();

        // The player exists only from this point on. The list callbacks and the lifecycle methods
        // null-check it before use.
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        // 设置渲染模式
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // 关闭自动调整缓存时间
        mPlayConfig.setAutoAdjustCacheTime(false);
        // 设置播放器参数
        mLivePlayer.setConfig(mPlayConfig);
        // 设置播放的回调方法
        mLivePlayer.setPlayListener(mPlayListener);

        int layoutId;
        if(common.isWidth2Height()){
            layoutId = R.layout.item_recyclerview_videolist_longwidth;
        }else {
            layoutId = R.layout.item_recyclerview_videolist;
        }
        mVideoListAdapter = new CommonAdapter<VideoModel.DataBean>(this, layoutId, videoList) {
            @Override
            protected void convert(ViewHolder holder, VideoModel.DataBean videoModel, int position) {
                // Binding only loads the video icon through Glide.
                GlideApp.with(VideoActivity.this)
                        .load(UrlParse.Parse(videoModel.getIcon()))
                        .into((ImageView) holder.getView(R.id.item_recyclerview_videolist_icon));
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };

        // 添加onItemClick监听事件
        mVideoListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Ignores positions outside the current list.
                if (videoList != null && !videoList.isEmpty() && position >= 0 && videoList.size() > position) {
                    // Keeps the previous index so that both the old and the new rows are rebound.
                    // The index is -1 before anything has played, so only the new row is rebound
                    // then.
                    int index = curPlayPos;
                    curPlayPos = position;
                    if (isCustomerVideo) {
                        // Customer videos use the local-video play type and are counted through
                        // addKClick. Other videos play as MP4 VOD and are counted through
                        // addClick.
                        mLivePlayer.startPlay(UrlParse.Parse(videoList.get(position).getPath()), TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
                        addKClick(videoList.get(position).getId());
                    } else {
                        mLivePlayer.startPlay(UrlParse.Parse(videoList.get(position).getPath()), TXLivePlayer.PLAY_TYPE_VOD_MP4);
                        addClick(videoList.get(position).getId());
                    }
                    // Hides the paused icon because playback restarts with the new video.
                    ivPlayPause.setVisibility(View.INVISIBLE);
                    mVideoListAdapter.notifyItemChanged(position);
                    if (index >= 0) {
                        mVideoListAdapter.notifyItemChanged(index);
                    }
                }

            }
        });

        {
            mLoadMoreWrapper = new LoadMoreWrapper<>(mVideoListAdapter);
            View loading_view = LayoutInflater.from(this).inflate(R.layout.default_loading, mVideoRecyclerView, false);
            // loading_text also serves as the end-of-list flag. The list callbacks set it to the
            // no-more-data text, and the listener below checks for that text.
            loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
            mLoadMoreWrapper.setLoadMoreView(loading_view);
            mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Fires only when no list request is pending and the end-of-list text is not
                    // showing.
                    if (!mListLoading && !"没有更多数据了".equals(loading_text.getText())) {
                        // Set before the delay so that repeated footer triggers during the half
                        // second do not queue more requests.
                        mListLoading = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 获取网络数据
                                if (selectTabTitle != null) {
                                    // curruentPage already points at the next page. For example,
                                    // it is 2 after page one has loaded, and a successful reply
                                    // moves it to 3.
                                    if (isCustomerVideo) {
                                        getCustomerVideoList(selectTabTitle.getLink_id(), curruentPage);
                                    } else {
                                        getVideoList(selectTabTitle.getLink_id(), curruentPage);
                                    }
                                } else {
                                    // With no tab selected there is nothing to load, so the flag
                                    // is cleared to let a later trigger try again.
                                    mListLoading = false;
                                }
                            }
                        }, 500);
                    }
                }
            });

            mVideoRecyclerView.setAdapter(mLoadMoreWrapper);
        }

        try {
            // Pre-downloads the cover of each ad in the array under key "50" of the list object,
            // so that showClassifyAd can find them in the cache.
            if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (obj.has("list")) {
                    JSONObject jsonObject = obj.getJSONObject("list");
                    if (jsonObject.has("50")) {
                        ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("50").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            Collections.shuffle(list);
                            for (int i = 0; i < list.size(); i++) {
                                final HdylSplendid ad = list.get(i);
                                // Each ad gets its own thread because submit().get() blocks until
                                // the download finishes or fails. Failures are only logged.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(VideoActivity.this, UrlParse.Parse(ad.getCover()))) {
                                                GlideApp.with(VideoActivity.this)
                                                        .downloadOnly()
                                                        .load(UrlParse.Parse(ad.getCover()))
                                                        .submit()
                                                        .get();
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
        showClassifyAd();
    }

    /**
     * Builds and shows an ad dialog from the same JSON as the prefetch in loadData, first closing
     * any ad dialog already on screen.
     */
    private void showClassifyAd() {
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("list")) {
                    JSONObject jsonObject = object.getJSONObject("list");
                    if (jsonObject.has("50")) {
                        // adList keeps its earlier value when the JSON has no list object or no
                        // "50" key.
                        adList = new Gson().fromJson(jsonObject.getJSONArray("50").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                    }
                }
                if (adList != null && adList.size() > 0) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // The dialog content is sized to three quarters of the screen width and
                    // height.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);
                    // After the shuffle, index 0 is the ad whose cover is shown, and it is the ad
                    // the click handler reads at click time.
                    Collections.shuffle(adList);
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Clicks on an ad of type "14" do nothing. Any other ad records the
                            // click, sets the statistics resource and params, and is handed to the
                            // presenter.
                            if (!"14".equals(adList.get(0).getType())) {
                                AdsClickUtils.click(adList.get(0).getId());
                                StatisticUtils.setRes(StatisticUtils.RES_PROGRAM_LIST);
                                StatisticUtils.setParams(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                            }
                        }
                    });
                    // The dialog shows only when the first cover is already cached. A cover still
                    // being fetched by the threads started in loadData leaves the dialog hidden
                    // this time.
                    if (common.isCached(this, UrlParse.Parse(adList.get(0).getCover()))) {
                        GlideApp.with(this)
                                .load(UrlParse.Parse(adList.get(0).getCover()))
                                .into(iv);
                        adDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取分类下的视频列表
     */
    private void getVideoList(String linkID, final int page) {
        // Requests one page of a category's videos. The callback advances curruentPage and uses
        // the page passed in to decide between replacing and appending.
        RequestParams params = new RequestParams("act", "getvideolist");
        params.add("cid", linkID).add("p", page);
        Net.post("http://api.media.example//hdylv2_4/channelvideo", params, new ListParser<VideoModel.DataBean>("data") {


        }, new Net.Callback<List<VideoModel.DataBean>>() {
            @Override
            public void callback(Result<List<VideoModel.DataBean>> result) {
                // Cleared on every reply, success or failure, so the footer may request again.
                mListLoading = false;
                if (result.getStatus() == 1) {
                    // Advanced only on success, so a failed page is requested again on the next
                    // trigger.
                    curruentPage++;

                    // Page one replaces the list and autoplays its first video. Later pages append
                    // to the list.
                    if (page == 1) {
                        if (videoList == null) {
                            videoList = new ArrayList<>();
                        }
                        videoList.clear();
                        videoList.addAll(result.getResult());
                        if (mLoadMoreWrapper != null) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        if (mVideoListAdapter != null) {
                            mVideoListAdapter.notifyDataSetChanged();
                        }
                        if (videoList.size() > 0) {
                            if (ll != null) {
                                ll.setVisibility(View.VISIBLE);
                            }
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Points the playing index at the first item, matching the video
                            // started just below.
                            curPlayPos = 0;
                            if (mLivePlayer != null) {
                                // This autoplay does not call addClick. Only taps and automatic
                                // advances are counted.
                                mLivePlayer.startPlay(UrlParse.Parse(videoList.get(0).getPath()), TXLivePlayer.PLAY_TYPE_VOD_MP4);
                            }
                            if (ivPlayPause != null) {
                                ivPlayPause.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (ll != null) {
                                ll.setVisibility(View.GONE);
                            }
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // An empty category shows the empty view and stops any video left
                            // playing from the previous tab.
                            if (mLivePlayer != null) {
                                mLivePlayer.stopPlay(false);
                            }
                        }
                    } else {
                        // An empty later page marks the end of the list, which blocks further
                        // footer requests until a tab click resets the text. curruentPage has
                        // still been advanced.
                        if (result.getResult().size() == 0) {
                            if (loading_text != null) {
                                loading_text.setText("没有更多数据了");
                            }
                        } else {
                            videoList.addAll(result.getResult());
                            if (mLoadMoreWrapper != null) {
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            if (mVideoListAdapter != null) {
                                mVideoListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // On failure the server message is shown and the page counter stays unchanged.
                    common.shownote(result.getMsg());
                }
            }
        }, "视频列表");
    }

    /**
     * Fetches the regular tabs. On success the notify rebinds the strip, and the row at
     * selectTabPos (0 at first) then requests its page one.
     */
    private void getVideoTab() {
        RequestParams params = new RequestParams("act", "getvideo");
        Net.post("http://api.media.example//hdylv2_4/channelvideo", params, new ListParser<HdylSplendid>("list") {


        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mTabTitles == null) {
                        mTabTitles = new ArrayList<>();
                    }
                    mTabTitles.clear();
                    mTabTitles.addAll(result.getResult());
                    if (mTabTitlesAdapter != null) {
                        mTabTitlesAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, "视频分类标题");
    }

    /**
     * Reports a view of a regular video by its id. The reply is ignored.
     */
    private void addClick(String id) {
        Net.post("http://api.media.example//hdylv2_4/channelvideo", new RequestParams("mid", id).add("act", "addclick"), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        }, "addClick");
    }

    /**
     * Reports a view of a customer video, adding kid when it is present. The reply is ignored.
     */
    private void addKClick(String id) {
        RequestParams params = new RequestParams("aid", id).add("act", "addview");
        if (kid != null) {
            params.add("kid", kid);
        }
        Net.post("http://api.media.example//hdylv2_4/kuaidian", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        }, "addKClick");
    }

    /**
     * 获取左侧的分类集合
     */

    private void getCustomerVideoTab() {
        // Without kid no request is sent and the tab strip stays empty.
        if (kid != null) {
            RequestParams params = new RequestParams("act", "getType");
            params.add("kid", kid);
            Net.post("http://api.media.example//hdylv2_4/kuaidian", params, new ListParser<HdylSplendid>("list") {


            }, new Net.Callback<List<HdylSplendid>>() {
                @Override
                public void callback(Result<List<HdylSplendid>> result) {
                    if (result.getStatus() == 1) {

                        if (mTabTitles == null) {
                            mTabTitles = new ArrayList<>();
                        }
                        mTabTitles.clear();
                        mTabTitles.addAll(result.getResult());
                        if (mTabTitlesAdapter != null) {
                            mTabTitlesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, "客户视频分类标题");
        }
    }

    /**
     * 获取分类下的客户视频列表
     */
    private void getCustomerVideoList(String linkID, final int page) {

        // Follows the same reply handling as getVideoList, but against the kuaidian endpoint with
        // kid, and autoplays with the local-video type.
        if (kid != null) {
            RequestParams params = new RequestParams("act", "getTypeList");
            params.add("cid", linkID).add("p", page);
            params.add("kid", kid);
            Net.post("http://api.media.example//hdylv2_4/kuaidian", params, new ListParser<VideoModel.DataBean>("data") {


            }, new Net.Callback<List<VideoModel.DataBean>>() {
                @Override
                public void callback(Result<List<VideoModel.DataBean>> result) {
                    mListLoading = false;
                    if (result.getStatus() == 1) {
                        curruentPage++;

                        if (page == 1) {
                            if (videoList == null) {
                                videoList = new ArrayList<>();
                            }
                            videoList.clear();
                            videoList.addAll(result.getResult());
                            if (mLoadMoreWrapper != null) {
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            if (mVideoListAdapter != null) {
                                mVideoListAdapter.notifyDataSetChanged();
                            }
                            if (videoList.size() > 0) {
                                if (ll != null) {
                                    ll.setVisibility(View.VISIBLE);
                                }
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.GONE);
                                }
                                curPlayPos = 0;
                                if (mLivePlayer != null) {
                                    mLivePlayer.startPlay(UrlParse.Parse(videoList.get(0).getPath()), TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
                                }
                                if (ivPlayPause != null) {
                                    ivPlayPause.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (ll != null) {
                                    ll.setVisibility(View.GONE);
                                }
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                if (mLivePlayer != null) {
                                    mLivePlayer.stopPlay(false);
                                }
                            }
                        } else {
                            if (result.getResult().size() == 0) {
                                if (loading_text != null) {
                                    loading_text.setText("没有更多数据了");
                                }
                            } else {
                                videoList.addAll(result.getResult());
                                if (mLoadMoreWrapper != null) {
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                }
                                if (mVideoListAdapter != null) {
                                    mVideoListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        common.shownote(result.getMsg());
                    }
                }
            }, "客户视频列表");
        }

    }

    @OnClick({R.id.video_fl, R.id.hdyl_new_media_classify_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_new_media_classify_back:
                finish();
                break;
            case R.id.video_fl:
                // A tap on the video area toggles playback. The play/pause icon is visible only
                // while playback is paused. This uses the player created in loadData.
                if (mLivePlayer.isPlaying()) {
                    mLivePlayer.pause();
                    ivPlayPause.setVisibility(View.VISIBLE);
                } else {
                    mLivePlayer.resume();
                    ivPlayPause.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    ITXLivePlayListener mPlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            Log.d(TAG, "onPlayEvent() called with: i = [" + i + "], bundle = [" + bundle + "]");
            switch (i) {
                // 播放开始
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    mLoading.setVisibility(View.GONE);
                    // Restarts the stall counter so that sampling begins fresh for the new video.
                    count = 0;
                    break;
                // 网络断开或播放结束时切换到下一个视频
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                case TXLiveConstants.PLAY_EVT_PLAY_END:

                    // Moves forward with wrap-around. With three videos, position 2 becomes 3,
                    // which is reset to 0. A network disconnect skips ahead the same way a normal
                    // end does.
                    curPlayPos++;
                    // With an empty list the index is still incremented, but nothing is played.
                    if (videoList != null && videoList.size() > 0) {
                        if (curPlayPos >= videoList.size()) {
                            curPlayPos = 0;
                        }
                        if (isCustomerVideo) {
                            mLivePlayer.startPlay(UrlParse.Parse(videoList.get(curPlayPos).getPath()), TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
                            addKClick(videoList.get(curPlayPos).getId());
                        } else {
                            mLivePlayer.startPlay(UrlParse.Parse(videoList.get(curPlayPos).getPath()), TXLivePlayer.PLAY_TYPE_VOD_MP4);
                            addClick(videoList.get(curPlayPos).getId());
                        }
                    }
                    break;
                // 播放进度，进度长时间不变时显示加载
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    // Samples every third progress event while the player is playing: count goes
                    // 0, 1, 2, and the event seen at 2 does the comparison. Progress equal to the
                    // last sample means playback has stalled, so the spinner shows; otherwise the
                    // spinner hides.
                    if(mLivePlayer.isPlaying()) {
                        if (count == 2) {
                            count = 0;
                            if (oldProgress != (Integer) bundle.get("EVT_PLAY_PROGRESS")) {
                                mLoading.setVisibility(View.GONE);
                            } else {
                                mLoading.setVisibility(View.VISIBLE);
                            }
                            oldProgress = (Integer) bundle.get("EVT_PLAY_PROGRESS");
                        } else {
                            count++;
                        }
                    }
                    break;
                // 加载中
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    mLoading.setVisibility(View.VISIBLE);
                    break;
                // 加载结束
                case TXLiveConstants.PLAY_EVT_VOD_LOADING_END:
                    // Hides the spinner only while the player is playing. Otherwise the spinner
                    // keeps its current visibility.
                    if(mLivePlayer.isPlaying()) {
                        mLoading.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    @Override
    public void openDrawerListener() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The top bar runs only between onStart and onStop.
        if(mTopbar != null) mTopbar.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Statistics are reset only when the activity is leaving, not on an ordinary pause.
        // onDestroy resets them again.
        if (isFinishing()) {
            StatisticUtils.setRes(StatisticUtils.RES_NONE);
            StatisticUtils.setType(StatisticUtils.TYPE_NONE);
            StatisticUtils.setParams(StatisticUtils.PARAMS_NONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the view and the player each time the activity returns to the foreground,
        // pairing with the pause in onStop.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
        if(mTopbar != null) mTopbar.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticUtils.setRes(StatisticUtils.RES_NONE);
        StatisticUtils.setType(StatisticUtils.TYPE_NONE);
        StatisticUtils.setParams(StatisticUtils.PARAMS_NONE);
        // Drops any load-more runnable still waiting out its half-second delay.
        mHandler.removeCallbacksAndMessages(null);
        // 关闭播放器
        if (mLivePlayer != null) {
            // Stops the player before the video view is destroyed.
            mLivePlayer.stopPlay(false);
        }
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
        }
        if (adDialog != null) {
            adDialog.dismiss();
        }

    }

    /**
     * Text view of the load-more footer, assigned in loadData. It is null before that, which is
     * why the tab click and the list callbacks check it.
     */
    private TextView loading_text;

    @BindView(R.id.video_scancode_tv) TextView mScanTv;
    @BindView(R.id.video_scancode_rl) DragView mScanRl;
    @BindView(R.id.video_scancode_iv) ImageView mScanIv;

    /**
     * Fetches the customer scan-code item and shows it in the draggable overlay, with its image
     * and title. The image is skipped when the activity is finishing, and nothing is requested
     * without kid.
     */
    private void getScan(){

        if (kid != null) {
            RequestParams params = new RequestParams("act", "getscan");
            params.add("kid", kid);
            Net.post("http://api.media.example//hdylv2_4/kuaidian", params, new ObjectParser<HdylSplendid>("data") {


            }, new Net.Callback<HdylSplendid>() {
                @Override
                public void callback(Result<HdylSplendid> result) {
                    if (result.getStatus() == 1) {
                        HdylSplendid hdylSplendid = result.getResult();
                        if(hdylSplendid != null){
                            if(mScanRl != null) mScanRl.setVisibility(View.VISIBLE);
                            if(hdylSplendid.getImg() != null && mScanIv != null && !isFinishing()){
                                GlideApp.with(VideoActivity.this).load(UrlParse.Parse(hdylSplendid.getImg())).into(mScanIv);
                            }
                            if(hdylSplendid.getTitle() != null && mScanTv != null){
                                mScanTv.setText(hdylSplendid.getTitle());
                            }
                        }
                    }
                }
            }, "客户视频二维码");
        }

    }


}
