/*
 * Shows radio areas as pages of grids in a ViewPager with a circle indicator, fetched from the
 * network rather than a local database. loadData attaches the pager adapter to an empty page list
 * first, and the network callback later fills that same list and refreshes the adapter. A tap
 * passes the area id of the tapped item to the host RadioActivity to open its channel list. Each
 * page holds 18 areas in 6 columns.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.RadioActivity;
import com.beltevik.adapter.MyViewPagerAdapter;
import com.beltevik.adapter.RadioProvinceNewAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ProvinceNewBean;
import com.beltevik.ui.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class RadioProvinceNewFragment extends HdylBaseFragment {

    @BindView(R.id.id_vp_radio_province)
    ViewPager viewpager;
    @BindView(R.id.id_radio_indiacator_province)
    CircleIndicator circleIcon;
    private List<GridView> gvlist ;
    private List<ProvinceNewBean.ProvinceInfo> mlist ;
    private MyViewPagerAdapter vpAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_province;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host as mActivity; later code casts it back to RadioActivity.
        mActivity = (RadioActivity) activity;
    }

    @Override
    public void loadData(Bundle args) {
        gvlist = new ArrayList<>();
        mlist = new ArrayList<>();
        // The adapter keeps this gvlist instance, which initGVList later clears and refills, so
        // the pager sees new pages after notifyDataSetChanged.
        vpAdapter = new MyViewPagerAdapter(mActivity, gvlist);
        viewpager.setAdapter(vpAdapter);
        circleIcon.setViewPager(viewpager);
        viewpager.setOffscreenPageLimit(3);
        loadData();
    }

    private void loadData() {
        Net.post("http://api.radiohub.example//system/getRadio",
                        new RequestParams("act", "area_type"), new ObjectParser<ProvinceNewBean>(null) {}, new Net.Callback<ProvinceNewBean>() {
                            @Override
                            public void callback(Result<ProvinceNewBean> result) {
                                // Only status 1 updates the list; on any other status the pager
                                // stays as it was.
                                if (result.getStatus() == 1) {
                                    mlist.clear();
                                    mlist.addAll(result.getResult().getData());
                                    // The response can arrive after the fragment has left its
                                    // activity; building grids calls getResources, which needs the
                                    // fragment to be attached.
                                    if (mActivity != null && !mActivity.isFinishing() && isAdded()) {
                                        initGVList(mActivity, gvlist, mlist);
                                        vpAdapter.notifyDataSetChanged();
                                        if (viewpager != null && circleIcon != null) {
                                            // Binds the indicator again so its dots match the new
                                            // page count.
                                            circleIcon.setViewPager(viewpager);
                                        }
                                    }
                                }
                            }
                        }, "省份");


    }

    /**
     * Same paging as the database version: ceil(size / 18.0) pages, each adapter given its page
     * index; 40 areas give 3 pages of 18, 18 and 4.
     */
    private List<GridView> initGVList(Context context, List<GridView> gvlist, List<ProvinceNewBean.ProvinceInfo> mlist) {
        gvlist.clear();
        if (mlist.size() != 0) {
            int pageCount = (int) Math.ceil(mlist.size() / 18.0);// Math.ceil(x);返回大于等于x的最小整数 即向上取整
            for (int i = 0; i < pageCount; i++) {
                GridView gv = new GridView(context);
                gv.setAdapter(new RadioProvinceNewAdapter(context, mlist, i));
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

                        if (mlist != null && !mlist.isEmpty() && position >= 0
                                && position < mlist.size()&&viewpager!=null) {

                            // The index in the full list is checked again because the last page
                            // can be short; with 20 areas, page 1 position 5 gives 23, which is
                            // out of range and ignored.
                            int pos = viewpager.getCurrentItem() * 18 + position;
                            if (pos<mlist.size()&&pos>=0)
                            {
                                FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                                ((RadioActivity)mActivity).createRadioInfoFragment(transaction, mlist.get(pos).getAreaId());
                            }
                        }
                    }
                });
                gvlist.add(gv);
            }
        }
        return gvlist;
    }

    public static RadioProvinceNewFragment newInstance(String keyword){
        RadioProvinceNewFragment fragment=new RadioProvinceNewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return fragment;
    }
}
