/*
 * Shows a list of radio channels, chosen by the "keyword" argument, that the user can play or mark
 * as favourites. The keyword selects the source: a network request for hot channels, the locally
 * stored favourites, or a network request for any other keyword sent as a type id. The row binder
 * and the item click share the player state held in RadioMediaPlayer and the fields
 * animationDrawable and iv_boxing, which mark the playing row with an animated indicator. Play and
 * media events from the event bus redraw the list so that indicator follows the player.
 */
package com.beltevik.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.RadioInfoUtil;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.hdyl.utils.NoDoubleListItemClickListener;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RadioInfoNewFragment extends HdylBaseFragment{
   @BindView(R.id.id_radio_info_lv)
    ListView listView;
    /**
     * Animation of the row last marked as playing; both the row binder and the item click
     * overwrite it, so the click can stop the previous row's animation before starting a new one.
     */
    public AnimationDrawable animationDrawable;
    private ImageView iv_boxing;
    private CommonAdapter<RadioInfoBean> radioAdapter;
    /**
     * Backing list of the adapter; its contents are replaced in place, never the instance, and on
     * a click it is copied into the player queue.
     */
    private ArrayList<RadioInfoBean> mLists;
    /**
     * Read from the arguments in loadData; "hot" and "love" are special cases, and any other value
     * is posted as the type id.
     */
    String keyword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is attempted in both onCreate and onViewCreated, so the isRegistered check
        // keeps the same subscriber from being registered twice.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here and re-registering in onViewCreated ties event delivery to the
        // lifetime of the view.
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky delivery hands over the last posted event as soon as this subscriber registers, so
     * the rows show the current play state at once; redrawing makes convert recompute each
     * indicator.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event != null) {
            if (radioAdapter != null) {
                radioAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaEvent(CurrentMediaEvent event) {
        if (event != null) {
            if (radioAdapter != null) {
                radioAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_info;
    }

    @Override
    public void loadData(Bundle args) {
        RadioInfoUtil.getmRadioMap();
        Bundle bundle = getArguments();
        // Expects the arguments bundle that newInstance sets.
        keyword = bundle.getString("keyword");
        mLists = new ArrayList<RadioInfoBean>();
        //网络电台
        radioAdapter = new CommonAdapter<RadioInfoBean>(mActivity, mLists, R.layout.item_guangbo_details_lv, true) {
            @Override
            public void convert(ViewHolder holder, final RadioInfoBean radioInfoBean) {

                GlideApp
                        .with(mActivity)
                        .load("http://file.radiohub.example/" + radioInfoBean.getIcon())
                        .placeholder(R.drawable.channelicon_default)
                        .into((ImageView) holder.getView(R.id.item_radio_detail_lv_iv));
                holder.setText(R.id.item_radio_detail_lv_tv_detail, radioInfoBean.getChannelName());
                holder.setVisible(R.id.item_radio_detail_lv_iv_boxing, false);
                // Favourite state comes from RadioInfoUtil.mRadioMap, looked up by channel id, not
                // from the bean's own love value.
                if (RadioInfoUtil.mRadioMap.containsKey(radioInfoBean.getId())) {
                    holder.setImageResource(R.id.item_radio_detail_lv_iv_col, R.drawable.gb_new_tv_favo);
                    holder.setText(R.id.item_radio_detail_lv_tv_col, "取消");

                } else {
                    holder.setImageResource(R.id.item_radio_detail_lv_iv_col, R.drawable.gb_new_tv_unfavo);
                    holder.setText(R.id.item_radio_detail_lv_tv_col, "收藏");
                }
                // The indicator is shown only while the player's queue position is inside the
                // queue and the channel name equals the current radio's name; matching is by name,
                // so every row whose name matches is marked.
                if (RadioMediaPlayer.infoCurrentLists != null && RadioMediaPlayer.currPlayPos >= 0
                        && RadioMediaPlayer.currPlayPos < RadioMediaPlayer.infoCurrentLists.size()) {
                    if (RadioMediaPlayer.radioInfo != null) {
                        if (radioInfoBean.getChannelName() != null && radioInfoBean.getChannelName().equals(RadioMediaPlayer.radioInfo.getRadioName())) {
                            holder.setVisible(R.id.item_radio_detail_lv_iv_boxing, true);
                            // The fields now point at the last row bound with a match, which the
                            // item click later stops and hides.
                            iv_boxing = (ImageView) holder.getView(R.id.item_radio_detail_lv_iv_boxing);
                            animationDrawable = (AnimationDrawable) iv_boxing.getDrawable();
                            // The animation runs only while playing and while the player is
                            // playing radio; in every other state it is stopped.
                            if (PlayerManager.isPlaying()) {
                                if (PlayerManager.isPlayRadio()) {
                                    animationDrawable.start();
                                } else {
                                    animationDrawable.stop();
                                }
                            } else {
                                animationDrawable.stop();
                            }

                        }
                    }
                }
                holder.setOnClickListener(R.id.item_radio_detail_lv_ll_col, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) holder.getView(R.id.item_radio_detail_lv_tv_col);
                        ImageView iv = (ImageView) holder.getView(R.id.item_radio_detail_lv_iv_col);
                        // The direction of the toggle is decided by the label text shown now,
                        // compared with the Cancel string resource, not by the favourites map.
                        if (tv.getText().toString().equals(getResources().getString(R.string.Cancel))) {
                            tv.setText(getResources().getString(R.string.collect));
                            iv.setImageResource(R.drawable.gb_new_tv_unfavo);
                            RadioInfoUtil.remove(radioInfoBean);
                            radioInfoBean.setLove(0);
                        } else {
                            tv.setText(getResources().getString(R.string.Cancel));
                            iv.setImageResource(R.drawable.gb_new_tv_favo);
                            RadioInfoUtil.add(radioInfoBean);
                            radioInfoBean.setLove(1);
                        }
                        // In the favourites view the list is rebuilt from the stored favourites,
                        // so a channel that is removed disappears at once.
                        if ("love".equals(keyword)){
                            mLists.clear();
                            mLists.addAll(RadioInfoUtil.getRadio());
                            if (radioAdapter != null)
                                radioAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        listView.setAdapter(radioAdapter);
        listView.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bounds check against the list before its items are handed to the player.
                if (mLists != null && !mLists.isEmpty() && mLists.size() > position && position >= 0) {
                    SPUtils.put("LastRadioType", keyword);
                    SPUtils.put("IsLastRadio", 1);//播放了电台
                    // The player queue gets a copy of this list, so currPlayPos indexes the same
                    // channel that was tapped.
                    RadioMediaPlayer.infoCurrentLists.clear();
                    RadioMediaPlayer.infoCurrentLists.addAll(mLists);
                    RadioMediaPlayer.currPlayPos = position;
                    RadioInfoBean mInfoBean = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos);
                    RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
                    // Stops and hides the indicator of the previously marked row before marking
                    // the tapped one.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        iv_boxing.setVisibility(View.GONE);
                    }
                    // The tapped row's view is updated directly, so the indicator appears without
                    // waiting for a redraw.
                    iv_boxing = (ImageView) view.findViewById(R.id.item_radio_detail_lv_iv_boxing);
                    iv_boxing.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) iv_boxing.getDrawable();
                    animationDrawable.start();
                }
            }
        });
        // Runs after the adapter exists, because every branch of initData calls
        // notifyDataSetChanged on it.
        initData();
    }
    /**
     * Creates the fragment with the keyword that loadData later reads from its arguments.
     */
    public static RadioInfoNewFragment newInstance(String keyword){
        RadioInfoNewFragment fragment=new RadioInfoNewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;

    }
    /**
     * Fills mLists according to keyword; with a null keyword nothing is loaded.
     */
    private void initData() {
        if (keyword!=null){
            switch (keyword) {
                case "hot":// 热门电台
                    Net.post("http://api.radiohub.example//system/getRadio", new RequestParams("act", "hotradio"),
                            new ListParser<RadioInfoBean>("hotlist") {}, new Net.Callback<List<RadioInfoBean>>() {
                                        @Override
                                        public void callback(Result<List<RadioInfoBean>> result) {
                                            // Only status 1 replaces the list; any other status
                                            // leaves the current rows unchanged.
                                            if (result.getStatus() == 1) {
                                                mLists.clear();
                                                mLists.addAll(result.getResult());
                                                radioAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, "热门电台");
                    break;
                // Favourites are read synchronously from local storage, a note is shown when there
                // are none, and the activity's static ISLOVE flag is set.
                case "love":// 收藏电台
                    //本地收藏的列表
                    mLists.clear();
                    mLists.addAll(RadioInfoUtil.getRadio());
                    if (mLists.size() <= 0) {
                        common.shownote("当前收藏列表为空");
                    }
                    radioAdapter.notifyDataSetChanged();
                    RadioChanAcitivity.ISLOVE = true;
                    break;
                default:// 地区频道
                    // The keyword is sent as "typeid", and the channels are parsed from the "list"
                    // key rather than "hotlist".
                    Net.post("http://api.radiohub.example//system/getRadio", new RequestParams("act", "get_list").add("typeid", keyword),
                            new ListParser<RadioInfoBean>("list") {}, new Net.Callback<List<RadioInfoBean>>() {
                                        @Override
                                        public void callback(Result<List<RadioInfoBean>> result) {
                                            if (result.getStatus() == 1) {
                                                mLists.clear();
                                                mLists.addAll(result.getResult());
                                                radioAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, "地区频道");
                    break;

            }
        }

    }
}
