/*
 * Shows server-supplied items as pages of two-column grids inside a ViewPager. load and loadSort
 * post the same request, built from Hdyl.mType, Hdyl.mTid, the application's stored coordinates
 * and a login flag. On success they refill datas, rebuild gvLists through init with two items per
 * page, and send message 1 to MyHandler, which sets a fresh adapter over gvLists on viewPager.
 * loadSort also orders the items by ascending numeric distance before paging them. Tapping a grid
 * cell maps the current page and cell position to an item and passes it to a lazily created
 * HdylMRLPresenter. loadData must run before either load method completes, because their callbacks
 * call vpAdapter.notifyDataSetChanged.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.adapter.HdylSplendidAdapter;
import com.beltevik.adapter.MyViewPagerAdapter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.HdylFindBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.NoDoubleListItemClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.presenters.HdylMRLPresenter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 附近
 *
 */

public class HdylPlusLiveFragment extends HdylBaseFragment {

    /**
     * Pager adapter over gvLists; MyHandler replaces it after every successful load.
     */
    private MyViewPagerAdapter vpAdapter;
    /**
     * One GridView per page. init rebuilds this list in place, and every adapter created here
     * receives this same list instance.
     */
    private final List<GridView> gvLists = new ArrayList<>();
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private MyHandler myHandler;
    /**
     * The items on display. Each successful response clears and refills the list, and this same
     * list is handed to init, whose click listeners index into it.
     */
    private ArrayList<HdylSplendid> datas;
    /**
     * Created on the first item tap and reused for later taps.
     */
    private HdylMRLPresenter hdylMRLPresenter;


    public HdylPlusLiveFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hdyl_plus_nearby_fragment;
    }

    @Override
    public void loadData(Bundle bundle) {
        // Starts with an empty list and an adapter over the still-empty gvLists, so the pager has
        // no pages until a load succeeds.
        datas=new ArrayList<>();
        vpAdapter=new MyViewPagerAdapter(mActivity,gvLists);
        viewPager.setAdapter(vpAdapter);
        myHandler= new MyHandler(this);
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it alive;
     * a message that arrives after the fragment is gone or detached is ignored.
     */
    private static class MyHandler extends Handler {
        final  WeakReference<HdylPlusLiveFragment> mFragnemt;
        MyHandler(HdylPlusLiveFragment fragnemt) {
            mFragnemt = new WeakReference<HdylPlusLiveFragment>(fragnemt);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            HdylPlusLiveFragment f = mFragnemt.get();
            if (f != null && !f.isDetached()) {
                switch (msg.what) {
                    // Sets a new adapter instead of only notifying the old one, which makes the
                    // ViewPager rebuild its pages from the new contents of gvLists. This happens
                    // only when loadData has already created vpAdapter.
                    case 1:
                        if (f.vpAdapter != null) {
                            f.vpAdapter = new MyViewPagerAdapter(f.mActivity, f.gvLists);
                            if (f.viewPager!=null){
                                f.viewPager.setAdapter(f.vpAdapter);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the page grids from json. Only recyclerview_item_live_info is handled; any other
     * layout, or an empty json, leaves gvLists empty after the clear.
     */
    private void init(final List<HdylSplendid> json, Context context, final int PAGE_SIZE, final int layout) {
        gvLists.clear();
        switch (layout){
            case R.layout.recyclerview_item_live_info:
                if (json.size() == 0) return;
                // Rounds up so that a partial last page still gets a grid; for example, 5 items
                // with PAGE_SIZE 2 give 3 pages, and the last page holds one item.
                final int PageCount = (int) Math.ceil(json.size() * 1.0 / PAGE_SIZE);
                for (int i = 0; i < PageCount; i++) {
                    GridView gv = new GridView(context);
                    // Each grid's adapter receives the whole list together with its page index i
                    // and PAGE_SIZE.
                    HdylSplendidAdapter adapter = new HdylSplendidAdapter(mActivity, json, i, PAGE_SIZE,layout);
                    gv.setAdapter(adapter);
                    gv.setGravity(Gravity.CENTER_VERTICAL);
                    gv.setClickable(true);
                    gv.setFocusable(true);
                    gv.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除选中按钮背景
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    gv.setLayoutParams(lp);
                    gv.setNumColumns(2);
                    gv.setHorizontalSpacing(20);
                    gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gv.setOnItemClickListener(new NoDoubleListItemClickListener(1000) {
                        @Override
                        public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if (!json.isEmpty()) {
                                if (position >= 0 && position < json.size() ) {
                                    // The item index is the pager's current page times PAGE_SIZE
                                    // plus the cell position; for example, page 2, position 1 and
                                    // PAGE_SIZE 2 select item 5.
                                    HdylSplendid hdylSplendid=json.get(viewPager.getCurrentItem() * PAGE_SIZE + position);
                                    // An item with no link_id gets its uid as link_id before it is
                                    // passed to the presenter.
                                    if (hdylSplendid.getLink_id()==null){
                                        hdylSplendid.setLink_id(hdylSplendid.getUid());
                                    }
                                    if (hdylMRLPresenter==null){
                                        hdylMRLPresenter=new HdylMRLPresenter(mActivity);
                                    }
                                    hdylMRLPresenter.pickupInfomation(hdylSplendid,true);
                                }
                            }

                        }
                    });
                    gvLists.add(gv);
                }
                break;
        }

    }

    /**
     * Values of -1 in Hdyl.mType and Hdyl.mTid mean unset, so those parameters are left out of the
     * request.
     */
    public void load(){
        RequestParams requestParams = new RequestParams("act", "get_type_new");
        if (Hdyl.mType!=-1){
            requestParams.add("type",Hdyl.mType);
        }
        if (Hdyl.mTid!=-1){
            requestParams.add("tid",Hdyl.mTid);
        }
        requestParams.add("lng", InCarApplication.myLongitude).add("lat", InCarApplication.myLatitude);
        // The login flag "1" is sent only while Hdyl.isLoginIliveSuccess is false.
        if (!Hdyl.isLoginIliveSuccess)
            requestParams.add("login", "1");
        // The empty braces create an anonymous subclass, so the type argument HdylFindBean stays
        // readable at runtime through the class's generic superclass.
        Net.post("http://api.live.example//hdylv2_4/find_new", requestParams, new ObjectParser<HdylFindBean>(null) {
        }, new Net.Callback<HdylFindBean>() {
            @Override
            public void callback(Result<HdylFindBean> result) {
                // Only status 1 with a non-null result and a non-null list updates the screen; any
                // other response leaves the previous items and pages in place.
                if (result.getStatus()==1) {
                    if (result.getResult()!=null){
                        if (result.getResult().getList()!=null) {
                            if (datas == null)
                                datas = new ArrayList<>();
                            else
                                datas.clear();
                            datas.addAll(result.getResult().getList());
                            init(datas,mActivity,2,R.layout.recyclerview_item_live_info);
                            vpAdapter.notifyDataSetChanged();
                            if (myHandler==null){
                                myHandler=new MyHandler(HdylPlusLiveFragment.this);
                            }
                            // The adapter swap is posted to the handler, which runs on the looper
                            // of the thread that created it in loadData, or in this callback if
                            // myHandler was still null.
                            myHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        },"获取频道数据");
    }

    /**
     * Same request as load, except that type and tid are sent as strings and the items are sorted
     * by distance before paging.
     */
    public void loadSort(){
        RequestParams requestParams = new RequestParams("act", "get_type_new");
        if (Hdyl.mType!=-1)
            requestParams.add("type",""+Hdyl.mType);
        if (Hdyl.mTid!=-1)
            requestParams.add("tid",""+Hdyl.mTid);
        requestParams.add("lng", InCarApplication.myLongitude).add("lat", InCarApplication.myLatitude);
        if (!Hdyl.isLoginIliveSuccess)
            requestParams.add("login", "1");
        Net.post("http://api.live.example//hdylv2_4/find_new", requestParams, new ObjectParser<HdylFindBean>(null) {
        }, new Net.Callback<HdylFindBean>() {
            @Override
            public void callback(Result<HdylFindBean> result) {
                if (result.getStatus()==1) {
                    if (result.getResult()!=null){
                        if (result.getResult().getList()!=null) {
                            if (datas == null)
                                datas = new ArrayList<>();
                            else
                                datas.clear();
                            ArrayList<HdylSplendid> json=result.getResult().getList();
                            if (json!=null){
                                // Sorts by dis in ascending order, and a dis value that is not
                                // numeric counts as 0, so those items come first; for example,
                                // "300", "abc" and "50" end up as "abc", "50", "300".
                                // Collections.sort is stable, so items with equal distances keep
                                // the server's order.
                                Collections.sort(json, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        long dis1,dis2;
                                        String Dis1=((HdylSplendid)o1).getDis();
                                        String Dis2=((HdylSplendid)o2).getDis();
                                        if (HdylCommonUtils.isNumeric(Dis1)){
                                            dis1=Long.parseLong(Dis1);
                                        }else {
                                            dis1=0;
                                        }
                                        if (HdylCommonUtils.isNumeric(Dis2)){
                                            dis2=Long.parseLong(Dis2);
                                        }else {
                                            dis2=0;
                                        }
                                        if (dis1 > dis2) {  //升序
                                            return 1;
                                        } else if (dis1 == dis2) {
                                            return 0;
                                        } else {
                                            return -1;
                                        }
                                    }
                                });
                                datas.addAll(json);
                                Log.e(TAG, "callback: "+datas.toString());
                                init(datas,mActivity,2,R.layout.recyclerview_item_live_info);
                                vpAdapter.notifyDataSetChanged();
                                if (myHandler==null){
                                    myHandler=new MyHandler(HdylPlusLiveFragment.this);
                                }
                                myHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
        },"获取频道数据");
    }


    /**
     * After detach on API 17 and above, the private mChildFragmentManager of android.app.Fragment
     * is set to null through reflection, so the framework creates a new child manager the next
     * time one is requested. Reflection errors are only printed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
