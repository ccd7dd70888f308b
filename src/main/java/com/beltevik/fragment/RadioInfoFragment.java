/*
 * Shows a list of radio channels chosen by a keyword argument and starts playback when a row is
 * tapped. newInstance stores the keyword. onCreateView shows a spinning loading panel for "hot"
 * and then calls initData, which fills mLists from the local database by favourites, type name or
 * area name. For "hot", initData instead posts a request whose callback merges the server entries
 * with local love flags and calls updatePlayAnim. A row tap copies mLists into RadioMediaPlayer's
 * static list and position, starts playback and moves the row's frame animation to the tapped row.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.RadioInfoUtil;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.HotRadioBean;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.util.RadioMediaPlayer;
import com.beltevik.util.SPUtils;
import com.beltevik.util.db.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能：显示电台列表
 */

public class RadioInfoFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private static final String TAG = "RadioInfoFragment";
    private List<RadioInfoBean> mLists;
    private CommonAdapter<RadioInfoBean> radioAdapter;
    /**
     * Set in onAttach. onCreateView and onDestroy write its isChannelListViewNow flag, and convert
     * reads its currentChannelName.
     */
    private RadioChanAcitivity radioChanActivity;
    /**
     * Inflated only once per fragment instance, so a recreated view reuses the same layout tree.
     */
    private View view;
    /**
     * Holds the last row whose animated image was found. Both convert and onItemClick overwrite
     * it, so a later click stops only the most recently assigned drawable.
     */
    private ImageView iv_boxing;
    public AnimationDrawable animationDrawable;
    private RotateAnimation rotateAnimation;
    private LinearLayout onloading;// 加载中页面
    private ImageView onLoading;// 加载中icon
    private TextView onLoading_t;// 加载中text
    /**
     * Counts failed hot-list requests. initHot retries until this reaches 3, and a tap on the
     * failure panel resets it to 0.
     */
    private int reload;
    private ArrayList<HotRadioBean.HotlistBean> hotLists;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a RadioChanAcitivity.
        radioChanActivity = (RadioChanAcitivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        radioChanActivity.isChannelListViewNow = true;
        radioChanActivity.ll_back.setVisibility(View.VISIBLE);
        if (view == null)
            view = inflater.inflate(R.layout.fragment_radio_info, null);
        listView = (ListView) view.findViewById(R.id.id_radio_info_lv);
        hotLists = new ArrayList<>();
        // getArguments() returns null unless the fragment came from newInstance, which would make
        // this line throw.
        String keyword = getArguments().getString("keyword");
        if (keyword != null && keyword.equals("hot")) {
            if (null == rotateAnimation) {//(加载中)动画设置
                // Spins from 360 to 0 degrees around the image centre, one turn per 1500 ms, and
                // repeats until cancelled.
                rotateAnimation = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(1500);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
            }
            onloading = (LinearLayout) view.findViewById(R.id.onloading1);
            onloading.setVisibility(View.VISIBLE);
            onLoading = (ImageView) view.findViewById(R.id.onloading_3);
            onLoading_t = (TextView) view.findViewById(R.id.onloading_4);
            onLoading.setImageResource(R.drawable.onloading);
            onLoading_t.setText("列表正在载入中...");
            onLoading.setAnimation(rotateAnimation);
            rotateAnimation.start();
        }
        // Must run before setAdapter, because initData creates radioAdapter. With a null keyword,
        // no new adapter is built.
        initData(keyword);
        listView.setAdapter(radioAdapter);
        // Scrolls so the playing row sits two rows below the top, for example currPlayPos 5
        // selects row 3. Positions 0 and 1 are selected as they are.
        if (RadioMediaPlayer.currPlayPos >= 2 && RadioMediaPlayer.currPlayPos <= RadioMediaPlayer.infoCurrentLists.size())
            listView.setSelection(RadioMediaPlayer.currPlayPos - 2);
        else
            listView.setSelection(RadioMediaPlayer.currPlayPos);
        listView.setOnItemClickListener(this);
        return view;
    }

    private void initData(final String keyword) {
        if (keyword != null) {
            mLists = new ArrayList<>();
            radioAdapter = new CommonAdapter<RadioInfoBean>(getActivity(), mLists, R.layout.item_guangbo_details_lv, true) {
                @Override
                public void convert(final ViewHolder holder, final RadioInfoBean radioInfoBean) {
                    Log.e(TAG, "convert: " + radioInfoBean.toString());
                    // The icon URL is the file host with getIcon() appended. The placeholder shows
                    // until the image loads.
                    GlideApp
                            .with(mContext)
                            .load("http://file.radioapp.example/" + radioInfoBean.getIcon())
                            .placeholder(R.drawable.channelicon_default)
                            .into((ImageView) holder.getView(R.id.item_radio_detail_lv_iv));
                    holder.setText(R.id.item_radio_detail_lv_tv_detail, radioInfoBean.getChannelName());
                    // A love value of 1 shows the filled icon and "取消" (cancel); any other value
                    // shows the empty icon and "收藏" (favourite).
                    holder.setImageResource(R.id.item_radio_detail_lv_iv_col, radioInfoBean.getLove() == 1 ? R.drawable.gb_new_tv_favo : R.drawable.gb_new_tv_unfavo);
                    holder.setText(R.id.item_radio_detail_lv_tv_col, radioInfoBean.getLove() == 1 ? "取消" : "收藏");
                    // Rows are recycled, so the image is hidden first. It is shown again only for
                    // the row whose channel name equals the activity's currentChannelName.
                    holder.setVisible(R.id.item_radio_detail_lv_iv_boxing, false);
                    if (RadioMediaPlayer.currPlayPos >= 0 && RadioMediaPlayer.currPlayPos < RadioMediaPlayer.infoCurrentLists.size()) {
                        if (radioChanActivity.currentChannelName.equals(radioInfoBean.getChannelName())) {
                            holder.setVisible(R.id.item_radio_detail_lv_iv_boxing, true);
                            iv_boxing = (ImageView) holder.getView(R.id.item_radio_detail_lv_iv_boxing);
                            animationDrawable = (AnimationDrawable) iv_boxing.getDrawable();
                            // The frame animation runs only while PlayerManager reports that radio
                            // is playing, otherwise it is stopped.
                            if (PlayerManager.isPlayRadio()) {
                                animationDrawable.start();
                            } else {
                                animationDrawable.stop();
                            }
                        }
                    }
                    holder.setOnClickListener(R.id.item_radio_detail_lv_ll_col, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the favourite in the database by id and in the bean, and
                            // updates this row's views directly without notifying the adapter.
                            if (radioInfoBean.getLove() == 1) {
                                holder.setText(R.id.item_radio_detail_lv_tv_col, "收藏");
                                holder.setImageResource(R.id.item_radio_detail_lv_iv_col, R.drawable.gb_new_tv_unfavo);
                                DataBaseUtil.updataLove(radioInfoBean.getId(), 0);
                                radioInfoBean.setLove(0);
                            } else {
                                holder.setText(R.id.item_radio_detail_lv_tv_col, "取消");
                                holder.setImageResource(R.id.item_radio_detail_lv_iv_col, R.drawable.gb_new_tv_favo);
                                DataBaseUtil.updataLove(radioInfoBean.getId(), 1);
                                radioInfoBean.setLove(1);
                            }
                        }
                    });
                }
            };
            // ISLOVE is reset before the switch and set to true only for "love".
            RadioChanAcitivity.ISLOVE = false;
            RadioChanAcitivity.VALUE = keyword;
            switch (keyword) {
                case "love":
                    mLists.clear();
                    mLists.addAll(DataBaseUtil.getRadioInfos(DataBaseUtil.LOVE, "1"));
                    if (mLists.size() <= 0) {
                        common.shownote("当前收藏列表为空");
                    }
                    RadioChanAcitivity.ISLOVE = true;
                    break;
                case "hot":
                    Log.e(TAG, "hot: ");
                    initHot();
                    RadioChanAcitivity.KEY = "hot";
                    break;
                // These five keywords query the typeName column. Every other keyword falls to
                // default and is treated as an area name.
                case "曲艺台":
                case "新闻台":
                case "经济台":
                case "综合台":
                case "音乐台":
                    Log.e(TAG, "曲艺台新闻台经济台综合台音乐台: " + keyword);
                    mLists.addAll(DataBaseUtil.getRadioInfos("typeName", keyword));
                    RadioChanAcitivity.KEY = "typeName";
                    break;
                default:
                    mLists.addAll(DataBaseUtil.getRadioInfos("areaName", keyword));
                    RadioChanAcitivity.KEY = "areaName";
                    break;
            }
            // The hot list arrives asynchronously, so for "hot" the adapter is notified later,
            // from updatePlayAnim.
            if (!keyword.equals("hot"))
                radioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading panel, then posts for the hot list under the tag "getHotList". The
     * callback either rebuilds mLists or retries through reload.
     */
    private void initHot() {
        reload();
        //获取热门电台
        String url = "http://api.radioapp.example//system/gethotredio.php";
        RequestParams params = new RequestParams();
        // The empty braces create an anonymous subclass, which records HotlistBean as the generic
        // type argument of its superclass at run time.
        ListParser<HotRadioBean.HotlistBean> parser = new ListParser<HotRadioBean.HotlistBean>("hotlist") {
        };
        Net.post(url, params, parser, new Net.Callback<List<HotRadioBean.HotlistBean>>() {
            @Override
            public void callback(Result<List<HotRadioBean.HotlistBean>> result) {
                // Status 1 is treated as success. Any other status goes to the retry branch.
                if (result.getStatus() == 1) {
                    hotLists.clear();
                    hotLists.addAll(result.getResult());
                    mLists.clear();
                    // Each hot entry takes its love flag from the local record with the same
                    // channel name. Entries with no local match are added as not loved.
                    if (hotLists.size() != 0) {
                        for (HotRadioBean.HotlistBean hot : hotLists) {
                            List<RadioInfoBean> listRadio = DataBaseUtil.getRadioInfos("channelName", hot.getChannelName());
                            if (listRadio != null && listRadio.size() != 0) {
                                if (listRadio.get(0) != null) {
                                    int isLove = DataBaseUtil.getRadioInfos("channelName", hot.getChannelName()).get(0).getLove();
                                    // The entry id is parsed with Integer.parseInt, so a
                                    // non-numeric id throws NumberFormatException inside the
                                    // callback.
                                    mLists.add(new RadioInfoBean(hot.getChannelName(), hot.getPlay_url(),
                                            null, hot.getIcon(), Integer.parseInt(hot.getId()), isLove, hot.getPlay_url()));
                                } else {
                                    mLists.add(new RadioInfoBean(hot.getChannelName(), hot.getPlay_url(),
                                            null, hot.getIcon(), Integer.parseInt(hot.getId()), 0, hot.getPlay_url()));
                                }
                            } else mLists.add(new RadioInfoBean(hot.getChannelName(), hot.getPlay_url(),
                                    null, hot.getIcon(), Integer.parseInt(hot.getId()), 0, hot.getPlay_url()));
                        }
                    }
                    updatePlayAnim();
                } else {
                    // Because the retry call is made before the increment, failures at reload 0, 1
                    // and 2 each send a new request. At 3, loadfail runs, so four requests in
                    // total are made before the error panel appears.
                    if (reload >= 3)
                        loadfail();
                    else
                        initHot();
                    reload++;
                }
            }
        }, "getHotList");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // With overlay permission granted, a waiting dialog is shown; otherwise the permission
        // page opens. Playback continues in either case.
        if (PermissionUtils.checkManageOverlayPermission()) {
            common.showWaitingDialog();
        } else {
            PermissionUtils.openManageOverlayPage();
        }
        // get(position) throws for an out-of-range position. The null check only skips null
        // elements.
        if (mLists.get(position) != null) {
            if (RadioChanAcitivity.VALUE != null) {
                Log.e(TAG, "onItemClick: " + RadioChanAcitivity.VALUE);
                // Saves the current keyword under "LastRadioType".
                SPUtils.put("LastRadioType", RadioChanAcitivity.VALUE);
            }
            // After this, the player's shared list and position mirror this list. convert and the
            // selection logic read those values.
            RadioMediaPlayer.infoCurrentLists.clear();
            RadioMediaPlayer.infoCurrentLists.addAll(mLists);
            RadioMediaPlayer.currPlayPos = position;
            RadioInfoBean mInfoBean = RadioMediaPlayer.infoCurrentLists.get(RadioMediaPlayer.currPlayPos);
            RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            ((RadioChanAcitivity) getActivity()).showCurrPlay();

            // Stops and hides the previous row's animation before taking the one in the tapped
            // row.
            if (animationDrawable != null) {
                animationDrawable.stop();
                iv_boxing.setVisibility(View.GONE);
            }
            // Here view is the clicked row passed to onItemClick, not the fragment's layout field.
            iv_boxing = (ImageView) view.findViewById(R.id.item_radio_detail_lv_iv_boxing);
            iv_boxing.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) iv_boxing.getDrawable();
            animationDrawable.start();
        }
    }

    //刷新列表,隐藏加载中动画并定位到当前播放项
    public void updatePlayAnim() {
        // Called from the hot-list callback. The loading panel is hidden only when rotateAnimation
        // exists, which happens only on the "hot" path, where onloading is set together with it.
        if (radioAdapter != null) {
            radioAdapter.notifyDataSetChanged();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                onloading.setVisibility(View.GONE);
            }
        }
        if (RadioMediaPlayer.currPlayPos >= 2 && RadioMediaPlayer.currPlayPos <= RadioMediaPlayer.infoCurrentLists.size())
            listView.setSelection(RadioMediaPlayer.currPlayPos - 2);
        else
            listView.setSelection(RadioMediaPlayer.currPlayPos);
    }

    /**
     * The keyword stored here is read back in onCreateView.
     */
    public static RadioInfoFragment newInstance(String keyword) {
        RadioInfoFragment fragment = new RadioInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreateView.
        radioChanActivity.isChannelListViewNow = false;
    }

    /**
     * Redisplays the loading panel for each attempt. The rotation is started only when reload is
     * 0, so retries keep the animation that is already spinning.
     */
    private void reload() {
        if (onloading != null && onLoading != null && rotateAnimation != null) {
            onloading.setVisibility(View.VISIBLE);
            onLoading.setVisibility(View.VISIBLE);
            onLoading_t.setVisibility(View.VISIBLE);
            onLoading.setImageResource(R.drawable.onloading);
            onLoading_t.setText("列表正在载入中...");
            if (onLoading.getAnimation() == null)
                onLoading.setAnimation(rotateAnimation);
            if (reload == 0)
                rotateAnimation.start();
        }
    }

    /**
     * Replaces the spinner with the error icon and makes the panel clickable for a manual retry.
     */
    private void loadfail() {
        if (onloading != null && onLoading != null && rotateAnimation != null) {
            rotateAnimation.cancel();
            onLoading.setImageResource(R.drawable.onerror);
            onloading.setClickable(true);
            onloading.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Retries only while the panel shows the failure text. Reset to 0, reload then
                    // allows three more automatic retries, and the retry runs only if the list is
                    // on screen.
                    if (onLoading_t.getText().equals("加载失败，请点击重试")) {
                        reload = 0;
                        if (listView != null && listView.isShown())
                            initHot();
                    }
                }
            });
            // The text is set after the listener is attached, and it is the value the listener's
            // check compares against.
            onLoading_t.setText("加载失败，请点击重试");
        }
    }

}
