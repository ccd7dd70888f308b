/*
 * Registers the device with the login endpoint and stores what the reply returns. activation()
 * builds a form of device identifiers and environment flags, saves the device ids to file and
 * posts the form. On a status-1 reply it puts the returned token and onlyid into the static
 * sessioninfo fields, caches memo through Myself and keeps onlyid in preferences. The activation
 * flag is saved to file unless this is the 4G version and no ICCID was found. In that case, if the
 * app is in its activation flow, the activation service is stopped and the app exits.
 */
package com.beltevik.common.webapi;

import android.content.Intent;
import android.text.TextUtils;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.common.util.Constant;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.service.ActivationService;
import com.beltevik.util.PreferenceUtils;

public class ActivationNet {

    public static void activation() {
        RequestParams params = new RequestParams();
        params.add("deviceidnew", Constant.deviceIdNew)
                .add("did", Constant.dID);
        // Reloads the stored onlyid into the shared sessioninfo field. It is sent only when
        // non-empty, so a first run omits it and the callback then saves the value the reply
        // returns.
        sessioninfo.NolyId = PreferenceUtils.getPrefString(InCarApplication.getContext(), "onlyid", "");
        if (!TextUtils.isEmpty(sessioninfo.NolyId)) {
            params.add("onlyid", sessioninfo.NolyId);
        }
        String tempA = common.getCheck();

        params.add("check", tempA);
        // The device identifiers are written to file before the request goes out, so they are
        // saved whether or not the call succeeds.
        FileManager.saveNewDev(Constant.deviceIdNew);
        FileManager.saveDid();
        if (!TextUtils.isEmpty(common.IMEI)) {
            params.add("imei", common.IMEI);
        }
        if (!TextUtils.isEmpty(common.IMSI)) {
            params.add("imsi", common.IMSI);
        }
        if (common.CURRENT_NET_TYPE != null) {
            params.add("nettype", common.CURRENT_NET_TYPE);
        }
        // The telephony flag is "0" when common.hasTelephony reports true and "1" otherwise.
        if (common.hasTelephony(InCarApplication.getContext())) {
            params.add("telephony", "0");
        } else {
            params.add("telephony", "1");
        }
        // Read once and kept final, so the callback decides about saving activation with the same
        // ICCID value that was sent.
        final String iccid = common.getICCID();
        if (!TextUtils.isEmpty(iccid)) {
            params.add("iccid", iccid);
        }
        Net.post("http://api.example/system/dologin.php", params, new ObjectParser<system_dologinnew>(null) {
        }, new Net.Callback<system_dologinnew>() {

            @Override
            public void callback(Result<system_dologinnew> result) {
                // Only a status of 1 is handled; any other status leaves session fields,
                // preferences and the activation flag untouched. A status-1 reply must carry a
                // non-null logininfo, which is dereferenced without a check.
                if (result.getStatus() == 1) {
                    system_dologinnew pojo = result.getResult();
                    sessioninfo.token = pojo.logininfo.token;
                    sessioninfo.NolyId = pojo.logininfo.onlyid;
                    Myself.get().setMemo(pojo.logininfo.memo);
                    Myself.get().writeToCache(InCarApplication.getContext());
                    // Persisting onlyid lets the next activation() call send it back through the
                    // preference read above.
                    PreferenceUtils.setPrefString(InCarApplication.getContext(), "onlyid", sessioninfo.NolyId);
                    // 4G 版本没有 ICCID 时不保存激活状态，激活流程中直接退出
                    if (common.is4GVersion() && TextUtils.isEmpty(iccid)) {
                        // Stopping the service and exiting happen only while
                        // InCarApplication.isActivation is set; outside that flow the 4G no-ICCID
                        // case just skips saving activation.
                        if (InCarApplication.isActivation) {
                            InCarApplication.getContext().stopService(new Intent(InCarApplication.getContext(), ActivationService.class));
                            InCarApplication.getInstance().exit();
                        }
                    } else {
                        FileManager.saveActivation();
                    }
                }
            }
        }, "activation");

    }


}
