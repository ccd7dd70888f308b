/*
 * Shows a catalogue of long videos: a horizontal strip of category tabs loaded from the server,
 * and a two-row, horizontally scrolling grid of programs for the selected tab, loaded page by
 * page. Picking a tab only resets state and redraws the strip. The tab adapter's binding of the
 * selected row is what sends the first-page request, and requestedTabPos limits this to one
 * request per selection. Each page is appended to removeMovieRepeatList and de-duplicated into
 * movieList, and responses for a tab that is no longer selected are dropped. Tapping a program
 * asks for a scan-code login, opens a purchase dialog, or starts playback, and a payment event
 * then marks the item as purchased.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长视频页面
 */

public class MovieColumnActivity extends HdylBaseActivity {

    /**
     * Shown in place of the grid when the first page of a tab comes back with no items; later
     * pages never toggle it.
     */
    @BindView(R.id.hdyl_new_media_classify_nodata)
    TextView mEmptyView;
    /**
     * Not bound by ButterKnife: it is created from main_topBar in initHdylViews and started and
     * stopped with the activity in onStart and onStop.
     */
    common_topbar mTopbar;
    @BindView(R.id.hdyl_new_media_classify_classifylist)
    RecyclerView mTabTitlesRecyclerview;
    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMovieListRecyclerView;
    @BindView(R.id.hdyl_new_media_classify_classifylist_next)
    ImageView iv_nextTab;
    /**
     * Category tabs from getMovieTab. This instance is the tab adapter's data, so it is cleared
     * and refilled rather than replaced.
     */
    private ArrayList<HdylSplendid> mTabTitlesList;
    /**
     * Items shown in the grid and the backing list of mMovieListAdapter. It is rebuilt from
     * removeMovieRepeatList after every successful page.
     */
    private ArrayList<HdylSplendid> movieList;
    /**
     * Every item received for the current tab across all pages, duplicates included. Page 1 resets
     * it.
     */
    private ArrayList<HdylSplendid> removeMovieRepeatList;
    private CommonAdapter mTabTitlesAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CommonAdapter<HdylSplendid> mMovieListAdapter;
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab is selected as soon as tabs
     * arrive.
     */
    private int selectTabPos;
    /**
     * Tab index whose first page has already been requested. -1 means none yet, so the next bind
     * of the selected row sends a request.
     */
    private int requestedTabPos = -1;
    /**
     * Tab whose programs are on screen. It is set on click and during binding, and getMovieList
     * callbacks compare their id against it.
     */
    private HdylSplendid selectTabTitle;
    /**
     * Next page to request. It starts at 1, is reset on a tab change or after login, and is raised
     * after each successful response; after pages 1 and 2 succeed it holds 3.
     */
    private int curruentPage = 1;
    private HdylMRLPresenter hdylMRLPresenter;
    private Dialog adDialog;
    /**
     * Ad entries parsed from the configuration JSON. After shuffling, only the entry at index 0 is
     * shown and handled on click.
     */
    private ArrayList<HdylSplendid> adList;
    /**
     * Text of the load-more footer. Its "没有更多数据了" value also works as the flag that stops further
     * page requests.
     */
    private TextView loading_text;
    /**
     * Delays load-more requests by 500 ms so they run later on the thread that created the
     * activity.
     */
    private final Handler mHandler = new Handler();
    /**
     * Program last tapped by a logged-in user, kept so a successful payment event can change its
     * pay code.
     */
    private HdylSplendid selectCurrentMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs; onHdylEvent depends on EventBus delivery.
        isOnCreateRegisterEventbus = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_movie_column;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        mTabTitlesList = new ArrayList<>();
        movieList = new ArrayList<>();
        removeMovieRepeatList = new ArrayList<>();
        // Used only by the ad dialog's click handler, to act on the tapped ad entry.
        hdylMRLPresenter = new HdylMRLPresenter(this);
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        //初始化标题栏
        mTopbar = common_topbar.create((ViewGroup) findViewById(R.id.main_topBar));

        //tab标题列表
        mTabTitlesRecyclerview.setVisibility(View.VISIBLE);
        iv_nextTab.setVisibility(View.GONE);
        mTabTitlesRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //节目列表
        mMovieListRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        if (common.isWidth2Height()) {
            mMovieListRecyclerView.addItemDecoration(new SpacesItemDecoration(8, 8, 8, 8));
        } else {
            mMovieListRecyclerView.addItemDecoration(new SpacesItemDecoration(10, 10, 10, 10));
        }
        mMovieListRecyclerView.setBackground(getResources().getDrawable(R.drawable.shape_corner10_gray545454));

        //为节目列表tab设置adapter
        mTabTitlesAdapter = new CommonAdapter<HdylSplendid>(this, R.layout.recyclerview_item_textview_76h, mTabTitlesList) {

            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylSplendid, int position) {
                // Binding the selected row is where a tab's first page is requested. The first
                // bind after a click or after tabs arrive finds requestedTabPos different and
                // calls getMovieList with curruentPage (1); later rebinds of the same row, such as
                // from scrolling, request nothing.
                if (position == selectTabPos) {
                    selectTabTitle = hdylSplendid;
                    holder.setVisible(R.id.line, true);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xFFE6006A);
                    if (requestedTabPos != position) {
                        requestedTabPos = position;
                        getMovieList(hdylSplendid.getId(), curruentPage);
                    }
                } else {
                    holder.setVisible(R.id.line, false);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffffffff);
                }
                holder.setText(R.id.recyclerview_item_tv_lightgray, hdylSplendid.getName());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);//分辨率适配
            }
        };
        // A tab click does not fetch anything itself. It resets the page to 1, clears
        // requestedTabPos and redraws the strip, so convert for the new selected row sends the
        // request.
        mTabTitlesAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                curruentPage = 1;
                if (loading_text != null) {
                    // Restores the footer text so a "no more data" state left by the previous tab
                    // does not block loading more for the new one.
                    loading_text.setText("正在加载...");
                }
                selectTabPos = position;
                requestedTabPos = -1;

                // Bounds check, because the click position may not match the list if it changed
                // between layout and click.
                if (mTabTitlesList != null && mTabTitlesList.size() > 0 && position < mTabTitlesList.size() && position >= 0) {
                    selectTabTitle = mTabTitlesList.get(position);
                }

                mTabTitlesAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        mTabTitlesRecyclerview.setAdapter(mTabTitlesAdapter);

        //节目列表
        int layoutId;
        if (common.isWidth2Height()) {
            layoutId = R.layout.item_recyclerview_movielist_longwidth;
        } else {
            layoutId = R.layout.item_recyclerview_movielist;
        }
        mMovieListAdapter = new CommonAdapter<HdylSplendid>(this, layoutId, movieList) {

            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylSplendid, int position) {
                GlideApp.with(MovieColumnActivity.this).load(UrlParse.Parse(hdylSplendid.getCover()))
                        .into((ImageView) holder.getView(R.id.item_recyclerview_movielist_icon));
                ((TextView) holder.getView(R.id.item_recyclerview_movielist_tv)).setText(hdylSplendid.getName());
                TextView tvPay = (TextView) holder.getView(R.id.item_recyclerview_movielist_pay);
                // Maps the pay code to a badge: "0" free, "1" paid, "2" purchased. Any other value
                // falls through without setting the badge.
                switch (hdylSplendid.getPay()) {
                    case "0":
                        tvPay.setBackgroundResource(R.drawable.medialist_item_free);
                        tvPay.setText("免费");
                        break;
                    case "1":
                        tvPay.setBackgroundResource(R.drawable.medialist_item_pay);
                        tvPay.setText("付费");
                        break;
                    case "2":
                        tvPay.setBackgroundResource(R.drawable.medialist_item_purchased);
                        tvPay.setText("已购买");
                        break;
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);//分辨率适配
            }
        };
        mMovieListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Guards against a stale adapter position that no longer indexes movieList.
                if (movieList != null && !movieList.isEmpty() && position >= 0 && movieList.size() > position) {
                    // No stored accountToken means not logged in. The scan-code login opens with
                    // request code 1, which onActivityResult handles, and no item is remembered
                    // and no view is counted.
                    if (TextUtils.isEmpty(PreferenceUtils.getPrefString(MovieColumnActivity.this, "accountToken", null))) {
                        startActivityForResult(new Intent(MovieColumnActivity.this, ScanCodeDialogActivity.class), 1);// 未登录，先扫码登录
                    } else {
                        // Remembered so a later payment event can switch this item's code to "2".
                        selectCurrentMovie = movieList.get(position);

                        // For a paid item, a purchase URL is built from the item id and the
                        // session token and passed through ServerRedirect.url. The dialog then
                        // shows it with the item's name and coin price.
                        if ("1".equals(movieList.get(position).getPay())) {//付费节目，显示支付Dialog
                            String buyMoiveUrl = ServerRedirect.url("http://wx.media-service.example/pay/native.php?act=buymovie&mid=" + movieList.get(position).getId() + "&token=" + sessioninfo.token);
                            // Any open purchase dialog is closed before a new one replaces it, so
                            // only one is visible; the old instance is passed to the constructor.
                            if (null != mHdylDialog && mHdylDialog.isShowing()) {
                                mHdylDialog.dismiss();
                            }
                            mHdylDialog = new HdylDialog(MovieColumnActivity.this, mHdylDialog);
                            mHdylDialog.showBuyMoiveDialog(mHdylDialog, movieList.get(position).getName(), movieList.get(position).getCoin(), buyMoiveUrl);
                        } else {
                            //跳转到播放页（免费或已购买）
                            Intent intent = new Intent(MovieColumnActivity.this, MoviePlayActivity.class);
                            // Free and purchased items go straight to the play screen with the
                            // play URL, name and id as extras.
                            intent.putExtra("movieUrl", movieList.get(position).getPlay_url());
                            intent.putExtra("movieName", movieList.get(position).getName());
                            intent.putExtra("movieId", movieList.get(position).getId());
                            startActivity(intent);
                        }

                        // The view count is posted for every tap by a logged-in user, whether it
                        // leads to buying or playing.
                        addClick(movieList.get(position).getId());
                    }
                }
            }
        });
        // Wraps the grid adapter to add a loading footer; when that footer is bound, the wrapper
        // calls onLoadMoreRequested.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mMovieListAdapter);
        View loading_view = LayoutInflater.from(this).inflate(R.layout.default_loading, mMovieListRecyclerView, false);
        loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loading_view);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the footer already reads "no more data", the last page has been reached and
                // nothing is requested.
                if (loading_text != null && "没有更多数据了".contentEquals(loading_text.getText())) {
                } else {
                    // selectTabTitle and curruentPage are read when the delayed task runs, so
                    // after a tab switch within the 500 ms the request goes to the new tab with
                    // page 1.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectTabTitle != null) {
                                getMovieList(selectTabTitle.getId(), curruentPage);
                            }
                        }
                    }, 500);
                }
            }
        });
        // The wrapper, not the bare adapter, goes to the RecyclerView so the footer appears after
        // the last item.
        mMovieListRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login screen. A true refreshPage extra leads to the first page of
        // the current tab being reloaded.
        if (requestCode == 1 && data != null && data.getBooleanExtra("refreshPage", false)) {//登录成功，刷新数据
            curruentPage = 1;
            if (selectTabTitle != null) {
                getMovieList(selectTabTitle.getId(), curruentPage);
            }
        }
    }

    @Override
    protected void loadHdylData() {
        // Only the tab list is requested here; when it arrives, the tab adapter's convert sends
        // the first program request.
        getMovieTab();

        try {
            // AD_CLASSIFY_PLAY is expected to hold a JSON object whose "list" object has a "57"
            // array of ad entries. If any key is missing, nothing is prefetched.
            if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                JSONObject obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (obj.has("list")) {
                    JSONObject jsonObject = obj.getJSONObject("list");
                    if (jsonObject.has("57")) {
                        ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("57").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            Collections.shuffle(list);

                            //预先缓存广告图片
                            for (int i = 0; i < list.size(); i++) {
                                HdylSplendid ad = list.get(i);
                                // One thread per ad, because submit().get() blocks until the
                                // download ends; images already in the cache are skipped.
                                // showClassifyAd runs right after these threads start, so an ad
                                // whose image is not yet cached is not shown on this visit.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!common.isCached(MovieColumnActivity.this, UrlParse.Parse(ad.getCover())))
                                                GlideApp.with(MovieColumnActivity.this).downloadOnly().load(UrlParse.Parse(ad.getCover())).submit().get();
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


    @Subscribe(threadMode = ThreadMode.MAIN)//UI线程
    public void onHdylEvent(HdylEvent event) {
        // Only message 39 is handled, and its obj carries the result text that is shown to the
        // user either way.
        switch (event.getMsg()) {
            case 39://付费长视频请求结果
                if (mHdylDialog != null && mHdylDialog.isShowing()) { //关闭购买弹窗
                    mHdylDialog.dismiss();
                }
                if ("支付成功".equals(event.getObj())) {
                    common.shownote(event.getObj());

                    if (selectCurrentMovie!=null){
                        // "2" is the purchased code, so the badge becomes purchased and the next
                        // tap plays the item instead of offering purchase.
                        selectCurrentMovie.setPay("2");
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both the wrapper and the inner adapter are notified so the grid
                            // redraws the changed badge.
                            if (mLoadMoreWrapper != null) {
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            if (mMovieListAdapter != null) {
                                mMovieListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    common.shownote(event.getObj());
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because mTopbar is assigned only once initHdylViews has run.
        if (mTopbar != null) {
            mTopbar.start(); // 标题
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTopbar != null) {
            mTopbar.stop(); // 标题
        }
    }

    @OnClick({R.id.hdyl_new_media_classify_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_new_media_classify_back://返回
                finish();
                break;
        }
    }

    /**
     * 获取长视频分类标题
     */
    private void getMovieTab() {
        // act=getMovieType returns the categories, which ListParser reads from the "data" field.
        RequestParams requestParams = new RequestParams("act", "getMovieType");
        Net.post("http://api.media-service.example//hdylv2_4/movies", requestParams, new ListParser<HdylSplendid>("data") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                // Only status 1 changes the tabs; other statuses are ignored and leave the strip
                // as it was. Notifying the adapter rebinds the row at selectTabPos, which loads
                // its programs.
                if (result.getStatus() == 1) {
                    if (mTabTitlesList == null) {
                        mTabTitlesList = new ArrayList<>();
                    }
                    mTabTitlesList.clear();
                    mTabTitlesList.addAll(result.getResult());
                    if (mTabTitlesAdapter != null) {//通知tab列表更新
                        mTabTitlesAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, "长视频分类标题");
    }

    /**
     * @param id
     * @param page 获取长视频列表
     */
    private void getMovieList(final String id, final int page) {
        // cid selects the tab and p the page number, both taken from the arguments rather than the
        // fields.
        RequestParams requestParams = new RequestParams("act", "getMovieList");
        requestParams.add("cid", id).add("p", page);
        Net.post("http://api.media-service.example//hdylv2_4/movies", requestParams, new ListParser<HdylSplendid>("data") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                // Drops responses for a tab that is no longer selected. For example, page 2 of tab
                // A arriving after a switch to tab B would otherwise overwrite B's grid and
                // advance B's page counter.
                if (selectTabTitle == null || !android.text.TextUtils.equals(id, selectTabTitle.getId())) {
                    return;
                }
                if (result.getStatus() == 1) {
                    // Raised on any successful status, even when the page holds no items.
                    curruentPage += 1;
                    // Page 1 replaces everything: both lists are cleared so items from another tab
                    // or an earlier load disappear.
                    if (page == 1) {
                        if (movieList == null) {
                            movieList = new ArrayList<HdylSplendid>();
                        }
                        if (removeMovieRepeatList == null) {
                            removeMovieRepeatList = new ArrayList<HdylSplendid>();
                        }
                        movieList.clear();
                        removeMovieRepeatList.clear();
                        removeMovieRepeatList.addAll(result.getResult());
                        movieList.addAll(getRemoveRepeatList(removeMovieRepeatList));
                        if (mLoadMoreWrapper != null) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        if (mMovieListAdapter != null) {
                            mMovieListAdapter.notifyDataSetChanged();
                        }
                        // Grid and empty view switch only on the first page; later pages never
                        // hide the grid.
                        if (movieList.size() > 0) {
                            if (mMovieListRecyclerView != null) {
                                mMovieListRecyclerView.setVisibility(View.VISIBLE);
                            }
                            if (mEmptyView != null) {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } else {
                            if (mMovieListRecyclerView != null) {
                                mMovieListRecyclerView.setVisibility(View.GONE);
                            }
                            if (mEmptyView != null) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // An empty later page sets the footer to "no more data", which stops
                        // further load-more requests.
                        if (result.getResult().size()==0){
                           if (loading_text!=null){
                               loading_text.setText("没有更多数据了");
                           }
                        }else {
                            // New items are appended to the raw list and movieList is rebuilt from
                            // all pages, so an item repeated across pages appears once, at its
                            // first position.
                            removeMovieRepeatList.addAll(result.getResult());
                            movieList.clear();
                            movieList.addAll(getRemoveRepeatList(removeMovieRepeatList));
                            if (mLoadMoreWrapper != null) {
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            if (mMovieListAdapter != null) {
                                mMovieListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // On failure the server's message is shown and curruentPage is left unchanged,
                    // so the next load-more asks for the same page again.
                    common.shownote(result.getMsg());
                }
            }
        }, "长视频列表");
    }

    /**
     * 增加点击量
     * @param id
     */
    private void addClick(String id) {
        // Posts act=addview with the item id; the empty callback ignores the result.
        Net.post("http://api.media-service.example//hdylv2_4/movies", new RequestParams("mid", id).add("act", "addview"), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        }, "addview");

    }

    /**
     * 展示分类页广告弹窗
     */
    private void showClassifyAd() {
        // Closes a dialog left from an earlier call before a new one is built.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (!android.text.TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
            try {
                JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                if (object.has("list")) {
                    JSONObject jsonObject = object.getJSONObject("list");
                    if (jsonObject.has("57")) {
                        // If "list" or "57" is missing, adList keeps its previous value, which is
                        // null on first use.
                        adList = new Gson().fromJson(jsonObject.getJSONArray("57").toString(), new TypeToken<ArrayList<HdylSplendid>>() {
                        }.getType());
                    }
                }

                if (adList != null && adList.size() > 0) {
                    adDialog = new Dialog(this, R.style.dialog);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // Content is three quarters of the screen in each direction; a 1920×1080
                    // screen gives 1440×810.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);

                    // Shuffling picks a random ad for index 0, which both the image and the click
                    // handler use.
                    Collections.shuffle(adList);

                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Entries of type "14" do nothing on click. Other entries record an ad
                            // click, set the statistics source and id, and are handed to the
                            // presenter.
                            if (!"14".equals(adList.get(0).getType())) {
                                AdsClickUtils.click(adList.get(0).getId());
                                StatisticUtils.setRes(StatisticUtils.RES_PROGRAM_LIST);//在这里添加统计
                                StatisticUtils.setParams(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                            }
                        }
                    });

                    //只有图片已缓存时才显示广告
                    if (common.isCached(this, UrlParse.Parse(adList.get(0).getCover()))) {
                        // Because the image is already cached, Glide can fill the view from its
                        // cache before the dialog appears.
                        GlideApp.with(this).load(UrlParse.Parse(adList.get(0).getCover())).into(iv);
                        adDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes duplicates while keeping order. Each item is kept only if no earlier kept item
     * equals it by HdylSplendid.equals, so [A, B, A, C] becomes [A, B, C], with cost growing with
     * the square of the list size.
     */
    private ArrayList<HdylSplendid> getRemoveRepeatList(ArrayList<HdylSplendid> movieLists) {
        ArrayList<HdylSplendid> newList = new ArrayList<>();

        for (int i = 0; i < movieLists.size(); i++) {
            HdylSplendid hdylSplendid = movieLists.get(i);
            if (!newList.contains(hdylSplendid))
                newList.add(hdylSplendid);
        }

        return newList;
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so their windows do not outlive the activity.
        super.onDestroy();
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (mHdylDialog != null) {
            mHdylDialog.dismiss();
        }
    }
}
