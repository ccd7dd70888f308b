/*
 * Shows one page of HdylSplendid covers picked from a longer list; the page is chosen once in the
 * constructor and frozen into the current list. Each row loads its cover through Glide and shows a
 * loading spinner, which the image callback hides. A guarded tap hands the item to
 * HdylMRLPresenter and records the hot-list statistics source and an ad click under the item's id.
 */
package com.beltevik.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideOptions;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HdylHotLiveAdapter extends BaseAdapter {

    private final GlideOptions glideOptions;
    private final HdylBaseActivity mActivity;
    /**
     * Static, so every constructor call overwrites it for all instances; the constructor reads
     * pageSize and PAGE_SIZE interchangeably.
     */
    private static int PAGE_SIZE = 3;// 每页显示尺寸
    private final List<HdylSplendid> current;// 当前页列表数据
    private final HdylMRLPresenter hdylMRLPresenter;
    private int sizePage;// 页面总数


    public HdylHotLiveAdapter(Activity context, List<HdylSplendid> splendids, int page,int pageSize) {
        mActivity = (HdylBaseActivity) context;
        PAGE_SIZE = pageSize;
        current = new ArrayList<>();
        // Integer division drops a partial last page. For example, 10 items at size 3 give 3
        // pages, so item 9 is never reached. Fewer items than one page give 0 pages and an empty
        // current list.
        sizePage = splendids.size() / pageSize;//计算最大页数
        if (sizePage != 0) {
            // Page numbers wrap around the page count. When page is a multiple of sizePage, both
            // expressions reduce to start 0 and end PAGE_SIZE, so with 9 items and size 3, pages
            // 0, 3 and 6 all show items 0 to 2.
            if (page % sizePage == 0) {
                int start = (PAGE_SIZE * page) % PAGE_SIZE;
                int end = (PAGE_SIZE + start) % PAGE_SIZE + PAGE_SIZE;
                for (int i = start; i < splendids.size() && i < end; i++) {
                    current.add(splendids.get(i));
                }
            } else {
                // Here start is PAGE_SIZE * (page % sizePage) and end is one page later. With 9
                // items and size 3, page 1 shows items 3 to 5.
                int start = PAGE_SIZE * (page % sizePage);
                int end = start + PAGE_SIZE;
                for (int i = start; i < splendids.size() && i < end; i++) {
                    current.add(splendids.get(i));
                }
            }
        }

        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        // RESOURCE caches only the decoded, transformed image on disk, and centerInside scales the
        // cover to fit without cropping.
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerInside();
    }

    @Override
    public int getCount() {
        return current.size();
    }

    @Override
    public Object getItem(int position) {
        return current.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private ImageView imageView;
        private QMUILoadingView loadingView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final HdylSplendid splendid = current.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_thefirst_recommend, null);
            holder = new ViewHolder();
            holder.loadingView = convertView.findViewById(R.id.iv_cover_loading);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_item_thefirst_recommend);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (splendid != null) {
            // The spinner is shown again on each bind because a recycled row may have had it
            // hidden by an earlier load.
            holder.loadingView.setVisibility(View.VISIBLE);
            final ViewHolder finalHolder = holder;
            GlideLoading.into(holder.imageView,splendid.getCover(), glideOptions,new GlideLoading.onRefreshListen() {
                @Override
                public void onImageRefreshListen(Bitmap bitmap) {
                    finalHolder.loadingView.setVisibility(View.GONE);
                }
            });

            // The tapped item is captured as a final local, so each bind replaces the listener
            // with one tied to the item now in this row; NoDoubleClickListener filters rapid
            // repeat taps.
            holder.imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (splendid != null) {
                        hdylMRLPresenter.pickupInfomation(splendid, true);
                        StatisticUtils.setRes(StatisticUtils.RES_HOT);
                        StatisticUtils.setParams(splendid.getId());
                        AdsClickUtils.click(splendid.getId());
                    }
                }
            });
        }
        return convertView;
    }
}
