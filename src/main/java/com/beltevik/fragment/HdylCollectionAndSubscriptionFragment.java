/*
 * Shows a three-page ViewPager of child fragments (HdylPersonSubscribeFragment,
 * HdylPersonCollectionFragment, HdylPersonHistoryFragment) that the user switches by tapping one
 * of three tab TextViews or by swiping, and remembers the chosen page in the "CollectionPosition"
 * preference. loadData calls initPagers, which reads the saved index, builds the child list and
 * adapter, styles the tabs through scroll, then attaches the adapter and page listener before
 * selecting the saved page. Taps and swipes both end in scroll plus a preference write, which
 * keeps tab styling and the stored index in step with the pager.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.adapter.FragmentPagerAdapter;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.PreferenceUtils;

import java.util.ArrayList;

public class HdylCollectionAndSubscriptionFragment extends HdylBaseFragment {

  @BindView(R.id.viewPager) ViewPager viewPagers;
  @BindView(R.id.tv_1) TextView tv_collect_sub;
  @BindView(R.id.tv_2) TextView tv_collect_collect;
  @BindView(R.id.tv_3) TextView tv_collect_history;
  @BindView(R.id.view_line1) View viewLine1;
  @BindView(R.id.view_line2) View viewLine2;
  /**
   * Holds the same views as tv_1, tv_2 and tv_3 in that order; scroll relies on array index 0, 1,
   * 2 matching pager pages 0, 1, 2.
   */
  @BindViews({ R.id.tv_1, R.id.tv_2, R.id.tv_3 }) TextView[] tv_collect = new TextView[3];

  private ArrayList<Fragment> mFragments;
  private String[] tabTitles = { "订阅频道", "我的收藏", "收听历史" };
  /**
   * Page index restored from preferences in initPagers, 0 when nothing was saved.
   */
  private int pos;
  private FragmentPagerAdapter mFragmentPagerAdapter;

  /**
   * Each branch restyles the tabs, stores the index, then moves the pager; setCurrentItem also
   * fires onPageSelected when the page actually changes, which repeats the styling and the
   * preference write.
   */
  @OnClick({ R.id.tv_1, R.id.tv_2, R.id.tv_3 }) public void onCollectionClick(View v) {
    switch (v.getId()) {
      case R.id.tv_1:
        scroll(0);
        PreferenceUtils.setPrefInt(InCarApplication.getContext(), "CollectionPosition", 0);
        if (viewPagers != null) {
          viewPagers.setCurrentItem(0);
        }
        break;
      case R.id.tv_2:
        scroll(1);
        PreferenceUtils.setPrefInt(InCarApplication.getContext(), "CollectionPosition", 1);
        if (viewPagers != null) {
          viewPagers.setCurrentItem(1);
        }
        break;
      case R.id.tv_3:
        scroll(2);
        PreferenceUtils.setPrefInt(InCarApplication.getContext(), "CollectionPosition", 2);
        if (viewPagers != null) {
          viewPagers.setCurrentItem(2);
        }
        break;
    }
  }

  /**
   * Selected tab gets its highlight background (left shape, plain colour or right shape by index),
   * the others get their selector backgrounds. Divider lines hide next to the selection: postion 0
   * hides viewLine1 and shows viewLine2, 1 hides both, 2 shows only viewLine1. A value outside
   * 0..2 matches no tab, so all three get unselected backgrounds and the lines keep their previous
   * state.
   */
  private void scroll(int postion) {
    if (tv_collect != null) {
      int length = tv_collect.length;
      for (int i = 0; i < length; i++) {
        if (postion == i) {
          if (i == 0) {
            tv_collect[i].setBackgroundResource(R.drawable.hdyl_person_left);
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
          } else if (i == 1) {
            tv_collect[i].setBackgroundResource(R.color.red);
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
          } else {
            tv_collect[i].setBackgroundResource(R.drawable.hdyl_person_right);
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
          }
        } else {
          if (i == 0) {
            tv_collect[i].setBackgroundResource(R.drawable.sel_person_left);
          } else if (i == 1) {
            tv_collect[i].setBackgroundResource(R.color.transparent2);
          } else {
            tv_collect[i].setBackgroundResource(R.drawable.sel_person_right);
          }
        }
      }
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_hdylperson;
  }

  @Override public void loadData(Bundle savedInstanceState) {
    initPagers();
  }

  private void initPagers() {
    // Read before the adapter exists so both the scroll call and setCurrentItem at the end use the
    // stored index.
    pos = PreferenceUtils.getPrefInt(InCarApplication.getContext(), "CollectionPosition", 0);
    tv_collect_sub.setText("订阅频道");
    tv_collect_collect.setText("我的收藏");
    tv_collect_history.setText("收听历史");

    if (mFragments == null) {
      mFragments = new ArrayList<>();
    }
    // When the list already holds three children a repeated loadData keeps the same fragment
    // instances instead of building new ones.
    if (mFragments.size() != 3) {
      mFragments.clear();
      mFragments.add(new HdylPersonSubscribeFragment());
      mFragments.add(new HdylPersonCollectionFragment());
      mFragments.add(new HdylPersonHistoryFragment());
    }
    // Serves the same instances from mFragments by position, with titles taken from tabTitles at
    // the same index.
    mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return mFragments.get(position);
      }

      @Override public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
      }

      @Override public CharSequence getPageTitle(int position) {
        return tabTitles[position];
      }
    };
    // Tabs are styled before the adapter is attached, so the stored tab is highlighted even before
    // the pager moves.
    scroll(pos);
    viewPagers.setAdapter(mFragmentPagerAdapter);
    // With three pages, a limit of 3 keeps every page alive, so switching tabs does not recreate
    // them.
    viewPagers.setOffscreenPageLimit(3);
    viewPagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        Log.e(TAG, "onPageSelected: " + position);
        // Swipes land here as well as taps, so the stored index follows the page the user swiped
        // to.
        PreferenceUtils.setPrefInt(InCarApplication.getContext(), "CollectionPosition", position);
        scroll(position);
        // Only page 0 reloads on selection, and only when an account token is stored; the cast
        // depends on index 0 holding HdylPersonSubscribeFragment.
        if (position == 0) {
          if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
            ((HdylPersonSubscribeFragment) mFragments.get(position)).loadDir();
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    // Runs after the listener is added, so moving to a non-zero saved page triggers onPageSelected
    // and its styling and preference write.
    viewPagers.setCurrentItem(pos);
  }
}
