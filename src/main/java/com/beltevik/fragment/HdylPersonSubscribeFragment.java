/*
 * Shows the signed-in user's subscriptions in a two-row horizontal grid, or a login prompt when no
 * account token is stored. loadData chooses between the two, and on the logged-in path initDatas
 * builds the adapter over mMediaBeans. getDirectRemind later refills that same list in place, with
 * local diy channels first and then the server's subscription list. Login state changes arrive as
 * bus events: HdylEvent 36 swaps the prompt for the list, and WeiXinScanEvent code 4 brings the
 * prompt back. A long-clicked entry is handed to the activity through the static Hdyl.mSplendid,
 * and a code 4 message to MyHandler removes that same object from the list.
 */
package com.beltevik.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.main.BaseActivity;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.SPUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 我的 --订阅 fragment
 */
public class HdylPersonSubscribeFragment extends HdylBaseFragment {
    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;
    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMediasRecyclerview;//订阅列表
    @BindView(R.id.collect_empty_view)
    LinearLayout mCollectEmptyView;
    /**
     * Rebuilt on every initDatas call and null until the first one, so each notify call checks it
     * first.
     */
    private CommonAdapter mMediasAdapter;
    /**
     * Kept so a repeated initDatas can remove the previous decoration; RecyclerView keeps every
     * decoration added, so they would otherwise stack.
     */
    private RecyclerView.ItemDecoration mSpacesDecoration;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * Starts false and getDirectRemind sets it true; it picks the statistics source on click and
     * enables deletion on long-click.
     */
    private boolean isDirorHistory = false;//表示是否是 dir 或者 最近观看的
    /**
     * Backing list of the adapter; getDirectRemind clears and refills this same object so the
     * adapter sees the changes after notifyDataSetChanged.
     */
    private ArrayList<HdylSplendid> mMediaBeans = new ArrayList<>();

    /**
     * Local diy channels converted by getDiy; getDirectRemind places them ahead of any server
     * entries.
     */
    private ArrayList<HdylSplendid> diydata = new ArrayList<>();
    private MyHandler myHandler;
    /**
     * Shared code 4: the message MyHandler acts on, the WeiXinScanEvent code that restores the
     * login prompt, and the HdylFoundEvent code that reloads the list.
     */
    private static final int HANDLER004 = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_person_collection;
    }

    @Override
    public void loadData(Bundle arguments) {

        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
        // With no stored accountToken the login prompt replaces the list.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
            mLoginPrompt.setVisibility(View.VISIBLE);
            mMediasRecyclerview.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(tvLogin.getText());
            // Colors the text from index 2 up to length minus 2, leaving two plain characters at
            // each end; for a 10-character text, indexes 2 to 7 are colored. Shorter than four
            // characters, the end would fall before the start.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);


            mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is what onActivityResult checks to recognise the return from
                    // the login screen.
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                }
            });

        } else {
            mLoginPrompt.setVisibility(View.GONE);
            mMediasRecyclerview.setVisibility(View.VISIBLE);
            // Only builds the adapter; the list itself is filled by getDirectRemind, reached from
            // onResume, loadDir or the found event.
            initDatas();
        }


    }

    /**
     * Creates the presenter, handler, layout manager and adapter afresh; it runs from loadData and
     * again on HdylEvent 36, so each of these is replaced on every call.
     */
    private void initDatas() {
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        myHandler = new MyHandler(HdylPersonSubscribeFragment.this);
        mMediasRecyclerview.setHorizontalScrollBarEnabled(true);
        // Two spans with horizontal orientation: items fill two rows and the grid scrolls
        // sideways.
        mMediasRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2, LinearLayoutManager.HORIZONTAL, false));
        if (mSpacesDecoration != null) {
            mMediasRecyclerview.removeItemDecoration(mSpacesDecoration);
        }
        mSpacesDecoration = new SpacesItemDecoration(6, 0, 6, 0);
        mMediasRecyclerview.addItemDecoration(mSpacesDecoration);
        // The adapter holds the mMediaBeans object itself, so in-place changes show after
        // notifyDataSetChanged, while assigning a new list to the field would not reach it.
        mMediasAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info, mMediaBeans) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                String type = hdylNewMediaBean.getType();
                ImageView iv = (ImageView) holder.getView(R.id.recyclerview_item_newmedia_info_iv);
                // getType() must not be null, since a switch on a null String throws
                // NullPointerException. An "add" entry shows only the service-head image; every
                // other type shows its cover and title.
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
                        holder.setText(R.id.recyclerview_item_newmedia_info_tv, hdylNewMediaBean.getTitle());
                        // Loading is tied to this fragment's lifecycle, and the cover string
                        // passes through UrlParse.Parse first.
                        GlideApp.with(HdylPersonSubscribeFragment.this)
                                .load(UrlParse.Parse(hdylNewMediaBean.getCover()))
                                .into(iv);

                        break;
                }

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Applies AutoUtils scaling once per created holder rather than on every bind.
                AutoUtils.auto(itemView);
            }
        };
        mMediasAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Drops positions outside the current list so get() cannot throw
                // IndexOutOfBoundsException.
                if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size()) {
                    return;
                }
                // Sets the statistics source before the entry reaches the presenter; true means
                // the list was loaded by getDirectRemind.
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
                // Deletion works only once getDirectRemind has run; returning true consumes the
                // long-click even when nothing is deleted, while false lets it pass on.
                if (isDirorHistory) {
                    if (mMediaBeans == null || mMediaBeans.isEmpty() || position < 0 || position >= mMediaBeans.size()) {
                        return true;
                    }
                    HdylSplendid mSplendid = mMediaBeans.get(position);
                    // Placeholder "add" entries and null slots cannot be deleted.
                    if (mSplendid == null || "add".equals(mSplendid.getType())) {
                        return true;
                    }
                    // The chosen entry reaches the activity through the static Hdyl.mSplendid,
                    // which MyHandler later removes from the list by equality.
                    Hdyl.mSplendid = mSplendid;
                    ((HdylBaseActivity) mActivity).deletekey();
                    return true;
                }
                return false;
            }
        });

        mMediasRecyclerview.setAdapter(mMediasAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only the login launch with a refreshPage extra of true triggers the switch; posting on
        // the bus reaches this fragment's own onHdylEvent as well as any other subscriber.
        if (requestCode == 1 && data != null && data.getBooleanExtra("refreshPage", false)) {
            HermesEventBus.getDefault().post(new HdylEvent(36));
        }
    }

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        // Event 36 switches from the login prompt to the list; other values are ignored.
        switch (event.getMsg()) {
            case 36:
                mLoginPrompt.setVisibility(View.GONE);
                mMediasRecyclerview.setVisibility(View.VISIBLE);
                initDatas();
                break;
        }
    }


    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event) {

        // Code 4 returns the page to the logged-out state, repeating the prompt setup from
        // loadData, including the colored span and the click that starts the login screen.
        switch (event.getCode()) {
            case HANDLER004:
                ((BaseActivity) mActivity).dismissHdylDialog();
                mLoginPrompt.setVisibility(View.VISIBLE);
                mMediasRecyclerview.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString(tvLogin.getText());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLogin.setText(spannableString);
                mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                    }
                });
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");
        // Refreshes only when this page is the visible one and the list or its empty view is
        // showing without the login prompt, which means logged in.
        if (getUserVisibleHint() && (mMediasRecyclerview.getVisibility() == View.VISIBLE
                || (mCollectEmptyView.getVisibility() == View.VISIBLE && mLoginPrompt.getVisibility() != View.VISIBLE))) {
            getDirectRemind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Public wrapper so the list can be reloaded from outside the fragment.
     */
    public void loadDir() {
        getDirectRemind();
    }


    /**
     * The list is cleared before any request, so a failed request leaves it empty. Offline, it
     * holds only the diy entries and the view visibility is left as it was; online, visibility
     * changes only on a successful response.
     */
    private void getDirectRemind() {
        isDirorHistory = true;
        getDiy();
        if (mMediaBeans == null) {
            mMediaBeans = new ArrayList<>();
        } else {
            mMediaBeans.clear();
        }
        // without a usable network only the local diy channels are shown
        if (Hdyl.Connect_net == -1 || Hdyl.Connect_net == 0) {
            mMediaBeans.addAll(diydata);
            if (mMediasAdapter != null) {
                mMediasAdapter.notifyDataSetChanged();
            }
        } else {
            Net.post("http://sum.media-app.example/dev/sum", new RequestParams("act", "sub_list"), new ListParser<HdylSplendid>("list") {
            }, new Net.Callback<List<HdylSplendid>>() {
                @Override
                public void callback(Result<List<HdylSplendid>> result) {
                    // Status 1 is success; for example, 2 diy channels and 3 server items give 5
                    // entries, with the diy ones at indexes 0 and 1.
                    if (result.getStatus() == 1) {
                        mMediaBeans.clear();
                        mMediaBeans.addAll(diydata);
                        mMediaBeans.addAll(result.getResult());
                        if (mMediaBeans == null) {
                            mMediaBeans = new ArrayList<>();
                        }
                        if (mMediaBeans.size() == 0) {
                            // An empty result offers the one-click recommendation dialog until its
                            // button has stored isNotOneClick as true; after that the empty view
                            // is shown directly.
                            boolean isNotShowOneClickConcern = (boolean) SPUtils.get("isNotOneClick", false);
                            if (!isNotShowOneClickConcern) {
                                loadOneClickConcern();
                            } else {
                                if (mMediasRecyclerview != null) {
                                    mMediasRecyclerview.setVisibility(View.GONE);
                                }
                                if (mCollectEmptyView != null) {
                                    mCollectEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (mMediasRecyclerview != null) {
                                mMediasRecyclerview.setVisibility(View.VISIBLE);
                            }
                            if (mCollectEmptyView != null) {
                                mCollectEmptyView.setVisibility(View.GONE);
                            }
                        }
                        if (mMediasAdapter != null) {
                            mMediasAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mMediasAdapter != null) {
                            mMediasAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, "订阅");
        }

    }

    /**
     * Rebuilds diydata from ChannelManager.AllDiyChannels, and a null or empty source leaves it
     * empty. Each channel becomes an entry of type "diy" tagged with Myself.get().getId(), with
     * its icon as cover and its id as link id. Concatenating with "" turns every value into a
     * String, so a null field becomes the text "null".
     */
    private void getDiy() {
        if (diydata == null) {
            diydata = new ArrayList<>();
        } else {
            diydata.clear();
        }
        ArrayList<channelinfo> diy = ChannelManager.AllDiyChannels;
        if (diy != null && diy.size() > 0) {
            for (int i = 0; i < diy.size(); i++) {
                channelinfo mchannelinfo = diy.get(i);
                HdylSplendid mHdylSplendid = new HdylSplendid("diy", mchannelinfo.ids + "", mchannelinfo.id + "", 0, mchannelinfo.name + "", mchannelinfo.desc + "", mchannelinfo.icon + "", Myself.get().getId());
                mHdylSplendid.setCover(mchannelinfo.icon + "");
                mHdylSplendid.setLink_id(mchannelinfo.id + "");
                diydata.add(mHdylSplendid);
            }
        }
    }

    /**
     * Fetches the default subscriptions and, if any arrive, asks the activity to show them in the
     * one-click dialog; a failed or empty response shows nothing and leaves the views unchanged.
     */
    private void loadOneClickConcern() {
        final ArrayList<HdylSplendid> concernlist = new ArrayList<>();
        final ArrayList<HdylSplendid> resultlist = new ArrayList<>();

        Net.post("http://api.media-app.example//hdylv2_4/livelist", new RequestParams("act", "defaultsub"), new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getResult() != null && result.getStatus() == 1) {
                    resultlist.addAll(result.getResult());
                    int size = resultlist.size();
                    // Caps the offer at 8 entries: 5 results are all taken, while 12 results give
                    // the first 8 in server order.
                    if (size > 0) {
                        // offer at most 8 recommended subscriptions
                        if (size < 8) {
                            concernlist.addAll(result.getResult());
                        } else {
                            for (int i = 0; i < size; i++) {
                                if (concernlist.size() < 8) {
                                    concernlist.add(resultlist.get(i));
                                } else {
                                    break;
                                }
                            }
                        }
                        ((HdylBaseActivity) mActivity)
                                .showOneClickConcern(concernlist, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's button closes it, shows the empty view and stores
                                // isNotOneClick, so getDirectRemind skips this offer on later
                                // empty results.
                                if (((HdylBaseActivity) mActivity).mHdylDialog != null && ((HdylBaseActivity) mActivity).mHdylDialog.isShowing()) {
                                    ((HdylBaseActivity) mActivity).mHdylDialog.dismiss();
                                }
                                if (mMediasRecyclerview != null) {
                                    mMediasRecyclerview.setVisibility(View.GONE);
                                }
                                if (mCollectEmptyView != null) {
                                    mCollectEmptyView.setVisibility(View.VISIBLE);
                                }
                                SPUtils.put("isNotOneClick", true);

                            }
                        });
                    }
                }

            }
        }, "获取一键订阅数据");

    }

    /**
     * Delivered on the main thread; code 4 reloads the list and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void found(HdylFoundEvent event) {
        switch (event.getMsg()) {
            case HANDLER004:
                getDirectRemind();
                break;
        }
    }

    /**
     * Unregisters from the bus so no event reaches the fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static and holding the fragment through a WeakReference, so queued messages do not keep a
     * destroyed fragment in memory; the field named mActivity refers to the fragment.
     */
    public static class MyHandler extends Handler {
        private WeakReference<HdylPersonSubscribeFragment> mActivity;

        public MyHandler(HdylPersonSubscribeFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylPersonSubscribeFragment mHdylPersonSubscribeFragment = mActivity.get();
            // Does nothing once the fragment has been collected or detached.
            if (mHdylPersonSubscribeFragment != null && !mHdylPersonSubscribeFragment.isDetached()) {
                if (HANDLER004 == msg.what) {
                    if (mHdylPersonSubscribeFragment.mMediaBeans != null && mHdylPersonSubscribeFragment.mMediaBeans.size() > 0) {
                        // Removes the first entry equal to the long-clicked Hdyl.mSplendid; any
                        // other message code only refreshes the views.
                        mHdylPersonSubscribeFragment.mMediaBeans.remove(Hdyl.mSplendid);
                    }
                    if (mHdylPersonSubscribeFragment.mMediasAdapter != null) {
                        mHdylPersonSubscribeFragment.mMediasAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mHdylPersonSubscribeFragment.mMediasAdapter != null) {
                        mHdylPersonSubscribeFragment.mMediasAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
