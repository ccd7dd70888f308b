/*
 * Builds a profile card for one audience member inside a dialog supplied by the caller, filling it
 * from a LiveInfoJson. showDialog is the only entry point: it inflates and shows the layout, then
 * initView binds the views and colours the talk indicator, and showInfo fills the text, the
 * images, the program strip and the follow row. What a follow or location tap does is decided by
 * the two listeners the caller passes in. Tapping a program entry either posts an event or hands
 * the entry to HdylMRLPresenter and closes the host activity, depending on the user's id status.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.GlideLoading;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The view fields stay null until showDialog runs, so showInfo depends on initView having run
 * first.
 */
public class HdylPlusLiveAudienceDialog {
    private Context context;
    private Dialog dialog;
    private HdylMRLPresenter mrlPresenter;
    private View.OnClickListener clickFocus;
    private View.OnClickListener clickLocation;
    private ImageView iv_sex,iv_focus2;
    private RoundedImageView iv_head;
    private TextView tv_distance,tv_nick,tv_introduce,tv_interest,tv_chatContent,tv_focus2;
    private LinearLayout ll_focus,ll_location;
    private LiveInfoJson liveInfoJson;
    private RecyclerView rv_program;
    private View talkView;
    /**
     * Follower count parsed in showInfo. Values that HdylCommonUtils.isNumeric rejects are set to
     * 0 instead of being parsed.
     */
    int fans;


    /**
     * The presenter is created here with the same context. The context is later cast to
     * HdylBaseActivity, so it must be that activity type.
     */
    public HdylPlusLiveAudienceDialog(Context context,Dialog dialog, View.OnClickListener clickFocus, View.OnClickListener clickLocation, LiveInfoJson liveInfoJson) {
        this.context = context;
        this.dialog = dialog;
        this.clickFocus = clickFocus;
        this.clickLocation = clickLocation;
        this.liveInfoJson = liveInfoJson;
        mrlPresenter = new HdylMRLPresenter(context);
    }


    public void showDialog(){
        View v = LayoutInflater.from(context).inflate(R.layout.hdyl_plus_live_audience_dialog_new,null);
        // The content is sized from the cached screen size, at 13/20 of the width and 60% of the
        // height. For example, a 1080x1920 screen gives 702x1152 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth *13/20,common.screenHeight *60/100);
        params.gravity = Gravity.CENTER;
        // Attaching and showing are skipped when the activity is finishing or no dialog was given.
        // The views are still bound and filled below but are never displayed.
        if (!((HdylBaseActivity)context).isFinishing() && dialog !=null){
            dialog.addContentView(v,params);
            dialog.setCancelable(true);
            dialog.show();
        }
        initView(v);
        showInfo();
    }

    private void initView(View v) {
        talkView = v.findViewById(R.id.view_talk_live);
        iv_head = (RoundedImageView) v.findViewById(R.id.iv_audience_head);
        iv_sex = (ImageView) v.findViewById(R.id.iv_audience_sex);
        iv_focus2 = (ImageView) v.findViewById(R.id.iv_audience_focus2);
        tv_nick = (TextView) v.findViewById(R.id.tv_audience_nick);
        tv_distance = (TextView) v.findViewById(R.id.tv_audience_distance);
        tv_focus2 = (TextView) v.findViewById(R.id.tv_audience_focus2);
        tv_introduce = (TextView) v.findViewById(R.id.tv_audience_PersonalIntroduction);

        ll_focus = (LinearLayout) v.findViewById(R.id.ll_audience_focus);
        ll_location = (LinearLayout) v.findViewById(R.id.ll_audience_location);
        rv_program = (RecyclerView) v.findViewById(R.id.rv_program);
        rv_program.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        // The talk indicator is green only when getLive() is "0" and getTalk() is 0 or 3. Any
        // other combination, such as talk 1 or live "1", turns it red.
        if ((liveInfoJson.getTalk() == 0 && "0".equals(liveInfoJson.getLive()))||(liveInfoJson.getTalk() == 3 && "0".equals(liveInfoJson.getLive()))){
            talkView.setBackground(context.getResources().getDrawable(R.drawable.shape_20_green_audience));
        }else {
            talkView.setBackground(context.getResources().getDrawable(R.drawable.shape_20_red_audience));
        }
    }

    private void showInfo() {
        ll_focus.setOnClickListener(clickFocus);
        ll_location.setOnClickListener(clickLocation);
        if (liveInfoJson!=null){
            // Glide requests are issued only on the main thread. Off it, the head image keeps
            // whatever the layout shows.
            if (Util.isOnMainThread()){
                GlideLoading.into(context, UrlParse.Parse(liveInfoJson.getHead()),R.drawable.iv_load,R.drawable.plus_person_error_default,iv_head,null);
            }
            tv_nick.setText(liveInfoJson.getNick());
            // Sex values 1 and 2 pick the two icons. Any other value leaves the layout's default
            // image.
            if (liveInfoJson.getSex()==1){
                iv_sex.setImageResource(R.drawable.hdyl_plus_sex_boy);
            }else if (liveInfoJson.getSex()==2){
                iv_sex.setImageResource(R.drawable.hdyl_plus_sexgirl);
            }
            if (HdylCommonUtils.isNumeric(liveInfoJson.getFans())){
                fans = Integer.parseInt(liveInfoJson.getFans());
            }else {
                fans = 0;
            }
            // Concatenation hands the TextView a String, so a null bubble appears as the text
            // null.
            tv_introduce.setText(liveInfoJson.getBubble()+"");
            tv_distance.setText(""+HdylCommonUtils.diatanceChange(liveInfoJson.getDis()));
            ArrayList<HdylSplendid> list = liveInfoJson.getList();
            // With no program entries the strip is set to GONE rather than left as an empty area.
            if (list!=null && !list.isEmpty()){
                CommonAdapter<HdylSplendid> mProgram = new CommonAdapter<HdylSplendid>(context,R.layout.item_media_100, list) {
                    @Override
                    protected void convert(ViewHolder holder, HdylSplendid item, int position) {
                        if (item!=null){
                            GlideLoading.into(context, UrlParse.Parse(item.getHead()),0,0,(ImageView) holder.getView(R.id.recyclerview_item_iv_iv),null);
                        }
                    }

                    @Override
                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                        super.onViewHolderCreated(holder, itemView);
                        AutoUtils.auto(itemView);
                    }
                };
                mProgram.setOnItemClickListener(new NoDoubleItemClickListener() {
                    @Override
                    public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        if (!list.isEmpty()&& position>=0 && position<list.size()){
                            // For id status 1 the activity stays open. The chosen entry is stored
                            // in the shared static Hdyl.mDialogSplendid before UpdateEvent(5) is
                            // posted, so a receiver finds it already set.
                            if (Myself.get().getIdStatus() == 1){
                                dialog.dismiss();
                                Hdyl.mDialogSplendid = list.get(position);
                                HermesEventBus.getDefault().post(new UpdateEvent(5));
                            }else {
                                dialog.dismiss();
                                if (mrlPresenter == null){
                                    mrlPresenter = new HdylMRLPresenter(context);
                                }
                                ((HdylBaseActivity)context).finish();
                                mrlPresenter.pickupInfomation(list.get(position),true);
                            }
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                rv_program.setAdapter(mProgram);
            }else {
                rv_program.setVisibility(View.GONE);
            }
            if (liveInfoJson.getUid()!=null){
                // On the user's own card the follow row is greyed out and disabled, so the follow
                // listener cannot fire.
                if (Myself.get().getId().equals(liveInfoJson.getUid())){
                    GlideLoading.into(context, R.drawable.hdyl_dialog_gray_talk_change,0,0,iv_focus2,null);
                    tv_focus2.setTextColor(context.getResources().getColor(R.color.hdyl_LightGray));
                    ll_focus.setEnabled(false);
                }else {
                    ll_focus.setEnabled(true);
                    // A concern value of "0" shows the follow label with its icon. Any other value
                    // shows the unfollow label.
                    if (liveInfoJson.getConcern().equals("0")){
                        tv_focus2.setText("关注");
                        GlideLoading.into(context, R.drawable.hdyl_dialog_talk_change,0,0,iv_focus2,null);
                        iv_focus2.setVisibility(View.VISIBLE);
                    }else {
                        tv_focus2.setText("取消关注");
                    }
                }
            }
        }

    }
}
