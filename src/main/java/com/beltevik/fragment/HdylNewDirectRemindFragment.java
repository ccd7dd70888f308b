/*
 * Shows a two-tab screen: a horizontal tab strip switches a two-row horizontal grid between
 * subscribed channels and listening history. Both adapters wrap the fields mMediaBeans and
 * mTabsList, so every reload clears and refills those same lists in place and then calls
 * notifyDataSetChanged. Subscribed data is built from locally stored custom channels, plus a
 * server list when a network is available. A sequence counter drops stale server replies. An empty
 * subscription result opens a one-click follow dialog. Bus events can trigger a reload, and a
 * weakly referenced handler removes a long-pressed item from the grid.
 */
package com.beltevik.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.utils.SaveHistoryUtils;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.SPUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylNewDirectRemindFragment extends HdylBaseFragment {
    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMediasRecyclerview;
    @BindView(R.id.hdyl_new_media_classify_classifylist)
    RecyclerView recyclerViewClassifyList;

    /**
     * Media adapter for the grid; it keeps the list reference passed in initVar, so mMediaBeans
     * must be mutated, never reassigned, once the adapter exists.
     */
    private CommonAdapter mMediasAdapter;
    private ArrayList<HdylSplendid> mMediaBeans;

    private CommonAdapter mTabsAdapter;
    private ArrayList<HdylSplendid> mTabsList;

    /**
     * Receives the clicked grid item in onNoDoubleItemClick.
     */
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * True while the subscription tab is active and false for history. It picks the highlighted
     * tab, the statistics source on click, and whether long-press deletes.
     */
    private boolean isDirorHistory = false;
    /**
     * Custom channels converted by getDiy; rebuilt in place on every subscription load and placed
     * ahead of any server items.
     */
    private ArrayList<HdylSplendid> diydata;
    /**
     * Each subscription request captures the value after incrementing it; loadHistory and later
     * requests also increment it, so any earlier reply finds a mismatch and is discarded.
     */
    private int mDirRequestSeq = 0;

    private MyHandler myHandler;

    /**
     * Message code that MyHandler compares with msg.what to remove the long-pressed item.
     */
    private static int HANDLER004 = 4;

    @OnClick({R.id.hdyl_new_media_classify_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_new_media_classify_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_media_classify;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        // The tab strip scrolls horizontally in a single row; the grid below uses two rows laid
        // out horizontally.
        recyclerViewClassifyList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewClassifyList.addItemDecoration(new SpacesItemDecoration(0, 0, 50, 0));
        mMediasRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false));
        mMediasRecyclerview.addItemDecoration(new SpacesItemDecoration(6, 0, 6, 0));
    }

    @Override
    protected void initVar() {
        super.initVar();
        // Only creates the list when absent, so a repeated initVar keeps the same reference any
        // existing adapter was built on.
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        }

        myHandler = new MyHandler(this);

        mMediasAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info, mMediaBeans) {

            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                // Reads the row from mMediaBeans by position rather than the passed item. type
                // selects the layout: "diy" shows the title with a fixed drawable, "add" hides
                // image and title and shows the service head view, anything else loads the cover
                // through UrlParse.
                HdylSplendid splendid = mMediaBeans.get(position);
                String type = splendid.getType();
                ImageView iv = holder.getView(R.id.recyclerview_item_newmedia_info_iv);
                switch (type) {
                    case "diy":
                        iv.setVisibility(View.VISIBLE);
                        holder.setVisible(R.id.iv_Servicehead, false);
                        holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, true);
                        holder.setText(R.id.recyclerview_item_newmedia_info_tv, splendid.getTitle());
                        GlideLoading.into(HdylNewDirectRemindFragment.this, R.drawable.hdyl_dialog_gray_circlelogo, 0, 0, iv, null);
                        break;
                    case "add":
                        iv.setVisibility(View.GONE);
                        holder.setVisible(R.id.iv_Servicehead, true);
                        holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, false);
                        break;
                    default:
                        iv.setVisibility(View.VISIBLE);
                        holder.setVisible(R.id.iv_Servicehead, false);
                        holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, true);
                        holder.setText(R.id.recyclerview_item_newmedia_info_tv, splendid.getTitle());
                        GlideLoading.into(HdylNewDirectRemindFragment.this, UrlParse.Parse(splendid.getCover()), 0, 0, iv,null);
                        break;
                }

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
                // Guards against clicks arriving after the list was cleared by a reload, which
                // would otherwise index out of range.
                if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size())
                    return;
                // Records whether the click came from the subscription or history view before
                // handing the item to the presenter.
                if (isDirorHistory) {
                    StatisticUtils.setRes(StatisticUtils.RES_SUB);//设置为订阅
                } else {
                    StatisticUtils.setRes(StatisticUtils.RES_HISTORY);//设置为历史
                }
                HdylSplendid mSplendid = mMediaBeans.get(position);
                hdylMRLPresenter.pickupInfomation(mSplendid, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Deletion by long press exists only in subscription mode. Returning true consumes
                // the gesture even for "add" or missing items, while history mode returns false
                // and leaves it unhandled.
                if (isDirorHistory) {
                    if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size())
                        return true;
                    HdylSplendid mSplendid = mMediaBeans.get(position);
                    if (mSplendid == null || "add".equals(mSplendid.getType()))
                        return true;
                    // The item is published through the static Hdyl.mSplendid before the
                    // activity's deletekey call; MyHandler removes this same object from the list.
                    Hdyl.mSplendid = mSplendid;
                    ((HdylBaseActivity) mActivity).deletekey();
                    return true;
                }
                return false;
            }
        });
        if (mTabsList == null) {
            mTabsList = new ArrayList<>();
        }
        mTabsList.clear();
        // Tab order matters: the tab click handler maps position 0 to loadDir and any other
        // position to loadHistory, while highlighting matches ids "4" and "5".
        mTabsList.add(new HdylSplendid("4", "订阅频道", R.drawable.hdyl_newmedia_main_sub));
        mTabsList.add(new HdylSplendid("5", "收听历史", R.drawable.hdyl_newmedia_main_history));
        mTabsAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_textview_76h, mTabsList) {

            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                HdylSplendid hdylNewDirBean = mTabsList.get(position);
                // The active tab shows its underline and colored text, and the other tab gets
                // opaque white text. For example, with isDirorHistory false, "5" is highlighted
                // and "4" is white.
                if (isDirorHistory) {
                    if ("4".equals(hdylNewDirBean.getId())) {
                        holder.setVisible(R.id.line, true);
                        holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffe6006a);
                    } else {
                        holder.setVisible(R.id.line, false);
                        holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffffffff);
                    }
                } else {
                    if ("5".equals(hdylNewDirBean.getId())) {
                        holder.setVisible(R.id.line, true);
                        holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffe6006a);
                    } else {
                        holder.setVisible(R.id.line, false);
                        holder.setTextColor(R.id.recyclerview_item_tv_lightgray, 0xffffffff);
                    }
                }
                holder.setText(R.id.recyclerview_item_tv_lightgray, hdylNewDirBean.getName());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };

        mTabsAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    loadDir();
                } else {
                    loadHistory();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void loadData(Bundle args) {
        // Registration is checked first so a repeated loadData does not subscribe twice; onDestroy
        // undoes it.
        if (!HermesEventBus.getDefault().isRegistered(this)){
            HermesEventBus.getDefault().register(this);
        }
        // Attaching the adapters loads no data; the grid stays empty until a tab is clicked or a
        // refresh event arrives.
        mMediasRecyclerview.setAdapter(mMediasAdapter);
        recyclerViewClassifyList.setVisibility(View.VISIBLE);
        recyclerViewClassifyList.setAdapter(mTabsAdapter);
    }

    //订阅频道
    public void loadDir() {
        // The flag is set before fetching so the tab redraw at the end highlights the subscription
        // tab.
        isDirorHistory = true;
        getDirectRemind();
        if (mTabsAdapter != null)
            mTabsAdapter.notifyDataSetChanged();
    }

    //历史频道
    public void loadHistory() {
        isDirorHistory = false;
        // Bumping the counter here makes any subscription reply still in flight return early
        // instead of appending to the history list.
        mDirRequestSeq++;
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        } else {
            mMediaBeans.clear();
        }
        // When there are no histories, the list stays cleared and the media adapter is still
        // notified.
        if (SaveHistoryUtils.getHistories() != null) {
            // Histories are appended and then reversed, so the stored order is shown back to
            // front.
            mMediaBeans.addAll(SaveHistoryUtils.getHistories());
            //数据反转
            Collections.reverse(mMediaBeans);
        }
        if (mMediasAdapter != null)
            mMediasAdapter.notifyDataSetChanged();
        if (mTabsAdapter != null)
            mTabsAdapter.notifyDataSetChanged();
    }

    /**
     * 获取订阅频道
     */
    private void getDirectRemind() {
        // getDiy runs first so diydata is ready for both the offline branch and the later
        // callback.
        getDiy();
        final int seq = ++mDirRequestSeq;
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        } else {
            mMediaBeans.clear();
        }
        // Connect_net values -1 and 0 are treated as offline: only custom channels are shown and
        // no request is sent.
        if (Hdyl.Connect_net == -1 || Hdyl.Connect_net == 0) {//没有网络
            mMediaBeans.addAll(diydata);
            if (mMediasAdapter != null)
                mMediasAdapter.notifyDataSetChanged();
        } else {
            // Posts act=sub and parses the reply's "list" field into HdylSplendid items; the final
            // string labels the request.
            Net.post("http://sum.media.example/dev/sum", new RequestParams("act", "sub"), new ListParser<HdylSplendid>("list") {
            }, new Net.Callback<List<HdylSplendid>>() {

                @Override
                public void callback(Result<List<HdylSplendid>> result) {
                    // A reply superseded by a newer reload or by switching to history is ignored.
                    if (seq != mDirRequestSeq)
                        return;
                    // Status 1 means success. The list was cleared before sending, so custom
                    // channels followed by server items form the whole grid. For example, 2 custom
                    // and 3 server items give 5 entries and no follow prompt; 0 and 0 give size 0
                    // and open the one-click follow dialog.
                    if (result.getStatus() == 1) {
                        mMediaBeans.addAll(diydata);
                        mMediaBeans.addAll(result.getResult());
                        if (mMediasAdapter != null)
                            mMediasAdapter.notifyDataSetChanged();
                        if (mMediaBeans.size() == 0) {//请求数据为0,加载一键关注
                            loadOneClickConcern();
                        }
                    } else {//获取数据有误
                        // On a failed status the list stays cleared, and even custom channels are
                        // not added, so the grid shows empty.
                        if (mMediasAdapter != null)
                            mMediasAdapter.notifyDataSetChanged();
                    }
                }

            }, "订阅");
        }
    }

    /**
     * Converts every custom channel into a "diy" item tied to the current user. String
     * concatenation turns a null field into the text "null" rather than failing. The list is
     * cleared first, so repeated calls never duplicate entries.
     */
    private void getDiy() {
        if (diydata == null) {
            diydata = new ArrayList<>();
        } else {
            diydata.clear();
        }
        int size;
        ArrayList<channelinfo> diy = ChannelManager.AllDiyChannels;
        // size is assigned inside the condition, so the loop runs only for a non-null, non-empty
        // channel list.
        if (diy != null && (size = diy.size()) != 0) {
            for (int i = 0; i < size; i++) {
                channelinfo mchannelinfo = diy.get(i);
                HdylSplendid mHdylSplendid = new HdylSplendid("diy", "" + mchannelinfo.ids, "" + mchannelinfo.id
                        , 0, "" + mchannelinfo.name, "" + mchannelinfo.desc, "" + mchannelinfo.icon, Myself.get().getId());
                mHdylSplendid.setCover("" + mchannelinfo.icon);
                mHdylSplendid.setLink_id("" + mchannelinfo.id);
                diydata.add(mHdylSplendid);
            }
        }
    }

    private void loadOneClickConcern() {
        // Collects at most eight suggested programmes for the dialog.
        final ArrayList<HdylSplendid> concernlist = new ArrayList<>();
        Net.post("http://api.media.example//hdylv2_4/livelist", new RequestParams("act", "defaultsub"), new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result != null && result.getStatus() == 1) {
                    ArrayList<HdylSplendid> resultlist = (ArrayList<HdylSplendid>) result.getResult();
                    int size = resultlist.size();
                    // Fewer than eight results are taken whole, including zero. Otherwise the loop
                    // copies items only while the list holds under eight: 12 results give the
                    // first 8.
                    if (size < 8) { // 节目不足8个
                        concernlist.addAll(result.getResult());
                    } else if (size != 0) { // 节目足够，取前8个
                        for (int i = 0; i < size; i++) {
                            if (concernlist.size() < 8) {
                                concernlist.add(resultlist.get(i));
                            }
                        }
                    }
                    ((HdylBaseActivity) mActivity).showOneClickConcern(concernlist, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((HdylBaseActivity) mActivity).mHdylDialog != null && ((HdylBaseActivity) mActivity).mHdylDialog.isShowing()) {
                                ((HdylBaseActivity) mActivity).mHdylDialog.dismiss();//一键关注数据请求成功，退出
                            }
                            SPUtils.put("isNotOneClick",true);
                        }
                    });
                }
            }
        }, "获取一键关注数据");
    }


    /**
     * Delivered on the main thread. Message 4 reloads subscribed channels through getDirectRemind,
     * which also invalidates earlier pending replies; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void found(HdylFoundEvent event){
        Log.d(TAG, "found() called with: event = [" + event.getMsg() + "]");
        switch (event.getMsg()){
            case 4: //刷新订阅数据
                getDirectRemind();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the guarded register in loadData and stops events reaching a
        // destroyed fragment.
        if (HermesEventBus.getDefault().isRegistered(this)){
            HermesEventBus.getDefault().unregister(this);
        }
        if (myHandler != null) {
            // Clearing queued messages and dropping the handler stops pending removals from
            // running after destruction.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }


    /**
     * 防止内存泄露引起的handler的弱引用调用
     */
    public static class MyHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the fragment alive; the name refers to the
         * fragment, not an activity.
         */
        private WeakReference<HdylNewDirectRemindFragment> mActivity;

        public MyHandler(HdylNewDirectRemindFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylNewDirectRemindFragment mHdylNewDirectRemindFragment = mActivity.get();
            // Skips the message when the fragment has been collected or detached.
            if (mHdylNewDirectRemindFragment == null || mHdylNewDirectRemindFragment.isDetached()) {
                return;
            }
            if (HANDLER004 == msg.what) {
                if (mHdylNewDirectRemindFragment.mMediaBeans != null && !mHdylNewDirectRemindFragment.mMediaBeans.isEmpty()) {
                    // Removes the object stored in Hdyl.mSplendid by equality; if it is not in the
                    // list, nothing is removed, but the grid is still refreshed.
                    mHdylNewDirectRemindFragment.mMediaBeans.remove(Hdyl.mSplendid);
                    if (mHdylNewDirectRemindFragment.mMediasAdapter != null)
                        mHdylNewDirectRemindFragment.mMediasAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
