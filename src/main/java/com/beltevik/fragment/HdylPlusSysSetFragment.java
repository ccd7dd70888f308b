/*
 * Shows and saves the user's system settings: driving mode, message push and pop-up switches,
 * display language, cache clearing, feedback dialogs and app update, plus play-time and data-usage
 * figures. onCreateView inflates the layout, and init wires the buttons and highlights each pair
 * from stored preferences. It then queues a handler message, and the handler fills the statistics
 * rows from PlayerManager. Each setting button writes its preference and recolours its group: one
 * button per group gets the selected drawable and the others get the plain one. A language change
 * also updates the Resources locale and restarts into HdylMapAcitivity.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.activity.HdylMapAcitivity;
import com.beltevik.activity.HdylPlusSettingActivity;
import com.beltevik.common.AppManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.hdyl.utils.LeaveMsgToSerDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.Myself;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.VersionUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Handles the on/off and language buttons itself through onClick; the dialog, cache and update
 * buttons go through a separate double-click-guarded listener built in init.
 */
public class HdylPlusSysSetFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private HdylPlusSettingActivity mActivity;
    private View view;
    private Button openModeIncar;
    private Button closeModeIncar;
    private Button btnMsgPushOn;
    private Button btnMsgPushOff;
    private Button btnMsgPopOn;
    private Button btnMsgPopOff;
    /**
     * Both directories are built in onCreateView, so the clear-cache dialog deletes exactly the
     * folders whose sizes were summed into cache_number.
     */
    private File ablumLrc;
    private File mp3Cache;
    /**
     * Preference keys for the two message switches; a missing value reads as false, so the "off"
     * button starts selected.
     */
    private static final String MESSAGE_PUSH = "MessagePush";
    private static final String MESSAGE_POP = "MessagePop";
    private TextView cache_number;
    private TextView shouting;
    private TextView liuliang;
    /**
     * Replaced with a new instance each time a feedback button is clicked.
     */
    private LeaveMsgToSerDialog mDialog;
    private LinearLayout Flow_Statistics;
    /**
     * Created in onCreateView and cleared in onDestroyView; a MyHandler holds only a weak
     * reference to this fragment.
     */
    private MyHandler handler;
    private LinearLayout time_Statistics;
    private Button btnLanguageZH_rCN;
    private Button btnLanguageZH_rHK;
    private Button btnLanguageEN;

    /**
     * The stored Language value is one of the three keys below; loadMessageButtonsStatus
     * highlights the simplified-Chinese button for any other value, including the empty default.
     */
    private static final String Language = "Language";
    private static final String LanguageZH_rCN = "LanguageZH_rCN";
    private static final String LanguageZH_rHK = "LanguageZH_rHK";
    private static final String LanguageEN = "LanguageEN";

    private final String TAG = HdylPlusSysSetFragment.class.getSimpleName();

    /**
     * Posts message 0 rather than updating directly, so the statistics rows are filled on the next
     * pass of the main looper, after onCreateView has returned.
     */
    private void setLiuliang() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HdylPlusSettingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sys, container, false);
        // Must exist before setLiuliang below, which sends to it.
        handler = new MyHandler(this);

        // init looks up every widget from view, so it has to run after the inflate.
        init();

        ablumLrc = new File(FileManager.AblumFilesDir);
        mp3Cache = new File(FileManager.MediaFilesDir);

        // Run after init so that MyHandler finds time_Statistics, shouting, liuliang and
        // Flow_Statistics already assigned.
        setLiuliang();

        // Sums the sizes of both cache folders and treats a missing folder as 0.
        try {
            long ablumLrcSize = 0;
            if (ablumLrc.exists()) {
                ablumLrcSize = FileManager.getFileSizes(ablumLrc);
            }
            long medialCacheSize = 0;
            if (mp3Cache.exists()) {
                medialCacheSize = FileManager.getFileSizes(mp3Cache);
            }

            long cacheSize = ablumLrcSize + medialCacheSize;

            // For example, lyrics at 0 bytes plus media at 3145728 bytes gives 3145728, which is
            // shown through FormetFileSize; a total of 0 shows the k0 string resource instead.
            if (cacheSize > 0) {
                cache_number.setText(FileManager.FormetFileSize(cacheSize));
            } else {
                cache_number.setText(R.string.k0);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        view.setOnClickListener(this);

        return view;
    }

    public static HdylPlusSysSetFragment newInstance() {
        return new HdylPlusSysSetFragment();
    }

    /**
     * Finds every widget and attaches the listeners. It then reads the saved preferences into the
     * button highlights and logs this app's traffic counters.
     */
    private void init() {
        Button cache = (Button) view.findViewById(R.id.cache);
        Button suggestions = (Button) view.findViewById(R.id.suggestions);
        Button text_message = (Button) view.findViewById(R.id.text_message);

        openModeIncar = (Button) view.findViewById(R.id.lowTune);
        closeModeIncar = (Button) view.findViewById(R.id.highTune);

        cache_number = (TextView) view.findViewById(R.id.cache_number);
        Flow_Statistics = (LinearLayout) view.findViewById(R.id.Flow_Statistics);
        time_Statistics = (LinearLayout) view.findViewById(R.id.time_Statistics);

        LinearLayout setting_id = (LinearLayout) view.findViewById(R.id.setting_id);
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView id_setting_id = (TextView) view.findViewById(R.id.id_setting_id);

        // The id row is hidden when there is no current user or the user has no id.
        if (Myself.get() == null || Myself.get().getId() == null) {
            setting_id.setVisibility(View.GONE);
        } else {
            id_setting_id.setText(Myself.get().getId());
        }

        // Both branches show the version name plus a suffix. That suffix depends on whether the
        // fixed address string contains "dev", and the branch only picks which pair of suffixes is
        // used.
        if (common.isXLVersion()) {
            try {
                String name = VersionUtil.getVersionName(getActivity()) + ("http://api.service.example/".contains("dev") ? "开发版" : "正式版");
                text.setText(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String name = VersionUtil.getVersionName(getActivity()) + ("http://api.service.example/".contains("dev") ? "测试版" : "正式版");
                text.setText(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Button update = (Button) view.findViewById(R.id.update);
        shouting = (TextView) view.findViewById(R.id.id_setting_tm);
        liuliang = (TextView) view.findViewById(R.id.id_setting_mb);
        btnMsgPushOn = (Button) view.findViewById(R.id.id_btn_set_msg_push_on);
        btnMsgPushOff = (Button) view.findViewById(R.id.id_btn_set_msg_push_off);
        // Pre-set highlights, which loadMessageButtonsStatus below resets and replaces from the
        // saved values.
        btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select_new);
        btnMsgPushOff.setBackgroundResource(R.drawable.button_shape);
        btnMsgPushOn.setOnClickListener(this);
        btnMsgPushOff.setOnClickListener(this);

        btnMsgPopOn = (Button) view.findViewById(R.id.id_btn_set_msg_pop_on);
        btnMsgPopOff = (Button) view.findViewById(R.id.id_btn_set_msg_pop_off);

        btnLanguageZH_rCN = (Button) view.findViewById(R.id.btnLanguageZH_rCN);
        btnLanguageZH_rHK = (Button) view.findViewById(R.id.btnLanguageZH_rHK);
        btnLanguageEN = (Button) view.findViewById(R.id.btnLanguageEN);
        btnLanguageZH_rCN.setOnClickListener(this);
        btnLanguageZH_rHK.setOnClickListener(this);
        btnLanguageEN.setOnClickListener(this);


        btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select_new);
        btnMsgPopOff.setBackgroundResource(R.drawable.button_shape);
        btnMsgPopOn.setOnClickListener(this);
        btnMsgPopOff.setOnClickListener(this);

        loadMessageButtonsStatus();

        // Covers the feedback, cache and update buttons, which open dialogs or start work, so the
        // guard keeps repeat taps from stacking them.
        NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.text_message:
                        mDialog = new LeaveMsgToSerDialog();
                        mDialog.showSuggestionMessageDialog(mActivity);
                        break;
                    // In the FJTL build a record is sent before the suggestion dialog opens; other
                    // builds go straight to the dialog.
                    case R.id.suggestions: {
                        if (common.isFJTLVersion()) {
                            common.sendrecord(true);
                        }
                        mDialog = new LeaveMsgToSerDialog();
                        mDialog.showSuggestionDialog(mActivity);
                    }
                    break;
                    // A two-button confirm dialog; only the confirm callback is given, and the
                    // cancel slot is null.
                    case R.id.cache:
                        dialog.show2buttom(mActivity, null,
                                getString(R.string.Clear_the_cache),
                                getString(R.string.Cancel),
                                getString(R.string.Confirm),
                                new dialog.OnDialogB2ClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                        // Files are deleted only when FileManager.isDeleteFile()
                                        // allows it. Both branches still reset the size label and
                                        // show the same success note.
                                        if (FileManager.isDeleteFile()) {
                                            FileManager.deleteFile(ablumLrc);
                                            FileManager.deleteFile(mp3Cache);
                                            cache_number.setText(R.string.k0);
                                            common.shownote(getString(R.string.Clear_successful));
                                        } else {
                                            cache_number.setText(R.string.k0);
                                            common.shownote(getString(R.string.Clear_successful));
                                        }

                                        // Runs whichever branch was taken, so the player's
                                        // in-memory song cache is always cleared on confirm.
                                        PlayerManager.cleanSongCache();// 清理缓存中的文件
                                        dialog.dismiss();
                                    }
                                }, null);
                        break;

                    case R.id.update:
                        // Runs the update on a background thread; see updateApp.
                        updateApp();
                        break;
                }
            }
        };

        text_message.setOnClickListener(mNoDoubleClickListener);
        cache.setOnClickListener(mNoDoubleClickListener);
        suggestions.setOnClickListener(mNoDoubleClickListener);
        update.setOnClickListener(mNoDoubleClickListener);

        // The two driving-mode buttons go to onClick without the double-click guard; initModeIncar
        // then highlights the stored choice.
        openModeIncar.setOnClickListener(this);
        closeModeIncar.setOnClickListener(this);
        initModeIncar();


        // Only logs traffic figures; nothing on screen depends on it.
        getTrafficStats();
    }

    private void getTrafficStats() {
        int uid = 0;
        try {
            // Looks up this package's uid. If the lookup fails, uid stays 0 and the byte counts
            // below are read for uid 0 instead.
            ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo("com.beltevik", PackageManager.GET_ACTIVITIES);
            Log.d("BelteVik", "!!" + applicationInfo.uid);
            uid = applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            Log.printStackTrace(e);
        }
        // TrafficStats returns cumulative received and sent bytes for the uid; both are formatted
        // the same way as the cache size and written only to the log.
        long trafficRx = TrafficStats.getUidRxBytes(uid);
        long trafficTx = TrafficStats.getUidTxBytes(uid);

        String formetRx = FileManager.FormetFileSize(trafficRx);
        String formetTx = FileManager.FormetFileSize(trafficTx);

        Logger.d("当前流量Rx---" + formetRx + "当前流量Tx====" + formetTx + "设备uid---" + uid);
    }

    /**
     * Clears both driving-mode highlights so that the caller can then select exactly one.
     */
    private void changeColor() {
        openModeIncar.setBackgroundResource(R.drawable.button_shape);
        closeModeIncar.setBackgroundResource(R.drawable.button_shape);
    }

    private void initModeIncar() {
        changeColor();
        // A missing "modeIncar" preference reads as false, so the off button is selected by
        // default.
        boolean isModeIncar = PreferenceUtils.getPrefBoolean(getActivity(), "modeIncar", false);
        if (isModeIncar == true) {
            openModeIncar.setBackgroundResource(R.drawable.button_shape_select_new);
        } else {
            closeModeIncar.setBackgroundResource(R.drawable.button_shape_select_new);
        }
    }

    private void changeMsgPushColor() {
        btnMsgPushOn.setBackgroundResource(R.drawable.button_shape);
        btnMsgPushOff.setBackgroundResource(R.drawable.button_shape);
    }


    private void changeMsgPopColor() {
        btnMsgPopOn.setBackgroundResource(R.drawable.button_shape);
        btnMsgPopOff.setBackgroundResource(R.drawable.button_shape);
    }

    private void changeLanguageColor() {
        btnLanguageZH_rCN.setBackgroundResource(R.drawable.button_shape);
        btnLanguageZH_rHK.setBackgroundResource(R.drawable.button_shape);
        btnLanguageEN.setBackgroundResource(R.drawable.button_shape);
    }

    /**
     * Resets all three button groups to plain, then selects one button per group from the stored
     * values. Each missing value falls back to "off", or to simplified Chinese for the language
     * group.
     */
    private void loadMessageButtonsStatus() {
        changeMsgPopColor();
        changeMsgPushColor();
        changeLanguageColor();
        boolean msgPopStatus = PreferenceUtils.getPrefBoolean(getActivity(), MESSAGE_POP, false);
        if (msgPopStatus) {
            btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select_new);
        } else {
            btnMsgPopOff.setBackgroundResource(R.drawable.button_shape_select_new);
        }
        boolean msgPushStatus = PreferenceUtils.getPrefBoolean(getActivity(), MESSAGE_PUSH, false);
        if (msgPushStatus) {
            btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select_new);
        } else {
            btnMsgPushOff.setBackgroundResource(R.drawable.button_shape_select_new);
        }

        // The stored string is read once per comparison; only the exact HK or EN key selects those
        // buttons.
        if (PreferenceUtils.getPrefString(getActivity(), Language, "").equals(LanguageZH_rHK)) {
            btnLanguageZH_rHK.setBackgroundResource(R.drawable.button_shape_select_new);
        } else if (PreferenceUtils.getPrefString(getActivity(), Language, "").equals(LanguageEN)) {
            btnLanguageEN.setBackgroundResource(R.drawable.button_shape_select_new);
        } else {
            btnLanguageZH_rCN.setBackgroundResource(R.drawable.button_shape_select_new);
        }
    }

    /**
     * Each case saves the new choice and moves the highlight within its own group, so the screen
     * matches what loadMessageButtonsStatus would show on the next open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lowTune:

                PreferenceUtils.setPrefBoolean(getActivity(), "modeIncar", true);

                common.shownote(getString(R.string.Driving_mode_ON));
                changeColor();
                openModeIncar.setBackgroundResource(R.drawable.button_shape_select_new);

                // Turning driving mode on starts the drive-mode alarm, and the highTune case
                // cancels it, so the alarm follows the stored flag.
                common.setDriveModeAlarm();

                break;
            case R.id.highTune:

                PreferenceUtils.setPrefBoolean(getActivity(), "modeIncar", false);

                common.shownote(getString(R.string.Driving_mode_Off));
                changeColor();
                closeModeIncar.setBackgroundResource(R.drawable.button_shape_select_new);

                common.cancelDriveModeAlarm();

                break;
            // The push and pop switches only store their flags and recolour; nothing else in this
            // class reads them back.
            case R.id.id_btn_set_msg_push_on:


                changeMsgPushColor();
                btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select_new);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_PUSH, true);

                break;
            case R.id.id_btn_set_msg_push_off:


                changeMsgPushColor();
                btnMsgPushOff.setBackgroundResource(R.drawable.button_shape_select_new);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_PUSH, false);

                break;
            case R.id.id_btn_set_msg_pop_on:


                changeMsgPopColor();
                btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select_new);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_POP, true);

                break;
            case R.id.id_btn_set_msg_pop_off:


                changeMsgPopColor();
                btnMsgPopOff.setBackgroundResource(R.drawable.button_shape_select_new);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_POP, false);

                break;
            case R.id.btnLanguageZH_rCN:

                // cn() finishes the activity before the preference is written; the HK and EN cases
                // write the preference first.
                cn();
                PreferenceUtils.setPrefString(getActivity(), Language, LanguageZH_rCN);
                break;
            case R.id.btnLanguageZH_rHK:
                PreferenceUtils.setPrefString(getActivity(), Language, LanguageZH_rHK);
                cn_hk();
                break;
            case R.id.btnLanguageEN:

                PreferenceUtils.setPrefString(getActivity(), Language, LanguageEN);
                en();
                break;
            default:
                break;
        }

    }


    /**
     * Switches the app's Resources to US English by mutating the current Configuration and
     * applying it with updateConfiguration, then restarts into the map screen.
     */
    private void en() {
        android.util.Log.e(TAG, "en: ");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // Setting the deprecated locale field changes the same Configuration object that
        // getConfiguration returned, and updateConfiguration then makes it take effect.
        config.locale = Locale.US;
        resources.updateConfiguration(config, dm);
        // Finishing the settings activity and starting the map screen rebuilds the UI, so its
        // strings load in the new locale.
        mActivity.finish();
        startActivity(new Intent(mActivity, HdylMapAcitivity.class));
    }

    private void cn() {
        android.util.Log.e(TAG, "cn: ");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        config.locale = Locale.SIMPLIFIED_CHINESE;
        resources.updateConfiguration(config, dm);

        mActivity.finish();
        startActivity(new Intent(mActivity, HdylMapAcitivity.class));
    }

    /**
     * Same steps as en(), using Locale.TRADITIONAL_CHINESE.
     */
    private void cn_hk() {
        android.util.Log.e(TAG, "cn: ");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        config.locale = Locale.TRADITIONAL_CHINESE;
        resources.updateConfiguration(config, dm);

        mActivity.finish();
        startActivity(new Intent(mActivity, HdylMapAcitivity.class));
    }

    /**
     * Runs off the main thread. It saves "0" through PlayerManager.saveAppInfo and then asks
     * AppManager to update from mActivity.
     */
    private void updateApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerManager.saveAppInfo("0");
                AppManager.updateAppFromSetting(mActivity);
            }
        }).start();
    }

    /**
     * Ends both analytics page names that onResume starts, so each start has a matching end.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SysSetFragment");
        MobclickAgent.onPageEnd("MsgCenterFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SysSetFragment");
        MobclickAgent.onPageStart("MsgCenterFragment");
    }

    /**
     * On API 17 and above, reflection sets the base Fragment's private child fragment manager
     * field to null after detach. Any reflection failure is printed and ignored.
     */
    @Override
    public void onDetach() {
        android.util.Log.e(TAG, "onDetach: ");
        super.onDetach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reset the child fragment manager so a re-attached fragment does not reuse the stale one
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes all pending messages and drops the handler, so no queued update can reach views
     * after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; it reaches the fragment only
     * through the weak reference.
     */
    private static class MyHandler extends Handler {
        /**
         * Refers to the fragment, whatever its name suggests. It becomes null once the fragment is
         * garbage collected, and handleMessage then does nothing.
         */
        private final WeakReference<HdylPlusSysSetFragment> mActivty;

        public MyHandler(HdylPlusSysSetFragment activty) {
            mActivty = new WeakReference<HdylPlusSysSetFragment>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivty.get() != null) {
                // The play-time row is hidden when PlayerManager reports either zero form; any
                // other string shows the row.
                if (PlayerManager.reShouting().equals("0.0 分钟") || PlayerManager.reShouting().equals("0分钟")) {
                    mActivty.get().time_Statistics.setVisibility(View.GONE);
                } else {
                    mActivty.get().time_Statistics.setVisibility(View.VISIBLE);
                }
                // Set even when the row was just hidden, so the text stays current for the next
                // time it shows.
                mActivty.get().shouting.setText(PlayerManager.reShouting());
                // Data-usage row: for either zero form it is hidden and the old text is left.
                // Otherwise, for example "12.5 M", the text is set and the row shown.
                if (PlayerManager.reLiuLiang().equals("0.0 M") || PlayerManager.reLiuLiang().equals("0MB")) {
                    mActivty.get().Flow_Statistics.setVisibility(View.GONE);
                } else {
                    mActivty.get().liuliang.setText(PlayerManager.reLiuLiang());
                    mActivty.get().Flow_Statistics.setVisibility(View.VISIBLE);
                }

            }
        }
    }

}
