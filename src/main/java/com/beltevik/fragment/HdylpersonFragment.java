/*
 * Shows three tabs above a ViewPager of three child fragments and keeps the tab highlight, the
 * pager page and a stored index in step. A tab tap, a swipe and a fresh load all go through scroll
 * to repaint the tab backgrounds and the two divider views. The selected index is written to the
 * "PersonPosition" integer preference on every change and read back in initPagers, so the last tab
 * shown comes back on the next load. The tab views and the pager come from the ButterKnife
 * binding, so the binding has to be in place before loadData runs.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.adapter.FragmentPagerAdapter;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.PreferenceUtils;

import java.util.ArrayList;

public class HdylpersonFragment extends HdylBaseFragment {

    /**
     * Pager whose page index 0 to 2 matches the tab index used by scroll and by the stored
     * preference.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Repaints the tab, saves its index and switches the page; when the page really changes,
     * setCurrentItem also fires onPageSelected, which saves and repaints the same index again. The
     * null check covers a tap arriving while the pager field is null.
     */
    @OnClick({R.id.tv_1,R.id.tv_2,R.id.tv_3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                scroll(0);
                PreferenceUtils.setPrefInt(InCarApplication.getContext(),"PersonPosition",0);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;

            case R.id.tv_2:
                scroll(1);
                PreferenceUtils.setPrefInt(InCarApplication.getContext(),"PersonPosition",1);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_3:
                scroll(2);
                PreferenceUtils.setPrefInt(InCarApplication.getContext(),"PersonPosition",2);
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }

    @BindView(R.id.view_line1)
    View view_line1;
    @BindView(R.id.view_line2)
    View view_line2;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    /**
     * The three-slot array set here is replaced by the binding with tv_1, tv_2 and tv_3 in that
     * order, so tvs[i] is tab i.
     */
    @BindViews({R.id.tv_1, R.id.tv_2, R.id.tv_3})
    TextView[] tvs = new TextView[3];


    private FragmentPagerAdapter mFragmentPagerAdapter;
    private ArrayList<Fragment> mFragments;

    /**
     * Gives the selected tab its highlighted background and every other tab its normal one, then
     * sets the dividers: index 0 hides view_line1 and shows view_line2, index 1 hides both, and
     * index 2 shows view_line1 and hides view_line2. An index outside 0 to 2 highlights no tab and
     * leaves both dividers as they were.
     */
    private void scroll(int postion) {
        for (int i = 0, j = tvs.length; i < j; i++) {
            if (postion == i) {
                if (i == 0) {
                    tvs[i].setBackgroundResource(R.drawable.hdyl_person_left);
                    view_line1.setVisibility(View.INVISIBLE);
                    view_line2.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tvs[i].setBackgroundResource(R.color.red);
                    view_line1.setVisibility(View.INVISIBLE);
                    view_line2.setVisibility(View.INVISIBLE);
                } else {
                    tvs[i].setBackgroundResource(R.drawable.hdyl_person_right);
                    view_line1.setVisibility(View.VISIBLE);
                    view_line2.setVisibility(View.INVISIBLE);
                }
            } else {
                // Unselected backgrounds keep the left, middle and right shapes apart so the three
                // tabs look like one segmented strip.
                if (i == 0) {
                    tvs[i].setBackgroundResource(R.drawable.sel_person_left);
                } else if (i == 1) {
                    tvs[i].setBackgroundResource(R.color.transparent2);  //默认zhongjian
                } else {
                    tvs[i].setBackgroundResource(R.drawable.sel_person_right);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdylperson;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        initPagers();
    }
    /**
     * Runs on each loadData; the list is cleared and refilled, so every call makes three new child
     * fragments and a new adapter.
     */
    private void initPagers() {

        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mFragments.clear();
        mFragments.add(new HdylPlusPersonFragment_Person());
        mFragments.add(new HdylSocialContactFocusFragment());
        mFragments.add(new HdylWalletFragment());
        tv_1.setText("基本信息");
        tv_2.setText("社交");
        tv_3.setText("钱包");
        // The saved index defaults to 0 on first use; scroll runs here because the listener added
        // below does not fire for this initial setCurrentItem.
        int pos = PreferenceUtils.getPrefInt(InCarApplication.getContext(), "PersonPosition", 0);
        scroll(pos);

        // Pages are served straight from mFragments, so the count is 3 and getPageTitle throws for
        // any position past the three titles.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            private String[] tabTitles = new String[]{"基本信息", "社交", "钱包"};

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

        };
        viewPager.setAdapter(mFragmentPagerAdapter);
        // A limit of 3 keeps every page of this three-page pager alive, so switching tabs does not
        // recreate the child fragments' views.
        viewPager.setOffscreenPageLimit(3);
        // Called before the listener is attached, so restoring the page does not write the
        // preference again.
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach here as well as taps, so the stored index follows whatever page the
                // user last settled on.
                PreferenceUtils.setPrefInt(InCarApplication.getContext(),"PersonPosition",position);
                scroll(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
