/*
 * Shows two fragments in one container and switches between them from a row of five bottom-bar
 * items, keeping the bar's backgrounds in step with what is shown. initHdylViews adds
 * HdylHomeLiveFragment as shown and HdylPlusLiveFragment as hidden. init(tag) then flips which one
 * is visible, sets Hdyl.mTid and Hdyl.mType, and asks the plus fragment to load. The back key and
 * the ll_goodRecommendition item both go through quitThis, which uses isFirst to return from the
 * plus fragment to the home fragment before it pops the back stack or leaves. loadHdylData parses
 * an ad list out of Hdyl.AD_CLASSIFY_PLAY, starts caching each cover on background threads, and
 * then calls showClassifyAd, which shows a dialog for one shuffled ad only if its cover is already
 * cached.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.HdylHomeLiveFragment;
import com.beltevik.fragment.HdylPlusLiveFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.AdsClickUtils;
import com.beltevik.util.statistic.StatisticUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class HdylNewYearDayActivity extends HdylBaseActivity {
  /**
   * Set to true when ll_found or ll_directRemind switches to the plus fragment. While it is true,
   * the next back press goes back to the home fragment instead of popping the back stack.
   * initHdylViews and quitThis reset it.
   */
  private boolean isFirst;
  /**
   * The order matches selectColor's tags: index 0 is ll_directRemind and index 1 is ll_found.
   */
  @BindViews({R.id.ll_directRemind, R.id.ll_found})
  LinearLayout[] ll_onlines = new LinearLayout[2];
  /**
   * All five bar items, used by selectColor to clear every highlight.
   */
  @BindViews({R.id.ll_goodRecommendition, R.id.ll_directRemind, R.id.ll_found, R.id.ll_personCenter, R.id.ll_mapView})
  LinearLayout[] ll_online = new LinearLayout[5];
  @BindView(R.id.iv_goodRecommendition)
  ImageView iv_goodRecommendition;
  @BindView(R.id.iv_directRemind)
  ImageView iv_directRemind;
  @BindView(R.id.iv_found)
  ImageView iv_found;
  @BindView(R.id.iv_personCenter)
  ImageView iv_personCenter;
  @BindView(R.id.iv_mapView)
  ImageView iv_mapView;
  @BindView(R.id.iv_wantLive)
  ImageView iv_wantLive;
  @BindView(R.id.tv_directRemind)
  TextView tv_directRemind;

  @BindView(R.id.hdyl_plus_bg)
  ImageView hdyl_plus_bg;
  private FragmentManager manager;
  /**
   * A fresh transaction is begun for each switch; a committed one is never reused.
   */
  private FragmentTransaction transaction;
  private HdylPlusLiveFragment mHdylPlusLiveFragment;
  private HdylHomeLiveFragment mHdylHomeLiveFragment;

  private Intent intent;

  private common_topbar topbar;

  private Dialog adDialog;

  /**
   * This list is kept as a field because the dialog's click listener reads adList.get(0) when the
   * tap happens.
   */
  private ArrayList<HdylSplendid> adList;

  private HdylMRLPresenter hdylMRLPresenter;

  /**
   * Tags 0 and 1 highlight one entry of ll_onlines with hdyl_shape7 and reset the other. Any other
   * tag resets all five items, so none is highlighted. For example, selectColor(1) gives
   * ll_directRemind hdyl_plus_selector8 at i=0 and ll_found hdyl_shape7 at i=1.
   */
  private void selectColor(int tag) {
    if (tag == 0 || tag == 1) {
      int len = ll_onlines.length;
      for (int i = 0; i < len; i++) {
        if (i == tag)
          ll_onlines[i].setBackgroundResource(R.drawable.hdyl_shape7);
        else
          ll_onlines[i].setBackgroundResource(R.drawable.hdyl_plus_selector8);
      }
    } else {
      int len = ll_online.length;
      for (int i = 0; i < len; i++)
        ll_online[i].setBackgroundResource(R.drawable.hdyl_plus_selector8);
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the default handling never finishes the activity;
    // leaving is decided by quitThis alone.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      quitThis();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  private void quitThis() {

    // In map-or-main mode, an empty back stack leads on to MainActivity instead of just closing.
    if (common.isMapOrMain()) {
      getFragmentManager().popBackStack();
      if (getFragmentManager().getBackStackEntryCount() <= 0) {
        startActivity(new Intent(HdylNewYearDayActivity.this, MainActivity.class));
        finish();
      } else if (getFragmentManager().getBackStackEntryCount() == 2) {
        if (getFragmentManager().getBackStackEntryAt(0).toString().contains("HdylPlusNearbyFragment")) {
          selectColor(0);
        } else if (getFragmentManager().getBackStackEntryAt(0).toString().contains("HdylPlusLiveFragment")) {
          selectColor(1);
        }
      } else if (getFragmentManager().getBackStackEntryCount() == 1) {
        selectColor(2);
      }
    } else {
      // The first back press after a bar switch shows the home fragment again without touching the
      // back stack.
      if (isFirst) {
        init(2);
        selectColor(2);
        isFirst = false;
      } else {
        getFragmentManager().popBackStack();
        if (getFragmentManager().getBackStackEntryCount() <= 0) {
          // Outside map-or-main mode, an empty back stack only finishes this activity.
          finish();
        } else if (getFragmentManager().getBackStackEntryCount() == 2) {
          if (getFragmentManager().getBackStackEntryAt(0).toString().contains("HdylPlusNearbyFragment")) {
            selectColor(0);
          } else if (getFragmentManager().getBackStackEntryAt(0).toString().contains("HdylPlusLiveFragment")) {
            selectColor(1);
          }
        } else if (getFragmentManager().getBackStackEntryCount() == 1) {
          selectColor(2);
        }
      }
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @OnClick({R.id.ll_goodRecommendition,R.id.ll_directRemind,R.id.ll_found,R.id.ll_personCenter,R.id.ll_mapView,})
  public void OnMainClick(View view){
    // ll_found and ll_directRemind both show the plus fragment, but ll_found calls load through
    // init(0) while ll_directRemind calls loadSort through init(1). Their highlight tags are
    // swapped (1 and 0) because ll_onlines holds directRemind first.
    switch (view.getId()){
      case R.id.ll_found:
        isFirst = true;
        init(0);
        selectColor(1);
        break;
      case R.id.ll_mapView:
        // In map-or-main mode, finishing returns to the screen below. If
        // Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING was set, playback is switched on by setting
        // Hdyl.isMusicPlay and the prohibit flag is cleared.
        if (common.isMapOrMain()) {
          finish();
          if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
            Hdyl.isMusicPlay = true;
            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
          }
        }else
          startActivity(new Intent(HdylNewYearDayActivity.this, HdylMapAcitivity.class));
        break;

      case R.id.ll_directRemind:
        isFirst = true;
        init(1);
        selectColor(0);
        break;

      case R.id.ll_personCenter:
        intent = new Intent(HdylNewYearDayActivity.this, HdylPlusPersonCenterActivity.class);
        // The person-centre screen receives the extra "type" with the value 1.
        intent.putExtra("type",1);
        startActivity(intent);
        break;
        case R.id.ll_goodRecommendition:
          ///我想听
        quitThis();
        break;
    }
  }
  @Override
  protected void initHdylVariable(Bundle savedInstanceState) {
    // The presenter is used only when the ad dialog is tapped.
    hdylMRLPresenter = new HdylMRLPresenter(this);
  }

  @Override
  public int intiLayout() {
    return R.layout.activity_hdyl_new_year_day;
  }
  @Override
  protected void onStart() {
    super.onStart();
    // topbar stays null until initHdylViews runs, hence the check. start and stop follow this
    // activity's onStart and onStop.
    if (topbar !=null)
      topbar.start();
  }
  @Override
  protected void onResume() {
    super.onResume();
    StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
  }
  @Override
  protected void onStop() {
    super.onStop();
    if (topbar !=null)
      topbar.stop();
  }


  @Override
  protected void initHdylViews(Bundle savedInstanceState) {
    isFirst = false;
    // The top bar is built into the rl_topBar container.
    topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
    //我想听
    GlideLoading.into(this, R.drawable.hdyl_plus_personal5, 0, 0, iv_goodRecommendition, null);
    //直播列表
    GlideLoading.into(this, R.drawable.plus_mains, 0, 0, iv_directRemind, null);
    //发现
    GlideLoading.into(this, R.drawable.iv_home_lives1, 0, 0, iv_found, null);
    //个人中心
    GlideLoading.into(this, R.drawable.hdyl_plus4, 0, 0, iv_personCenter, null);
    // Both fragments are added once to the same container, tagged with their class's simple name.
    // Later switches only hide and show them and never add them again. commitAllowingStateLoss
    // lets the commit go ahead even after the state has been saved, at the risk of losing this
    // change on restore.
    manager = getFragmentManager();
    transaction = manager.beginTransaction();
    mHdylHomeLiveFragment = new HdylHomeLiveFragment();
    mHdylPlusLiveFragment = new HdylPlusLiveFragment();
    transaction.add(R.id.ll_fragmentContainer, mHdylHomeLiveFragment, HdylHomeLiveFragment.class.getSimpleName());
    transaction.add(R.id.ll_fragmentContainer, mHdylPlusLiveFragment, HdylPlusLiveFragment.class.getSimpleName());
    transaction.show(mHdylHomeLiveFragment);
    transaction.hide(mHdylPlusLiveFragment);
    transaction.commitAllowingStateLoss();
  }

  @Override
  protected void loadHdylData() {
    try {
      JSONObject obj;
      JSONObject jsonObject;
      // The expected shape is {"list": {"46": [ads]}}. A JSONException skips the precaching, but
      // showClassifyAd still runs.
      if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
        obj = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
        if (obj.has("list")) {
          jsonObject = obj.getJSONObject("list");
          if (jsonObject.has("46")) {
            ArrayList<HdylSplendid> list = new Gson().fromJson(jsonObject.getJSONArray("46").toString(), new TypeToken<ArrayList<HdylSplendid>>(){}.getType());
            if (list != null && list.size() > 0) {
              // Shuffling here only changes the order in which the download threads start;
              // showClassifyAd parses and shuffles its own copy.
              Collections.shuffle(list);
              // Pre-cache every ad cover in the background
              for (int i = 0; i < list.size(); i++) {
                final HdylSplendid ad = list.get(i);
                // One thread is started per ad. Each blocks on get() until Glide finishes the
                // download, and covers that are already cached are skipped.
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      // The URL goes through UrlParse.Parse here just as it does in
                      // showClassifyAd, so the cache check there looks up the same address.
                      if (!common.isCached(HdylNewYearDayActivity.this, UrlParse.Parse(ad.getCover())))
                        GlideApp.with(HdylNewYearDayActivity.this).downloadOnly().load(UrlParse.Parse(ad.getCover())).submit().get();
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    } catch (ExecutionException e) {
                      e.printStackTrace();
                    }
                  }
                }).start();
              }
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    showClassifyAd();
  }

  private void showClassifyAd() {
    // Any dialog still showing is dismissed before a new one is built.
    if (adDialog != null && adDialog.isShowing())
      adDialog.dismiss();
    if (!TextUtils.isEmpty(Hdyl.AD_CLASSIFY_PLAY)) {
      try {
        JSONObject object = new JSONObject(Hdyl.AD_CLASSIFY_PLAY);
        JSONObject jsonObject;
        if (object.has("list")) {
          jsonObject = object.getJSONObject("list");
          if (jsonObject.has("46")) {
            // adList is reassigned only when the "46" key is present; otherwise the earlier value
            // stays in place.
            adList = new Gson().fromJson(jsonObject.getJSONArray("46").toString(), new TypeToken<ArrayList<HdylSplendid>>(){}.getType());
          }
        }
        if (adList != null && adList.size() > 0) {
          adDialog = new Dialog(this, R.style.dialog);
          View view = LayoutInflater.from(this).inflate(R.layout.dialog_hdyl_playpause_ad, null);
          ImageView iv = (ImageView) view.findViewById(R.id.dialog_hdyl_playpause_ad_iv);
          // The content is sized to three quarters of the screen in each direction; for example,
          // 1080 by 1920 gives 810 by 1440.
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 4, common.screenHeight * 3 / 4);
          adDialog.addContentView(view, layoutParams);
          // After the shuffle, adList.get(0) is both the ad shown and the one the click handler
          // reports.
          Collections.shuffle(adList);
          iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
              // Ads whose type is "14" ignore taps. Any other ad records the click and the
              // statistics, then hands itself to the presenter.
              if (!"14".equals(adList.get(0).getType())) {
                AdsClickUtils.click(adList.get(0).getId());
                StatisticUtils.setRes(StatisticUtils.RES_PROGRAM_LIST);
                StatisticUtils.setParams(adList.get(0).getId());
                hdylMRLPresenter.pickupInfomation(adList.get(0), true);
              }
            }
          });
          // Only show the dialog once the cover image is already cached
          if (common.isCached(HdylNewYearDayActivity.this, UrlParse.Parse(adList.get(0).getCover()))) {
            GlideApp.with(HdylNewYearDayActivity.this).load(UrlParse.Parse(adList.get(0).getCover())).into(iv);
            adDialog.show();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Tag 0 shows the plus fragment and calls load, tag 1 shows it and calls loadSort, and tag 2
   * shows the home fragment. Each of these three sets Hdyl.mTid and Hdyl.mType to 2. Any other tag
   * begins a transaction but never commits it.
   */
  private void init(int tag) {
    // manager is fetched here if initHdylViews has not set it yet.
    if (manager == null)
      manager = getFragmentManager();
    transaction = manager.beginTransaction();
    switch (tag) {
      case 0:
        if (mHdylPlusLiveFragment != null) {
          transaction.hide(mHdylHomeLiveFragment);
          transaction.show(mHdylPlusLiveFragment);
          transaction.commitAllowingStateLoss();
          Hdyl.mTid = 2;
          Hdyl.mType = 2;
          mHdylPlusLiveFragment.load();
        }
        break;
      case 1:
        if (mHdylPlusLiveFragment != null) {
          transaction.hide(mHdylHomeLiveFragment);
          transaction.show(mHdylPlusLiveFragment);
          transaction.commitAllowingStateLoss();
          Hdyl.mTid = 2;
          Hdyl.mType = 2;
          mHdylPlusLiveFragment.loadSort();
        }
        break;
      case 2:
        transaction.show(mHdylHomeLiveFragment);
        transaction.hide(mHdylPlusLiveFragment);
        transaction.commitAllowingStateLoss();
        Hdyl.mTid = 2;
        Hdyl.mType = 2;
        break;
      default:
        break;

    }
  }

}
