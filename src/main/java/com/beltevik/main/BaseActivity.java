/*
 * Base screen for the app's activities, with setup, drawer handling and the incoming live-call
 * prompt. onCreate registers the activity, makes sure the media service runs, sets the Hdyl flags
 * from the class name, then calls the subclass hooks initVariable, initViews and loadData in that
 * order. A DrawerLayout handed to setDrawerLayout gets a right drawer that follows the left one.
 * showLiveCost, startRingtone, startHdyl and dismissHdylDialog share mHdylDialog and mRingtone:
 * the dialog rings while shown, and accepting posts a request and then opens the chat screen.
 */
package com.beltevik.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.MainActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.ui.view.ModeRightVIew;
import com.beltevik.util.Log;
import com.beltevik.util.ViewUtils;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    /**
     * Set when the object is built and set again in onCreate; onCreate compares it to class names
     * and onDriveModeEvent matches it against the running activity name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Reflection handles shared by all drawer listener callbacks; each callback looks the method
     * up again before using it.
     */
    private Method mMethod;
    private Class workerClass;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isTop;
    private DrawerLayout drawerLayout;
    public HdylDialog mHdylDialog;
    private MediaPlayer mRingtone;
    /**
     * Reused by startHdyl's network callback for each screen it opens.
     */
    Intent intent;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if (name.equals(LAYOUT_FRAMELAYOUT))
        {
            view = new AutoFrameLayout(context, attrs);
        }

        if (name.equals(LAYOUT_LINEARLAYOUT)){
            view = new AutoLinearLayout(context, attrs);
        }

        if (name.equals(LAYOUT_RELATIVELAYOUT)){
            view = new AutoRelativeLayout(context, attrs);
        }
        if (view != null)
        {
            return view;
        }
        return super.onCreateView(name, context, attrs);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are added before the subclass hooks run, so the layout built in
        // initViews can extend under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The matching removeActivity is in onDestroy.
        ActivityCollector.addActivity(this, this.getClass());
        if(!common.isServiceRunning()){
            startService(new Intent(getApplicationContext(), MediaPlayerService.class));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TAG = getClass().getSimpleName();
        // Only these four class names set Hdyl.needPlay to true, and only the map screen sets
        // Hdyl.isMap. Because each onCreate overwrites both statics, they describe the most
        // recently created screen.
        if ("HdylPlusMediaActivity".equals(TAG)||"RadioChanAcitivity".equals(TAG)
                ||"MusicPlayActivity".equals(TAG)||"MusicListActivity".equals(TAG)){
            Hdyl.needPlay = true;
        } else {
            Hdyl.needPlay = false;
        }
        if ("HdylMapAcitivity".equals(TAG)) {
            Hdyl.isMap = true;
        } else {
            Hdyl.isMap = false;
        }

        // Subclass hooks: variables first, then views, which may use them, then data loading into
        // those views.
        initVariable();

        initViews(savedInstanceState);

        loadData();

        // Runs after the views exist, so it only affects resources looked up later.
        setLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        isTop = true;
    }



    @Override
    protected void onPause() {
        super.onPause();

        isTop = false;
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Leaving with the left drawer open would show it still open when the screen returns, so
        // it is closed here.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed first so this dismissal does not call startRingtone("stop"); the
        // player is released directly below instead.
        if (mHdylDialog != null) {
            mHdylDialog.setOnDismissListener(null);
        }
        dismissHdylDialog();
        // Guarded by the same lock as startRingtone, so release cannot overlap a start or stop
        // call.
        synchronized (this) {
            if (mRingtone != null) {
                mRingtone.release();
                mRingtone = null;
            }
        }

        drawerLayout = null;

        ActivityCollector.removeActivity(this);

        // Runs for every destroyed subclass, not just the player screens.
        PlayerManager.removeLastChannel();
    }

    protected void stopBroadcast() {
        sendBroadcast(new Intent("com.beltevik.back.stop_reconnect_websocket"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere in the window restarts the drive-mode alarm before the event goes
        // on to the views.
        common.resetDriveModeAlarm();
        return super.dispatchTouchEvent(ev);
    }

    public void setDrawerLayout(final DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        // The right drawer cannot be opened by its own swipe; it only moves through the slide
        // callback below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 通过反射让右侧抽屉跟随左侧抽屉的偏移量移动
                try {
                    // The offset and move calls are non-public members of the support
                    // DrawerLayout, so they are reached by reflection on each callback. Offsets
                    // run from 0 (closed) to 1 (fully open).
                    workerClass = Class.forName("android.support.v4.widget.DrawerLayout");
                    mMethod = workerClass.getDeclaredMethod("findDrawerWithGravity", int.class);
                    mMethod.setAccessible(true);
                    View rightMenu = (View) mMethod.invoke(drawerLayout,
                            Gravity.END);
                    View leftMenu = (View) mMethod.invoke(drawerLayout,
                            Gravity.START);
                    mMethod = workerClass.getDeclaredMethod("getDrawerViewOffset", View.class);
                    mMethod.setAccessible(true);
                    // Example: with the left drawer 40% open, leftOffset is 0.4, and the right
                    // drawer is moved to 0.4 as well, so both slide in together.
                    final float leftOffset = (float) mMethod.invoke(drawerLayout, leftMenu);
                    Log.e("incar", leftOffset + "--");
                    // The move is skipped when no drawer has END gravity.
                    if (rightMenu != null) {
                        mMethod = workerClass.getDeclaredMethod("moveDrawerToOffset", View.class, float.class);
                        mMethod.setAccessible(true);
                        mMethod.invoke(drawerLayout, rightMenu, leftOffset);
                        rightMenu.setVisibility(View.VISIBLE);
                        rightMenu.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // 抽屉打开时显示右侧栏背景
                try {
                    workerClass = Class.forName("android.support.v4.widget.DrawerLayout");
                    mMethod = workerClass.getDeclaredMethod("findDrawerWithGravity", int.class);
                    mMethod.setAccessible(true);
                    // The right drawer is cast to ModeRightVIew; a failed lookup or cast is caught
                    // below and only logged.
                    View rightMenu = (View) mMethod.invoke(drawerLayout,
                            Gravity.END);
                    ((ModeRightVIew)rightMenu).openBg();
                } catch (Exception e) {
                    android.util.Log.e("setDrawerLayout", "onDrawerOpened: " + e.getMessage());
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // 抽屉关闭时隐藏右侧栏背景
                try {
                    workerClass = Class.forName("android.support.v4.widget.DrawerLayout");
                    mMethod = workerClass.getDeclaredMethod("findDrawerWithGravity", int.class);
                    mMethod.setAccessible(true);
                    View rightMenu = (View) mMethod.invoke(drawerLayout,
                            Gravity.END);
                    ((ModeRightVIew)rightMenu).closeBg();
                } catch (Exception e) {
                    android.util.Log.e("setDrawerLayout", "onDrawerClosed: " + e.getMessage());
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // 开始拖动时显示右侧栏背景
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    try {
                        workerClass = Class.forName("android.support.v4.widget.DrawerLayout");
                        mMethod = workerClass.getDeclaredMethod("findDrawerWithGravity", int.class);
                        mMethod.setAccessible(true);
                        View rightMenu = (View) mMethod.invoke(drawerLayout,
                                Gravity.END);

                        ((ModeRightVIew)rightMenu).openBg();
                    } catch (Exception e) {
                        android.util.Log.e("setDrawerLayout", "onDrawerOpened: " + e.getMessage());
                    }

                }
            }
        });

    }


    /**
     * 开始振铃或取消振铃
     *
     * @param ident "start" - 开始振铃，"stop" - 取消振铃
     */
    public void startRingtone(String ident) {
        // The switch runs while holding the activity's lock. A null ident throws on the String
        // switch, and any string other than "start" or "stop" does nothing.
        synchronized (this) {
            switch (ident) {
                case "start":
                    try {
                        // Each "start" plays on a fresh MediaPlayer. An old one is stopped if it
                        // is playing and then released, so two ringtones never play at once.
                        if (mRingtone == null) {
                            mRingtone = new MediaPlayer();
                        } else {
                            if (mRingtone.isPlaying()) {
                                mRingtone.stop();
                            }
                            mRingtone.release();
                            mRingtone = null;
                            mRingtone = new MediaPlayer();
                        }
                        AssetFileDescriptor fileDescriptor = getAssets().openFd("hdyl/hdyl_callin.mp3");
                        // The asset is read through its offset and length in the packaged file,
                        // then looped until a "stop" call.
                        mRingtone.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        mRingtone.setLooping(true);
                        mRingtone.prepare();
                        mRingtone.start();
                        fileDescriptor.close();

                    } catch (IOException e) {
                        android.util.Log.e(TAG, "startRingtone: " + e.getMessage());
                    } catch (IllegalStateException e) {
                        // After a state error the old player is dropped, and an unprepared new one
                        // is kept in mRingtone so a later call has an object to work with.
                        assert mRingtone != null;
                        mRingtone.release();
                        mRingtone = null;
                        mRingtone = new MediaPlayer();
                    }
                    break;
                case "stop":
                {
                    // Stopping keeps the player object; the next "start" releases it and builds a
                    // new one.
                    if(mRingtone!=null) {
                        android.util.Log.e(TAG, "startRingtone: 2");
                        mRingtone.stop();
                    }else {
                        mRingtone = new MediaPlayer();
                        mRingtone.stop();
                        mRingtone.release();
                        mRingtone = null;
                        android.util.Log.e(TAG, "startRingtone: 3");
                    }
                }

                break;
            }
        }
    }

    public abstract void openDrawerListener();



    /**
     * 显示约播等待确认提示框
     */
    public void showLiveCost(String json) {
        // Any earlier prompt is closed first. That sets mHdylDialog to null, so the constructor
        // below receives null as its second argument.
        dismissHdylDialog();
        startRingtone("start");
        // The caller's details come from the Hdyl static fields, not from the json argument.
        Hdyl.infoOne = new LiveInfoJson(Hdyl.from_id, Hdyl.nick, Hdyl.head, Hdyl.tags, Hdyl.sex);
        mHdylDialog = new HdylDialog(this, mHdylDialog);

        mHdylDialog.showLiveCost(mHdylDialog, Hdyl.infoOne, false,
                new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        // Refuse button: it sends act=ltrefuse to the caller. The dialog closes at
                        // once without waiting for the reply, and only a status of 0 shows a
                        // failure note.
                        RequestParams params = new RequestParams();
                        params.add("act", "ltrefuse")
                                .add("to", Hdyl.from_id);
                        Net.post("http://api.carlive.example//hdyl/act", params, new NoParser(),
                                new Net.Callback<String>() {

                                    @Override
                                    public void callback(Result<String> result) {
                                        if (result.getStatus() == 0) {
                                            // 网络访问失败
                                            common.shownote("取消失败，请检查您的网络");
                                        }
                                    }

                                }, "BaseActivity");
                        mHdylDialog.dismiss();
                    }
                }, new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        // Accept button. Closing the dialog fires the dismiss listener, which
                        // stops the ringtone.
                        mHdylDialog.dismiss();
                        // When the app is in the background, its task is brought to the front
                        // first, and startHdyl runs 1000 ms later instead of right away.
                        if (Hdyl.isAppBackground()) {
                            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                            if (am != null) {
                                am.moveTaskToFront(Hdyl.INCAR_TASK_ID, ActivityManager.MOVE_TASK_WITH_HOME);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startHdyl(Hdyl.from_id);
                                }
                            }, 1000);
                            return;
                        }
                        // Every branch here calls startHdyl the same way.
                        if (common.getInstance().getCurrentActivity() instanceof HdylBaseActivity) {
                            startHdyl(Hdyl.from_id);
                        } else {
                            if ("MainActivity".equals(common.getInstance().getCurrentActivity().getClass().getSimpleName())){
                                startHdyl(Hdyl.from_id);
                            }else {
                                startHdyl(Hdyl.from_id);
                            }

                        }
                    }
                });

        // Every way the dialog closes, whether a button, the timeout or dismissHdylDialog, stops
        // the ringtone through this listener.
        mHdylDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startRingtone("stop");
            }
        });

        // The dialog closes itself after 20000 ms (20 s). The delayed call acts only if this
        // dialog is still the one held in mHdylDialog.
        final HdylDialog shownDialog = mHdylDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHdylDialog == shownDialog) {
                    dismissHdylDialog();
                }
            }
        }, 20000);
    }

    /**
     * 开始约播
     *
     * @param to 约播对方
     */
    public void startHdyl(String to) {

        // Sends act=ltaccept to the other party. A reply with status 1 is the only one acted on;
        // any other status leaves the screen as it is.
        RequestParams params = new RequestParams();
        params.add("act", "ltaccept").add("to", to);
        Net.post("http://api.carlive.example//hdyl/act", params, new NoParser(),
                new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            // An open chat screen is switched into the call directly. Otherwise
                            // the map or main screen is started with receive=true, chosen by
                            // common.isMapOrMain().
                            if (common.getInstance().getCurrentActivity() instanceof HdylBaseActivity) {
                                ((HdylBaseActivity) common.getInstance().getCurrentActivity()).chatChat(1);
                            } else {
                                if(common.isMapOrMain()){
                                    intent = new Intent(BaseActivity.this, HdylMapAcitivity.class);
                                }else {
                                    intent = new Intent(BaseActivity.this, MainActivity.class);
                                }
                                intent.putExtra("receive", true);
                                startActivity(intent);
                            }
                        }
                    }
                }, "BaseActivity");
    }

    /**
     * 取消约播提示框
     */
    public void dismissHdylDialog() {
        // Works when no dialog exists, and mHdylDialog is left null in every case, so the timeout
        // in showLiveCost will not act on a closed dialog.
        if (mHdylDialog != null && mHdylDialog.isShowing()) {
            mHdylDialog.dismiss();
        }
        mHdylDialog = null;
    }

    /**
     * 获取正在运行的Activity的名字
     */
    public String getRunningActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        String runningActivity = null;
        if (am != null) {
            // Reads the top activity of the first running task; the result is null only when the
            // ActivityManager service is unavailable.
            runningActivity = am.getRunningTasks(1).get(0).topActivity
                    .getClassName();
        }

        return runningActivity;
    }

    /**
     * Initialize variables.
     */
    protected abstract void initVariable();

    /**
     * Initialize views.
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Load data.
     */
    protected abstract void loadData();

    /**
     * Typed find-by-id; T is inferred from the variable the result is assigned to, so a wrong type
     * fails at the assignment.
     */
    public <T extends View> T $(int resId) {
        return ViewUtils.findViewById(this, resId);
    }

    public <T extends View> T $(View view, int resId) {
        return ViewUtils.findViewById(view, resId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriveModeEvent(OpenDriveModeEvent event) {
        // The drawer opens only if the event asks for it and the running top activity's class name
        // contains this activity's simple name. For example, TAG "MainActivity" matches
        // "com.beltevik.activity.MainActivity". In every other case the left drawer is closed.
        if (event.isOpen && getRunningActivityName(this) != null && getRunningActivityName(this).contains(TAG)) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    public void setLanguage() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Resets the resource configuration to the device's current default locale, so later
        // string lookups follow it.
        config.locale = Locale.getDefault();
        resources.updateConfiguration(config, dm);
    }

    /**
     * 获取页面底层视图
     */
    public static View getRootView(Activity context)
    {
        // Returns the first child of the content frame, that is, the root of the layout set with
        // setContentView, or null if nothing has been set.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);

    }
}
