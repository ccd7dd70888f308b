/*
 * Runs the device's login with the backend and the refresh of server-side configuration, all as
 * static methods that send HTTP POSTs and whose callbacks update shared static state and post
 * cross-process events. DoLogin is the entry point: it may first validate a stored account token,
 * then logining sends device identity and, on success, stores the session token and unique id,
 * fires the ad, version and statistics requests, and announces the result on HermesEventBus. The
 * static isDoLogining flag stops a second DoLogin from starting while an attempt is running, and
 * several callbacks clear it when an attempt ends. DoGetVers fetches server version numbers, and
 * DoUpdateVersions, or DoUpdateVersionsAll directly, pulls the URL map, plugins, channels,
 * messages and adverts into their managers.
 */
package com.beltevik.common.webapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.FileManager;
import com.beltevik.common.MsgManager;
import com.beltevik.common.PluginManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.util.Constant;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.OfflineInfoEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.service.ActivationService;
import com.beltevik.util.PreferenceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class webutils_andnet implements Serializable {
    static final String TAG  = "webutils_andnet";

    /**
     * Re-entry guard for DoLogin: it is set before any request goes out and reset in the login,
     * token-check and error callbacks, so while it stays true later DoLogin calls only show a test
     * message.
     */
    private static boolean isDoLogining = false;

    /**
     * Validates an account token; when the server answers statuscode 5, it logs in again without a
     * token, forgets the stored token and posts a sticky OfflineInfoEvent carrying statuscode -1
     * and the caller's msg. Unlike the other overload, it reads status fields from Result instead
     * of parsing JSON, and it does not set isDoLogining itself.
     */
    public static void checkAccountNumberToken(final String accountToken, final String msg) {
        RequestParams params = new RequestParams("act", "checktoken");
        params.add("token", accountToken);
        Net.post("http://auth.service.example/weixin/incar.php", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getResult() != null) {
                    // Status 1 means the token is still accepted, so only a log line is written
                    // and no login starts.
                    if (result.getStatus() == 1) {
                        Log.d(TAG, "account未失效");
                    } else {
                        // Other failure codes are ignored; only 5 forces the token-less login and
                        // the offline event.
                        if (result.getStatuscode() == 5) {
                            logining(null, false);
                            PreferenceUtils.setPrefString(InCarApplication.getContext(), "accountToken", null);
                            com.beltevik.bean.status parse = new com.beltevik.bean.status();
                            parse.setStatuscode(-1);
                            parse.setMsg(msg);
                            HermesEventBus.getDefault().postSticky(new OfflineInfoEvent(parse));
                        }
                    }
                } else {
                    // A null body is treated as a lost connection: the guard is released so a
                    // later DoLogin can retry, and the user is told to check the network.
                    isDoLogining = false;
                    common.shownote("掉线了请检查网络！");
                }
            }
        }, "LoginHelper checkAccountNumberToken");
    }

    /**
     * Used by DoLogin to decide which token to log in with. It reads status.statuscode from the
     * raw JSON body: 0 keeps the token, any other code logs in without one, and 5 also clears the
     * stored token and posts a sticky OfflineInfoEvent with the login-expired string. For example,
     * a body of {"status":{"statuscode":5}} leads to logining(null, flag), a cleared accountToken
     * preference and one offline event.
     */
    public static void checkAccountNumberToken(final String accountToken, final boolean isJustLoginFromScan) {
        Log.d(TAG, "checkAccountNumberToken() called with: accountToken = [" + accountToken + "], isJustLoginFromScan = [" + isJustLoginFromScan + "]");
        RequestParams params = new RequestParams("act", "checktoken");
        params.add("token", accountToken);
        Net.post("http://auth.service.example/weixin/incar.php", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                Log.d(TAG, "callback() called with: result = [" + result + "]");
                if (result.getResult() != null) {
                    String json = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getJSONObject("status").getInt("statuscode");
                        if (code == 0) {
                            // The guard stays set here, because logining's callback releases it.
                            logining(accountToken, isJustLoginFromScan);
                        } else {
                            logining(null, isJustLoginFromScan);
                            if (code == 5) {
                                PreferenceUtils.setPrefString(InCarApplication.getContext(),
                                        "accountToken", null);
                                com.beltevik.bean.status parse = new com.beltevik.bean.status();
                                parse.setMsg(InCarApplication.getInstance().getString(R.string
                                        .failure_of_login_state));
                                HermesEventBus.getDefault().postSticky(new OfflineInfoEvent(parse));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing status object ends the attempt without any
                        // login, so the guard must be cleared here or DoLogin would stay blocked.
                        e.printStackTrace();
                        isDoLogining = false;
                    }
                } else {
                    isDoLogining = false;
                }
            }
        }, "checkAccountNumberToken");
    }

    /**
     * The flag is raised before the preference read, so a second call made before the callbacks
     * finish is rejected. An empty or missing stored token skips validation and goes straight to a
     * login without a token.
     */
    public static void DoLogin(final boolean isJustLoginFromScan) {
        if (!isDoLogining) {
            isDoLogining = true;
            String accountToken = PreferenceUtils
                    .getPrefString(InCarApplication.getContext(), "accountToken", null);
            if (!TextUtils.isEmpty(accountToken)) {
                checkAccountNumberToken(accountToken, isJustLoginFromScan);
            } else {
                logining(accountToken, isJustLoginFromScan);
            }
        } else {
            common.showTest("isDoLogining==" + isDoLogining);
        }
    }

    /**
     * Sends the login request with device identity and, when accountToken is non-empty, binds the
     * account through newtoken. Parameters that are empty or unknown are left out instead of being
     * sent blank.
     */
    private static void logining(final String accountToken, final boolean isJustLoginFromScan) {
        RequestParams params = new RequestParams("act", "dologin");
        params.add("deviceidnew", Constant.deviceIdNew).add("did", Constant.dID);
        // The unique id from an earlier login is restored into sessioninfo before the request;
        // when none was saved the default is empty and onlyid is not sent.
        sessioninfo.NolyId = PreferenceUtils
                .getPrefString(InCarApplication.getContext(), "onlyid", "");//恢复唯一ID。
        if (!android.text.TextUtils.isEmpty(sessioninfo.NolyId)) {
            params.add("onlyid", sessioninfo.NolyId);
        }
        // A scan login resets the check value first, so getCheck below returns a fresh one.
        if (isJustLoginFromScan) {
            common.resetCheck();
        }
        params.add("check", common.getCheck());//校验机器
        String property = common.getProperty("ro.product.nwd.platform", "unknown");
        if (property != null && !"unknown".equals(property)) {
            Log.e(TAG, "DoLogin: " + property);
            params.add("property", property);
        }
        if (!TextUtils.isEmpty(accountToken)) {
            params.add("newtoken", accountToken);
        }
        // Device ids are written to files on every attempt, before the response is known.
        FileManager.saveNewDev(Constant.deviceIdNew);//设备ID_NEW
        FileManager.saveDid();
        if (!android.text.TextUtils.isEmpty(common.IMEI)) {
            params.add("imei", common.IMEI);
        }
        if (!android.text.TextUtils.isEmpty(common.IMSI)) {
            params.add("imsi", common.IMSI);
        }

        if (common.CURRENT_NET_TYPE != null) {
            params.add("nettype", common.CURRENT_NET_TYPE);
        }

        // telephony is sent as 0 when the device has telephony and as 1 when it does not.
        if (common.hasTelephony(InCarApplication.getContext())) {
            params.add("telephony", "0");
        } else {
            params.add("telephony", "1");
        }

        final String iccid = common.getICCID();
        if (!android.text.TextUtils.isEmpty(iccid)) {
            params.add("iccid", iccid);
        }

        // getTotalRam returns 0 when /proc/meminfo could not be read, so 0 is skipped as well as
        // empty.
        String memory = getTotalRam();
        if (!android.text.TextUtils.isEmpty(memory) && !"0".equals(memory)) {
            params.add("memory", memory);
        }
        Net.post("http://api.service.example//system/dologin_token", params, new ObjectParser<logininfo_new>("data") {
        }, new Net.Callback<logininfo_new>() {
            @Override
            public void callback(final Result<logininfo_new> result) {
                Log.d(TAG, "callback() called with: result = [" + result + "]");
                // Status 1 is success; anything else falls to the failure branch, which acts only
                // for scan logins.
                if (result.getStatus() == 1) {
                    logininfo_new logininfo_new = result.getResult();
                    // The token and onlyid from the response replace the session values that later
                    // requests use, and onlyid is saved below so the next login can restore it.
                    sessioninfo.token = logininfo_new.token;
                    sessioninfo.NolyId = logininfo_new.onlyid;
                    Myself.get().setMemo(logininfo_new.memo);
                    Myself.get().writeToCache(InCarApplication.getContext());
                    // The ad, version and log requests are fired without waiting on each other,
                    // and their callbacks only fill static strings or do nothing.
                    getClassAndPlayAds();
                    getAdList();
                    PreferenceUtils.setPrefString(InCarApplication.getContext(), "onlyid", sessioninfo.NolyId);//保存唯一ID。
                    postHdylVer();
                    common.uploadlog();
                    // A scan login with a token gets a visible note and a non-sticky
                    // WeiXinScanEvent(3); every other success posts a sticky HdylEvent(1), so
                    // subscribers that register later still receive it.
                    if (!TextUtils.isEmpty(accountToken)) {
                        if (isJustLoginFromScan) {
                            common.shownote("登录成功");
                            HermesEventBus.getDefault().post(new WeiXinScanEvent(3));
                        } else {
                            HermesEventBus.getDefault().postSticky(new HdylEvent(1));//登录成功
                        }
                    } else {
                        HermesEventBus.getDefault().postSticky(new HdylEvent(1));//登录成功
                    }

                    // The first login only records the user id; a different id on a later login
                    // posts HdylEvent(35) before the new id is saved, so listeners can react to
                    // the account switch.
                    if (common.getUid() == null) {
                        common.saveUid(logininfo_new.id);
                    } else {
                        if (!common.getUid().equals(logininfo_new.id)) {
                            HermesEventBus.getDefault().post(new HdylEvent(35));//切换帐号
                            common.saveUid(logininfo_new.id);//保存新的用户ID
                        }
                    }
                    // Cleared here because the activation branch below may return before the
                    // shared reset at the end of the callback.
                    isDoLogining = false;

                    /**
                     * 4G版本激活
                     */
                    if (common.is4GVersion() && android.text.TextUtils.isEmpty(iccid)) {
                        // Reached only on a 4G build with no ICCID: a running ActivationService is
                        // stopped, and the return skips saveActivation and the statistics post.
                        if (InCarApplication.isActivation) {
                            Context context = InCarApplication.getContext();
                            context.stopService(new Intent(context, ActivationService.class));
                        }
                        return;
                    }
                    // Activation is saved and statistics are reported only when the device has an
                    // ICCID or is not a 4G build.
                    FileManager.saveActivation();
                    dologinStatistics();

                } else {
                    // A failed scan login drops the stored token so the next DoLogin does not
                    // retry it, and posts WeiXinScanEvent(5); failed automatic logins stay silent.
                    if (isJustLoginFromScan) {
                        common.shownote("登录失败，请重新登录！");
                        PreferenceUtils.setPrefString(InCarApplication.getContext(), "accountToken", null);
                        HermesEventBus.getDefault().post(new WeiXinScanEvent(5));
                    }

                }

                // Releases the guard on the failure path; on success it repeats the earlier reset.
                isDoLogining = false;
            }
        }, "DoLogin_token");
    }

    /**
     * Reports the same device and network fields as the login, under act record_log, to the login
     * endpoint; the response is only logged.
     */
    private static void dologinStatistics() {
        RequestParams params = new RequestParams("act", "record_log");
        if (!android.text.TextUtils.isEmpty(common.IMEI)) {
            params.add("imei", common.IMEI);
        }
        if (!android.text.TextUtils.isEmpty(common.IMSI)) {
            params.add("imsi", common.IMSI);
        }

        if (common.CURRENT_NET_TYPE != null) {
            params.add("nettype", common.CURRENT_NET_TYPE);
        }

        if (common.hasTelephony(InCarApplication.getContext())) {
            params.add("telephony", "0");
        } else {
            params.add("telephony", "1");
        }

        final String iccid = common.getICCID();
        if (!android.text.TextUtils.isEmpty(iccid)) {
            params.add("iccid", iccid);
        }

        String memory = getTotalRam();
        if (!android.text.TextUtils.isEmpty(memory) && !"0".equals(memory)) {
            params.add("memory", memory);
        }

        Net.post("http://api.service.example//system/dologin_token", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                Log.d(TAG, "callback() called with: result = [" + result + "]");
            }
        }, "DoLogin_Statistics");
    }

    /**
     * Sends the Hdyl version constant to the server; the reply is ignored.
     */
    private static void postHdylVer() {
        RequestParams params = new RequestParams("act", "hdylver").add("hdyl_ver", Hdyl.HDYL_VER_2_1);
        Net.post("http://api.service.example//hdyl/act", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
            }
        }, "postHdylVer");
    }

    /**
     * Fetches the ad list for InCarApplication.myCityCode and stores the vers object as JSON text
     * in Hdyl.HDYLAD_NEW; a reply without vers, or with bad JSON, leaves the previous value in
     * place.
     */
    private static void getAdList() {
        RequestParams params = new RequestParams("city", InCarApplication.myCityCode);
        Net.post("http://api.service.example//ad/getAdList_bak", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        if (jsonObject.has("vers")) {
                            JSONObject vers = jsonObject.getJSONObject("vers");
                            Hdyl.HDYLAD_NEW = vers.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "new_ad");
    }

    /**
     * Fetches the category and player ads. Unlike getAdList, it checks only for a non-empty body
     * and not the result status, then stores the data object as JSON text in
     * Hdyl.AD_CLASSIFY_PLAY.
     */
    private static void getClassAndPlayAds() {

        RequestParams requestParams = new RequestParams("act", "getads");
        Net.post("http://api.service.example//ad/adnews.php", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (!android.text.TextUtils.isEmpty(result.getResult())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        if (jsonObject.has("data")) {
                            JSONObject vers = jsonObject.getJSONObject("data");
                            Hdyl.AD_CLASSIFY_PLAY = vers.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "栏目分类和播放界面广告");
    }

    /**
     * Compares the server's version numbers with common.LocalConfig and refreshes each of the four
     * parts whose number differs; radiossver and tagsver are not checked here.
     */
    public static void DoUpdateVersions(versioninfo vers) {
        Log.e(TAG, "DoUpdateVersions() called with: vers = [" + vers + "]");
        // While test is true, the || short-circuits, so the version fields are never read and all
        // four refreshes run, just as in DoUpdateVersionsAll.
        if(test || common.LocalConfig.urlmapver != vers.urlmapver)
            webutils_andnet.DoUpdateUrlMap();
        if(test || common.LocalConfig.pluginver != vers.pluginver)
            webutils_andnet.DoUpdatePlugins();
        if(test || common.LocalConfig.channelver != vers.channelver)
            webutils_andnet.DoUpdateSystemChannels();
        if(test || common.LocalConfig.msgsver != vers.msgsver)
            webutils_andnet.DoUpdateMsgs();
    }

    /**
     * Downloads the URL map and passes it to UrlParse only when the status is 1 and a body was
     * parsed; on any other result UrlParse is not called.
     */
    public static void DoUpdateUrlMap() {
        RequestParams params = new RequestParams();
        Net.post("http://api.service.example//system/geturlmap", params, new ObjectParser<system_geturlmap>(null) {
        }, new Net.Callback<system_geturlmap>() {
            @Override
            public void callback(Result<system_geturlmap> result) {
                if (result.getStatus() == 1) {
                    system_geturlmap parse = result.getResult();
                    if(parse!=null){
                        UrlParse.UpdateMap(parse);
                    }
                }
            }
        }, "DoUpdateUrlMap");
    }

    /**
     * Same pattern as DoUpdateUrlMap, feeding PluginManager.
     */
    public static void DoUpdatePlugins() {
        RequestParams params = new RequestParams();
        Net.post("http://api.service.example//system/getplugininfos", params, new ObjectParser<system_getplugininfos>(null) {
        }, new Net.Callback<system_getplugininfos>() {
            @Override
            public void callback(Result<system_getplugininfos> result) {
                if (result.getStatus() == 1) {
                    system_getplugininfos parse = result.getResult();
                    if(parse!=null){
                        PluginManager.UpdatePluginInfos(parse);
                    }
                }
            }
        }, "DoUpdatePlugins");
    }

    /**
     * Same pattern as DoUpdateUrlMap, feeding ChannelManager.
     */
    public static void DoUpdateSystemChannels() {
        RequestParams params = new RequestParams();
        Net.post("http://api.service.example//system/getsystemchannels", params, new ObjectParser<system_getsystemchannels>(null) {
        }, new Net.Callback<system_getsystemchannels>() {
            @Override
            public void callback(Result<system_getsystemchannels> result) {
                if (result.getStatus() == 1) {
                    system_getsystemchannels parse = result.getResult();
                    if(parse!=null){
                        ChannelManager.UpdateChannelInfos(parse);
                    }
                }
            }
        }, "DoUpdateSystemChannels_1");
    }

    /**
     * Sends two separate requests, messages and then adverts, each carrying the matching local
     * version number in the msg parameter. Each callback updates its own part in MsgManager, so
     * one can succeed while the other fails.
     */
    public static void DoUpdateMsgs() {
        RequestParams params = new RequestParams("msg",""+common.LocalConfig.msgsver);
        Net.post("http://api.service.example//system/getmsgs", params, new ObjectParser<system_getmsgs>(null) {
        }, new Net.Callback<system_getmsgs>() {
            @Override
            public void callback(Result<system_getmsgs> result) {
                if (result.getStatus() == 1) {
                    system_getmsgs parse = result.getResult();
                    if(parse!=null){
                        MsgManager.UpdateMsgs(parse);
                    }
                }
            }
        }, "DoUpdateSystemChannels_2");

        // params is rebuilt instead of reused, so the adverts request carries advsver and not
        // msgsver.
        params = new RequestParams("msg",""+common.LocalConfig.advsver);
        Net.post("http://api.service.example//system/getadverts", params, new ObjectParser<system_getadverts>(null) {
        }, new Net.Callback<system_getadverts>() {
            @Override
            public void callback(Result<system_getadverts> result) {
                if (result.getStatus() == 1) {
                    system_getadverts parse = result.getResult();
                    if(parse!=null){
                        MsgManager.UpdateAdverts(parse);
                    }
                }
            }
        }, "DoUpdateSystemChannels_3");
    }

    /**
     * Asks the server for the current version numbers for this device id and passes them to
     * DoUpdateVersions on success.
     */
    public static void DoGetVers() {
        RequestParams params = new RequestParams("deviceid", Constant.deviceId);
        Net.post("http://api.service.example//system/getvers", params, new ObjectParser<system_getvers>(null) {
        }, new Net.Callback<system_getvers>() {
            @Override
            public void callback(Result<system_getvers> result) {
                if (result.getStatus() == 1) {
                    system_getvers parse = result.getResult();
                    if(parse!=null){
                        DoUpdateVersions(parse.vers);
                    }
                }
            }
        }, "DoUpdateVersions");
    }

    /**
     * Refreshes all four parts without checking any version numbers.
     */
    public static void DoUpdateVersionsAll() {
        DoUpdateUrlMap();
        DoUpdatePlugins();
        DoUpdateSystemChannels();
        DoUpdateMsgs();
    }

    // when true, DoUpdateVersions updates everything regardless of the local versions
    public static boolean test = true;

    // total RAM in MB, read from the first line of /proc/meminfo
    private static String getTotalRam( ){
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0 ;
        // Any failure to open or read the file, including an empty file where readLine returns
        // null, is caught and leaves firstLine null, so the method returns 0.
        try{
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader,8192);
            // The first line has the form MemTotal: 3901236 kB; splitting on runs of whitespace
            // puts the number at index 1.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(firstLine != null){
            // Converts kB to MB, rounding up: 3901236 / 1024 = 3809.8, which gives 3810.
            totalRam = (int)Math.ceil((new Float(Float.valueOf(firstLine).floatValue()/1024.0F)).doubleValue());
        }
        return String.valueOf(totalRam);
    }
}
