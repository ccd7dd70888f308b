/*
 * Registers this device with the server to obtain its device ID. registerToMeLine posts
 * App.Device.Register with the device ID, source, version and pub fields. On a ret of 200 with a
 * data object, it stores data.uuid in sessioninfo.melineUUID, saves it under SP_UUID and posts
 * MelineEvent(1) to announce that the ID is ready. Empty responses are ignored, and JSON errors
 * are only printed.
 */
package com.beltevik.meline.main;

import android.text.TextUtils;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.main.InCarApplication;
import com.beltevik.meline.base.MelineConstant;
import com.beltevik.meline.base.MelineEvent;
import com.beltevik.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HttpUtils {

    private static String TAG = HttpUtils.class.getSimpleName();

    /**
     * 向服务器注册获取设备ID
     */
    public static void registerToMeLine() {
        RequestParams params = new RequestParams("service", "App.Device.Register");
        params.add("deviceid", Constant.dID).add("source", "CAR").add("version", "5.19").add("pub", "ZXKJ01");
        Net.postMeline(MelineConstant.NetUrlBase_Meline, params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                String reStr = result.getResult();
                if (!TextUtils.isEmpty(reStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(reStr);
                        // Both ret 200 and a data field are required; otherwise no ID is set and
                        // no event fires.
                        if (jsonObject.has("ret") && jsonObject.getInt("ret") == 200) {
                            if (jsonObject.has("data")) {
                                JSONObject dataJoin = jsonObject.getJSONObject("data");
                                sessioninfo.melineUUID = dataJoin.getString("uuid");
                                PreferenceUtils.setPrefString(InCarApplication.getContext(), MelineConstant.SP_UUID, sessioninfo.melineUUID);
                                // This is the same event MelineMainHelper.start posts when an ID
                                // is already cached, so listeners see one signal either way.
                                HermesEventBus.getDefault().post(new MelineEvent(1));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "registerToMeLine");
    }

}
