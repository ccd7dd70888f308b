package com.beltevik.hdyl.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.beltevik.R;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.adapter.ViewGroupPagerAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.bean.HdylActivityBean;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.model.event.SkipEvent;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.StatisticUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylDialog extends Dialog {
    private final Context mContext;
    HdylMRLPresenter mrlPresenter;

    private String HotActivityClickStatus = "0";
    private String hotSpaceType = "0";
    private ArrayList<LiveInfoJson> personlist;

    /**
     * 新分时弹窗
     */
    public void showHotActivity(final Dialog dialog, final List<HdylActivityBean> hdylActivityBean) {
        // Shuffles the caller's list in place, so the pages appear in random order. The dismiss
        // report below indexes this same shuffled list, so the page index and the bean still
        // match.
        Collections.shuffle(hdylActivityBean);
        ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_hotactivity, null);
        // The 1500x840 box is the size every hot-space rectangle is scaled into below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1500, 840);
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();
        final Handler mHandler = new Handler();
        final ViewPager viewPager = ButterKnife.findById(dialog, R.id.hdyl_dialog_activity_viewpager);
        mrlPresenter = new HdylMRLPresenter(mContext);
        viewPager.setVisibility(View.VISIBLE);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the auto-advance runnable. Without this it keeps reposting itself after
                // the dialog is gone.
                mHandler.removeCallbacksAndMessages(null);
                int index = viewPager.getCurrentItem();
                // Reports the page on screen at dismissal, with the type and status left by the
                // last hot-space click. If nothing was clicked, both are still "0".
                if (index < hdylActivityBean.size()) {
                    RequestParams params = new RequestParams("act", "endadverts");
                    params.add("aid", hdylActivityBean.get(index).getId());
                    params.add("atitle", hdylActivityBean.get(index).getTitle());
                    params.add("type", hotSpaceType);
                    params.add("status", HotActivityClickStatus);
                    Net.post("http://api.media.example//hdylv2_4/endtime", params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                        }
                    }, "showHotActivity");
                }
            }
        });
        if (hdylActivityBean != null) {
            // The slide interval comes from whichever bean the shuffle put first. A value of zero
            // or less falls back to 8 seconds.
            int delayTime = hdylActivityBean.get(0).getSlidetime();
            delayTime = delayTime > 0 ? delayTime : 8;
            final ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
            for (final HdylActivityBean activityBean : hdylActivityBean) {
                // getSize() must hold the source image width at index 0 and height at index 1. For
                // example, a size of [750, 420] gives scaleX 2.0 and scaleY 2.0.
                float scaleX = 1500f / activityBean.getSize().get(0);
                float scaleY = 840f / activityBean.getSize().get(1);
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.dialog_vpitem_home_popad, null);
                RoundedImageView roundedImageView = (RoundedImageView) relativeLayout.findViewById(R.id.cardview_iv);
                GlideApp.with(mContext).load(UrlParse.Parse(activityBean.getImg())).into(roundedImageView);
                for (final HdylActivityBean.HotSpaceBean hotSpaceBean : activityBean.getHot_space()) {
                    TextView tv = new TextView(mContext);
                    // The width is (getYx - getZx) * scaleX and the height is (getYy - getZy) *
                    // scaleY. With scale 2.0, getZx 100 and getYx 300, the view is 400 px wide and
                    // its leftMargin is 200.
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) ((hotSpaceBean.getArea().getYx() - hotSpaceBean.getArea().getZx()) * scaleX), (int) ((hotSpaceBean.getArea().getYy() - hotSpaceBean.getArea().getZy()) * scaleY));
                    layoutParam.leftMargin = (int) (hotSpaceBean.getArea().getZx() * scaleX);
                    layoutParam.topMargin = (int) (hotSpaceBean.getArea().getZy() * scaleY);
                    tv.setLayoutParams(layoutParam);
                    tv.setGravity(Gravity.CENTER);
                    AutoUtils.auto(tv);
                    relativeLayout.addView(tv);
                    // Each hot space gets an invisible, textless TextView as its click target.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticUtils.setRes(StatisticUtils.RES_HOME_DIALOG);
                            StatisticUtils.setParams(activityBean.getId());
                            // Types 5 and 11 fetch the current type from the server before
                            // opening. The other listed types open directly. Types not listed only
                            // record the click and close.
                            switch (hotSpaceBean.getType()) {
                                case "1":
                                case "2":
                                case "3":
                                case "4":
                                case "5":
                                case "7":
                                case "11":
                                case "12":
                                case "13":
                                    HdylSplendid mHdylSplendid = new HdylSplendid();
                                    mHdylSplendid.setLink_id(hotSpaceBean.getCid());
                                    mHdylSplendid.setType(hotSpaceBean.getType());
                                    if (activityBean.getTitle() != null) {
                                        mHdylSplendid.setTitle(activityBean.getTitle());
                                    }
                                    if (mrlPresenter == null)
                                        mrlPresenter = new HdylMRLPresenter(mContext);
                                    if ("5".equals(mHdylSplendid.getType()) || "11".equals(mHdylSplendid.getType())) {
                                        getuserinfo(mHdylSplendid);
                                    } else {
                                        mrlPresenter.pickupInfomation(mHdylSplendid, true);
                                    }
                                    break;
                                // Type 6 only closes the dialog.
                                case "6":
                                    if (dialog.isShowing())
                                        dialog.cancel();
                                    break;
                                // Type 14 posts a SkipEvent carrying the cid as both link id and
                                // id, then closes.
                                case "14":
                                    HdylSplendid mHdylSplendids = new HdylSplendid();
                                    mHdylSplendids.setLink_id(hotSpaceBean.getCid());
                                    mHdylSplendids.setId(hotSpaceBean.getCid());
                                    mHdylSplendids.setType(hotSpaceBean.getType());
                                    HermesEventBus.getDefault().post(new SkipEvent(mHdylSplendids));

                                    if (dialog.isShowing())
                                        dialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                            // These two fields are written before the cancel below, so the dismiss
                            // listener reads them for its report. Type 12 reports status "1";
                            // every other type reports its cid.
                            hotSpaceType = activityBean.getAdtype();
                            if ("12".equals(hotSpaceBean.getType()))
                                HotActivityClickStatus = "1";
                            else
                                HotActivityClickStatus = hotSpaceBean.getCid();
                            // Every click closes the dialog, including unlisted types.
                            if (dialog.isShowing())
                                dialog.cancel();
                        }
                    });
                }
                relativeLayouts.add(relativeLayout);
            }
            AutoUtils.auto(dialogView);
            ViewGroupPagerAdapter viewPagerAdapter = new ViewGroupPagerAdapter(relativeLayouts);
            viewPager.setAdapter(viewPagerAdapter);
            CircleIndicator indicator = ButterKnife.findById(dialog, R.id.hdyl_dialog_activity_viewpager_indicator);
            indicator.setViewPager(viewPager);
            // A one-element array lets the anonymous runnable change the counter. The counter
            // ignores manual swipes, so auto-advance continues from its own count. With 3 pages
            // the items shown go 1, 2, 0, 1, and so on.
            final int[] index = {0};
            final int finalDelayTime = delayTime;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (relativeLayouts.size() > 0) {
                        index[0]++;
                        viewPager.setCurrentItem(index[0] % relativeLayouts.size());
                        // Reposts itself with the same interval. Only the dismiss listener's
                        // removeCallbacksAndMessages stops it.
                        mHandler.postDelayed(this, finalDelayTime * 1000);
                    }
                }
            };
            // The interval is in seconds, so the default 8 becomes 8000 ms.
            mHandler.postDelayed(runnable, delayTime * 1000);
        }

    }

    /**
     * Looks up the current type for a type 5 or 11 target, then opens it. Nothing happens without
     * a link id.
     */
    private void getuserinfo(final HdylSplendid mSplendid) {
        if (mSplendid == null || mSplendid.getLink_id() == null)
            return;
        Net.post("http://api.media.example//hdylv2_4/livelistVC_bak", new RequestParams("act", "get_anchor_status").add("id", mSplendid.getLink_id()), new ObjectParser<HdylSplendid>("list") {
        }, new Net.Callback<HdylSplendid>() {

            @Override
            public void callback(Result<HdylSplendid> result) {
                if (result.getStatus() == 1) {
                    if (result == null || result.getResult() == null)
                        return;
                    HdylSplendid mHdylSplendid = result.getResult();
                    String type = mHdylSplendid.getType();
                    if (type != null) {
                        // The server's type is copied onto the original object before it is handed
                        // on.
                        mSplendid.setType(type);
                        // If music is playing, the flags are flipped so it stays stopped while the
                        // target opens.
                        if (Hdyl.isMusicPlay) {
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                            Hdyl.isMusicPlay = false;
                        }
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                        if (mrlPresenter == null)
                            mrlPresenter = new HdylMRLPresenter(mContext);
                        // Only types 5 and 11 are opened, and both with false. Any other returned
                        // type is ignored.
                        switch (type) {
                            case "5":
                                mrlPresenter.pickupInfomation(mSplendid, false);
                                break;
                            case "11":
                                mrlPresenter.pickupInfomation(mSplendid, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, "getuserinfo");
    }

    /**
     * The first listener goes on the ll_good row, the second on the ll_increase row, and the third
     * on the cancel text. This method sets no dismissal itself.
     */
    public void showIncrease(Dialog dialog, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {

        ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_kf_evaluate, null);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

        dialog.setContentView(dialogView);
        dialog.show();
        ImageView iv_good = (ImageView) dialogView.findViewById(R.id.iv_good);
        ImageView iv_increase = (ImageView) dialogView.findViewById(R.id.iv_increase);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        LinearLayout ll_good = (LinearLayout) dialogView.findViewById(R.id.ll_good);
        LinearLayout ll_increase = (LinearLayout) dialogView.findViewById(R.id.ll_increase);

        iv_good.setBackgroundResource(R.drawable.plus_increase);
        iv_increase.setBackgroundResource(R.drawable.plus_bad_increase);

        ll_good.setOnClickListener(onClickListener1);
        ll_increase.setOnClickListener(onClickListener2);
        tv_cancel.setOnClickListener(onClickListener3);
    }

    // 删除界面
    public void setDeletekey(final Dialog dialog, final HdylSplendid hdylSplendid) {
        // With null, no dialog is shown.
        if (hdylSplendid != null) {

            ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_delete_key, null);
            dialog.setContentView(dialogView, new ViewGroup.LayoutParams(common.screenWidth * 900 / 2048, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
            ImageView iv_logo = (ImageView) dialogView.findViewById(R.id.iv_logo);
            GlideLoading.into(mContext, UrlParse.Parse(hdylSplendid.getCover()), 0, 0, iv_logo, null);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The dialog is dismissed before the delete request starts.
                    dialog.dismiss();
                    get(hdylSplendid);
                }
            });
            tv_cancel.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Removes one followed item, routing by type. Every network branch posts HdylFoundEvent(4) on
     * status 1 and shows a failure note otherwise.
     */
    private void get(final HdylSplendid mSplendid) {

        if (mSplendid != null) {
            String type = mSplendid.getType();
            // getType() takes priority and getTp() is the fallback. If both are null, nothing
            // happens.
            if (type == null) {
                type = mSplendid.getTp();
            }
            if (type == null) {
                return;
            }
            if ("fake".equals(type)) {

                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");


            } else if ("live".equals(type) || "5".equals(type)) {
                // Live items need two requests: getonelive resolves the host's liveid, then unsub
                // uses that liveid rather than the link id.
                RequestParams params = new RequestParams("act", "getonelive");
                params.add("hostuid", mSplendid.getLink_id());
                Net.post("http://api.media.example//hdylv2_4/livelist", params, new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {

                        if (result.getStatus() == 1) {

                            try {
                                // A null body or a JSON error ends the chain silently, with no
                                // failure note.
                                if (result.getResult() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result.getResult()).getJSONObject("lists");

                                final HdylSplendid hdylSplendid = new HdylSplendid();
                                hdylSplendid.setLiveid(json.optString("liveid"));

                                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid", hdylSplendid.getLiveid()), new NoParser(), new Net.Callback<String>() {

                                    @Override
                                    public void callback(Result<String> result) {
                                        if (result.getStatus() == 1) {
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                                        } else {
                                            common.shownote("删除数据失败");
                                        }


                                    }
                                }, "取消订阅");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "主播信息");
            } else if ("media".equals(type) || "1".equals(type) || "4".equals(type)) {

                // Types media, 1 and 4 send the link id as cid.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("cid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if ("radio".equals(type)) {

                // Radio items send the link id as rid.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("rid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if ("service".equals(type) || "2".equals(type)) {

                // This branch reads the link id from Hdyl.mSplendid, not from the mSplendid
                // argument.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("sid", Hdyl.mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if (type.equals("diy")) {
                // DIY channels are removed locally by matching getLid() against ids. A null
                // channel list gives size 0, so nothing is removed.
                int size = 0;
                if (ChannelManager.AllDiyChannels != null)
                    size = ChannelManager.AllDiyChannels.size();
                if (size >= 0) {
                    for (int i = 0; i < size; i++) {
                        if (ChannelManager.AllDiyChannels.get(i).ids.equals(mSplendid.getLid())) {
                            // When Connect_net is -1 or 0, a match only shows the failure note,
                            // and the scan continues to later entries.
                            if (Hdyl.Connect_net == -1 || Hdyl.Connect_net == 0) {
                                common.shownote("删除数据失败");
                                continue;
                            }
                            if (ChannelManager.AllDiyChannels.size() > i)
                                ChannelManager.RemoveDiyChannel(ChannelManager.AllDiyChannels.get(i));
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                            // Only the first match is removed.
                            return;
                        }
                    }
                }
            } else if (type.equals("sum") || "7".equals(type)) {
                // Type sum or 7 goes to a separate host, sending the link id as cid with act
                // dis_collect.
                RequestParams params = new RequestParams("cid", mSplendid.getLink_id());
                params.add("act", "dis_collect");
                Net.post("http://sum.media.example/dev/sum", params, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }
                    }
                }, "订阅");
            }
        }
    }

    /**
     * Shows the matched users in a grid. Tapping one invites that user to chat.
     */
    public void showSpeechMatching(final Dialog dialog, final ArrayList<LiveInfoJson> personlist, final BaseChatHelper mBaseChatHelper) {
        View matchView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_speech_understand_match, null);

        TextView info = (TextView) matchView.findViewById(R.id.hdyl_speech_understand_match_infotitle);

        GridView gridView = (GridView) matchView.findViewById(R.id.hdyl_speech_understand_match_users);
        info.setText("已为你速配到以下“乐友”");
        // Keeps two fingers from selecting two grid items at the same time.
        gridView.setMotionEventSplittingEnabled(false);
        // Spacing is 40/2048 of the screen width, for example 20 px on a 1024 px wide screen.
        gridView.setHorizontalSpacing(common.screenWidth * 40 / 2048);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new HdylDialogApadter(mContext, personlist));
        gridView.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击连接
                if (position < personlist.size()) {
                    // Hdyl.infoOne is assigned before sendChatInvited(3) is called.
                    Hdyl.infoOne = personlist.get(position);

                    mBaseChatHelper.sendChatInvited(3);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        android.widget.LinearLayout.LayoutParams matchLayoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

        matchLayoutParams.setMargins(5, 0, 5, 0);

        // The dialog size is a fraction of the screen. On 2048x1200 it is 1610x990; on 1024x600 it
        // is 805x495.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);
        layoutParams.gravity = Gravity.CENTER;

        dialog.addContentView(matchView, layoutParams);

        // Replaces any dismiss listener the caller set on this dialog with one that does nothing.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

}
