/*
 * Connects the main screen to the server. start makes sure a device ID exists, either by loading
 * it from preferences or by starting registration, and both paths end in MelineEvent(1).
 * getNearUser, setNickName and notifyServerRead each do nothing until sessioninfo.melineUUID is
 * non-empty, so they depend on start having finished first. Only getNearUser uses its response,
 * parsing the data array into User objects for the view. destroy drops the view so that callbacks
 * arriving later are not delivered.
 */
package com.beltevik.meline.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.meline.base.MelineConstant;
import com.beltevik.meline.base.MelineEvent;
import com.beltevik.meline.base.MelineLog;
import com.beltevik.meline.base.User;
import com.beltevik.model.Myself;
import com.beltevik.util.PreferenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MelineMainHelper {

    private String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private MelineMainView mMainView;

    public MelineMainHelper(Context context, MelineMainView view) {
        this.mContext = context;
        this.mMainView = view;
    }

    public void start() {
        // A missing or empty stored ID starts registration, which is asynchronous, so its event
        // arrives later.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, MelineConstant.SP_UUID, null))) {
            //没有本地Meline设备ID，向服务器注册获取新的ID
            HttpUtils.registerToMeLine();
        } else {
            //有本地Meline设备ID，直接使用
            sessioninfo.melineUUID = PreferenceUtils.getPrefString(mContext, MelineConstant.SP_UUID, null);
            // The ID is already known, so the ready event is posted right away.
            HermesEventBus.getDefault().post(new MelineEvent(1));
        }
    }

    public void getNearUser() {
        // Without an ID the call is silently skipped.
        if (!TextUtils.isEmpty(sessioninfo.melineUUID)) {
            RequestParams params = new RequestParams("service", "App.Traffic.NearList");
            params.add("uuid", sessioninfo.melineUUID);
            Net.postMeline(MelineConstant.NetUrlBase_Meline, params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    String reStr = result.getResult();
                    if (!TextUtils.isEmpty(reStr)) {
                        try {
                            // Every non-empty raw response is logged as a MelineLog of type 2
                            // before it is parsed.
                            EventBus.getDefault().post(new MelineLog(2, "NearList：" + reStr));
                            JSONObject jsonObject = new JSONObject(reStr);
                            if (jsonObject.has("ret") && jsonObject.getInt("ret") == 200) {
                                // If the response has no data field, this stays null and the view
                                // receives null.
                                ArrayList<User> onlineUsers = null;
                                if (jsonObject.has("data")) {
                                    JSONArray dataJoin = jsonObject.getJSONArray("data");
                                    // Each array object is mapped onto a User through its setters.
                                    onlineUsers = (ArrayList<User>) JSON.parseArray(dataJoin.toString(), User.class);
                                }
                                // After destroy() this is null, so a late response is dropped.
                                if (mMainView != null) {
                                    mMainView.updateNearUser(onlineUsers);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "getNearUser");
        }
    }

    public void setNickName() {
        if (!TextUtils.isEmpty(sessioninfo.melineUUID)) {
            RequestParams params = new RequestParams("service", "App.Traffic.SetMyNick");
            // The nickname is taken from the current Myself profile.
            params.add("uuid", sessioninfo.melineUUID).add("nick", Myself.get().getNickName());
            Net.postMeline(MelineConstant.NetUrlBase_Meline, params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                }
            }, "setNickName");
        }
    }

    public void notifyServerRead(String uni) {
        if (!TextUtils.isEmpty(sessioninfo.melineUUID)) {
            RequestParams params = new RequestParams("service", "App.Traffic.LogRecCnt");
            // The caller's uni value is sent unchanged along with the device ID.
            params.add("uuid", sessioninfo.melineUUID).add("uni", uni);
            Net.postMeline(MelineConstant.NetUrlBase_Meline, params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                }
            }, "notifyServerRead");
        }
    }

    public void destroy() {
        mMainView = null;
    }
}
