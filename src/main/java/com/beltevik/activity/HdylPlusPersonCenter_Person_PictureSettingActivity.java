/*
 * Shows the picture-settings screen of the personal center, where three tab rows (head, cover,
 * live background) and the back and more-settings rows sit above a fragment container. onCreate
 * reads the int extra "type". After initView has wired every row to one shared MyClickListener,
 * initdata opens the matching tab, and later taps go through MyClickListener, which repeats the
 * same per-tab steps. The head and live-background tabs highlight their row and swap a fragment
 * into ll_fragmentContainer, while the cover tab starts HdylMapAcitivity and finishes this screen.
 * The top bar is started and stopped with the activity's visible lifecycle.
 */
package com.beltevik.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltevik.R;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.HdylPlusPersonCenter_Person_SetBg_Fragment;
import com.beltevik.fragment.HdylPlusPersonCenter_Person_SetHead_Fragment;
import com.beltevik.util.GlideLoading;

/**
 *   用户中心  上方图片界面
 */
public class HdylPlusPersonCenter_Person_PictureSettingActivity extends HdylBaseActivity {

    /**
     * Obtained in onCreate before initView and initdata run; initdata and the click listener both
     * begin their transactions from it, so it must be set first.
     */
    private FragmentManager fragmentManager;
    /**
     * One instance shared by every clickable row; it must exist before initView, which hands it to
     * each row.
     */
    private MyClickListener myClickListener;
    private common_topbar topbar;
    /**
     * The three tab rows are kept as fields because each tab switch repaints all three
     * backgrounds.
     */
    private LinearLayout ll_setHead;
    private LinearLayout ll_setCover;
    private LinearLayout ll_setLiveBg;

    /**
     * Returns the layout that holds every id looked up in initView; onCreate calls findViewById
     * right after super.onCreate without setting content here, so that layout must be in place
     * once super.onCreate returns.
     */
    @Override
    public int intiLayout() {
        return R.layout.hdyl_plus_person_center_person_picture_setting;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadHdylData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which matches no case in initdata: no row is highlighted, no
        // fragment is added and the container stays empty until a tab is tapped.
        int type = getIntent().getIntExtra("type",-1);
        fragmentManager = getFragmentManager();
        myClickListener = new MyClickListener();
        // initView must run before initdata, since initdata sets backgrounds on the row fields
        // that initView assigns.
        initView();
        initdata(type);
    }

    public void initView() {

        topbar = common_topbar.create((ViewGroup)findViewById(R.id.rl_topBar));
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(myClickListener);
        ll_setHead = (LinearLayout) findViewById(R.id.ll_setHead);
        ll_setHead.setOnClickListener(myClickListener);
        ll_setCover = (LinearLayout) findViewById(R.id.ll_setCover);
        ll_setCover.setOnClickListener(myClickListener);
        ll_setLiveBg = (LinearLayout) findViewById(R.id.ll_setLiveBg);
        ll_setLiveBg.setOnClickListener(myClickListener);
        LinearLayout ll_moreSetting = (LinearLayout) findViewById(R.id.ll_moreSetting);
        ll_moreSetting.setOnClickListener(myClickListener);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        ImageView iv_cover = (ImageView) findViewById(R.id.iv_cover);
        ImageView iv_livebg = (ImageView) findViewById(R.id.iv_livebg);
        ImageView iv_setting = (ImageView) findViewById(R.id.iv_setting);

        GlideLoading.into(this,R.drawable.hdyl_plus_personal5,0,0,iv_back,null);
        GlideLoading.into(this,R.drawable.hdyl_plus4,0,0,iv_head,null);
        GlideLoading.into(this,R.drawable.hdyl_plus_live_bgicon,0,0,iv_livebg,null);
        GlideLoading.into(this,R.drawable.hdyl_plus_more_setting,0,0,iv_setting,null);
    }

    /**
     * The chosen row gets hdyl_shape7 and the other two get hdyl_shape5, so exactly one row looks
     * selected; for example, type 3 paints ll_setLiveBg with shape7 and the other two with shape5,
     * then queues the SetBg fragment.
     */
    public void initdata(int type) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (type) {
            case 1:
                //设置头像界面
                ll_setHead.setBackgroundResource(R.drawable.hdyl_shape7);
                ll_setCover.setBackgroundResource(R.drawable.hdyl_shape5);
                ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape5);

                HdylPlusPersonCenter_Person_SetHead_Fragment head_fragment= new HdylPlusPersonCenter_Person_SetHead_Fragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, head_fragment);
                break;
            case 2:
                //设置封面界面
                ll_setCover.setBackgroundResource(R.drawable.hdyl_shape7);
                ll_setHead.setBackgroundResource(R.drawable.hdyl_shape5);
                ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape5);
                // The cover tab adds no fragment; this screen closes and HdylMapAcitivity is shown
                // instead.
                startActivity(new Intent(this, HdylMapAcitivity.class));
                finish();
                break;
            case 3:
                //设置直播信息界面
                ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape7);
                ll_setCover.setBackgroundResource(R.drawable.hdyl_shape5);
                ll_setHead.setBackgroundResource(R.drawable.hdyl_shape5);
                HdylPlusPersonCenter_Person_SetBg_Fragment info_fragment = new HdylPlusPersonCenter_Person_SetBg_Fragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, info_fragment);
                break;
        }

        // Committed with state loss allowed, so it does not throw if the activity's state was
        // already saved; for type 2 or an unmatched type the transaction is empty.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Handles all five rows; the three tab branches repeat initdata's highlight-and-replace steps,
     * so a tap and the opening extra leave the screen in the same state.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_setHead:
                    ll_setHead.setBackgroundResource(R.drawable.hdyl_shape7);
                    ll_setCover.setBackgroundResource(R.drawable.hdyl_shape5);
                    ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape5);

                    HdylPlusPersonCenter_Person_SetHead_Fragment head_fragment= new HdylPlusPersonCenter_Person_SetHead_Fragment();
                    fragmentTransaction.replace(R.id.ll_fragmentContainer, head_fragment);
                    // A plain commit, unlike initdata's, so it throws if the activity's state has
                    // already been saved.
                    fragmentTransaction.commit();
                    break;
                case R.id.ll_setCover:
                    ll_setCover.setBackgroundResource(R.drawable.hdyl_shape7);
                    ll_setHead.setBackgroundResource(R.drawable.hdyl_shape5);
                    ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape5);
                    startActivity(new Intent(HdylPlusPersonCenter_Person_PictureSettingActivity.this,HdylMapAcitivity.class));
                    finish();
                    break;
                case R.id.ll_setLiveBg:
                    ll_setLiveBg.setBackgroundResource(R.drawable.hdyl_shape7);
                    ll_setCover.setBackgroundResource(R.drawable.hdyl_shape5);
                    ll_setHead.setBackgroundResource(R.drawable.hdyl_shape5);
                    HdylPlusPersonCenter_Person_SetBg_Fragment info_fragment = new HdylPlusPersonCenter_Person_SetBg_Fragment();
                    fragmentTransaction.replace(R.id.ll_fragmentContainer, info_fragment);
                    fragmentTransaction.commit();
                    break;
                case R.id.ll_moreSetting:
                    // More settings opens on top of this screen without finishing it, so going
                    // back returns here.
                    startActivity(new Intent(HdylPlusPersonCenter_Person_PictureSettingActivity.this,HdylPlusSettingActivity.class));

                    break;
            }
        }
    }

    /**
     * topbar is created in initView during onCreate, which always precedes onStart, so it is set
     * here; start and stop are paired with the activity's visibility.
     */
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
}
