/*
 * One-time static setup of the live and IM SDK. It turns off beacon reporting, and crash reporting
 * outside debug builds, then initializes the SDK with the app id and account type. It configures
 * the live manager with the message listener and a room-to-group-id rule, and finally loads the
 * cached user data.
 */
package com.beltevik.presenters;

import android.content.Context;

import com.beltevik.common.common;
import com.beltevik.hdyl.im.observerevent.MessageEvent;
import com.beltevik.model.Myself;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {
    private static String TAG = InitBusinessHelper.class.getSimpleName();
    private static String appVer = "1.0";

    private static final int SDK_APPID = 0;
    private static final int ACCOUNT_TYPE = 0;

    /**
     * Private, so only the static initApp is used.
     */
    private InitBusinessHelper() {
    }


    public static void initApp(Context context) {
        // 禁用数据上报
        TIMManager.getInstance().disableBeaconReport();
        if (!common.debug) {
            // 禁用crash上报
            TIMManager.getInstance().disableCrashReport();
        }

        // 初始化imsdk
        ILiveSDK.getInstance().initSdk(context, SDK_APPID, ACCOUNT_TYPE);
        // ilivesdk 初始化配置
        ILVLiveConfig liveConfig = new ILVLiveConfig();
        liveConfig.messageListener(MessageEvent.getInstance());
        liveConfig.generateFunc(new ILiveRoomConfig.GenerateFunc() {
            @Override
            public String generateImGroupId(int roomid) {
                // Group ids are the room id with an L prefix; for example, room 1234 maps to
                // L1234.
                return "L" + roomid;
            }
        });
        ILVLiveManager.getInstance().init(liveConfig);

        // Loaded only after the SDK and live manager are set up.
        Myself.get().getCache(context);
    }
}
