/*
 * Feeds a ViewPager with one card per live user and repeats the list without end: it reports
 * Integer.MAX_VALUE pages and maps each position back into the list with a modulo. Each card shows
 * a cover, a nick/description line, a voice toggle and an enter button, and the button's icon and
 * action depend on the item's type string. The voice toggle flips the shared Hdyl.isMusicPlay flag
 * and drives playback by posting numbered messages to the handler given at construction. A tap on
 * the grid icon goes to an optional onViewClickListener. Entering a user either calls the
 * presenter directly or first asks the server for the user's current type and branches on that
 * answer.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.ImageViewTarget;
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
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.MD5Util;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The constructor casts the given Context to HdylBaseActivity, so it must be given an instance of
 * that class or it throws ClassCastException. The list is kept by reference, but its size is read
 * only once.
 */
public class HdylMapLiveUserLoopAdapter extends PagerAdapter {

    private final String TAG = getClass().getSimpleName();
    private HdylBaseActivity mActivity;
    private List<HdylSplendid> splendids;
    /**
     * List size taken at construction and used as the modulo divisor in instantiateItem, so items
     * added to or removed from the list later are not reflected. An empty list makes the modulo
     * divide by zero; that exception is caught in instantiateItem, which then returns null.
     */
    private final int maxIndex;
    /**
     * Receives playback messages from the voice toggle: what 2 carries the tapped HdylSplendid,
     * and what 4 is sent when sound is turned off.
     */
    private Handler mHandler;

    private HdylMRLPresenter hdylMRLPresenter;

    public HdylMapLiveUserLoopAdapter(Context context, @NonNull List<HdylSplendid> splendids, Handler handler) {
        this.mActivity = (HdylBaseActivity) context;
        this.splendids = splendids;
        this.mHandler = handler;
        this.maxIndex = splendids.size();
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);

    }

    @Override
    public int getCount() {
        // The pager sees an endless page count, and instantiateItem wraps positions onto the real
        // list. With 3 items, position 7 shows item 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e(TAG, "destroyItem  container = [" + position + "]");
        // The object is the View that instantiateItem returned, which is also why isViewFromObject
        // can compare by identity.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View itemView = null;
        try {
            // Wraps the endless pager position onto the real list.
            final HdylSplendid splendid = splendids.get(position % maxIndex);
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.recyclerview_item_map_liveuser, null);
            final ImageView voice = ButterKnife.findById(itemView, R.id.recyclerview_item_map_liveuser_voice);
            final ImageView gridshow = ButterKnife.findById(itemView, R.id.recyclerview_item_map_liveuser_gridshow);
            final ImageView bigcover = ButterKnife.findById(itemView, R.id.recyclerview_item_map_liveuser_bigcover);
            final QMUILoadingView gifimg = ButterKnife.findById(itemView, R.id.iv_cover_loading);
            final TextView tv_info = ButterKnife.findById(itemView, R.id.tv_item_map_liveuser_enter);
            final RelativeLayout rl_enter = ButterKnife.findById(itemView, R.id.rl_recyclerview_item_map_liveuser_perosn_enter);
            final ImageView iv_enter = ButterKnife.findById(itemView, R.id.recyclerview_item_map_liveuser_call);
            final ImageView iv_shadow = ButterKnife.findById(itemView, R.id.iv_shadow);//用来显示阴影

            final String type = splendid.getType();

            // The grid icon is loaded through GlideLoading, and the loading spinner is hidden only
            // when that load calls back.
            GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_gridshow, 0, 0, gridshow, new GlideLoading.onRefreshListen() {
                @Override
                public void onImageRefreshListen(Bitmap bitmap) {
                    gifimg.setVisibility(View.GONE);
                }
            });

            // Sets the initial voice icon from the global flag. If sound is on and the item has a
            // voice tag, the animated player drawable is started. If sound is on with no tag, the
            // no-voice icon is shown. If sound is off, the closed-voice icon is shown.
            if (Hdyl.isMusicPlay) {
                if (splendid.getVoice_tag() == null || splendid.getVoice_tag().isEmpty()) {
                    GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_no_voice, 0, 0, voice, null);
                } else {
                    voice.setImageResource(R.drawable.common_map_player);
                    AnimationDrawable animationDrawable = (AnimationDrawable) voice.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } else {

                GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_closevoice, 0, 0, voice, null);
            }

            voice.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {


                    if (Hdyl.isMusicPlay) {
                        // Inside this branch the flag is true, so this sets it to false. Pending
                        // what-2 messages are removed before what 4 is sent, so a queued play
                        // request cannot restart sound after it was turned off.
                        Hdyl.isMusicPlay = Hdyl.isMusicPlay ? false : true;
                        HermesEventBus.getDefault().post(new ResetMediaEvent(false));
                        GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_closevoice, 0, 0, voice, null);

                        mHandler.removeMessages(2);
                        mHandler.sendEmptyMessage(4);
                    } else {
                        // Inside this branch the flag is false, so this sets it to true. The
                        // tapped item then goes to the handler as what 2.
                        Hdyl.isMusicPlay = Hdyl.isMusicPlay ? false : true;
                        if (splendid.getVoice_tag() == null || splendid.getVoice_tag().isEmpty()) {
                            GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_no_voice, 0, 0, voice, null);
                        } else {
                            GlideLoading.into(mActivity, R.drawable.recyclerview_item_map_liveuser_voice, 0, 0, voice, null);
                        }

                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = splendid;
                        mHandler.sendMessage(msg);
                    }


                }
            });
            gridshow.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Does nothing until setViewClickListener has been called.
                    if (mViewClickListener != null) {
                        mViewClickListener.viewClick(gridshow);
                    }
                }
            });

            // An empty or null description shows the nick alone. Otherwise type "2" puts the
            // description first and every other type puts the nick first. For example, nick "A"
            // with description "B" gives "B---A" for type "2" and "A---B" for any other type.
            // Appending "" turns a null nick into the text "null".
            if (splendid.getDesc() == null || splendid.getDesc().isEmpty()) {
                tv_info.setText(splendid.getNick() + "");
            } else {

                if ("2".equals(type)) {
                    tv_info.setText(splendid.getDesc() + "---" + splendid.getNick());
                } else {
                    tv_info.setText(splendid.getNick() + "---" + splendid.getDesc());
                }
            }

            // Loads the head URL after passing it through UrlParse.Parse. The custom target sets
            // the bitmap only when it is present and not recycled; otherwise the cover keeps
            // whatever image it had.
            GlideApp.with(mActivity)
                    .asBitmap()
                    .load(UrlParse.Parse(splendid.getHead()))
                    .centerCrop()
                    .into(new ImageViewTarget<Bitmap>(bigcover) {

                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (resource != null && !resource.isRecycled()) {
                                bigcover.setImageBitmap(resource);
                            }
                        }
                    });
            /**************************iv_shadow的触摸事件转给进入区域**************************************/
            iv_shadow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch event on the shadow is replayed on the enter area, so tapping the
                    // shadow can fire the enter click. Returning false leaves the event unconsumed
                    // for the shadow itself.
                    rl_enter.onTouchEvent(event);

                    return false;
                }
            });
            /**************************进入啊主播界面***********************/
            rl_enter.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Acts only while the activity and its chat helper exist. Type "2" first
                    // copies head, link_id and nick into the cover, cid and title fields that the
                    // presenter uses. All other types go through the server lookup in getuserinfo.
                    if (mActivity != null && mActivity.mBaseChatHelper != null) {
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
                }
            });

            // The enter icon depends on type. Type "0" shows the call or uncall icon according to
            // whether talk is "0". Types "5" and "11" share one icon, and type "2" has its own.
            // Any other type keeps the layout's default image.
            if ("0".equals(type)) {
                if ("0".equals(splendid.getTalk())) {
                    GlideLoading.into(mActivity, R.drawable.map_call, 0, 0, iv_enter, null);
                } else {
                    GlideLoading.into(mActivity, R.drawable.map_uncall, 0, 0, iv_enter, null);

                }
            } else if ("5".equals(type) || "11".equals(type)) {
                GlideLoading.into(mActivity, R.drawable.pink_music_start, 0, 0, iv_enter, null);
            } else if ("2".equals(type)) {
                GlideLoading.into(mActivity, R.drawable.map_kf_call, 0, 0, iv_enter, null);
            }

            // A freshly inflated view has no parent. The else branch detaches the view first
            // because addView refuses a view that already has a parent.
            if (itemView.getParent() == null) {
                container.addView(itemView);
            } else {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
                container.addView(itemView);
            }
        } catch (Exception e) {
            Log.e(TAG, "instantiateItem() called with: Exception = [" + e.getLocalizedMessage() + "]");
            e.printStackTrace();
        }
        return itemView;
    }


    /************************进入对应的主播***********************************/
    private void getuserinfo(final HdylSplendid mSplendid) {
        // Returns without a request when there is no item or no link_id.
        if (mSplendid == null || mSplendid.getLink_id() == null) return;
        // Posts an anchor-status request keyed by link_id and parses the "list" field into an
        // HdylSplendid.
        Net.post("http://api.live-host.example//hdylv2_4/livelistVC_bak", new RequestParams("act", "get_anchor_status")
                .add("id", mSplendid.getLink_id()), new ObjectParser<HdylSplendid>("list") {
        }, new Net.Callback<HdylSplendid>() {
            @Override
            public void callback(Result<HdylSplendid> result) {
                // Acts only on status 1 with a parsed result and a non-null type. It stores the
                // returned type on the original item and stops music, setting the auto-prohibit
                // flag, when music was playing. It then branches on type: "5" and "11" go to the
                // presenter. "0" sends a direct chat invite when an account token is saved, or
                // opens ScanCodeDialogActivity when none is saved. Other types get only the
                // statistic and flag changes.
                if (result.getStatus() == 1 && result.getResult() != null) {
                    HdylSplendid mHdylSplendid = result.getResult();
                    String type = mHdylSplendid.getType();
                    if (type != null) {

                        mSplendid.setType(type);
                        if (Hdyl.isMusicPlay) {
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                            //去掉前面的音乐
                            Hdyl.isMusicPlay = false;

                        }
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                        switch (type) {
                            case "5":
                                hdylMRLPresenter.pickupInfomation(mSplendid, false);
                                break;
                            case "0":
                                if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
                                    // The invite call reads the target from Hdyl.infoOne, so the
                                    // uid is set here before sendChatDirectInvited.
                                    Hdyl.infoOne = new LiveInfoJson();
                                    Hdyl.infoOne.setUid(mSplendid.getLink_id());
                                    mActivity.mBaseChatHelper.sendChatDirectInvited(2, false);
                                } else {
                                    mActivity.startActivity(new Intent(mActivity, ScanCodeDialogActivity.class));

                                }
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

    private onViewClickListener mViewClickListener;

    public void setViewClickListener(onViewClickListener viewClickListener) {
        mViewClickListener = viewClickListener;
    }

    public interface onViewClickListener {
        void viewClick(View view);
    }

    /**
     * Compresses the bitmap to PNG at quality 100 in memory, then feeds the bytes to MD5 in
     * 1024-byte chunks and hex-encodes the digest with MD5Util. On IOException or
     * NoSuchAlgorithmException it prints the stack trace and returns the initial empty value.
     */
    public static String getMD5(Bitmap bm) {
        ByteArrayOutputStream baos;
        InputStream inputStream;
        byte[] buffer = new byte[1024];
        String val = "";
        try {
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            inputStream = new ByteArrayInputStream(baos.toByteArray());

            MessageDigest messagedigest = MessageDigest
                    .getInstance("MD5");
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }

            val = MD5Util.bufferToHex(messagedigest.digest());
            inputStream.close();
            return val;
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return val;
    }
}
