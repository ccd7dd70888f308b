/*
 * Shows a privacy settings panel when an account token is stored and a login prompt when none is,
 * and sends each setting change to the user_center endpoint with act=private. Which panel is
 * showing changes later through bus events: event 36 switches to the panel, and a scan event with
 * code 4 switches back to the prompt. Online/invisible status, free/paid mode and a per-minute
 * price of 50, 100 or 200 are each posted to the server. Only when a reply has status 1 does the
 * callback update the cached Myself profile and the highlighted buttons. A selected view gets the
 * hdyl_shape7 background and the others get hdyl_shape5.
 */
package com.beltevik.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.util.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylPlusPersonFragment_Privacy extends HdylBaseFragment {

    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;
    @BindView(R.id.fragment_privacy)
    LinearLayout mPrivacy;
    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.ll_lz)
    LinearLayout ll_lz;
    @BindView(R.id.tv_cost)
    TextView tv_cost;
    /**
     * Order matters: index 0 is online and index 1 is invisible, which matches the status values
     * setonline sends and initData reads back.
     */
    @BindViews({
            R.id.rt_online,
            R.id.rt_invisible
    })
    TextView[] tr_onlines =new TextView[2];
    /**
     * Index 0 is free and index 1 is paid, matching cost values 0 and 1. tv_cost appears both in
     * this array and in its own field.
     */
    @BindViews({
        R.id.tv_free,
        R.id.tv_cost
    })
    TextView[] tr_cost =new TextView[2];
    /**
     * Indices 0, 1 and 2 stand for prices 50, 100 and 200, both in onLZClick and in every price
     * check.
     */
    @BindViews({
        R.id.rl_lz_50,
            R.id.rl_lz_100,
            R.id.rl_lz_200
    })
    RelativeLayout[] rl_lzs =new RelativeLayout[3];


    @Override
    protected int getLayoutId() {
        return R.layout.hdyl_plus_person_fragment_privacy;
    }

    @Override
    public void loadData(Bundle args) {
        // Registration here is undone in onDestroyView.
        HermesEventBus.getDefault().register(this);
        // Only the stored token decides which panel is shown. The requests themselves send
        // sessioninfo.token.
        String token = PreferenceUtils.getPrefString(mActivity,"accountToken",null);
        if (TextUtils.isEmpty(token)) {
            mLoginPrompt.setVisibility(View.VISIBLE);
            mPrivacy.setVisibility(View.GONE);
            SpannableString styledText = new SpannableString(tvLogin.getText());
            // Colors from index 2 up to two characters before the end, so a 10-character text has
            // characters 2 to 7 colored. The text needs at least four characters, or setSpan
            // rejects the range.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, styledText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(styledText);
            mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is the code onActivityResult checks for before it refreshes
                    // the page.
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                }
            });
        }else {
            mLoginPrompt.setVisibility(View.GONE);
            mPrivacy.setVisibility(View.VISIBLE);
            initData();
        }
    }


    private void initData() {
        // With no cached profile, nothing is highlighted and the panel keeps its layout defaults.
        if (Myself.get()!=null){
            setSelect_online(Myself.get().getStatus());
            // A price of 0 shows the plain charge label. Otherwise a price of 100, for example,
            // gives the label, a blank line, then 100 followed by the unit string.
            if (Myself.get().getNum()==0){
                tv_cost.setText(R.string.charge);
            }else {
                tv_cost.setText(new StringBuffer().append(mActivity.getString(R.string.charge))
                        .append("\n\n")
                        .append(Myself.get().getNum())
                        .append(mActivity.getString(R.string.Music_money_times)));
            }
            // Cost 0 means free mode. A price is highlighted only if it is 50, 100 or 200.
            if (Myself.get().getCost() == 0){
                setSelect_cost(0);
                if (Myself.get().getNum() == 50){
                    setSelect_lz(0);
                }else if (Myself.get().getNum() == 100){
                    setSelect_lz(1);
                }else if (Myself.get().getNum() == 200){
                    setSelect_lz(2);
                }
            }else {
                setSelect_cost(1);
                if (Myself.get().getNum() == 50){
                    setSelect_lz(0);
                }else if (Myself.get().getNum() == 100){
                    setSelect_lz(1);
                }else if (Myself.get().getNum() == 200){
                    setSelect_lz(2);
                }else {
                    setLZCost(0,50);
                }
            }
        }
    }
    @OnClick({
            R.id.rt_online,
            R.id.rt_invisible,
            R.id.tv_free,
            R.id.tv_cost
    })
    public void onOnlineClick(View view){
        switch (view.getId()){
            case R.id.rt_online:
                setonline(0);
                break;
            case R.id.rt_invisible://隐身
                setonline(1);
                break;
            case R.id.tv_free:
                setCost(0);
                break;
            // The price list opens right away, before the server answers, and setCost_ never
            // closes it.
            case R.id.tv_cost:
                setCost_(1);
                tv_cost.setVisibility(View.GONE);
                ll_lz.setVisibility(View.VISIBLE);
                break;


        }
    }
    @OnClick({
            R.id.rl_lz_50,
            R.id.rl_lz_100,
            R.id.rl_lz_200
    })
    public void onLZClick(View view){
        switch (view.getId()){
            case R.id.rl_lz_50:
                setLZCost(0,50);
                break;
            case R.id.rl_lz_100:
                setLZCost(1,100);
                break;
            case R.id.rl_lz_200:
                setLZCost(2,200);
                break;

        }
    }
    /**
     * On success in paid mode, a price other than 50, 100 or 200 triggers setLZCost(0,50), whose
     * own success calls setCost(1) again. The second round finds a price of 50 and stops there.
     */
    private void setCost(final int cost) {
        Net.post("http://api.musicapp.example//hdylv2_4/user_center", new RequestParams()
                .add("token", sessioninfo.token)
                .add("act","private")
                .add("cost",cost), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Any status other than 1 counts as failure and leaves the cache and the
                // highlights unchanged.
                if (result.getStatus()==1){
                    common.shownote("修改成功");
                    Myself.get().setCost(cost);
                    Myself.get().writeToCache(mActivity);
                    if (cost==0){
                        setSelect_cost(0);

                    }else {
                        setSelect_cost(1);
                        if (Myself.get().getNum() == 50){
                            setSelect_lz(0);
                        }else if (Myself.get().getNum() == 100){
                            setSelect_lz(1);
                        }else if (Myself.get().getNum() == 200){
                            setSelect_lz(2);
                        }else {
                            setLZCost(0,50);
                        }
                    }
                }else {
                    common.shownote("修改失败");
                }
            }
        },"免费_收费");
    }
    /**
     * Sends the same request as setCost, but on success it only repaints the two mode buttons and
     * the paid label. It neither hides the price list nor checks the price.
     */
    private void setCost_(final int cost) {
        Net.post("http://api.musicapp.example//hdylv2_4/user_center", new RequestParams()
                .add("token", sessioninfo.token)
                .add("act","private")
                .add("cost",cost), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus()==1){
                    common.shownote("修改成功");
                    Myself.get().setCost(cost);
                    Myself.get().writeToCache(mActivity);
                    if (cost==0){
                        setSelect_cost_(0);

                    }else {
                        setSelect_cost_(1);
                    }
                }else {
                    common.shownote("修改失败");
                }
            }
        },"免费_收费");
    }
    /**
     * Sends only the price, then on success chains setCost(1), so choosing a price also switches
     * to paid mode. For example, tapping rl_lz_100 posts num=100, caches it, highlights index 1,
     * closes the list, shows the label with 100, and then posts cost=1.
     */
    private void setLZCost(final int position, final int num) {
        Net.post("http://api.musicapp.example//hdylv2_4/user_center", new RequestParams()
                .add("token", sessioninfo.token)
                .add("act","private")
                .add("num",""+num), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote("修改成功");
                    Myself.get().setNum(num);
                    Myself.get().writeToCache(mActivity);
                    setSelect_lz(position);
                    // These null checks let the callback run safely once the bound views are no
                    // longer available.
                    if (ll_lz!=null){
                        ll_lz.setVisibility(View.GONE);
                    }
                    if (tv_cost!=null){
                        tv_cost.setText("收费\n\n"+Myself.get().getNum()+"乐币/分钟");
                        tv_cost.setVisibility(View.VISIBLE);
                    }
                    setCost(1);
                } else  {
                    common.shownote("修改失败");
                }
            }
        },"乐币收费");
    }
    /**
     * A position outside 0 to 2, such as one for an unlisted price, removes the highlight from
     * every button.
     */
    private void setSelect_lz(int position) {
        if (rl_lzs!=null){
            int length = rl_lzs.length;
            for (int i=0;i<length;i++){
                if (i==position){
                    rl_lzs[i].setBackgroundResource(R.drawable.hdyl_shape7);
                }else {
                    rl_lzs[i].setBackgroundResource(R.drawable.hdyl_shape5);
                }
            }
        }
    }

    /**
     * The position is the status value itself, so status 0 highlights online and status 1
     * highlights invisible.
     */
    private void setSelect_online(int position) {
        if (tr_onlines!=null){
            int length = tr_onlines.length;
            for (int i=0;i<length;i++){
                if (i==position){
                    tr_onlines[i].setBackgroundResource(R.drawable.hdyl_shape7);
                }else {
                    tr_onlines[i].setBackgroundResource(R.drawable.hdyl_shape5);
                }
            }
        }
    }
    /**
     * Unlike setSelect_cost_, this also hides the price list and makes both mode buttons visible.
     */
    private void setSelect_cost(int position) {
        if (tr_cost!=null){
            ll_lz.setVisibility(View.GONE);
            int length = tr_cost.length;
            for (int i=0;i<length;i++){
                tr_cost[i].setVisibility(View.VISIBLE);
                if (i==position){
                    tr_cost[i].setBackgroundResource(R.drawable.hdyl_shape7);
                }else {
                    tr_cost[i].setBackgroundResource(R.drawable.hdyl_shape5);
                }
            }
        }
    }
    private void setSelect_cost_(int position) {
        if (tr_cost!=null){
            int length = tr_cost.length;
            for (int i=0;i<length;i++){
                if (i==position){
                    tr_cost[i].setBackgroundResource(R.drawable.hdyl_shape7);
                }else {
                    tr_cost[i].setBackgroundResource(R.drawable.hdyl_shape5);
                }
            }
            Log.e(TAG, "setSelect_cost_: "+Myself.get().getNum());
            // A price of 0 shows the bare label with no number.
            if (Myself.get()!=null&&Myself.get().getNum()!=0){
                tv_cost.setText("收费\n\n"+Myself.get().getNum()+"乐币/分钟");
            }else {
                tv_cost.setText("收费");
            }

        }
    }
    /**
     * Sends status 0 for online and 1 for invisible. A null result is ignored and no message is
     * shown.
     */
    private void setonline(final int position) {
        Net.post("http://api.musicapp.example//hdylv2_4/user_center", new RequestParams("act", "private")
                .add("status",""+position), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result!=null){
                    if (result.getStatus()==1){
                        common.shownote("修改成功");
                        Myself.get().setStatus(position);
                        Myself.get().writeToCache(mActivity);
                        setSelect_online(position);
                    }else {
                        common.shownote("修改失败");
                    }
                }
            }
        },"在线/隐身");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Refreshes only for request 1 with refreshPage set to true. The refresh goes out as event
        // 36 on the bus, so this fragment switches panels through onHdylEvent rather than
        // directly.
        if (requestCode == 1 && data != null && data.getBooleanExtra("refreshPage", false)) {
           HermesEventBus.getDefault().post(new HdylEvent(36));
        }
    }

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        // Only event 36 is handled here; every other value is ignored.
        switch (event.getMsg()) {
            case 36:
                mLoginPrompt.setVisibility(View.GONE);
                mPrivacy.setVisibility(View.VISIBLE);
                // Reads the cached profile again, so the panel shows the settings of the account
                // that just signed in.
                initData();
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event) {
        // Code 4 brings back the login prompt exactly as loadData does when no token is stored,
        // including the colored span and the click listener.
        switch (event.getCode()) {
            case 4:
                mLoginPrompt.setVisibility(View.VISIBLE);
                mPrivacy.setVisibility(View.GONE);
                SpannableString styledText = new SpannableString(tvLogin.getText());
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, styledText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLogin.setText(styledText);
                mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class), 1);
                    }
                });
                break;
            default:
                break;
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is gone, so the handlers above no longer touch its
        // views.
        HermesEventBus.getDefault().unregister(this);
    }


}
