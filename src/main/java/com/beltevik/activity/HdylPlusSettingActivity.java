/*
 * Hosts a settings screen whose content area switches among four fragments, chosen by tapping five
 * LinearLayout entries. onCreate loads each entry's icon through GlideLoading and keeps the
 * FragmentManager; initView then builds the top bar and shows the privacy fragment first. click
 * and setDev each begin a new transaction that replaces whatever sits in
 * R.id.ll_fragmentContainer, and setSelect repaints the highlight to match. The top bar starts and
 * stops with the activity, and the back key clears Hdyl.isPerson before closing.
 */
package com.beltevik.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.DevCenterFragment;
import com.beltevik.fragment.HdylPlusPersonFragment_Privacy;
import com.beltevik.fragment.HdylPlusSysSetFragment;
import com.beltevik.fragment.Hdyl_AboutFragment;
import com.beltevik.fragment.UseGuideFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.util.GlideLoading;

public class HdylPlusSettingActivity extends HdylBaseActivity {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_gift)
    ImageView iv_gift;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_guide)
    ImageView iv_guide;
    @BindView(R.id.iv_aboutUs)
    ImageView iv_aboutUs;
    private common_topbar topbar;

    private FragmentManager fragmentManager;


    /**
     * setSelect indexes this array in the order listed: 0 is ll_back, 1 ll_gift, 2 ll_setting, 3
     * ll_guide, 4 ll_aboutUs.
     */
    @BindViews({R.id.ll_back,R.id.ll_gift,R.id.ll_setting,R.id.ll_guide,R.id.ll_aboutUs})
    LinearLayout[] linearLayouts=new LinearLayout[5];

    /*************      override     ***************/
    @Override public int intiLayout() {
        return R.layout.hdyl_plus_setting;
    }


    @Override protected void initHdylVariable(Bundle bundle) {

    }

    @Override protected void initHdylViews(Bundle bundle) {

    }

    @Override protected void loadHdylData() {

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The image views are used right after super.onCreate, so they must already be bound by
        // then.
        GlideLoading.into(HdylPlusSettingActivity.this
                ,R.drawable.hdyl_plus_personal5
                ,0,0,iv_back,null);



        GlideLoading.into(HdylPlusSettingActivity.this
                ,R.drawable.hdyl_plus4_4
                ,0,0,iv_gift,null);
        GlideLoading.into(HdylPlusSettingActivity.this
                ,R.drawable.hdyl_plus_more_setting
                ,0,0,iv_setting,null);
        GlideLoading.into(HdylPlusSettingActivity.this
                ,R.drawable.hdyl_plus_guide
                ,0,0,iv_guide,null);
        GlideLoading.into(HdylPlusSettingActivity.this
                ,R.drawable.hdyl_plus_home
                ,0,0,iv_aboutUs,null);


        // Must be set before initView, which starts the first transaction with it, and before any
        // click arrives.
        fragmentManager=getFragmentManager();

        initView();

    }

    /**
     * Each page entry marks its index and puts a new fragment in the container, replacing the old
     * one instead of stacking it. ll_back only finishes, so its transaction is committed with
     * nothing in it.
     */
    @OnClick({R.id.ll_back,R.id.ll_gift,R.id.ll_setting,R.id.ll_guide,R.id.ll_aboutUs})
    public void click(View view) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case   R.id.ll_gift:
                setSelect(1);
                HdylPlusPersonFragment_Privacy fragmentPrivacy = new HdylPlusPersonFragment_Privacy();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, fragmentPrivacy);
                break;
            case   R.id.ll_setting:
                setSelect(2);
                HdylPlusSysSetFragment hdylPlusSysSetFragment= new HdylPlusSysSetFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylPlusSysSetFragment);
                break;
            case   R.id.ll_guide:
                setSelect(3);
                UseGuideFragment useGuideFragment=new UseGuideFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, useGuideFragment);
                break;
            case  R.id.ll_aboutUs:
                setSelect(4);
                Hdyl_AboutFragment aboutSetFragment = new Hdyl_AboutFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, aboutSetFragment);
                break;
        }
        // Lets a tap that comes after the state was saved still switch pages, though that change
        // can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 切换到开发者中心界面
     */
    public void setDev() {
        // Unlike click, this does not call setSelect, so the highlight stays on whichever entry
        // was marked before.
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

        DevCenterFragment devCenterFragment=new DevCenterFragment();
        fragmentTransaction.replace(R.id.ll_fragmentContainer, devCenterFragment);

        fragmentTransaction.commit();
    }

    private void initView() {

        // 1.顶部工具栏
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        // Starting on position 1 makes the highlight agree with the privacy fragment shown below,
        // the same result as tapping ll_gift.
        setSelect(1);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        HdylPlusPersonFragment_Privacy fragmentPrivacy = new HdylPlusPersonFragment_Privacy();
        fragmentTransaction.replace(R.id.ll_fragmentContainer, fragmentPrivacy);
        fragmentTransaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        topbar.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        topbar.stop();
    }

    /**
     * Starting at 1 leaves ll_back's background alone. For position 3, ll_guide gets hdyl_shape7
     * and entries 1, 2 and 4 get hdyl_plus_selector8; a position of 0 or above 4 leaves every
     * entry on the selector.
     */
    private void setSelect(int position){
        int size=linearLayouts.length;
        for(int x=1;x<size;x++){
            if(x==position){
                linearLayouts[x].setBackgroundResource(R.drawable.hdyl_shape7);
            }else{
                linearLayouts[x].setBackgroundResource(R.drawable.hdyl_plus_selector8);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After clearing the flag and finishing, the event is still passed to the superclass,
        // whose result is returned.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Hdyl.isPerson = false;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
