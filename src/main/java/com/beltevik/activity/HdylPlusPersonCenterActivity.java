/*
 * Hosts a personal-center screen that swaps fragments into one container (ll_fragmentContainer)
 * according to a numeric type, taken from the launching Intent, from saved preferences, or from
 * taps on the side tabs. initHdylVariable reads the type and the tab to highlight; loadHdylData,
 * which relies on that type, first shows the person fragment and then, unless type is -1, lets
 * initdata replace it with the fragment for that type. onClick refuses to switch tabs while any
 * Hdyl live or chat flag is set, and saves the chosen tab and type so a return from the settings
 * screen restores them. Camera and read/write permission requests gate the live and collection
 * pages; onPause and onKeyDown maintain the global Hdyl.isPerson flag.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.HdylCollectionAndSubscriptionFragment;
import com.beltevik.fragment.HdylIWantLiveFragment;
import com.beltevik.fragment.HdylPlusPersonFragment_Privacy;
import com.beltevik.fragment.HdylRechargeFragment;
import com.beltevik.fragment.HdylSocialContactFocusFragment;
import com.beltevik.fragment.HdylWalletFragment;
import com.beltevik.fragment.HdylpersonFragment;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.location.PermissionUtils;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

public class HdylPlusPersonCenterActivity extends HdylBaseActivity {
    private FragmentManager fragmentManager;
    /**
     * Page code that picks a fragment in initdata (1 to 9); -1 means none was given, so
     * loadHdylData leaves the person fragment in place.
     */
    private int type;

    HdylpersonFragment hdylpersonFragment;
    HdylCollectionAndSubscriptionFragment hdylCollectionAndSubscriptionFragment;
    HdylIWantLiveFragment hdylIWantLiveFragment;
    /**
     * Used only by loadHdylData; onClick and initdata each begin their own local transaction of
     * the same name.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Set by onKeyDown just before finish() so the onPause that follows does not set Hdyl.isPerson
     * back to true; nothing resets it to false.
     */
    private boolean backKeyLeaving;

    /**
     * Callback contract whose implementation is stored in mySendPosition through getSendPosition.
     */
    public interface SendPosition1 {
        public void givePosition(int position);

        public void setIsPlay(boolean isPlay);
    }

    public SendPosition1 mySendPosition;

    //实时变化topBar的信息
    private common_topbar topbar;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.ll_personal)
    LinearLayout ll_personal;
    @BindView(R.id.ll_social)
    LinearLayout ll_social;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    /**
     * The same four layouts as the single fields, in index order personal 0, social 1, money 2,
     * privacy 3, which is the position that selectColor and the "selectColor" preference refer to.
     */
    @BindViews({R.id.ll_personal, R.id.ll_social, R.id.ll_money, R.id.ll_privacy})
    LinearLayout[] llColor = new LinearLayout[4];

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_personal)
    ImageView iv_personal;
    @BindView(R.id.iv_social)
    ImageView iv_social;
    @BindView(R.id.iv_money)
    ImageView iv_money;
    @BindView(R.id.iv_privacy)
    ImageView iv_privacy;


    @OnClick({R.id.ll_back, R.id.ll_social, R.id.ll_money, R.id.ll_privacy, R.id.ll_personal})
    public void onClick(View v) {
        // loadHdylData normally sets the manager first; this covers a click that arrives before it
        // has run.
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        // Begun before the switch so that the single commit at the end applies whatever replace a
        // case added; the back and privacy cases add nothing and commit an empty transaction,
        // while the early returns skip the commit entirely.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_personal:
                // While isNowLiving is set, chatTip1 is shown; otherwise any of the chat or living
                // flags shows chatTip2. In both cases the page stays unchanged.
                if (Hdyl.isNowLiving) {//正在直播
                    dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip1));
                    return;
                } else {
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit || Hdyl.isLiving) {
                        dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip2));
                        return;
                    } else {
                        selectColor(0);
                        // Saved so that, when the activity is started again with fromSettingPage,
                        // initHdylVariable can restore the page. Example: tapping social stores
                        // tab 1 and type 2, and on return initdata(2) shows the collection
                        // fragment with tab 1 highlighted.
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "selectColor", 0);
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "PersonCenterType", 1);

                        // A new person fragment is built on every tap, whereas the collection and
                        // live fragments are reused once created.
                        hdylpersonFragment = new HdylpersonFragment();
                        fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylpersonFragment);
                    }
                }
                break;
            case R.id.ll_social:
                if (Hdyl.isNowLiving) {//正在直播
                    dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip1));
                    return;
                } else {
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit || Hdyl.isLiving) {
                        dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip2));
                        return;
                    } else {
                        selectColor(1);
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "selectColor", 1);
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "PersonCenterType", 2);
                        // The permission request runs asynchronously, and the fragment replace
                        // below does not wait for its result.
                        requestReadWrite();
                        if (hdylCollectionAndSubscriptionFragment == null) {
                            hdylCollectionAndSubscriptionFragment = new HdylCollectionAndSubscriptionFragment();
                        }
                        fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylCollectionAndSubscriptionFragment);
                    }
                }

                break;
            case R.id.ll_money:
                if (Hdyl.isNowLiving) {//正在直播
                    dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip1));
                    return;
                } else {
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit || Hdyl.isLiving) {
                        dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip2));
                        return;
                    } else {
                        selectColor(2);
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "selectColor", 2);
                        // Type 6 matches the camera-gated case in initdata, so a later restore
                        // also asks for the camera first.
                        PreferenceUtils.setPrefInt(HdylPlusPersonCenterActivity.this, "PersonCenterType", 6);
                        // The live fragment is added only inside this callback, on a separate
                        // transaction and after the permission is granted, so the outer
                        // transaction of this click commits empty.
                        com.beltevik.util.PermissionUtils.requestCameraPermission(HdylPlusPersonCenterActivity.this, new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted == true) {
                                    if (hdylIWantLiveFragment == null) {
                                        hdylIWantLiveFragment = new HdylIWantLiveFragment();
                                    }
                                    fragmentManager.beginTransaction().replace(R.id.ll_fragmentContainer, hdylIWantLiveFragment).commitAllowingStateLoss();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    Log.d(TAG, "拒绝了相机权限");
                                } else {
                                    //用户拒绝之后再弹出说明权限申请原因
                                    dialog.show2buttom(HdylPlusPersonCenterActivity.this, null, getString(R.string.not_camera_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View dislogView, TextView tv_title1, final TextView tv_title2, TextView tv_btn1, TextView tv_btn2) {
                                            //弹出App设置界面
                                            dialog.dismiss();
                                            PermissionUtils.openAppSettings();
                                        }
                                    }, null);

                                }
                            }
                        });

                    }
                }

                break;
            case R.id.ll_privacy:
                if (Hdyl.isNowLiving) {//正在直播
                    dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip1));
                    return;
                } else {
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit || Hdyl.isLiving) {
                        dialog.show1buttom_notitle(HdylPlusPersonCenterActivity.this, getString(R.string.chatTip2));
                        return;
                    } else {
                        // The privacy tab opens another activity and changes neither the highlight
                        // nor the saved preferences, so a return from there restores the tab
                        // chosen before it.
                        startActivity(new Intent(HdylPlusPersonCenterActivity.this, HdylPlusSettingActivity.class));
                    }
                }
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Gives the tab at position the hdyl_shape7 background and every other tab
     * hdyl_plus_selector8. For example, selectColor(2) highlights money; -1 or any value of 4 or
     * more highlights none.
     */
    private void selectColor(int position) {
        int size = llColor.length;
        for (int i = 0; i < size; i++) {
            if (position == i) {
                llColor[i].setBackgroundResource(R.drawable.hdyl_shape7);
            } else {
                llColor[i].setBackgroundResource(R.drawable.hdyl_plus_selector8);
            }
        }
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Stays -1 when no extra is supplied, so selectColor highlights no tab.
        int selectColorPos = -1;
        // After a return from settings, the defaults 1 and 0 restore the person page with its tab
        // highlighted if nothing was saved yet.
        if (intent.getBooleanExtra("fromSettingPage", false)) {//从设置页返回回来的
            //取得fromSettingPage之前选择的type
            type = PreferenceUtils.getPrefInt(HdylPlusPersonCenterActivity.this, "PersonCenterType", 1);
            selectColorPos = PreferenceUtils.getPrefInt(HdylPlusPersonCenterActivity.this, "selectColor", 0);
        } else {//其他地方
            // Launches from elsewhere choose the page through the "type" extra; without it, type
            // is -1.
            type = getIntent().getIntExtra("type", -1);
            selectColorPos = intent.getIntExtra("selectColorPos", -1);
        }
        selectColor(selectColorPos);
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        // 初始化实时更新信息的topbar
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        // Loads the icon drawables for the back button and the four tabs into their image views.
        GlideLoading.into(this, R.drawable.hdyl_plus_personal5, 0, 0, iv_back, null);
        GlideLoading.into(this, R.drawable.hdyl_plus4, 0, 0, iv_personal, null);
        GlideLoading.into(this, R.drawable.hdyl_new_media_collect, 0, 0, iv_social, null);
        GlideLoading.into(this, R.drawable.hdyl_plus1, 0, 0, iv_money, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_more_setting, 0, 0, iv_privacy, null);
    }

    @Override
    protected void loadHdylData() {
        // The person fragment is committed first, and then initdata replaces it in a second
        // transaction. For example, type 3 ends on the wallet fragment, while type -1 stays on the
        // person fragment.
        fragmentManager = getFragmentManager();
        hdylpersonFragment = new HdylpersonFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylpersonFragment);
        fragmentTransaction.commitAllowingStateLoss();
        if (type != -1) {
            initdata(type);
        }
    }


    @Override
    public int intiLayout() {
        android.util.Log.d(TAG, "intiLayout() called");
        return R.layout.hdyl_plus_person_center;
    }

    /**
     * Maps a type to the fragment it places in the container, each time as a new instance. Any
     * type not listed commits an empty transaction. Callers outside this class can also use it to
     * switch the page.
     */
    public void initdata(int type) {
        HdylpersonFragment hdylPlusPersonFragment_person;
        HdylSocialContactFocusFragment mHdylSocialContactFocusFragment;
        HdylRechargeFragment hdylRechargeFragment;
        HdylWalletFragment hdylWalletFragment;
        HdylPlusPersonFragment_Privacy fragment_privacy;

        android.util.Log.e(TAG, "initdata: " + type);
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (type) {
            case 1://人
                hdylPlusPersonFragment_person = new HdylpersonFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylPlusPersonFragment_person);
                break;
            case 2://收藏
                // Same read/write request as the social tab; the collection fragment is added
                // without waiting for the answer.
                requestReadWrite();
                hdylCollectionAndSubscriptionFragment = new HdylCollectionAndSubscriptionFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylCollectionAndSubscriptionFragment);
                break;
            case 3://钱
                hdylWalletFragment = new HdylWalletFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylWalletFragment);
                break;
            case 4://隐私
                fragment_privacy = new HdylPlusPersonFragment_Privacy();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, fragment_privacy);
                break;
            case 5:
                hdylRechargeFragment = new HdylRechargeFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylRechargeFragment, "hdylRechargeFragment");
                // Only type 5 goes onto the back stack, and it uses the tag
                // "hdylRechargeFragment", whereas types 7 and 9 share "hdylRechargeFragments".
                // Lookups by tag must use the matching spelling.
                fragmentTransaction.addToBackStack(null);
                break;
            case 6:
                com.beltevik.util.PermissionUtils.requestCameraPermission(HdylPlusPersonCenterActivity.this, new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted == true) {
                            // Unlike onClick, a new live fragment is always created here,
                            // replacing any one cached in the field.
                            hdylIWantLiveFragment = new HdylIWantLiveFragment();
                            fragmentManager.beginTransaction().replace(R.id.ll_fragmentContainer, hdylIWantLiveFragment).commitAllowingStateLoss();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d(TAG, "拒绝了相机权限");
                        } else {
                            //用户拒绝之后再弹出说明权限申请原因
                            dialog.show2buttom(HdylPlusPersonCenterActivity.this, null, getString(R.string.not_camera_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View dislogView, TextView tv_title1, final TextView tv_title2, TextView tv_btn1, TextView tv_btn2) {
                                    //弹出App设置界面
                                    dialog.dismiss();
                                    PermissionUtils.openAppSettings();
                                }
                            }, null);

                        }
                    }
                });
                break;
            case 7://继续充值
                hdylRechargeFragment = new HdylRechargeFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylRechargeFragment, "hdylRechargeFragments");
                break;
            case 8:
                mHdylSocialContactFocusFragment = new HdylSocialContactFocusFragment();
                fragmentTransaction.replace(R.id.ll_fragmentContainer, mHdylSocialContactFocusFragment);
                break;
            case 9:
                // Built through the newInstance factory with false, while type 7 uses the
                // no-argument constructor; both use the same tag.
                hdylRechargeFragment = HdylRechargeFragment.newInstance(false);
                fragmentTransaction.replace(R.id.ll_fragmentContainer, hdylRechargeFragment, "hdylRechargeFragments");
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if it runs after the activity state is saved, but
        // the change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        android.util.Log.d(TAG, "onStart() called");
        //开启实时信息监听
        if (topbar != null) {
            // The null check covers a start that happens before initHdylViews has created the
            // topbar; start and stop are paired across onStart and onStop.
            topbar.start();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        android.util.Log.d(TAG, "onStop() called");
        //关闭实时信息监听
        if (topbar != null) {
            topbar.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clears the global flag and marks the exit before finish(), so the onPause triggered
            // by finishing keeps the flag false.
            Hdyl.isPerson = false;
            backKeyLeaving = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.d(TAG, "onResume() called");
        // When the screen is already finishing, the tab icons are released instead of kept.
        if (isFinishing()) {
            iv_back.setImageDrawable(null);
            iv_personal.setImageDrawable(null);
            iv_social.setImageDrawable(null);
            iv_money.setImageDrawable(null);
            iv_privacy.setImageDrawable(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "onPause() called");
        // Hdyl.isPerson is set whenever this screen pauses, except when the back key cleared it.
        if (!backKeyLeaving) {
            Hdyl.isPerson = true;
        }
    }

    /**
     * Stores the callback, replacing any that was set earlier.
     */
    public void getSendPosition(SendPosition1 sendPosition) {

        mySendPosition = sendPosition;

    }

    /**
     * 请求读写权限
     */
    private void requestReadWrite() {
        // On a grant, common.initSomeMethod runs only if its isInitSomeMethod flag is still false.
        // Unlike the camera path, every denial here shows the settings dialog.
        com.beltevik.util.PermissionUtils.requestReadWritePermission(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean == true) {
                    if (common.isInitSomeMethod == false) {
                        common.initSomeMethod();
                    }
                } else {
                    Log.d(TAG, "拒绝了读写权限");
                    dialog.show2buttom(HdylPlusPersonCenterActivity.this, null, getString(R.string.not_read_write_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View dislogView, TextView tv_title1, final TextView tv_title2, TextView tv_btn1, TextView tv_btn2) {
                            //弹出App设置界面
                            dialog.dismiss();
                            PermissionUtils.openAppSettings();
                        }
                    }, null);
                }
            }
        });
    }
}
