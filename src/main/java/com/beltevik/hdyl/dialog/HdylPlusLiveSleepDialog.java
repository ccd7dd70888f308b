/*
 * Fills a caller-supplied dialog with a horizontal strip of HdylSplendid entries, each drawn
 * according to its type (live, media, radio or fake). showDialog sizes and shows the dialog, then
 * builds the list only when data was given. Picking an entry dismisses the dialog, fills the
 * entry's link id from its uid or cid depending on type, and passes it to a new HdylMRLPresenter.
 * It then finishes the hosting activity, so the context must be an Activity.
 */
package com.beltevik.hdyl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HdylPlusLiveSleepDialog {
    private Context context;
    private Dialog dialog;
    private RecyclerView mRecyclerView;
    /**
     * The list is the caller's own reference, not a copy, so the link id set on a click changes
     * the caller's objects.
     */
    private ArrayList<HdylSplendid> mHotDatas;
    private CommonAdapter mHotAdapter;

    public HdylPlusLiveSleepDialog(Context context, Dialog dialog, ArrayList<HdylSplendid> mHotDatas) {
        this.context = context;
        this.dialog = dialog;
        this.mHotDatas = mHotDatas;
    }
    public void showDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.hdyl_dialog_live_host_sleep,null);
        // Width and height are scaled against 2048x1200. For example, a 1080x1920 screen gives
        // 1080*1380/2048 = 727 and 1920*790/1200 = 1264 pixels after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth *1380/2048,common.screenHeight*790/1200);
        params.gravity = Gravity.CENTER;
        // The dialog is used without a null check, so it must be non-null when showDialog is
        // called.
        dialog.addContentView(view,params);
        dialog.setCancelable(true);
        dialog.show();
        // With null data the dialog still appears, but its RecyclerView gets no layout manager or
        // adapter and stays empty.
        if (mHotDatas !=null){
            initView(view);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_dialog_live_sleep);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        mHotAdapter = new CommonAdapter<HdylSplendid>(context, R.layout.hdylplus_sleep_recycler_item,mHotDatas) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid item, int i) {
                // The two fixed images, the watch count and the distance are set for every row
                // before the type switch adjusts the row.
                GlideLoading.into(context,R.drawable.hdyl_plus6,0,0,(ImageView)holder.getView(R.id.image_found),null);
                GlideLoading.into(context,R.drawable.hdylmap_search_recycleritem_ivdis,0,0,(ImageView)holder.getView(R.id.hdylplus_god_recycleritem_ivdis),null);
                holder.setText(R.id.hdylplus_god_recycleritem_tvnum,item.getWatch_count());
                holder.setText(R.id.hdylplus_god_recycleritem_tvdis, HdylCommonUtils.diatanceChange(item.getDis()));
                // The distance icon is made visible on every bind because a recycled row may still
                // carry the hidden state from a media or radio entry.
                holder.setVisible(R.id.hdylplus_god_recycleritem_ivdis,true);
                if (item.getType()!=null){
                    // A row whose type is null or not one of the four cases keeps only the common
                    // fields set above.
                    switch (item.getType()){
                        case "live":
                            if (item.getCover()!=null){
                                GlideLoading.into(context, UrlParse.Parse(item.getCover()),0,0,(ImageView) holder.getView(R.id.hdylplus_god_recycleritem_ivbg),null);
                            }else {
                                // A live entry without a cover passes resource 0 to GlideLoading
                                // instead of a URL.
                                GlideLoading.into(context, 0,0,0,(ImageView) holder.getView(R.id.hdylplus_god_recycleritem_ivbg),null);
                            }
                            if (item.getTitle()!=null){
                                holder.setText(R.id.hdylplus_god_recycleritem_tvtitle,item.getTitle());
                            }
                            break;
                        case "media":
                            GlideLoading.into(context,UrlParse.Parse(item.getCover()),0,0,(ImageView) holder.getView(R.id.hdylplus_god_recycleritem_ivbg),null);
                            holder.setVisible(R.id.hdylplus_god_recycleritem_ivdis,false);
                            holder.setText(R.id.hdylplus_god_recycleritem_tvtitle,item.getChannelname());
                            break;
                        case "radio":
                            GlideLoading.into(context, UrlParse.Parse(item.getRicon()),0,0,(ImageView) holder.getView(R.id.hdylplus_god_recycleritem_ivbg),null);
                            holder.setVisible(R.id.hdylplus_god_recycleritem_ivdis,false);
                            holder.setText(R.id.hdylplus_god_recycleritem_tvtitle,item.getRname());
                            break;
                        case "fake":
                            GlideLoading.into(context,UrlParse.Parse(item.getCover()),0,0,(ImageView) holder.getView(R.id.hdylplus_god_recycleritem_ivbg),null);
                            holder.setText(R.id.hdylplus_god_recycleritem_tvtitle,item.getTitle());
                            break;
                    }
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each new item view to the screen once, when its holder is created, rather
                // than on every bind.
                AutoUtils.autoSize(itemView);
            }
        };
        mHotAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                if (dialog !=null){
                    // The dialog is dismissed before the index is checked, so an out-of-range tap
                    // still closes it.
                    dialog.dismiss();
                    if (mHotDatas!=null && !mHotDatas.isEmpty() && i >=0 && i<mHotDatas.size()){
                        HdylSplendid hdylSplendid = mHotDatas.get(i);
                        if (hdylSplendid.getType()!=null){
                            // Live entries link by uid and media entries by cid. Radio, fake and
                            // unknown types keep whatever link id they already had.
                            switch (hdylSplendid.getType()){
                                case "live":
                                    hdylSplendid.setLink_id(hdylSplendid.getUid());
                                    break;
                                case "media":
                                    hdylSplendid.setLink_id(hdylSplendid.getCid());
                                    break;
                            }
                        }
                        // A fresh presenter is made for each click, and it is asked to open the
                        // entry before the activity is finished.
                        HdylMRLPresenter hdylMRLPresenter = new HdylMRLPresenter(context);
                        hdylMRLPresenter.pickupInfomation(hdylSplendid,true);
                        ((Activity)context).finish();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Long presses are reported as unhandled.
                return false;
            }
        });
        mRecyclerView.setAdapter(mHotAdapter);
    }
}
