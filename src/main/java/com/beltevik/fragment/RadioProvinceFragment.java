/*
 * Shows provinces read from a local database as pages of grids in a ViewPager with a circle
 * indicator. A tap opens the channel list for that province's name through the host activity,
 * which must be a RadioChanAcitivity. While the view exists, flags on that activity mark the
 * province view as showing. init must fill the lists before initGVList builds one GridView per
 * page.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beltevik.R;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.adapter.MyViewPagerAdapter;
import com.beltevik.adapter.RadioProvinceAdapter;
import com.beltevik.bean.ProviceBean;
import com.beltevik.common.PlayerManager;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.db.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class RadioProvinceFragment extends Fragment {

    private static final String TAG = "RadioProvinceFragment";
    private RadioChanAcitivity radioChanAcitivity;
    private ViewPager viewpager;
    private CircleIndicator circleIcon;
    private List<GridView> gvlist;
    private List<ProviceBean> mlist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        radioChanAcitivity = (RadioChanAcitivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set while the view exists and reset in onDestroyView.
        radioChanAcitivity.isProvinceViewNow = true;
        View view = inflater.inflate(R.layout.fragment_radio_province, container, false);
        radioChanAcitivity.isShowProvinceFragement=true;
        // The back button is shown only when the screen was entered through the shortcut path, a
        // static flag on the activity.
        if (RadioChanAcitivity.isShortcutEnter) {
            radioChanAcitivity.isShowBackButton(true);
        }
        // init creates gvlist and mlist and fills mlist, so it has to run before initGVList.
        init(view);
        initGVList(getActivity(), gvlist, mlist);
        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(getActivity(), gvlist);
        viewpager.setAdapter(vpAdapter);
        circleIcon.setViewPager(viewpager);
        // Keeps up to three pages on each side of the current one alive, so the grids are not
        // rebuilt while swiping.
        viewpager.setOffscreenPageLimit(3);
        return view;
    }

    public static RadioProvinceFragment newInstance(String keyword){
        RadioProvinceFragment fragment=new RadioProvinceFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one grid per 18 provinces, giving each adapter its page index so it can pick its
     * slice of the shared list; with 34 provinces, ceil(34 / 18.0) gives 2 pages, the second
     * holding 16. With an empty list no pages are made.
     */
    private List<GridView> initGVList(Context context, List<GridView> gvlist, List<ProviceBean> mlist) {
        gvlist.clear();
        if (mlist.size() != 0) {
            int pageCount = (int) Math.ceil(mlist.size() / 18.0);// Math.ceil(x);返回大于等于x的最小整数 即向上取整
            for (int i = 0; i < pageCount; i++) {
                GridView gv = new GridView(context);
                gv.setAdapter(new RadioProvinceAdapter(context, mlist, i));
                gv.setGravity(android.view.Gravity.CENTER);
                gv.setClickable(true);
                gv.setFocusable(true);
                gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gv.setHorizontalSpacing(6);
                gv.setVerticalSpacing(6);
                gv.setSelector(getResources().getDrawable(R.drawable.sel_radio_lv_item));
                gv.setBackgroundColor(Color.parseColor("#262626"));
                gv.setNumColumns(6);

                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (!mlist.isEmpty()
                                && position>=0 && position<mlist.size()) {
                            // The tap proceeds only while the shared flag is set, and clearing it
                            // here makes the following taps be ignored until it is set true again.
                            if (Hdyl.isOnItemClick) {
                                Hdyl.isOnItemClick = false;
                                // Converts the position within the page to an index in the full
                                // list; on page 1, position 4 gives 1 * 18 + 4 = 22.
                                int pos =  viewpager.getCurrentItem() * 18
                                        + position;
                                String city= mlist.get(pos).getName();
                                FragmentTransaction transaction=getActivity().getFragmentManager().beginTransaction();
                                radioChanAcitivity.createRadioInfoFragment(transaction,city);
                                transaction.commit();
                                // Records 2 as the current radio fragment in the player manager.
                                if (PlayerManager.RADIO_FRAGMENT_CURRENT != 2) {
                                    PlayerManager.RADIO_FRAGMENT_CURRENT = 2;
                                }
                            }
                        }
                    }
                });
                gvlist.add(gv);
            }
        }
        return gvlist;
    }

    /**
     * Opens the database before reading the province list from it.
     */
    private void init(View view) {
        viewpager = (ViewPager) view.findViewById(R.id.id_vp_radio_province);
        circleIcon = (CircleIndicator) view.findViewById(R.id.id_radio_indiacator_province);
        gvlist = new ArrayList<>();
        mlist = new ArrayList<>();
        DataBaseUtil.openDataBase(getActivity());
        mlist.addAll(DataBaseUtil.getProvince());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag set in onCreateView.
        radioChanAcitivity.isProvinceViewNow = false;
    }
}
