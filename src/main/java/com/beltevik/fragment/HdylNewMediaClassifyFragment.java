/*
 * Shows a catalogue screen with a horizontal row of category tabs above a sideways-scrolling,
 * two-row grid of media items that pages in more items as the user scrolls. The tab passed in the
 * arguments decides the setup. Tab id "42" switches the tab source and the list request. Any tab
 * with entries in the ad configuration gets its ad covers preloaded and may open an ad dialog. Tab
 * clicks, load-more, updateData and the request callbacks all share cur_page, which holds the next
 * page to ask for, and selectMediaBean, which holds the highlighted tab. Item clicks are handed to
 * HdylMRLPresenter.
 */
package com.beltevik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.model.Myself;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.IntentUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * initVar and loadData use the recycler views and the presenter that initView sets up, so they
 * must run after it.
 */
public class HdylNewMediaClassifyFragment extends HdylBaseFragment {

    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMediasRecyclerview;
    @BindView(R.id.hdyl_new_media_classify_classifylist)
    RecyclerView mTabsRecyclerview;
    @BindView(R.id.hdyl_new_media_classify_classifylist_last)
    ImageView iv_lastTab;
    @BindView(R.id.hdyl_new_media_classify_classifylist_next)
    ImageView iv_nextTab;
    @BindView(R.id.hdyl_new_media_classify_classifytitle)
    TextView tv_title;
    /**
     * mTabsAdapter drives the tab row and mMediasAdapter renders grid items; the grid itself holds
     * mLoadMoreWrapper, so list changes are announced through the wrapper.
     */
    private CommonAdapter mTabsAdapter;
    private CommonAdapter mMediasAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Handler bound to the thread that creates the fragment; it delays the load-more and
     * updateData requests.
     */
    private final Handler mHandler = new Handler();
    /**
     * The tab and item lists are handed to the adapters by reference and then changed in place
     * with clear and addAll, so the adapters keep seeing the same objects.
     */
    private ArrayList<HdylSplendid> mTabsBeans;
    private ArrayList<HdylSplendid> mMediaBeans;

    /**
     * Next page to request, starting at 1. Callers advance it right after sending a request, not
     * when the reply comes: a tab click sends page 1 and sets 2, then the next load-more sends 2
     * and sets 3.
     */
    private int cur_page = 1;
    /**
     * Text view in the load-more footer; its text "没有更多数据了" also serves as the end-of-list marker
     * checked before each load-more.
     */
    private TextView loading_text;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * True only when the argument tab id is "42"; it selects the tab list request in loadData and
     * getPayJP for tab clicks and load-more.
     */
    private boolean isSplendidMedia = false;
    private Dialog adDialog;
    /**
     * Ad entries parsed for the current tab, shuffled; the entry at index 0 is the one displayed
     * and the one a click acts on.
     */
    private ArrayList<HdylSplendid> adList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_media_classify;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Tabs scroll sideways in a single row.
        mTabsRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // A horizontal GridLayoutManager with span count 2 fills two rows and scrolls sideways.
        mMediasRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false));
        mMediasRecyclerview.addItemDecoration(new SpacesItemDecoration(6, 0, 6, 0));

        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
    }

    @Override
    protected void initVar() {
        super.initVar();
        // Reads the "selectTab" parcelable that newInstance puts into the arguments.
        selectMediaBean = getArguments().getParcelable("selectTab");
        isSplendidMedia = false;
        if (null != selectMediaBean) {
            String tabid = selectMediaBean.getId();
            //42、43不显示左右切换按钮
            if ("42".equals(tabid) || "43".equals(tabid)) {
                // For "43" nothing is made visible here; for "42" only the tab row is; any other
                // id shows the row and both arrow buttons.
                if ("42".equals(tabid)) {
                    //只有精彩纷呈调用该接口
                    isSplendidMedia = true;
                    mTabsRecyclerview.setVisibility(View.VISIBLE);
                }
            } else {
                iv_lastTab.setVisibility(View.VISIBLE);
                iv_nextTab.setVisibility(View.VISIBLE);
                mTabsRecyclerview.setVisibility(View.VISIBLE);
            }

            // Looks up this tab's id in the "list" object of the ad configuration and starts a
            // cover download for each ad not yet cached, so showClassifyAd can find the cover in
            // cache later. A JSONException only prints a stack trace.
            try {
                if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
                    JSONObject adConfig = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
                    if (adConfig.has("list")) {
                        JSONObject jsonObject = adConfig.getJSONObject("list");
                        if (jsonObject.has(tabid)) {
                            ArrayList<HdylSplendid> list =
                                    new Gson().fromJson(jsonObject.getJSONArray(tabid).toString(),
                                            new TypeToken<ArrayList<HdylSplendid>>() {
                                            }.getType());
                            if (null != list && list.size() > 0) {
                                Collections.shuffle(list);//打乱顺序
                                for (int i = 0; i < list.size(); i++) {
                                    HdylSplendid ad = list.get(i);
                                    // Each ad gets its own thread because submit().get() blocks
                                    // until the download ends, which must not happen on the UI
                                    // thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                if (!common.isCached(mActivity, UrlParse.Parse(ad.getCover()))) {
                                                    GlideApp.with(mActivity)
                                                            .downloadOnly().load(UrlParse.Parse(ad.getCover()))
                                                            .submit().get();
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

            //显示广告
            showClassifyAd();
        }
        // The lists are created only when absent, so a second run of initVar keeps the data
        // already loaded.
        if (mTabsBeans == null) {
            mTabsBeans = new ArrayList<>();
        }
        if (null == mMediaBeans) {
            mMediaBeans = new ArrayList<>();
        }
        // Each tab shows its name. The tab whose id equals selectMediaBean's id gets the visible
        // line and pink text (0xffe6006a); every other tab gets a hidden line and white text.
        mTabsAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_textview_76h, mTabsBeans) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                // selectMediaBean changes only in the request callbacks after a reply succeeds, so
                // after a click the highlight moves when that tab's data arrives, not at the
                // click.
                if (hdylNewMediaBean.getId().equals(selectMediaBean.getId())) {
                    holder.setVisible(R.id.line, true);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffe6006a);
                } else {
                    holder.setVisible(R.id.line, false);
                    holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffffffff);
                }
                holder.setText(R.id.recyclerview_item_tv_lightgray, hdylNewMediaBean.getName());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        mTabsAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Resets paging and the footer text so load-more works again after an earlier tab
                // showed the end marker.
                cur_page = 1;
                String loading = "正在加载...";
                if (loading_text != null) {
                    loading_text.setText(loading);
                }
                // Guards against positions outside the current tab list.
                if (position >= 0) {
                    if (null != mTabsBeans && !mTabsBeans.isEmpty()) {

                        if (mTabsBeans.size() > position) {

                            //精彩纷呈调用不同的接口
                            if (isSplendidMedia) {
                                //精彩纷呈
                                getPayJP(mTabsBeans.get(position), cur_page);
                            } else {
                                getClassifyProgram(mTabsBeans.get(position), cur_page);
                            }
                            // The "-1" tab loads its custom channels on load-more while the page is
                            // still 1, and "44" sends no request, so neither advances the page.
                            if (isSplendidMedia || (!"-1".equals(mTabsBeans.get(position).getId())
                                    && !"44".equals(mTabsBeans.get(position).getId()))) {
                                cur_page++;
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

        // Each item shows its title, and its cover is loaded through GlideLoading; the loading
        // view is hidden in the callback once the bitmap arrives.
        mMediasAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info, mMediaBeans) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                QMUILoadingView load = (QMUILoadingView) holder.getView(R.id.iv_cover_loading);
                holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, true);
                holder.setText(R.id.recyclerview_item_newmedia_info_tv, hdylNewMediaBean.getTitle());
                ImageView iv = (ImageView) holder.getView(R.id.recyclerview_item_newmedia_info_iv);
                GlideLoading.into(HdylNewMediaClassifyFragment.this, UrlParse.Parse(hdylNewMediaBean.getCover()), 0, 0, iv, new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        load.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        mMediasAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Skips positions outside the list, which can happen if the list was cleared by a
                // new page 1 before the click was handled.
                if (null != mMediaBeans && !mMediaBeans.isEmpty() && position >= 0 && position < mMediaBeans.size()) {
                    // Sets the statistics source before the presenter opens the item, so the
                    // opening is attributed to this screen.
                    StatisticUtils.setRes(StatisticUtils.RES_CLASSIFY);
                    HdylSplendid mSplendid = mMediaBeans.get(position);
                    hdylMRLPresenter.pickupInfomation(mSplendid, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Only the tab row is fetched here. Grid items come from the load-more callback set below,
        // which reads selectMediaBean and cur_page.
        if (isSplendidMedia) {
            getHotMediaTabs();
        } else {
            getHotTabs();
        }
        // The wrapper adds the footer view after the adapter's items and calls the listener when
        // more items are wanted.
        mLoadMoreWrapper = new LoadMoreWrapper<>(mMediasAdapter);

        final View loading_view = LayoutInflater.from(mActivity).inflate(R.layout.default_loading, mMediasRecyclerview, false);

        loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(loading_view);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops requesting once a reply has set the end marker in the footer; tab clicks
                // and updateData reset the text.
                if (!"没有更多数据了".equals(loading_text.getText())) {
                    // Waits 500 ms before sending the request.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String diy = "-1";
                            if (selectMediaBean != null) {
                                // A "-1" tab at page 1 builds the custom-channel list through
                                // getSubProgram. Example: the first load-more sends
                                // getSubProgram(…, 1) and sets cur_page to 2; the next one falls
                                // to the last branch and sends getClassifyProgram(…, 2).
                                if (diy.equals(selectMediaBean.getId()) && cur_page == 1) {
                                    getSubProgram(selectMediaBean, cur_page);
                                    cur_page++;
                                } else if ("43".equals(selectMediaBean.getId())) {
                                    //热门歌曲接口只请求第一页
                                    if (cur_page == 1) {
                                        getClassifyProgram(selectMediaBean, cur_page);
                                        cur_page++;
                                    } else {
                                        common.shownote("没有更多数据了");
                                        loading_text.setText("没有更多数据了");
                                    }
                                } else {

                                    if (isSplendidMedia) {
                                        //精彩纷呈,只调用精彩纷呈接口
                                        getPayJP(selectMediaBean, cur_page);
                                    } else {
                                        getClassifyProgram(selectMediaBean, cur_page);
                                    }
                                    // Advances the page whether or not the request later succeeds.
                                    cur_page = cur_page + 1;
                                }
                            }
                        }
                    }, 500);
                }
            }
        });
        // Adapters are attached last, after the wrapper's footer and listener are set up.
        mTabsRecyclerview.setAdapter(mTabsAdapter);
        mMediasRecyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Any dialog still showing is dismissed first, so repeated calls never stack dialogs.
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
                    // adList is reassigned only when the current tab has ad entries; otherwise it
                    // keeps whatever an earlier call put in it.
                    if (null != selectMediaBean && jsonObject.has(selectMediaBean.getId())) {
                        adList =
                                new Gson().fromJson(jsonObject.getJSONArray(selectMediaBean.getId()).toString(),
                                        new TypeToken<ArrayList<HdylSplendid>>() {
                                        }.getType());
                    }
                }
                if (null != adList && adList.size() > 0) {
                    adDialog = new Dialog(mActivity, R.style.dialog);
                    View dialogView =
                            LayoutInflater.from(mActivity).inflate(R.layout.dialog_hdyl_playpause_ad, null);
                    ImageView iv = dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
                    // The dialog content takes three quarters of the screen in each direction; for
                    // a 1920×1080 screen that is 1440×810.
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
                    adDialog.addContentView(dialogView, layoutParams);

                    Collections.shuffle(adList);//打乱顺序
                    iv.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Clicks on an ad of type "14" do nothing. Any other type records the
                            // click and the statistics, then opens the ad through the presenter.
                            if (!"14".equals(adList.get(0).getType())) {
                                AdsClickUtils.click(adList.get(0).getId());
                                StatisticUtils.setRes(StatisticUtils.RES_PROGRAM_LIST);
                                StatisticUtils.setParams(adList.get(0).getId());
                                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
                            }
                        }
                    });
                    // The dialog is shown only if the cover of the first ad after shuffling is
                    // already cached. That depends on the preload threads from initVar having
                    // finished or on an earlier cache entry, so a first visit may show no ad.
                    if (common.isCached(mActivity, UrlParse.Parse(adList.get(0).getCover()))) {
                        GlideApp.with(this)
                                .load(UrlParse.Parse(adList.get(0).getCover())).into(iv);
                        adDialog.show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the screen to the tab in the new bundle without rebuilding the tab row or the ad:
     * it resets paging and the footer, then after 300 ms requests page 1 and advances cur_page to
     * 2.
     */
    public void updateData(Bundle bundle) {
        cur_page = 1;//重新从第一页开始
        if (loading_text != null) {
            loading_text.setText("正在加载...");
        }
        selectMediaBean = (HdylSplendid) bundle.getParcelable("selectTab");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != selectMediaBean) {
                    // Goes through getClassifyProgram, which sends "42" to getPayJP and "43" to
                    // getHotMusic.
                    getClassifyProgram(selectMediaBean, cur_page);//第一页
                    cur_page++;
                }
            }
        }, 300);
    }

    @OnClick({R.id.hdyl_new_media_classify_back, R.id.hdyl_new_media_classify_classifylist_next, R.id.hdyl_new_media_classify_classifylist_last})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_new_media_classify_back:
                // When Hdyl.isDirect is set, leaving is signalled by posting UpdateEvent(2) on the
                // HermesEventBus instead of popping this fragment off the back stack.
                if (Hdyl.isDirect) {
                    HermesEventBus.getDefault().post(new UpdateEvent(2));
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.hdyl_new_media_classify_classifylist_next:
                if (null != mTabsRecyclerview) {
                    // The arrow buttons scroll the tab row 150 px right or left.
                    mTabsRecyclerview.smoothScrollBy(150, 0);
                }
                break;
            case R.id.hdyl_new_media_classify_classifylist_last:
                if (null != mTabsRecyclerview) {
                    mTabsRecyclerview.smoothScrollBy(-150, 0);
                }
                break;
        }
    }

    /**
     * Tab currently treated as selected. It is set from the arguments, updateData, getHotMediaTabs
     * and successful request callbacks, and read by the tab highlight, the load-more branches and
     * getClassifyProgram.
     */
    private HdylSplendid selectMediaBean;

    /**
     * Scratch list rebuilt on every getSubProgram call.
     */
    private final ArrayList<HdylSplendid> diydata = new ArrayList<>();

    /**
     * Builds the "-1" tab's first page in three steps: custom channels from
     * ChannelManager.AllDiyChannels first, then the reply to the subscription request, then the
     * classify results.
     */
    private void getSubProgram(final HdylSplendid mediaBean, final int page) {
        diydata.clear();
        ArrayList<channelinfo> diy = ChannelManager.AllDiyChannels;
        if (diy != null && diy.size() != 0) {
            int size = diy.size();
            channelinfo mchannelinfo;
            for (int i = 0; i < size; i++) {
                mchannelinfo = diy.get(i);
                // Each channel field is turned into a string by prefixing "".
                HdylSplendid mdlyp = new HdylSplendid("diy", "" + mchannelinfo.ids, "" + mchannelinfo.id,
                        0, "" + mchannelinfo.name, "" + mchannelinfo.desc, "" + mchannelinfo.icon,
                        Myself.get().getId());
                diydata.add(mdlyp);
            }
        }
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        }
        // No adapter refresh here; the getClassifyProgram callback notifies the wrapper after its
        // reply arrives.
        mMediaBeans.clear();

        mMediaBeans.addAll(diydata);
        Net.post("http://api.media.example//hdylv2_4/livelist", new RequestParams("act", "remind"), new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {

                if (result.getStatus() == 1) {
                    mMediaBeans.addAll(result.getResult());

                }

                // Called whatever the status of the subscription reply. On page 1,
                // getClassifyProgram keeps the entries added above when the selected tab is
                // already "-1".
                getClassifyProgram(mediaBean, page);
            }

        }, "订阅");
    }

    /**
     * Requests one page of a fixed list (type 4, tid 19) for tab "43". Page 1 clears the grid
     * first. An empty page sets the end marker, and a non-empty one is appended and makes
     * mediaBean the selected tab. A reply whose status is not 1 changes nothing.
     */
    private void getHotMusic(final HdylSplendid mediaBean, final int page) {
        RequestParams params = new RequestParams("act", "get_type");
        params.add("type", 4).add("tid", 19).add("p", page);
        Net.post("http://api.media.example//hdylv2_4/livelistVC", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mMediaBeans == null) {
                        mMediaBeans = new ArrayList<>();
                    }
                    if (page == 1) {//第一页先清空列表
                        mMediaBeans.clear();
                        if (null != mLoadMoreWrapper) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                    }
                    if (result.getResult().size() == 0) {
                        common.shownote("没有更多数据了");
                        loading_text.setText("没有更多数据了");
                    } else {
                        mMediaBeans.addAll(result.getResult());
                        if (null != mLoadMoreWrapper) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        selectMediaBean = mediaBean;
                        if (mTabsAdapter != null) {
                            mTabsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, "付费精品11");
    }

    //请求精彩纷呈列表
    private void getPayJP(final HdylSplendid mediaBean, final int page) {
        // Requests one page of the "42" list by id, using 1 when the tab is "42" and the tab's own
        // id otherwise. Replies are handled as in getHotMusic: page 1 clears, an empty page sets
        // the end marker, and a non-empty page is appended and selected.
        RequestParams params = new RequestParams("act", "get_music_list");
        //42固定取1
        params.add("type", 1).add("id", "42".equals(mediaBean.getId()) ? Integer.valueOf(1) : mediaBean.getId()).add("p", page);
        Net.post("http://api.media.example//hdylv2_4/livelistVC", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mMediaBeans == null) {
                        mMediaBeans = new ArrayList<>();
                    }
                    if (page == 1) {//第一页先清空列表
                        mMediaBeans.clear();
                        if (null != mLoadMoreWrapper) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                    }
                    if (result.getResult().size() == 0) {
                        common.shownote("没有更多数据了");
                        loading_text.setText("没有更多数据了");
                    } else {
                        mMediaBeans.addAll(result.getResult());
                        if (null != mLoadMoreWrapper) {
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        selectMediaBean = mediaBean;
                        if (mTabsAdapter != null) {
                            mTabsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, "热门歌曲22");
    }

    /**
     * Picks the source by tab id: "42" and "43" go to their own requests, and "44" opens
     * RadioChanAcitivity without touching the list. Any other id, including "-1", uses the
     * "get_type_c" request with the id as type.
     */
    private void getClassifyProgram(final HdylSplendid mediaBean, final int page) {
        if (null != mediaBean) {
            if ("42".equals(mediaBean.getId())) {
                //精彩纷呈
                getPayJP(mediaBean, page);
            } else if ("43".equals(mediaBean.getId())) {
                getHotMusic(mediaBean, page);
            } else if ("44".equals(mediaBean.getId())) {
                //电台频道
                StatisticUtils.setRes(StatisticUtils.RES_CLASSIFY);
                IntentUtil.startActivityRadio(mActivity, new Intent(mActivity, RadioChanAcitivity.class));
            } else {
                RequestParams params = new RequestParams("act", "get_type_c");
                params.add("type", mediaBean.getId()).add("p", page);
                Net.post("http://sum.media.example/dev/sum", params, new ListParser<HdylSplendid>("list") {
                }, new Net.Callback<List<HdylSplendid>>() {
                    @Override
                    public void callback(Result<List<HdylSplendid>> result) {
                        if (result.getStatus() == 1) {
                            // On page 1 the results replace the grid (apart from the "-1" case
                            // below) even if they are empty, so page 1 never sets the end marker.
                            if (page == 1) {
                                // A "-1" tab that is already selected is not cleared on page 1, so
                                // the custom channels and subscriptions that getSubProgram put
                                // first stay ahead of these results.
                                if (!"-1".equals(mediaBean.getId()) || !"-1".equals(selectMediaBean.getId())) {
                                    if (mMediaBeans == null) {
                                        mMediaBeans = new ArrayList<>();
                                    }
                                    mMediaBeans.clear();
                                }
                                mMediaBeans.addAll(result.getResult());
                                if (null != mLoadMoreWrapper) {
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                }
                                selectMediaBean = mediaBean;
                                if (mTabsAdapter != null) {
                                    mTabsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                //后续页没有数据时
                                if (result.getResult().size() == 0) {
                                    common.shownote("没有更多数据了");
                                    loading_text.setText("没有更多数据了");
                                } else {
                                    mMediaBeans.addAll(result.getResult());
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                    if (mTabsAdapter != null) {
                                        mTabsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            if (null != mLoadMoreWrapper) {
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            common.shownote(result.getMsg());
                        }
                    }
                }, "NEWMEDIA_hot");
            }
        }
    }

    /**
     * Replaces the tab row with the server's tab list, then scrolls to the tab whose id matches
     * selectMediaBean.
     */
    private void getHotTabs() {
        RequestParams params = new RequestParams("act", "type_list");
        params.add("new", 1);
        Net.post("http://sum.media.example/dev/sum", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mTabsBeans == null) {
                        mTabsBeans = new ArrayList<>();
                    }
                    mTabsBeans.clear();
                    mTabsBeans.addAll(result.getResult());
                    mTabsAdapter.notifyDataSetChanged();
                    int size = mTabsBeans.size();
                    // The loop does not stop at a match, so with duplicate ids the row ends at the
                    // last one.
                    for (int i = 0; i < size; i++) {
                        if (mTabsBeans.get(i).getId().equals(selectMediaBean.getId())
                                && null != mTabsRecyclerview) {
                            mTabsRecyclerview.scrollToPosition(i);
                        }
                    }
                }
            }
        }, "NEWMEDIA_hottabs1");
    }

    /**
     * Loads the tab row for the "42" screen. Before the request it replaces selectMediaBean with a
     * new HdylSplendid("1"), so the highlight and the scroll target are compared against that
     * bean, not the argument tab.
     */
    private void getHotMediaTabs() {
        //精彩纷呈
        selectMediaBean = new HdylSplendid("1");
        RequestParams params = new RequestParams("act", "get_music_type");
        Net.post("http://api.media.example//hdylv2_4/livelistVC", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (mTabsBeans == null) {
                        mTabsBeans = new ArrayList<>();
                    }
                    mTabsBeans.clear();

                    mTabsBeans.addAll(result.getResult());
                    mTabsAdapter.notifyDataSetChanged();
                    int size = mTabsBeans.size();
                    // Scrolls to a matching tab; if no id matches, the row keeps its position.
                    for (int i = 0; i < size; i++) {
                        if (mTabsBeans.get(i).getId().equals(selectMediaBean.getId())
                                && null != mTabsRecyclerview) {
                            mTabsRecyclerview.scrollToPosition(i);
                        }
                    }
                }
            }
        }, "NEWMEDIA_hottabs2");
    }

    /**
     * The bundle must carry the "selectTab" parcelable, because initVar reads it from the
     * arguments.
     */
    public static HdylNewMediaClassifyFragment newInstance(Bundle bundle) {
        HdylNewMediaClassifyFragment fragment = new HdylNewMediaClassifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the ad dialog so it is not left showing after the fragment is destroyed.
        if (adDialog != null) {
            adDialog.dismiss();
        }
    }
}
