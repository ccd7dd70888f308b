/*
 * Shows the top-level category grid: five fixed local entries followed by categories fetched from
 * the server, where a tap opens the screen for that entry's id. While the request is pending,
 * MyHandler animates a loading label by posting a message to itself every second. A successful
 * response removes that message, hides the label and shows the grid. The loop starts in initView
 * and is stopped for good in onDestroy, which clears the handler.
 */
package com.beltevik.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.RadioActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.util.IntentUtil;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HdylNewMediaClassificationFragment extends HdylBaseFragment {

    @BindView(R.id.recyclerview_oneclass_activity)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_load)
    TextView tv_load;
    private ArrayList<HdylSplendid> mData;
    private CommonAdapter adapter;
    /**
     * Holds the fragment only weakly; its repeating message 1 drives the loading animation.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Fixed local entries whose order matters: they are copied to the front of mData, so grid
     * positions 0 to 4 refer to these same objects.
     */
    private ArrayList<HdylSplendid> mTabsList;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // Recreated if onDestroy has cleared it, so the loading loop can start again.
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        // First tick after one second; each tick schedules the next, so the loop runs until
        // removeMessages(1) or onDestroy.
        myHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void loadData(Bundle mbundle) {
        mData = new ArrayList<>();
        mTabsList = new ArrayList<>();
        // These ids are the ones the click switch below handles.
        mTabsList.add(new HdylSplendid("50", "搞笑视频", R.drawable.hdyl_new_media_main_video));
        mTabsList.add(new HdylSplendid("0", "正在直播", R.drawable.hdyl_new_media_main_hotlists));
        mTabsList.add(new HdylSplendid("42", "精彩歌单", R.drawable.hdyl_new_media_main_live));
        mTabsList.add(new HdylSplendid("43", "有声精品", R.drawable.hdyl_new_media_main_pay));
        mTabsList.add(new HdylSplendid("44", "广播电台", R.drawable.hdyl_new_media_main_radio));
        // Seven columns per row.
        GridLayoutManager layoutManague = new GridLayoutManager(mActivity, 7);

        mRecyclerView.setLayoutManager(layoutManague);
        // mData stays empty until the response arrives, so the grid shows nothing before then.
        adapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.item_hdyl_new_media_classification, mData) {
            @Override
            protected void convert(ViewHolder holder, final HdylSplendid hdylNewMediaBean, final int position) {

                holder.setText(R.id.tv_title_item_oneclass, hdylNewMediaBean.getName());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores taps on positions outside mData or on entries with no name, such as a
                // stale position after mData was rebuilt.
                if (mData == null || mData.isEmpty() || position < 0 || mData.size() <= position
                        || mData.get(position) == null || mData.get(position).getName() == null) {
                    return;
                }

                String id = mData.get(position).getId();
                if (id == null) {
                    return;
                }
                Bundle bundle = null;
                switch (id) {
                    case "43": // '有声精品';
                    case "42": // "精彩歌单";
                        bundle = new Bundle();
                        // For these local tabs the position also indexes mTabsList, since mData
                        // begins with the same five entries in the same order.
                        bundle.putParcelable("selectTab", mTabsList.get(position));
                        ((MainActivity) mActivity).replaceFragment(9, bundle);
                        break;
                    case "44":// "广播电台";
                        IntentUtil.startActivityRadio(mActivity, new Intent(mActivity, RadioActivity.class));
                        StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
                        break;
                    case "50":// '搞笑视频';
                        // The preference defaults to true, so unless it was set to false the
                        // activity's showInfo runs instead of VideoActivity opening.
                        boolean isSkipVideo = PreferenceUtils.getPrefBoolean(mActivity, "skip_video", true);
                        if (isSkipVideo) {
                            ((MainActivity) mActivity).showInfo();
                        } else {
                            StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                            startActivity(new Intent(mActivity, VideoActivity.class));
                            StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
                        }
                        break;
                    case "0":// '正在直播';
                        startActivity(new Intent(mActivity, HdylNewYearDayActivity.class));
                        break;
                    // No local tab has this id, so this case runs only when a server entry carries
                    // it.
                    case "58"://宝宝视频
                        StatisticUtils.setType(StatisticUtils.TYPE_KID_VIDEO);
                        StatisticUtils.setRes(StatisticUtils.RES_CLASSIFY);
                        Intent intent = new Intent(mActivity, VideoActivity.class);
                        intent.putExtra("kid", id);
                        intent.putExtra("isCustomerVideo", true);
                        startActivity(intent);
                        break;
                    // Other ids, as from server categories, pass the whole entry as selectTab to
                    // the same fragment switch used for 42 and 43.
                    default:
                        bundle = new Bundle();
                        bundle.putParcelable("selectTab", mData.get(position));
                        ((MainActivity) mActivity).replaceFragment(9, bundle);
                }
            }
        });


        // Requests the category list with customervideo set to 1; the parser reads the response's
        // "list" array.
        RequestParams params = new RequestParams("act", "type_list");
        params.add("customervideo", 1);
        Net.post("http://sum.media.example/dev/sum", params, new ListParser<HdylSplendid>("list") {
        }, new Net.Callback<List<HdylSplendid>>() {
            @Override
            public void callback(Result<List<HdylSplendid>> result) {
                if (result.getStatus() == 1) {
                    if (myHandler != null) {
                        // Stops the loading animation before hiding its label, so no later tick
                        // rewrites the text.
                        myHandler.removeMessages(1);
                    }
                    if (tv_load != null) {
                        tv_load.setVisibility(View.GONE);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    // Rebuilt on each success with the local tabs first, then the server
                    // categories. For example, five local plus eight fetched entries give 13
                    // cells, seven in the first row and six in the second.
                    mData.clear();
                    mData.addAll(mTabsList);
                    mData.addAll(result.getResult());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        }, "一级分类");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_media_classification;
    }

    /**
     * Skips the update when the label is not bound.
     */
    private void setLoadingText(String s) {
        if (tv_load != null) {
            tv_load.setText(s);
        }

    }

    /**
     * Static with a weak reference so pending delayed messages do not keep the fragment alive;
     * once the fragment is collected, a tick does nothing and the loop ends.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HdylNewMediaClassificationFragment> mActivity;
        /**
         * Steps through 0 to 4 and wraps; tick n shows n+1 dots, so the label cycles through one
         * to five dots.
         */
        private int loading_count = 0;

        private MyHandler(HdylNewMediaClassificationFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case 1:
                        switch (loading_count) {
                            case 0:
                                mActivity.get().setLoadingText("正在加载.");
                                break;
                            case 1:
                                mActivity.get().setLoadingText("正在加载..");
                                break;
                            case 2:
                                mActivity.get().setLoadingText("正在加载...");
                                break;
                            case 3:
                                mActivity.get().setLoadingText("正在加载....");
                                break;
                            case 4:
                                mActivity.get().setLoadingText("正在加载.....");
                                break;
                        }
                        loading_count++;
                        if (loading_count >= 5) {
                            loading_count = 0;
                        }
                        mActivity.get().myHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // Dropping every pending message ends the loading loop, so no tick runs after the
            // fragment is destroyed.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
}
