/*
 * Builds the media home screen: a fixed row of seven shortcut tiles, an auto-advancing banner
 * pager, and a tabbed recommendation pager. The recommendation titles and contents come from
 * cached JSON files and, when a session token exists, from POST requests that also refresh those
 * caches. loadData wires the tiles and starts the three loads. getRecommend feeds initPagers,
 * whose tab listener calls getRecommendContentData, which binds each page through
 * recyclerViewBindAadpter. A MyHandler drives the 15-second banner rotation and a 2-second title
 * retry, and is stopped in onStop and onDestroy. Event-bus messages, received between onAttach and
 * onDetach, trigger a full reload or a retry of the selected recommendation tab.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.beltevik.AutoPollRecyclerView;
import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.HdylNewYearDayActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.activity.MovieColumnActivity;
import com.beltevik.activity.RadioActivity;
import com.beltevik.activity.VideoActivity;
import com.beltevik.activity.WebActivity;
import com.beltevik.adapter.HdylLiveAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.LampBean;
import com.beltevik.bean.jsonBean.BannerJson;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.ui.MarqueeTextView;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.meline.main.MelineMainActivity;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.viewpager.NoDurationViewPager;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.BaseConstant;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.IntentUtil;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 媒体界面
 */

public class HdylNewMediaFragment extends HdylBaseFragment {

    /**
     * Message codes handled by MyHandler: REFRESH turns the banner and re-arms itself every 15
     * seconds, REFRESH_TAB reruns getRecommend, and SWITCH_PAGER advances the recommendation pager
     * by one tab.
     */
    private static final int REFRESH = 1;
    private static final int REFRESH_TAB = 2;
    private static final int SWITCH_PAGER = 3;
    @BindView(R.id.hdyl_new_media_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.hdyl_new_media_tablayout)
    TabLayout mTablayout;
    @BindView(R.id.ll_map)
    LinearLayout llMap;
    @BindView(R.id.hdyl_new_media_main_car)
    TextView tvCar;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.hdyl_new_media_main_setting)
    TextView tvSetting;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.hdyl_new_media_main_return)
    TextView tvReturn;
    @BindView(R.id.iv_xingle)
    ImageView ivXingle;
    @BindView(R.id.vp_hot)
    NoDurationViewPager vpHot;
    @BindView(R.id.hdyl_new_media_main_tabs)
    RecyclerView recyclerviewHotTabs;
    @BindView(R.id.fragment_notification)
    LinearLayout fragment_notification;
    @BindView(R.id.fragment_notification_tv)
    MarqueeTextView fragment_notification_tv;

    /**
     * Filled by getHot or getBanner; MyHandler rotates the banner over hots.size() / 3 positions,
     * so fewer than three items means the banner is never turned.
     */
    private ArrayList<HdylSplendid> hots;//轮播图数据list

    private GlideOptions glideOptions;//glide 配置

    private CommonAdapter mTabsAdapter;
    /**
     * Shortcut-row adapter over mTabsList; the three delegates added in loadData choose a layout
     * by position alone.
     */
    private MultiItemTypeAdapter adapter;
    private HdylLiveAdapter hdylLiveAdapter;
    /**
     * Held by reference inside adapter, so getHotTabs clears and refills this same list instead of
     * replacing it.
     */
    private ArrayList<HdylSplendid> mTabsList;//精彩tabs标题

    /**
     * One horizontal list per recommendation title, rebuilt by initPagers; the page at index i
     * shows content type i + 1.
     */
    private ArrayList<RecyclerView> recommendViewList;//精彩推荐页面集合

    /**
     * Overwritten by each recyclerViewBindAadpter call, so it refers to whichever page was bound
     * most recently.
     */
    private CommonAdapter recommendContentListAdapter;//精彩推荐recyclerView适配器
    private ArrayList<HdylSplendid> recommendContentList;//精彩推荐内容数据

    /**
     * MyViewPagerAdapter reads page titles from this list by position, so its size must match the
     * page count passed to initPagers.
     */
    private ArrayList<HdylSplendid> recommendTabTitleLists;//精彩推荐标题

    /**
     * Set to null in onDestroy; every poster checks for null, so timers and retries stop once the
     * fragment is destroyed.
     */
    private MyHandler myHandler;//Handler

    private MyViewPagerAdapter myViewPagerAdapter;

    private HdylMRLPresenter hdylMRLPresenter;

    /**
     * Banner rotation counter; it only grows, and MyHandler takes it modulo the page count to stay
     * in range.
     */
    int mPosition;
    /**
     * Kept so that editNickName can dismiss a dialog that is still showing before it opens a new
     * one.
     */
    private Dialog editNickDialog;

    /**
     * Created on first use by the voice-search tile and reused after that.
     */
    private HdylDialog mHdylDialog;

    private ArrayList<LampBean> lampLists;
    /**
     * Cleared at the start of every recommendation content load and set again only by a successful
     * response; onNetDelayEvent reloads the current tab while it is false.
     */
    private boolean isImageLoadSuccess = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_meida;
    }

    @Override
    protected void initVar() {
        super.initVar();
        mTabsList = new ArrayList<>();
        // 6 is only the initial capacity; the list still grows to whatever the banner data holds.
        hots = new ArrayList<>(6);
        lampLists = new ArrayList<>();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // When common.isMapOrMain() is true, the return button replaces the car shortcut; only one
        // of the two is visible at a time.
        if (common.isMapOrMain()) {
            tvCar.setVisibility(View.GONE);
            tvReturn.setVisibility(View.VISIBLE);
        } else {
            tvCar.setVisibility(View.VISIBLE);
            tvReturn.setVisibility(View.GONE);
        }
        // The shortcut tiles scroll horizontally in a single row.
        recyclerviewHotTabs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler may already exist from loadData; it is created here only if onDestroy or an
        // earlier state left it null.
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        // Removing before posting keeps at most one pending REFRESH, so repeated resumes do not
        // speed up the rotation.
        myHandler.removeMessages(REFRESH);
        myHandler.sendEmptyMessageDelayed(REFRESH, 15000);
        if (vpHot != null) {
            // Resumes always show the first banner page, jumping there without animation.
            vpHot.setCurrentItem(0, false);
        }
    }

    @Override
    public void loadData(Bundle args) {
        // glideOptions must be set here before the shortcut adapter binds, because all three tile
        // delegates load their icons with it.
        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                .centerInside();
        GlideLoading.into(ivXingle, R.drawable.xingle, glideOptions, null);
        GlideLoading.into(ivMap, R.drawable.map_car, glideOptions, null);
        GlideLoading.into(ivSetting, R.drawable.map_setting, glideOptions, null);
        // Each icon or label forwards its touches to the enclosing row so the whole row shows a
        // pressed state; returning false lets the child still handle the event itself.
        ivMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llMap.onTouchEvent(event);
                return false;
            }
        });
        tvCar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llMap.onTouchEvent(event);
                return false;
            }
        });
        ivSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSetting.onTouchEvent(event);
                return false;
            }
        });
        tvSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSetting.onTouchEvent(event);
                return false;
            }
        });
        // Wraps mTabsList by reference, so the notifyDataSetChanged call in getHotTabs is enough
        // to refresh the row.
        adapter = new MultiItemTypeAdapter(mActivity, mTabsList) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each tile's dimensions to the current screen when its holder is created.
                AutoUtils.auto(itemView);
            }
        };
        // With the seven tiles from getHotTabs, positions 0 to 2 use the first delegate, position
        // 3 uses the red layout, and positions 4 to 6 use the right-hand layout.
        adapter.addItemViewDelegate(new MsggotoItemDelagates());
        adapter.addItemViewDelegate(new MsggotoItemDelagate());
        adapter.addItemViewDelegate(new MsggotoItemDelagateRight());
        recyclerviewHotTabs.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a click on a position that is no longer in the list.
                if (mTabsList != null && !mTabsList.isEmpty() && position >= 0 && mTabsList.size() > position) {
                    HdylSplendid mSplendid = mTabsList.get(position);
                    Bundle bundle;
                    // The tile's id, not its position or title, selects the action; for example,
                    // the tile built with id "44" opens the radio screen.
                    switch (mSplendid.getId()) {
                        // The host activity must be a MainActivity, because the cast throws
                        // otherwise; fragment 9 receives the clicked tile under "selectTab".
                        case "2":
                            bundle = new Bundle();
                            bundle.putParcelable("selectTab", mTabsList.get(position));
                            ((MainActivity) mActivity).replaceFragment(9, bundle);
                            break;
                        case "42"://精彩歌单
                        case "43"://有声精品
                            bundle = new Bundle();
                            bundle.putParcelable("selectTab", mTabsList.get(position));
                            ((MainActivity) mActivity).replaceFragment(9, bundle);
                            break;
                        // Fragment 1 is opened without arguments.
                        case "4":
                        case "5":
                            ((MainActivity) mActivity).replaceFragment(1, null);
                            break;
                        case "44"://广播电台
                            IntentUtil.startActivityRadio(mActivity, new Intent(mActivity, RadioActivity.class));
                            StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
                            break;
                        // Fragment 8 is opened without arguments.
                        case "55"://全部分类
                            ((MainActivity) mActivity).replaceFragment(8, null);
                            break;
                        // When the screen is hosted from map or main, the host activity is
                        // finished after the new screen starts.
                        case "46":
                            startActivity(new Intent(mActivity, HdylNewYearDayActivity.class));
                            if (common.isMapOrMain()) {
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                            }
                            break;
                        case "50"://搞笑视频
                            // The preference defaults to true, so until it is stored as false the
                            // host's showInfo runs instead of opening the video screen.
                            boolean isClick = PreferenceUtils.getPrefBoolean(mActivity, "skip_video", true);
                            if (isClick) {
                                ((MainActivity) mActivity).showInfo();
                            } else {
                                StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                                startActivity(new Intent(mActivity, VideoActivity.class));
                                StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
                            }
                            break;
                        case "57"://影视专区
                            // The statistics type is set before the screen starts, and the
                            // resource is recorded after it.
                            StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                            startActivity(new Intent(mActivity, MovieColumnActivity.class));
                            StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);

                            break;
                        case "51"://点我搜索
                            // The callback distinguishes three outcomes: granted, denied but still
                            // askable, and denied with no further prompt.
                            com.beltevik.util.PermissionUtils.requestRecordAudioPermission((FragmentActivity) mActivity, new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        if (mHdylDialog == null) {
                                            mHdylDialog = new HdylDialog(mActivity, null);
                                        }
                                        // The dialog instance is passed to its own speech-search
                                        // method.
                                        mHdylDialog.speechFindMusicNew(mHdylDialog);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        Log.d(TAG, "拒绝了录制音频权限");
                                    } else {
                                        // When Android will no longer prompt, a two-button dialog
                                        // is shown instead; the listener given here closes it and
                                        // opens the app's settings screen.
                                        dialog.show2buttom(mActivity, null, getString(R.string.not_record_audio_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog, View dislogView, TextView title, TextView prompt, TextView btn1, TextView btn2) {
                                                dialog.dismiss();
                                                PermissionUtils.openAppSettings();
                                            }
                                        }, null);
                                    }
                                }
                            });
                            break;


                    }
                }
            }
        });
        // getRecommend and getHot below post to myHandler, so it must exist before they run.
        myHandler = new MyHandler(this);
        // All three loads start here: the static tiles, the banner, and the recommendation titles,
        // whose first tab then loads its own content.
        getHotTabs();//获取标题tab数据
        getHot();//获取轮播图

        getRecommend();//获取近期推荐 Tab标题数据
        // Version codes 0, 1 and 5 hide the map shortcut; INVISIBLE keeps its space so the rest of
        // the header does not shift.
        if (common.isLowVersion() == 0 || 1 == common.isLowVersion() || 5 == common.isLowVersion()) {
            llMap.setVisibility(View.INVISIBLE);
        } else {
            llMap.setVisibility(View.VISIBLE);
        }
        // Both views are only hidden, so the header layout keeps their space.
        if (common.isOnlyXLVersion() &&
                null != mRootView) {
            mRootView.findViewById(R.id.ll_meline).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.ll_Space).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One handler serves every bound header view; the switch below groups the ids by action.
     */
    @OnClick({R.id.ll_setting, R.id.ll_map, R.id.iv_map, R.id.hdyl_new_media_main_return, R.id.hdyl_new_media_main_setting,
            R.id.hdyl_new_media_main_car, R.id.ll_meline, R.id.fragment_notification_close, R.id.fragment_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hdyl_new_media_main_setting:
            case R.id.ll_setting:
            case R.id.iv_setting:
                // The extra tells the person-center screen that it was opened from settings.
                Intent mIntent = new Intent(mActivity, HdylPlusPersonCenterActivity.class);
                mIntent.putExtra("fromSettingPage", true);
                startActivity(mIntent);
                break;
            case R.id.ll_map:
            case R.id.iv_map:
            case R.id.hdyl_new_media_main_car:
                // The map opens only once location permission is granted; the denied cases are
                // handled the same way as for the audio permission in loadData.
                com.beltevik.util.PermissionUtils.requestLoactionPermission((FragmentActivity) mActivity, new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            startActivity(new Intent(mActivity, HdylMapAcitivity.class));
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d(TAG, "拒绝了定位权限");
                        } else {
                            dialog.show2buttom(mActivity, null, getString(R.string.not_location_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View dislogView, TextView title, TextView prompt, TextView btn1, TextView btn2) {
                                    dialog.dismiss();
                                    PermissionUtils.openAppSettings();
                                }
                            }, null);
                        }

                    }
                });
                break;
            case R.id.hdyl_new_media_main_return:
                // Finishing the host returns to the previous screen.
                if (mActivity != null) {
                    mActivity.finish();//返回主界面
                }
                // If automatic playback was blocked, that block is lifted and music is marked as
                // playing again.
                if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                    Hdyl.isMusicPlay = true;
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                }
                break;
            case R.id.ll_meline:
                startActivity(new Intent(mActivity, MelineMainActivity.class));
                break;
            case R.id.fragment_notification:
                // Only the first notification entry is used, and only when it has a non-empty
                // link.
                if (lampLists != null && lampLists.size() > 0 && !TextUtils.isEmpty(lampLists.get(0).getLink())) {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", lampLists.get(0).getLink());
                    startActivity(intent);
                }
                break;
            case R.id.fragment_notification_close:
                // Closing the notification bar also pauses network media playback.
                fragment_notification.setVisibility(View.GONE);
                PlayerManager.pauseNetMedia();
                break;
            default:
                break;
        }
    }

    /**
     * 输入关键字搜索歌曲的对话框
     */
    private void editNickName(Context mContext) {
        // Any dialog still showing from an earlier call is dismissed before it is replaced.
        if (null != editNickDialog) {
            if (editNickDialog.isShowing()) {
                editNickDialog.dismiss();
            }
        }
        editNickDialog = new Dialog(mContext, R.style.dialog);
        View converView = editNickDialog.getLayoutInflater().inflate(R.layout.dialog_plus_editnick_phone, null);
        // Sizes are proportional to a 1920 by 1200 reference screen: a 1280 by 720 screen gives
        // 1280*1100/1920 = 733 by 720*900/1200 = 540 pixels.
        int dialogWidth = common.screenWidth * 1100 / 1920;
        int dialodHeight = common.screenHeight * 900 / 1200;
        editNickDialog.addContentView(converView, new LinearLayout.LayoutParams(dialogWidth,
                dialodHeight));
        // The dialog closes only through its own buttons.
        editNickDialog.setCanceledOnTouchOutside(false);
        editNickDialog.show();
        final EditText editNick = (EditText) converView.findViewById(R.id.editNick);
        TextView phoneName = (TextView) converView.findViewById(R.id.phone_name);
        phoneName.setVisibility(View.INVISIBLE);
        converView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // The field is cleared here, but the confirm path below leaves the dismissed
                // dialog in the field.
                editNickDialog.dismiss();
                editNickDialog = null;
            }
        });
        converView.findViewById(R.id.tv_true).setOnClickListener(new NoDoubleClickListener() {//确定
            @Override
            public void onNoDoubleClick(View v) {
                if (editNick != null) {
                    String key = editNick.getText().toString();
                    // An empty query starts no search, but the dialog is dismissed either way.
                    if (key != null && !key.isEmpty()) {
                        searchSong(key);
                    }
                    editNickDialog.dismiss();
                }
            }
        });
    }

    /**
     * 根据关键字搜索歌曲
     */
    private void searchSong(String key) {
        // The search result fragment, number 10, reads the query from the "key" argument.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        ((MainActivity) mActivity).replaceFragment(10, bundle);
    }

    /**
     * 获取tablayout的所有tabs
     */
    private void getHotTabs() {
        // Rebuilds the tile list in place; the ids set here are the ones the click switch in
        // loadData handles.
        if (mTabsList == null) {
            mTabsList = new ArrayList<>();
        }
        mTabsList.clear();
        // The order matters, because the delegates choose layouts by position: entries 0 to 2 use
        // the plain layout, entry 3 the red one, and the rest the right-hand one.
        mTabsList.add(new HdylSplendid("57", "影视专区", R.drawable.hdyl_new_media_main_hotlists));
        mTabsList.add(new HdylSplendid("42", "精彩歌单", R.drawable.hdyl_new_media_main_live));
        mTabsList.add(new HdylSplendid("43", "有声精品", R.drawable.hdyl_new_media_main_pay));
        mTabsList.add(new HdylSplendid("51", "点我搜索", R.drawable.ic_voices));
        mTabsList.add(new HdylSplendid("50", "搞笑视频", R.drawable.hdyl_new_media_main_video));
        mTabsList.add(new HdylSplendid("44", "广播电台", R.drawable.hdyl_new_media_main_radio));
        mTabsList.add(new HdylSplendid("55", "全部分类", R.drawable.hdyl_new_media_main_more));
        // The adapter is null on the first call from loadData, since getHotTabs runs after it is
        // created only on later calls.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new adapter over the given list and hands the same list to the
     * auto-polling view; clicks and the view both read that list object, so later changes to it
     * show after the next rebind.
     */
    public void recyclerViewBindAadpter(final AutoPollRecyclerView recyclerView, final ArrayList<HdylSplendid> recommendContentList) {
        final GlideOptions options = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE);
        recommendContentListAdapter = new CommonAdapter<HdylSplendid>(mActivity, R.layout.recyclerview_item_imageview, recommendContentList) {
            @Override
            protected void convert(ViewHolder holder, HdylSplendid mSplendid, int position) {
                // Each item shows a loading indicator until the refresh callback delivers a
                // bitmap, and then hides it.
                final QMUILoadingView qmuiLoadingView = (QMUILoadingView) holder.getView(R.id.iv_cover_loading);
                ImageView imageView = (ImageView) holder.getView(R.id.recyclerview_item_iv_iv);
                // The cover address is passed through UrlParse.Parse before loading.
                GlideLoading.into(imageView, UrlParse.Parse(mSplendid.getCover()), options, new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        qmuiLoadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        recyclerView.setAdapter(recommendContentListAdapter);
        recommendContentListAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list may have been cleared and refilled by a network response, so the index
                // is checked again at click time.
                if (recommendContentList == null || recommendContentList.isEmpty() || position < 0 || position >= recommendContentList.size()) {
                    return;
                }
                HdylSplendid mHdylSplendid = recommendContentList.get(position);
                if (mHdylSplendid != null) {
                    // The presenter is normally created in loadData; it is rebuilt here if that
                    // has not happened yet.
                    if (hdylMRLPresenter == null) {
                        hdylMRLPresenter = new HdylMRLPresenter(mActivity);
                    }
                    // Clicked items are handed to the presenter, and the click is recorded under
                    // the hot-recommend statistic.
                    hdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                    StatisticUtils.setRes(StatisticUtils.RES_HOT_RECOMMEND);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        recyclerView.setContentList(recommendContentList);
    }


    /**
     * 获取精彩推荐Tab内容
     */
    public void getRecommendContentData(final int type, final AutoPollRecyclerView recyclerView) {

        // Reset before loading, so onNetDelayEvent treats this tab as unloaded until a response
        // with status 1 arrives.
        isImageLoadSuccess = false;

        // The cache is per type: content type 2 is read from the JSON_RECOMMENDATION_CONTENT name
        // followed by "2.json", and the result is null when there is no cache yet.
        ArrayList<HdylSplendid> contentList = (ArrayList<HdylSplendid>) JsonApi.getFileObject(BaseConstant.JSON_RECOMMENDATION_CONTENT + type + ".json", new TypeToken<ArrayList<HdylSplendid>>() {
        }.getType());//推荐内容数据接口返回json
        // A new list is made for every call, and the network callback below closes over this
        // instance rather than a shared field.
        final ArrayList<HdylSplendid> recommendContentList = new ArrayList<>();
        // Without a session token no request is sent; the page shows the cache or, failing that,
        // five empty items.
        if (sessioninfo.token == null) {
            recommendContentList.clear();
            if (contentList != null) {
                recommendContentList.addAll(contentList);
            } else {
                // Five blank entries give the page placeholder cells whose covers load nothing.
                for (int i = 0; i < 5; i++) {
                    HdylSplendid remmendContent = new HdylSplendid();
                    recommendContentList.add(remmendContent);
                }
            }
            recyclerViewBindAadpter(recyclerView, recommendContentList);
        } else {

            // With a token, cached content is shown first and the network result replaces it
            // later. If there is no cache, the page keeps whatever it showed before.
            if (contentList != null) {
                recommendContentList.clear();
                recommendContentList.addAll(contentList);
                recyclerViewBindAadpter(recyclerView, recommendContentList);
            }
            RequestParams params = new RequestParams("act", "comm_list");
            // "part" is 2 for recommendation requests; the banner request in getHot sends 1.
            params.add("type", type).add("part", 2);
            // Only content type 3, the third tab, sends the current map bounds, each corner as
            // "lat,lng" with six decimals; Locale.US keeps the decimal point a dot, so 31.2304
            // becomes "31.230400".
            if (type == 3) {
                params.add("zx", String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.latitude) + "," + String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.longitude))
                        .add("ys", String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.latitude) + "," + String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.longitude));
            }
            Net.post("http://api.media.example//hdylv2_4/live_commend",
                    params, new ListParser<HdylSplendid>("list") {
                    },
                    new Net.Callback<List<HdylSplendid>>() {
                        @Override
                        public void callback(Result<List<HdylSplendid>> result) {
                            // Any status other than 1 leaves the cached list on screen and
                            // isImageLoadSuccess false.
                            if (result.getStatus() == 1) {
                                isImageLoadSuccess = true;
                                // The lists are compared by their string forms; the file is
                                // rewritten and the list replaced only when they differ.
                                if (!recommendContentList.toString().equals(result.getResult().toString())) {
                                    JsonApi.saveToFile(BaseConstant.JSON_RECOMMENDATION_CONTENT + type + ".json", result.getResult());
                                    recommendContentList.clear();
                                    recommendContentList.addAll(result.getResult());
                                }
                                // The page is rebound even when nothing changed, which also covers
                                // the case where there was no cache and nothing was bound before.
                                recyclerViewBindAadpter(recyclerView, recommendContentList);
                            }
                        }
                    }, "我听精彩推荐tab内容");
        }
    }

    /**
     * 获取精彩推荐Tab标题Json
     */
    private void getRecommend() {
        // The title list is reused and emptied, so views built from it see the new titles after
        // initPagers runs.
        if (recommendTabTitleLists == null) {
            recommendTabTitleLists = new ArrayList<>();
        } else {
            recommendTabTitleLists.clear();
        }
        // The result is null when the title cache file does not exist yet.
        ArrayList<HdylSplendid> titleList = (ArrayList<HdylSplendid>) JsonApi.getFileObject(BaseConstant.JSON_RECOMMENDATION_TITLE, new TypeToken<ArrayList<HdylSplendid>>() {
        }.getType());//推荐Tab标题接口返回json

        // Without a token, titles come only from the cache, with no network request.
        if (sessioninfo.token == null) {
            if (titleList != null && !titleList.isEmpty()) {
                recommendTabTitleLists.addAll(titleList);
            } else {
                // A single placeholder tab keeps the pager usable, and REFRESH_TAB runs this
                // method again in 2 seconds; this repeats as long as there is no token and no
                // cache.
                recommendTabTitleLists.add(new HdylSplendid("0", "精彩推荐"));
                if (myHandler != null) {
                    myHandler.sendEmptyMessageDelayed(REFRESH_TAB, 2000);
                }
            }
            if (null != recommendTabTitleLists) {
                initPagers(recommendTabTitleLists.size());
            }
        } else {
            // With a token, cached titles are shown first, and the pager is built again when the
            // network answers.
            if (titleList != null && !titleList.isEmpty()) {
                recommendTabTitleLists.addAll(titleList);
                if (null != recommendTabTitleLists) {
                    initPagers(recommendTabTitleLists.size());
                }
            }
            // "comm_type" asks for the tab titles, while "comm_list" in getRecommendContentData
            // asks for a tab's contents.
            RequestParams params = new RequestParams("act", "comm_type");
            params.add("part", "2");
            Net.post("http://api.media.example//hdylv2_4/live_commend",
                    params, new ListParser<HdylSplendid>("list") {
                    },
                    new Net.Callback<List<HdylSplendid>>() {
                        @Override
                        public void callback(Result<List<HdylSplendid>> result) {
                            if (result.getStatus() == 1) {
                                if (recommendTabTitleLists == null) {
                                    recommendTabTitleLists = new ArrayList<>();
                                }
                                // Titles are compared as strings; the cache file is rewritten only
                                // when they changed.
                                if (!recommendTabTitleLists.toString().equals(result.getResult().toString())) {
                                    recommendTabTitleLists.clear();
                                    recommendTabTitleLists.addAll(result.getResult());
                                    JsonApi.saveToFile(BaseConstant.JSON_RECOMMENDATION_TITLE, recommendTabTitleLists);
                                }
                                // The pager is rebuilt on every successful response, even if the
                                // titles are unchanged, which discards the pages built from the
                                // cache.
                                if (null != recommendTabTitleLists) {
                                    initPagers(recommendTabTitleLists.size());
                                }
                            }
                        }
                    }, "我听精彩推荐tab标题");
        }
    }

    /**
     * 填充ViewPager
     */
    private void initPagers(int size) {
        // Builds size fresh pages, so any content bound to the old pages is dropped and reloads
        // when its tab is selected.
        if (recommendViewList == null) {
            recommendViewList = new ArrayList<>();
        }
        recommendViewList.clear();
        for (int i = 0; i < size; i++) {
            // Each page is inflated without a parent; MyViewPagerAdapter attaches it when the
            // pager asks for that position.
            AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) View.inflate(mActivity, R.layout.recyclerview_recommend, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            recommendViewList.add(recyclerView);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(mActivity, recommendViewList);
        if (mTablayout != null) {
            // All tab listeners are cleared first, so repeated rebuilds do not stack loaders bound
            // to old page lists.
            mTablayout.clearOnTabSelectedListeners();
            mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A tab at index i loads content type i + 1; for example, the third tab loads
                    // type 3, which adds the map-bounds parameters.
                    AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) recommendViewList.get(tab.getPosition());
                    getRecommendContentData(tab.getPosition() + 1, recyclerView);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            mViewPager.setAdapter(myViewPagerAdapter);
            // Linking the tabs to the pager creates one tab per page, titled by getPageTitle.
            mTablayout.setupWithViewPager(mViewPager);
        }
    }


    /**
     * Loads the banner from its cache file only; if there is no cache, the banner is left as it
     * is.
     */
    private void getBanner() {


        BannerJson bannerJson = (BannerJson) JsonApi.getFileObject(BaseConstant.JSON_BANNER, new TypeToken<BannerJson>() {
        }.getType());
        if (bannerJson != null) {
            if (hots == null) {
                hots = new ArrayList<>();
            }
            hots.clear();
            hots.addAll(bannerJson.getLists());
            // A new adapter is built over hots each time, and the rotation timer is restarted so
            // the first turn comes 15 seconds after the new data.
            hdylLiveAdapter = new HdylLiveAdapter((MainActivity) mActivity, hots);
            if (vpHot != null) {
                vpHot.setAdapter(hdylLiveAdapter);
                if (myHandler != null) {
                    myHandler.removeMessages(REFRESH);
                    myHandler.sendEmptyMessageDelayed(REFRESH, 15000);
                }
            }
            if (hdylLiveAdapter != null) {
                hdylLiveAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取轮播图的数据
     */
    private void getHot() {
        // Without a token, the banner comes only from the cache.
        if (sessioninfo.token == null) {
            getBanner();
            return;
        }
        RequestParams params;
        params = new RequestParams("act", "getBanner");
        // The request sends the application's last known position and "part" 1.
        params.add("lat", InCarApplication.myLatitude).add("lng", InCarApplication.myLongitude).add("part", 1);
        Net.post("http://api.media.example//ad/getBanner",
                params, new ObjectParser<BannerJson>(null) {
                },
                new Net.Callback<BannerJson>() {
                    @Override
                    public void callback(Result<BannerJson> result) {
                        if (result.getStatus() == 1) {
                            // The response is cached before it is shown, so getBanner can fall
                            // back to it later.
                            JsonApi.saveToFile(BaseConstant.JSON_BANNER, result.getResult());
                            if (hots == null) {
                                hots = new ArrayList<>();
                            }
                            hots.clear();
                            hots.addAll(result.getResult().getLists());

                            hdylLiveAdapter = new HdylLiveAdapter((MainActivity) mActivity, hots);
                            if (vpHot != null) {
                                vpHot.setAdapter(hdylLiveAdapter);
                                if (myHandler != null) {
                                    myHandler.removeMessages(REFRESH);
                                    myHandler.sendEmptyMessageDelayed(REFRESH, 15000);
                                }
                            }
                            if (hdylLiveAdapter != null) {
                                hdylLiveAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a failed response the last cached banner is shown instead.
                            getBanner();
                        }
                    }
                }, "getBanner");
    }

    /**
     * Handles the timed messages; each message resolves the fragment through a weak reference and
     * is ignored once that reference is cleared or the fragment is detached.
     */
    class MyHandler extends Handler {

        final WeakReference<HdylNewMediaFragment> mActivity;

        MyHandler(HdylNewMediaFragment acitivity) {
            mActivity = new WeakReference<>(acitivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylNewMediaFragment mHdylNewMediaFragment = mActivity.get();
            // A detached fragment neither rotates nor reschedules, so a posted REFRESH ends the
            // loop at that point.
            if (null != mHdylNewMediaFragment && !mHdylNewMediaFragment.isDetached()) {
                switch (msg.what) {
                    case REFRESH:
                        removeMessages(REFRESH);
                        if (mHdylNewMediaFragment.vpHot != null && mHdylNewMediaFragment.hots != null) {
                            // With 7 banner items, size is 7 / 3 = 2, so successive ticks show
                            // pages 0, 1, 0, 1 and so on; when size is 0, the counter still
                            // advances but no page is set.
                            int size = mHdylNewMediaFragment.hots.size() / 3;
                            if (size != 0) {
                                mHdylNewMediaFragment.vpHot.setCurrentItem(mPosition % size);
                            }
                            mPosition++;
                        }
                        // The next tick is posted through the fragment's current handler, so a
                        // handler set to null by onDestroy stops the cycle.
                        if (mHdylNewMediaFragment.myHandler != null) {
                            mHdylNewMediaFragment.myHandler.sendEmptyMessageDelayed(REFRESH, 15000);
                        }
                        break;
                    case REFRESH_TAB:
                        removeMessages(REFRESH_TAB);
                        getRecommend();//获取近期推荐 Tab标题数据
                        break;
                    case SWITCH_PAGER:
                        removeMessages(SWITCH_PAGER);
                        if (mViewPager != null) {
                            // After the last title it wraps to the first: with 4 titles, position
                            // 3 moves to 0.
                            if (mViewPager.getCurrentItem() + 1 == recommendTabTitleLists.size()) {
                                mViewPager.setCurrentItem(0);
                            } else {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so the subscriber methods below also run while
        // the fragment is stopped.
        HermesEventBus.getDefault().register(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the banner timer is stopped here; onResume posts it again.
        if (myHandler != null) {
            myHandler.removeMessages(REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three message kinds are removed, and the handler is dropped so that null checks
        // elsewhere stop further posts.
        if (myHandler != null) {
            myHandler.removeMessages(REFRESH);
            myHandler.removeMessages(REFRESH_TAB);
            myHandler.removeMessages(SWITCH_PAGER);
            myHandler = null;
        }
    }

    /**
     * Delivered on the main thread, since the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHdylEvent(HdylEvent event) {
        if (event != null) {
            switch (event.getMsg()) {
                // Message 1 reloads the banner, recommendation titles and shortcut tiles, and
                // reapplies the version rule for the map shortcut.
                case 1:
                    getHot();
                    getRecommend();
                    getHotTabs();
                    if (null != llMap) {
                        if (common.isLowVersion() == 0 || 1 == common.isLowVersion() || 5 == common.isLowVersion()) {
                            llMap.setVisibility(View.INVISIBLE);
                        } else {
                            llMap.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Message 11 carries a network value; -1 and 0 are ignored, and any other value triggers a
     * login or a content retry.
     */
    @Subscribe
    public void onNetDelayEvent(NetDelayEvent event) {
        switch (event.getMsg()) {
            case 11:
                int net = event.getNet();
                if (net != -1 && net != 0) {
                    // 推荐tab网络优化
                    if (sessioninfo.token == null) {
                        // Without a token, only a login is started here; the retry waits for a
                        // later event.
                        webutils_andnet.DoLogin(false);
                        return;
                    }
                    // The current tab is reloaded only if its last load did not succeed.
                    if (!isImageLoadSuccess) {
                        if (recommendViewList != null && recommendViewList.size() > 0) {
                            // -1 means no tab is selected, so nothing is reloaded.
                            int currentPosition = mTablayout.getSelectedTabPosition();
                            if (currentPosition >= 0) {
                                AutoPollRecyclerView recyclerView = (AutoPollRecyclerView) recommendViewList.get(currentPosition).findViewById(R.id.recyclerview_recommend);
                                getRecommendContentData(currentPosition + 1, recyclerView);
                            }
                        }
                    }
                }
                break;

        }
    }

    /**
     * Serves the prebuilt pages from initPagers; each page view doubles as its own key object.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<RecyclerView> views;
        private Context context;

        public MyViewPagerAdapter(Context context, List<RecyclerView> views) {
            this.views = views;
            this.context = context;
        }

        // 这个方法就是用来返回当前item的个数
        @Override
        public int getCount() {
            return views.size();
        }

        // 这个方法是用来判断当前view和object是否是同一个对象
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches its key only when they are the same instance, which holds because
            // instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is attached as is, so each page keeps its adapter and scroll state
            // while it is in the list.
            RecyclerView view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view does not remove it from the list, so it can be attached again
            // later.
            container.removeView((RecyclerView) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from recommendTabTitleLists by position, which must hold at least as
            // many entries as there are pages.
            return recommendTabTitleLists.get(position).getName();
        }
    }

    /**
     * Plain tile layout, used for the first three positions.
     */
    public class MsggotoItemDelagates implements ItemViewDelegate<HdylSplendid> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.recyclerview_item_tviv;
        }

        @Override
        public boolean isForViewType(HdylSplendid item, int position) {
            // The choice depends only on position, never on the item.
            return position < 3;
        }

        @Override
        public void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.recyclerview_item_tviv_iv);
            // The icon is loaded from the item's song id value, using the options set in loadData.
            GlideLoading.into(imageView, hdylNewMediaBean.getSongid(), glideOptions, null);
            holder.setText(R.id.recyclerview_item_tviv_tv, hdylNewMediaBean.getName());
        }
    }

    /**
     * Red tile layout, used only for the item at position 3.
     */
    public class MsggotoItemDelagate implements ItemViewDelegate<HdylSplendid> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.recyclerview_item_tviv_red;
        }

        @Override
        public boolean isForViewType(HdylSplendid item, int position) {
            return position == 3;
        }

        @Override
        public void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.recyclerview_item_tviv_iv);
            GlideLoading.into(imageView, hdylNewMediaBean.getSongid(), glideOptions, null);
            holder.setText(R.id.recyclerview_item_tviv_tv, hdylNewMediaBean.getName());
        }
    }

    /**
     * Right-hand tile layout, used for every position after 3.
     */
    public class MsggotoItemDelagateRight implements ItemViewDelegate<HdylSplendid> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.recyclerview_item_tviv_right;
        }

        @Override
        public boolean isForViewType(HdylSplendid item, int position) {
            return position > 3;
        }

        @Override
        public void convert(ViewHolder holder, HdylSplendid hdylNewMediaBean, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.recyclerview_item_tviv_iv);
            GlideLoading.into(imageView, hdylNewMediaBean.getSongid(), glideOptions, null);

            holder.setText(R.id.recyclerview_item_tviv_tv, hdylNewMediaBean.getName());
        }
    }

}
