/*
 * Shows a guide screen while the device has no network and moves on to MainActivity as soon as
 * connectivity is seen. There are two ways out: a sticky NetDelayEvent with message 6 from the
 * cross-process event bus, and a check in onPostResume that the network type is nonzero. The
 * isStartMain flag lets only the first of these start MainActivity and finish. The views switch
 * between two guide states, and a text opens system settings so the user can turn networking on.
 */
package com.beltevik.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.broadcast.NetworkChangeReceiver;
import com.beltevik.common.GlideOptions;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.util.GlideLoading;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylLeaderActivity extends HdylBaseActivity {

    @BindView(R.id.iv_net_error)
    ImageView iv_net_error;
    @BindView(R.id.android)
    LinearLayout android_2;
    @BindView(R.id.net_2)
    LinearLayout net_2;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.plus)
    RelativeLayout plus;
    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    private Intent intent;
    /**
     * Set by whichever exit path runs first; both start() and onPostResume check it, so
     * MainActivity is launched once and finish() is called once.
     */
    private Boolean isStartMain = false;
    private GlideOptions glideOptions;
    /**
     * Becomes true once the second guide state has been shown; until then the close button does
     * nothing.
     */
    private boolean isShow = false;
    /**
     * Registered in initHdylViews and unregistered in onPause, but only when the activity is
     * finishing.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Sticky, so a NetDelayEvent posted before onStart registered this activity is still delivered
     * once it registers. It runs on the main thread because it starts an activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void start(NetDelayEvent event){
        switch (event.getMsg()){
            case 6:
                if (!isStartMain){
                    isStartMain = true;
                    startActivity(new Intent(HdylLeaderActivity.this, MainActivity.class));
                    // Drops the registration made in onStart before finishing, so no more events
                    // reach this closing activity.
                    if (HermesEventBus.getDefault().isRegistered(this)) {
                        HermesEventBus.getDefault().unregister(this);
                    }
                    finish();
                }
                break;
        }
    }

    private void registerBroadcast() {
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_leader;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because onStart runs again each time the user returns here, and the same
        // subscriber must not be registered twice.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);  //注册
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerBroadcast in initHdylViews; unregistering only when finishing keeps
        // the receiver active across ordinary pauses, such as opening the settings screen.
        if (isFinishing()) {
            unregisterReceiver(networkChangeReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, including the return from the settings screen opened by the
        // text click, so connecting there leads straight on.
        if (NetUtils.getNetWorkType(HdylLeaderActivity.this) != 0) {//如果有网络,activity返回之后就跳首页
            if (!isStartMain) {
                isStartMain = true;
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        // Options for the first guide image: resource-level disk caching and centre-inside
        // scaling.
        glideOptions = GlideOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerInside();
        // Switches to the second guide state: the plus_lead2 image, with net_2 and close shown and
        // android_2 and plus hidden.
        android_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GlideLoading.into(HdylLeaderActivity.this,
                        R.drawable.plus_lead2,
                        R.drawable.plus_lead2,
                        0,
                        HdylLeaderActivity.this.iv_net_error,
                        null);
                net_2.setVisibility(View.VISIBLE);
                android_2.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                isShow = true;
                plus.setVisibility(View.GONE);
            }
        });
        text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // API level 11 and above opens the general settings screen; older levels open the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reverses the android_2 click: back to the plus_lead image, with android_2 and
                // plus shown and net_2 and close hidden.
                if (isShow) {
                    net_2.setVisibility(View.GONE);
                    android_2.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                    GlideLoading.into(HdylLeaderActivity.this,
                            R.drawable.plus_lead,
                            R.drawable.plus_lead,
                            0,
                            HdylLeaderActivity.this.iv_net_error,
                            null);
                    plus.setVisibility(View.VISIBLE);
                }

            }
        });
        registerBroadcast();
        GlideLoading.into(iv_net_error, R.drawable.plus_lead, glideOptions, null);
        // iv_plus moves from its place to 40 px left and 40 px down over 1.5 s, then jumps back
        // and repeats without end; fill-after keeps the last frame applied.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -40f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 40f);
        translate.setDuration(1500);
        translate.setRepeatMode(Animation.RESTART);
        translate.setRepeatCount(Animation.INFINITE);
        set.addAnimation(translate);
        set.setFillAfter(true);
        // Shifts the view up by half of whatever height it reports at this point, before the
        // animation starts.
        iv_plus.offsetTopAndBottom(-iv_plus.getHeight() / 2);
        iv_plus.startAnimation(set);

    }

    @Override
    protected void loadHdylData() {

    }
}
