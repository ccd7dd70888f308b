/*
 * Shows live-show entries in three places: a paged carousel, a two-column grid of up to four
 * items, and a horizontal row of the remaining items. loadData builds the adapters and listeners
 * and then calls load, which posts one request. Its callback stores the carousel items in list1
 * and sends MyHandler message 1, which inflates one page per item. The callback also splits the
 * other list into the first four items and the rest, and copies each part into its adapter list
 * only when the MD5Util digest has changed. Message 2 then moves the carousel forward every ten
 * seconds until onDestroyView clears the handler.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.TuneUpHdylsplendid;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.UrlParse;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.MD5Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * mActivity is set in onAttach and is used in loadData to build the presenter and adapters, so
 * loadData must run after the fragment is attached.
 */
public class HdylHomeLiveFragment extends HdylBaseFragment {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mRecyclerView1)
    RecyclerView mRecyclerView1;
    /**
     * Holds only the carousel page most recently inflated by MyHandler; the pager reads its pages
     * from viewContainter, not from this field.
     */
    private View views;
    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;
    /**
     * Index of the current carousel page; swipes update it through onPageSelected and message 2
     * advances it, so auto-scrolling continues from the page the user left.
     */
    private int pos;
    @BindView(R.id.mIndicator)
    CircleIndicator mIndicator;
    private PagerAdapter mPagerAdapter;
    private CommonAdapter<HdylSplendid> CommonAdapter1;
    private HdylMRLPresenter hdylMRLPresenter;
    /**
     * Backs CommonAdapter1, which receives this list at construction, so refreshes clear and
     * refill it in place rather than reassigning it.
     */
    private ArrayList<HdylSplendid> mList1 = new ArrayList<>();
    private CommonAdapter<HdylSplendid> CommonAdapter2;
    /**
     * Backs CommonAdapter2 under the same in-place rule as mList1.
     */
    private ArrayList<HdylSplendid> mList2 = new ArrayList<>();
    /**
     * Carousel items from the last successful response; each response replaces this list, and
     * message 1 reads it.
     */
    private ArrayList<HdylSplendid> list1 = new ArrayList<>();
    private ArrayList<HdylSplendid> list2 = new ArrayList<>();
    /**
     * Scratch lists for splitting list2: the first four items go to nlist1 and the rest to nlist2.
     */
    private ArrayList<HdylSplendid> nlist1 = new ArrayList<>();
    private ArrayList<HdylSplendid> nlist2 = new ArrayList<>();
    /**
     * One inflated page per carousel item, kept in list order; message 1 clears and refills it,
     * and the pager adapter reads it.
     */
    private final ArrayList<View> viewContainter = new ArrayList<>();
    private HdylNewYearDayActivity mActivity;
    /**
     * Set to null in onDestroyView, so the request callback checks it before sending a message.
     */
    private MyHandler myHandler;
    private GlideOptions options;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_home_listen;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // These options are used only for carousel images in message 1; a failed load shows the
        // white-corner drawable.
        options = GlideOptions.errorOf(R.drawable.hdyl_shape_white_corner100).centerInside();

        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        myHandler = new MyHandler(this);
        mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewContainter.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Pages that are no longer in viewContainter report POSITION_NONE, so after message 1
            // rebuilds the list, notifyDataSetChanged makes the pager remove the old page views
            // and instantiate the new ones.
            @Override
            public int getItemPosition(Object object) {
                int index = viewContainter.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts the object back to a View.
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(viewContainter.get(position));
                return viewContainter.get(position);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Bound while the pager is still empty; message 1 binds it again once pages exist so the
        // dots match the page count.
        mIndicator.setViewPager(mViewPager);

        // Two columns laid out vertically; with at most four items this gives at most two rows.
        mRecyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        CommonAdapter1 = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info2, mList1) {
            @Override
            protected void convert(final ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, true);
                holder.setText(R.id.recyclerview_item_newmedia_info_tv, hdylNewMediaBean.getDesc());
                final QMUILoadingView load = holder.getView(R.id.iv_cover_loading);
                // The loading view stays visible until GlideLoading reports a loaded bitmap
                // through the listener.
                GlideLoading.into(HdylHomeLiveFragment.this, UrlParse.Parse(hdylNewMediaBean.getHead()), 0, 0
                        , (ImageView) holder.getView(R.id.recyclerview_item_newmedia_info_iv)
                        , new GlideLoading.onRefreshListen() {
                            @Override
                            public void onImageRefreshListen(Bitmap resource) {
                                load.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
        CommonAdapter1.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores clicks whose position no longer fits mList1, such as a click on a holder
                // left over after a refresh shrank the list.
                if (mList1 != null && !mList1.isEmpty() && position >= 0 && position < mList1.size()) {
                    HdylSplendid mHdylSplendid = mList1.get(position);
                    hdylMRLPresenter.pickupInfomation(mHdylSplendid, false);
                }

            }
        });
        mRecyclerView1.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        mRecyclerView1.setAdapter(CommonAdapter1);

        // A single-row horizontal grid, so every item from index four onwards scrolls sideways in
        // one line.
        mRecyclerView2.setLayoutManager(new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false));
        mRecyclerView2.addItemDecoration(new SpacesItemDecoration(6, 0, 6, 0));
        CommonAdapter2 = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_newmedia_info3, mList2) {
            @Override
            protected void convert(final ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
                final QMUILoadingView load = holder.getView(R.id.iv_cover_loading);
                holder.setVisible(R.id.recyclerview_item_newmedia_info_tv, true);
                holder.setText(R.id.recyclerview_item_newmedia_info_tv, hdylNewMediaBean.getDesc());
                GlideLoading.into(HdylHomeLiveFragment.this, UrlParse.Parse(hdylNewMediaBean.getHead()), 0, 0
                        , (ImageView) holder.getView(R.id.recyclerview_item_newmedia_info_iv)
                        , new GlideLoading.onRefreshListen() {
                            @Override
                            public void onImageRefreshListen(Bitmap resource) {
                                load.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.autoSize(itemView);
            }
        };
        CommonAdapter2.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mList2 != null && !mList2.isEmpty() && position >= 0 && position < mList2.size()) {
                    HdylSplendid mHdylSplendid = mList2.get(position);
                    // Copies uid into link_id when link_id is missing; this changes the shared
                    // item in mList2, so later clicks find link_id already set.
                    if (mHdylSplendid.getLink_id() == null) mHdylSplendid.setLink_id(mHdylSplendid.getUid());
                    hdylMRLPresenter.pickupInfomation(mHdylSplendid, false);
                }
            }

            // Returning false leaves long clicks unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        mRecyclerView2.setAdapter(CommonAdapter2);
        // Within this code, load is called only here, so each view creation triggers one fetch.
        load();
    }

    /**
     * 抓取服务器上面的最新列表
     */
    public void load() {
        // Sends act=live_show and the application's stored coordinates, and adds login=1 only
        // while Hdyl.isLoginIliveSuccess is false.
        RequestParams params = new RequestParams("act", "live_show");
        params.add("lat", InCarApplication.myLatitude)
                .add("lng", InCarApplication.myLongitude);
        if (!Hdyl.isLoginIliveSuccess) {
            params.add("login", "1");
        }
        // The response is parsed into TuneUpHdylsplendid under the "live" tag; the callback acts
        // only on status 1, and any other status leaves every list unchanged.
        Net.post("http://api.example//hdylv2_4/live_commend", params
                , new ObjectParser<TuneUpHdylsplendid>(null) {
                }, new Net.Callback<TuneUpHdylsplendid>() {
                    @Override
                    public void callback(Result<TuneUpHdylsplendid> result) {
                        if (result.getStatus() == 1) {
                            // list1 must be assigned before message 1 is sent, because the handler
                            // reads list1 when it processes that message.
                            list1 = result.getResult().getC();
                            if (myHandler != null) myHandler.sendEmptyMessage(1); //刷新轮播
                            // list2 is emptied and refilled from getH(); if the result is empty,
                            // the method returns here, so the grid and the row keep their previous
                            // items.
                            list2.clear();
                            list2.addAll(result.getResult().getH());
                            if (null == list2 || list2.isEmpty()) return;
                            //刷新热门效率
                            int size = list2.size();
                            nlist1.clear();
                            nlist2.clear();
                            // Example with 7 items: indexes 0 to 3 go to nlist1 and 4 to 6 go to
                            // nlist2. With 3 items, all three go to nlist1 and nlist2 stays empty.
                            if (size > 4) {
                                for (int i = 0; i < 4; i++) {
                                    nlist1.add(list2.get(i));
                                }
                                for (int i = 4; i < size; i++) {
                                    nlist2.add(list2.get(i));
                                }
                            } else {
                                for (int i = 0; i < size; i++) {
                                    nlist1.add(list2.get(i));
                                }
                            }
                            //前面四个精选
                            String nlist1type = MD5Util.getStringMD5(nlist1.toString());
                            String mlist1type = MD5Util.getStringMD5(mList1.toString());
                            // The digests of the two lists' toString are compared, so the grid is
                            // cleared and redrawn only when the text form of its items has
                            // changed.
                            if (!nlist1type.equals(mlist1type)) {
                                mList1.clear();
                                mList1.addAll(nlist1);
                                CommonAdapter1.notifyDataSetChanged();
                            }

                            //后面精选
                            String nlist2type = MD5Util.getStringMD5(nlist2.toString());
                            String mlist2type = MD5Util.getStringMD5(mList2.toString());
                            // Same check for the row; if nlist2 is empty while mList2 still has
                            // items, the digests differ and the row is emptied.
                            if (!nlist2type.equals(mlist2type)) {
                                mList2.clear();
                                mList2.addAll(nlist2);
                                CommonAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                }, "live");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an HdylNewYearDayActivity; any other activity throws
        // ClassCastException.
        mActivity = (HdylNewYearDayActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myHandler != null) {
            // Passing null removes every pending message, including the self-repeating message 2,
            // which stops auto-scrolling; setting the field to null stops later callbacks from
            // sending message 1.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 防止内存引用
     */
    public static class MyHandler extends Handler {
        private WeakReference<HdylHomeLiveFragment> mFragment;

        public MyHandler(HdylHomeLiveFragment fragment) {
            this.mFragment = new WeakReference<HdylHomeLiveFragment>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final HdylHomeLiveFragment hdylHomeLiveFragment = mFragment.get();
            // Skips the message if the fragment has been garbage-collected or detached.
            if (hdylHomeLiveFragment == null) return;
            if (hdylHomeLiveFragment.isDetached()) return;
            switch (msg.what) {
                case 1:
                    // If list1 is null or empty, the existing pages stay and no message 2 is
                    // scheduled.
                    if (hdylHomeLiveFragment.list1 != null && !hdylHomeLiveFragment.list1.isEmpty()) {
                        hdylHomeLiveFragment.viewContainter.clear();
                        int size = hdylHomeLiveFragment.list1.size();
                        for (int i = 0; i < size; i++) {
                            final HdylSplendid mHdylSplendid = hdylHomeLiveFragment.list1.get(i);
                            // The root view only supplies layout parameters, since attachToRoot is
                            // false; instantiateItem later adds the page to the pager.
                            ViewGroup mViewGroup = (ViewGroup) HdylNewYearDayActivity.getRootView(hdylHomeLiveFragment.mActivity);
                            hdylHomeLiveFragment.views = LayoutInflater.from(hdylHomeLiveFragment.mActivity).inflate(R.layout.recyclerview_item_newmedia_info4, mViewGroup, false);
                            hdylHomeLiveFragment.views.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // mHdylSplendid is captured fresh on each loop pass, so each
                                    // page opens its own item.
                                    hdylHomeLiveFragment.hdylMRLPresenter.pickupInfomation(mHdylSplendid, false);
                                }
                            });

                            TextView info = (TextView) hdylHomeLiveFragment.views.findViewById(R.id.recyclerview_item_newmedia_info_tv);
                            info.setText(new StringBuilder().append(mHdylSplendid.getDesc()));
                            info.setVisibility(View.VISIBLE);

                            final QMUILoadingView imgLoad = (QMUILoadingView) hdylHomeLiveFragment.views.findViewById(R.id.iv_cover_loading);
                            RoundedImageView imageView = (RoundedImageView) hdylHomeLiveFragment.views.findViewById(R.id.recyclerview_item_newmedia_info_iv);
                            GlideLoading.into(imageView
                                    , UrlParse.Parse(mHdylSplendid.getHead())
                                    , hdylHomeLiveFragment.options
                                    , new GlideLoading.onRefreshListen() {
                                        @Override
                                        public void onImageRefreshListen(Bitmap resource) {
                                            imgLoad.setVisibility(View.GONE);
                                        }
                                    });

                            hdylHomeLiveFragment.viewContainter.add(hdylHomeLiveFragment.views);
                        }
                        // Notify before binding the indicator again so it reads the new page
                        // count.
                        if (hdylHomeLiveFragment.mPagerAdapter != null) {
                            hdylHomeLiveFragment.mPagerAdapter.notifyDataSetChanged();
                        }
                        hdylHomeLiveFragment.mIndicator.setViewPager(hdylHomeLiveFragment.mViewPager);
                        // The first automatic page turn comes ten seconds after the rebuild.
                        this.sendEmptyMessageDelayed(2, 10 * 1000);
                    }
                    break;
                case 2:
                    // Wraps the index around; for example, with 3 pages and pos 2, pos becomes 3,
                    // which is at least 3, so it resets to 0 and shows the first page.
                    int size = hdylHomeLiveFragment.viewContainter.size();
                    hdylHomeLiveFragment.pos++;
                    if (hdylHomeLiveFragment.pos >= size) hdylHomeLiveFragment.pos = 0;
                    hdylHomeLiveFragment.mViewPager.setCurrentItem(hdylHomeLiveFragment.pos);
                    // Schedules itself again, so the carousel keeps turning until onDestroyView
                    // removes the pending messages.
                    this.sendEmptyMessageDelayed(2, 10 * 1000);
                    break;
                default:
                    break;
            }
        }
    }
}
