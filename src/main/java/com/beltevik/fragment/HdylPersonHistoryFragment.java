/*
 * Shows either the locally saved viewing history or the subscription list in a two-row,
 * sideways-scrolling grid, with both modes sharing one backing list and one adapter. loadData
 * builds the grid and adapter. onResume and loadHistory refill the list from SaveHistoryUtils.
 * loadDir switches to subscription mode, which combines custom channels from ChannelManager with a
 * server list, or uses only the custom channels when offline. The isDirorHistory flag records the
 * active mode and steers click statistics, long-press deletion and whether a late network reply is
 * applied. MyHandler removes Hdyl.mSplendid from the list on message HANDLER004.
 */
package com.beltevik.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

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

public class HdylPersonHistoryFragment extends HdylBaseFragment {
    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMediasRecyclerview2;
    /**
     * Created in loadData and null until then, which is why every refresh checks it for null
     * first.
     */
    private CommonAdapter mMediasAdapter;
    /**
     * The adapter keeps the list instance it was given, so later loads clear and refill this list
     * in place instead of assigning a new one.
     */
    private ArrayList<HdylSplendid> mMediaBeans = new ArrayList<>();
    private MyHandler myHandler;
    /**
     * handler常量
     */
    private static final int HANDLER004 = 0x04;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * 频道信息是否为订阅的
     */
    private boolean isDirorHistory = false;
    /**
     * Custom channels converted to items by getDiy, rebuilt on every subscription load.
     */
    private ArrayList<HdylSplendid> diydata;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_person_collection;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        myHandler = new MyHandler(this);
        // Replaced before the adapter is built, so the adapter and the fragment hold this same
        // instance.
        mMediaBeans = new ArrayList<>();
        mMediasRecyclerview2.setVisibility(View.VISIBLE);
        //滚动条
        mMediasRecyclerview2.setHorizontalScrollBarEnabled(true);
        //水平排列
        mMediasRecyclerview2.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false));
        // 设置item之间的间隔
        SpacesItemDecoration decoration = new SpacesItemDecoration(6,0,6,0);
        mMediasRecyclerview2.addItemDecoration(decoration);
        mMediasAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info, mMediaBeans) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                // Reads the item from mMediaBeans by position; this is the same list the adapter
                // binds from.
                HdylSplendid splendid = mMediaBeans.get(position);
                String type = splendid.getType();
                ImageView iv = holder.getView(R.id.recyclerview_item_newmedia_info_iv);
                // Items of type "add" show only the placeholder head view, with the cover and
                // title hidden; every other type shows the cover image and title.
                switch (type) {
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
                        // The cover URL goes through UrlParse.Parse before Glide loads it.
                        GlideLoading.into(HdylPersonHistoryFragment.this, UrlParse.Parse(splendid.getCover()), 0,0,iv, null);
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
                // Ignores clicks whose position no longer fits the list, for example after it was
                // cleared by a reload.
                if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size()) {
                    return;
                }
                // The statistics source is set from the current mode before the item is opened.
                if (isDirorHistory) {
                    StatisticUtils.setRes(StatisticUtils.RES_SUB);
                } else {
                    StatisticUtils.setRes(StatisticUtils.RES_HISTORY);
                }
                HdylSplendid mSplendid = mMediaBeans.get(position);
                hdylMRLPresenter.pickupInfomation(mSplendid, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long press only acts in the subscription view, where it is consumed; in the
                // history view it returns false, leaving the event unconsumed. Invalid positions
                // and "add" items are consumed without deleting.
                if (isDirorHistory) {
                    if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size()) {
                        return true;
                    }

                    HdylSplendid mSplendid = mMediaBeans.get(position);
                    if (mSplendid == null || "add".equals(mSplendid.getType())) {
                        return true;
                    }
                    // The selected item is left in the static Hdyl.mSplendid for the activity's
                    // deletekey; the row itself is removed later by MyHandler on HANDLER004, which
                    // reads that same field.
                    Hdyl.mSplendid = mSplendid;
                    ((HdylBaseActivity) mActivity).deletekey();
                    return true;
                }
                return false;
            }
        });
        mMediasRecyclerview2.setAdapter(mMediasAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns to history mode, so a subscription view is replaced by the history
        // whenever the fragment comes back.
        loadHistory();
    }

    public void loadDir() {
        isDirorHistory = true;
        getDirectRemind();
    }

    public void loadHistory() {
        isDirorHistory = false;
        // Clearing in place keeps the adapter's reference valid.
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        } else {
            mMediaBeans.clear();
        }
        if (SaveHistoryUtils.getHistories() != null) {
            mMediaBeans.addAll(SaveHistoryUtils.getHistories());
            // Entries show in reverse of their stored order. With no stored histories the list is
            // left empty.
            Collections.reverse(mMediaBeans);
        }
        if (mMediasAdapter != null) {
            mMediasAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 直播提醒接口
     */
    private void getDirectRemind() {
        // Called before the list is cleared so diydata is ready for both the offline path and the
        // network callback.
        getDiy();
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        } else {
            mMediaBeans.clear();
        }
        // 无网络时只显示自定义频道
        if (Hdyl.Connect_net == -1 || Hdyl.Connect_net == 0) {
            mMediaBeans.addAll(diydata);
            if (mMediasAdapter != null) {
                mMediasAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Posts act=sub; the reply's "list" array is parsed into items.
        RequestParams params = new RequestParams("act", "sub");
        Net.post("http://sum.service.example/dev/sum", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                // If loadHistory ran while this request was pending, the reply is discarded so it
                // does not mix into the history list.
                if (!isDirorHistory) {
                    return;
                }
                if (result.getStatus() == 1) {
                    // Custom channels come first, then server subscriptions; the list was already
                    // cleared before the request.
                    mMediaBeans.addAll(diydata);
                    mMediaBeans.addAll(result.getResult());
                    if (mMediasAdapter != null) {
                        mMediasAdapter.notifyDataSetChanged();
                    }
                    // An empty result here means no custom channels and no server subscriptions,
                    // which opens the one-click follow guide.
                    if (mMediaBeans.size() == 0) {
                        loadOneClickConcern();
                    }
                } else {
                    // On failure the list stays empty from the earlier clear, and the refresh
                    // shows an empty grid.
                    if (mMediasAdapter != null) {
                        mMediasAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, "订阅");
    }

    private void getDiy() {
        if (diydata == null) {
            diydata = new ArrayList<>();
        } else {
            diydata.clear();
        }
        ArrayList<channelinfo> diy = ChannelManager.AllDiyChannels;
        // With no custom channels, diydata stays empty.
        if (diy == null || diy.size() == 0) {
            return;
        }
        int size = diy.size();
        for (int i = 0; i < size; i++) {
            channelinfo mchannelinfo = diy.get(i);
            // Each custom channel becomes an item of type "diy" owned by the current user; the ""
            // + concatenation turns each field into text, so a null field becomes "null".
            HdylSplendid mHdylSplendid = new HdylSplendid("diy", "" + mchannelinfo.ids, "" + mchannelinfo.id,
                    0, "" + mchannelinfo.name, "" + mchannelinfo.desc,
                    "" + mchannelinfo.icon, Myself.get().getId());
            mHdylSplendid.setCover("" + mchannelinfo.icon);
            mHdylSplendid.setLink_id("" + mchannelinfo.id);
            diydata.add(mHdylSplendid);
        }
    }

    /**
     * 一键关注的引导页
     */
    private void loadOneClickConcern() {
        // Declared final so the network callback can fill it.
        final ArrayList<HdylSplendid> concernlist = new ArrayList<>();
        RequestParams params = new RequestParams("act", "defaultsub");
        Net.post("http://api.service.example//hdylv2_4/livelist", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result != null && result.getStatus() == 1) {
                    ArrayList<HdylSplendid> resultlist = (ArrayList<HdylSplendid>) result.getResult();
                    int size = resultlist.size();
                    // Keeps at most eight entries: 5 results are all kept, while 12 results keep
                    // only the first 8.
                    if (size < 8) {
                        concernlist.addAll(result.getResult());
                    } else if (size != 0) {
                        for (int i = 0; i < size; i++) {
                            if (concernlist.size() < 8) {
                                concernlist.add(resultlist.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                    ((HdylBaseActivity)mActivity).showOneClickConcern(concernlist, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the guide dialog if it is open, then records "isNotOneClick"
                            // in preferences.
                            if (((HdylBaseActivity) mActivity).mHdylDialog != null && ((HdylBaseActivity) mActivity).mHdylDialog.isShowing()) {
                                ((HdylBaseActivity) mActivity).mHdylDialog.dismiss();
                            }
                            SPUtils.put("isNotOneClick",true);
                        }
                    });
                }
            }
        }, "获取一键关注数据");
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment in memory.
     */
    public static class MyHandler extends Handler {
        private WeakReference<HdylPersonHistoryFragment> mActivity;

        public MyHandler(HdylPersonHistoryFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylPersonHistoryFragment fragment = mActivity.get();
            // Messages are ignored once the fragment is collected or detached.
            if (fragment == null || fragment.isDetached()) {
                return;
            }

            switch (msg.what) {
                case HANDLER004:
                    if (fragment.mMediaBeans == null || fragment.mMediaBeans.isEmpty()) {
                        break;
                    }
                    // Removal goes by equals() against the item stored during the long press; if
                    // nothing matches, the list is unchanged.
                    fragment.mMediaBeans.remove(Hdyl.mSplendid);
                    if (fragment.mMediasAdapter != null) {
                        fragment.mMediasAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
