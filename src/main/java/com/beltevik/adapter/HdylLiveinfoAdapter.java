/*
 * Backs one grid page of map live users: the constructor copies one page's slice out of the full
 * HdylSplendid list, and getView binds each item's avatar, action icon and caption. A tap on the
 * voice area stores the item in Hdyl.playId, posts player events, sends the item to the caller's
 * Handler as message 2 and restarts the delayed message 5. A tap on the cover or enter area either
 * opens a type 2 item directly or calls getuserinfo, which asks the server for the user's current
 * type and then starts a chat or opens playback.
 */
package com.beltevik.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.player.SaveOrNextEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylLiveinfoAdapter extends BaseAdapter {
    private static final String TAG = "HdylLiveinfoAdapter";
    private final List<HdylSplendid> current;// 当前页列表数据
    /**
     * Static and reassigned by each constructor, so all instances share the last page size given.
     */
    private static int PAGE_SIZE = 4;// 每页显示尺寸
    private Handler mHandler;
    private final HdylMRLPresenter hdylMRLPresenter;

    private final HdylBaseActivity mActivity;
    private BaseChatHelper mHelper;

    public HdylLiveinfoAdapter(Activity context, BaseChatHelper mBaseChatHelper, List<HdylSplendid> splendids,
                               int page, int pageSize, Handler mHandler) {
        mHelper = mBaseChatHelper;
        mActivity = (HdylBaseActivity) context;
        this.mHandler = mHandler;
        PAGE_SIZE = pageSize;
        current = new ArrayList<>();
        // A plain slice with no wrapping. With 14 items, size 6 and page 2, start is 12 and end is
        // 18, so only items 12 and 13 are copied; a page past the end gives an empty list.
        int start = PAGE_SIZE * page;
        int end = start + PAGE_SIZE;
        for (int i = start; i < splendids.size() && i < end; i++) {
            current.add(splendids.get(i));
        }
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
    }

    @Override
    public int getCount() {
        return current == null ? 0 : current.size();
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
        private ImageView cover;
        private ImageView voice;
        private ImageView enter;
        private ImageView iv_shadow;
        private TextView desc;
        private TextView name;
        private RelativeLayout ll_enter;
        private LinearLayout ll_grid_voice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.recyclerview_item_map_liveuser_griditem, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.recyclerview_item_map_liveuser_grid_bigcover);
            holder.voice = (ImageView) convertView.findViewById(R.id.recyclerview_item_map_liveuser_grid_voice);
            holder.enter = (ImageView) convertView.findViewById(R.id.recyclerview_item_map_liveuser_grid_enter);
            holder.iv_shadow = convertView.findViewById(R.id.iv_shadow);
            holder.desc = (TextView) convertView.findViewById(R.id.recyclerview_item_map_liveuser_grid_desc);
            holder.name = (TextView) convertView.findViewById(R.id.recyclerview_item_map_liveuser_grid_nick);
            holder.ll_enter = (RelativeLayout) convertView.findViewById(R.id.ll_recyclerview_item_map_liveuser_grid_enter);
            holder.ll_grid_voice = (LinearLayout) convertView.findViewById(R.id.ll_grid_voice);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HdylSplendid splendid = current.get(position);
        if (splendid != null) {
            final ViewHolder finalHolder = holder;
            // Forwards the icon's touches to the surrounding voice layout so its click listener
            // fires; returning false lets the icon still handle the event itself.
            holder.voice.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finalHolder.ll_grid_voice.onTouchEvent(event);
                    return false;
                }
            });
            // Listeners are rebuilt on every bind so they capture the item currently shown in this
            // row.
            holder.ll_grid_voice.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //地图视图播放，重置15秒
                    if (mHandler != null) {
                        // Removing before re-sending keeps a single pending message 5, so each tap
                        // moves its deadline to 15 seconds from now.
                        mHandler.removeMessages(5);
                        mHandler.sendEmptyMessageDelayed(5, 15000L);
                    }
                    Hdyl.playId = splendid.getLink_id();
                    HermesEventBus.getDefault().post(new SaveOrNextEvent(false));//点击播放完后不自动播下一条
                    HermesEventBus.getDefault().post(new ResetMediaEvent(false));//点击item，不播完当前停顿
                    notifyDataSetChanged();
                    // playId was just set from getLink_id, so this check fails only when the item
                    // has no link id; otherwise the Handler receives message 2 carrying the item.
                    if (Hdyl.playId != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = splendid;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });

            GlideApp.with(mActivity)
                    .asBitmap()
                    .load(UrlParse.Parse(splendid.getHead()))
                    .into(holder.cover);
            // The type selects the action icon. Type 0 shows the call or uncall icon depending on
            // whether talk is "0"; types 5 and 11 share the music icon; type 2 shows the kf call
            // icon.
            String type = splendid.getType();
            if ("0".equals(type)) {
                if ("0".equals(splendid.getTalk())) {
                    GlideLoading.into(mActivity, R.drawable.map_call, 0, 0, holder.enter, null);
                } else {
                    GlideLoading.into(mActivity, R.drawable.map_uncall, 0, 0, holder.enter, null);
                }

            } else if ("5".equals(type) || "11".equals(type)) {
                GlideLoading.into(mActivity, R.drawable.pink_music_start, 0, 0, holder.enter, null);
            } else if ("2".equals(type)) {
                GlideLoading.into(mActivity, R.drawable.map_kf_call, 0, 0, holder.enter, null);
            }
            // Type 2 captions join desc and nick with ---, so desc Shop and nick Amy show
            // Shop---Amy; other types show only the nick.
            if ("2".equals(type)) {//type==2 desc+name
                holder.desc.setText(splendid.getDesc() + "---" + splendid.getNick());
            } else {
                holder.desc.setText(splendid.getNick());
            }

            // Type 2 items are handled locally. Head, link_id and nick are copied into cover, cid
            // and title before the item goes to the presenter, with no server call. Every other
            // type goes through getuserinfo.
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(splendid.getType())) {
                        splendid.setCover(splendid.getHead());
                        splendid.setCid(splendid.getLink_id());
                        splendid.setTitle(splendid.getNick());
                        hdylMRLPresenter.pickupInfomation(splendid, false);
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                    } else {
                        getuserinfo(splendid);
                    }
                }
            });
            // Same forwarding as the voice icon: touches on the shadow overlay reach ll_enter,
            // whose listener below repeats the cover's click logic.
            holder.iv_shadow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finalHolder.ll_enter.onTouchEvent(event);
                    return false;
                }
            });
            holder.ll_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(splendid.getType())) {
                        splendid.setCover(splendid.getHead());
                        splendid.setCid(splendid.getLink_id());
                        splendid.setTitle(splendid.getNick());
                        hdylMRLPresenter.pickupInfomation(splendid, false);
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                    } else {
                        getuserinfo(splendid);
                    }
                }
            });
        }

        return convertView;
    }

    //查询主播当前状态，再按类型进入聊天或播放
    private void getuserinfo(final HdylSplendid mSplendid) {
        // Without a link id there is nothing to query, so the tap does nothing.
        if (mSplendid == null || mSplendid.getLink_id() == null) {
            return;
        }
        String url = "http://api.example//hdylv2_4/livelistVC_bak";
        // Sends act get_anchor_status with the item's link id; the parser reads the HdylSplendid
        // out of the response's list field.
        Net.post(url, new RequestParams(
                "act", "get_anchor_status").add("id", mSplendid.getLink_id()), new ObjectParser<HdylSplendid>("list") {
        }, new Net.Callback<HdylSplendid>() {

            @Override
            public void callback(Result<HdylSplendid> result) {
                // Continues only for status 1 with a parsed item and a non-null type; any other
                // response leaves all state unchanged.
                if (result.getStatus() == 1 && result.getResult() != null) {
                    HdylSplendid mHdylSplendid = result.getResult();
                    String type = mHdylSplendid.getType();
                    if (type != null) {
                        // The fresh type is written back into the row's item. The flags, the
                        // cancelled message 5 and the statistics source are all set before the
                        // switch, so they are set even when no case matches or the login check
                        // below returns early.
                        mSplendid.setType(type);
                        Hdyl.isChat = true;
                        Hdyl.isSmallMusicPlay = true;
                        if (mHandler != null) {
                            mHandler.removeMessages(5);
                        }
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                        switch (type) {
                            case "0":
                                // Type 0 needs a stored accountToken; without one the scan-code
                                // dialog activity is opened and no chat is started.
                                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
                                    mActivity.startActivity(new Intent(mActivity, ScanCodeDialogActivity.class));
                                    return;
                                }
                                {
                                    // Hdyl.infoOne is replaced with a new LiveInfoJson holding
                                    // only the uid before the invite is sent through the
                                    // activity's chat helper.
                                    Hdyl.infoOne = new LiveInfoJson();
                                    Hdyl.infoOne.setUid(mSplendid.getLink_id());
                                    mActivity.mBaseChatHelper.sendChatDirectInvited(2, false);
                                }
                                break;
                            // Types 5 and 11 open through the presenter like a tapped type 2 item,
                            // but without the cover, cid and title copies.
                            case "5":
                                hdylMRLPresenter.pickupInfomation(mSplendid, false);
                                break;
                            case "11":
                                hdylMRLPresenter.pickupInfomation(mSplendid, false);

                                break;
                        }
                    }
                }
            }
        }, "getuserinfo");

    }

}
