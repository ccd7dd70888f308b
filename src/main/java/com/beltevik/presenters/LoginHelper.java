/*
 * Fetches startup data and signs the current user into the live-video SDK. init sends requests for
 * gifts, head images, backgrounds, the profile and the followed list. The profile callback fills
 * the shared Myself singleton and then calls loginSdk. loginSdk logs in directly when a cached id
 * and signature exist; otherwise getSig registers to obtain them and then logs in. Login failures
 * re-run getSig up to five times, counted in loginCount, before exit logs out; a success fetches
 * the room number and may notify the LoginView. Results are shared through static Hdyl fields and
 * JSON files, and onDestory logs out and detaches the view and context.
 */
package com.beltevik.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.FindType;
import com.beltevik.bean.System_getsystemCover;
import com.beltevik.bean.System_getsystemGift;
import com.beltevik.bean.System_getsystemHead;
import com.beltevik.bean.hdylbean.NotifyServerBean;
import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.im.observerevent.GroupEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.SxbLog;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.presenters.viewinface.LoginView;
import com.beltevik.util.BaseConstant;
import com.beltevik.util.PreferenceUtils;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步获取用户信息、登录等
 */

public class LoginHelper extends Presenter {
    private Context mContext;
    /**
     * May be null, because the one-argument constructor never sets it and onDestory clears it; its
     * one use checks for null first.
     */
    private LoginView mLoginView;
    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Counts failed SDK logins since the last success. onError retries through getSig while it is
     * below 5, a success resets it to 0, and onDestory sets it to 1000 so a late error goes
     * straight to exit.
     */
    private int loginCount = 0;

    /**
     * Leaves mLoginView null and skips the GroupEvent setup that the public constructor does.
     */
    private LoginHelper(Context context) {
        mContext = context;
    }

    public LoginHelper(Context mContext, LoginView mLoginView) {
        this.mContext = mContext;
        this.mLoginView = mLoginView;
        // Initialises the GroupEvent singleton each time a presenter with a view is built.
        GroupEvent.getInstance().init();
    }

    /**
     * 登录前 获取一些初始数据
     */
    public void init() {
        // 获取gift 列表
        DoUpdateGifts();
        // 获取用户头像
        DoUpdateHead();
        // 获取用户背景
        DoUpdateBack();
        // 获取用户档案
        getMyHdylInfo();
        //获取关注列表
        getMyListData();
    }

    /**
     * 登录 sdk
     */
    public void loginSdk() {
        String sig = Myself.get().getUserSig();
        String id = Myself.get().getId();
        Log.d(TAG, "id=" + id);
        // The cached signature and id must both be non-empty to log in directly; if either is null
        // or empty, getSig first fetches a new identity from the server.
        if (!TextUtils.isEmpty(sig) && !TextUtils.isEmpty(id)) {
            iliveLogin();
        } else {
            getSig();
        }
    }

    private void getSig() {
        // Registration request. A status of 1 carries the new id, signature and profile fields as
        // a JSON string, which is parsed by hand because NoParser leaves the body as a String.
        RequestParams params = new RequestParams("act", "reg");
        Net.post("http://api.media-host.example//hdyl/act", params, new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getResult());
                                Myself.get().setId(jsonObject.getString("id"));
                                Myself.get().setUserSig(jsonObject.getString("sig"));
                                Myself.get().setNickName(jsonObject.getString("nick"));
                                Myself.get().setAvatar(jsonObject.getString("head"));
                                // An empty sex value would make getInt throw, so it defaults to 1;
                                // otherwise getInt also accepts a numeric string such as "2".
                                if ("".equals(jsonObject.getString("sex"))) {
                                    Myself.get().setSex(1);
                                } else {
                                    Myself.get().setSex(jsonObject.getInt("sex"));
                                }
                                // The identity is cached and the hdyl_noreg flag cleared before
                                // logging in, so the fresh identity is kept even if the SDK login
                                // then fails.
                                Myself.get().writeToCache(InCarApplication.getContext());
                                PreferenceUtils.setPrefBoolean(InCarApplication.getContext(), "hdyl_noreg", false);
                                iliveLogin();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any status other than 1 hands off to DoLogin(false) instead of
                            // logging in.
                            webutils_andnet.DoLogin(false);
                        }
                    }
                }, "LoginHelper getSig");
    }

    /**
     * 登录腾讯服务器
     */
    public void iliveLogin() {
        try {
            // Logs in with whatever id and signature Myself holds at the moment of the call; the
            // callbacks run afterwards and reset or advance loginCount.
            ILiveLoginManager.getInstance().iLiveLogin(Myself.get().getId(), Myself.get().getUserSig(), new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    SxbLog.d(TAG, "ILiveLogin success");
                    // A success resets the retry budget, so a later failure again gets five getSig
                    // retries.
                    loginCount = 0;
                    Hdyl.isLoginIliveSuccess = true;
                    //获取房间号
                    getMyRoomNum();
                    // The view is told only when Hdyl.skipRadio is set and a view is still
                    // attached, which is not the case after onDestory or with the one-argument
                    // constructor.
                    if (Hdyl.skipRadio && mLoginView != null) {
                        mLoginView.loginSucc();
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    SxbLog.d(TAG, "ILiveLogin fail ：" + module + " code " + errCode + " msg " + errMsg);
                    Hdyl.isLoginIliveSuccess = false;
                    // Trace from 0: errors at counts 0 through 4 each call getSig and raise the
                    // count to 1 through 5. The sixth consecutive error sees 5 and calls exit,
                    // leaving the count at 5, so later errors also exit.
                    if (loginCount < 5) {
                        getSig();
                    } else {
                        Log.e(TAG, "onError: 退出");
                        exit();
                    }
                    if(loginCount<5){
                        loginCount++;
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void recorderr(String param) {
        // Posts param to the recorderr endpoint and does nothing with the reply.
        Net.post("http://api.media-host.example//hdylv2_4/recorderr", new NoParser(), param, new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {

            }
        }, "上传log");
    }

    public void exit() {
        // Logs out of TIM and then of the iLive SDK. The success flag is cleared only when the
        // iLive logout reports success, so an error leaves isLoginIliveSuccess unchanged.
        TIMManager.getInstance().logout();
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, "onSuccess() called with: data = [" + data + "]");
                Hdyl.isLoginIliveSuccess = false;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "onError() called with: module = [" + module + "], errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
            }
        });
    }

    @Override
    public void onDestory() {
        // Performs the same logout as exit but with empty callbacks, so Hdyl.isLoginIliveSuccess
        // is not cleared here.
        TIMManager.getInstance().logout();
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
        // Puts the counter above the retry limit of 5, so an onError arriving after teardown calls
        // exit rather than getSig.
        loginCount = 1000;
        // Dropping the view stops a pending login success from calling loginSucc, because that
        // path checks mLoginView for null.
        mLoginView = null;
        mContext = null;
    }


    /**
     * Static, so it reads only Myself and needs Myself's id to be set; it runs after each
     * successful SDK login.
     */
    public static void getMyRoomNum() {
        Log.e(TAG, "getMyRoomNum: " + Myself.get().getMyRoomNum());
        RequestParams params = new RequestParams();
        params.add("uid", Myself.get().getId());
        Net.post("http://api.media-host.example//sxb2/index?svc=user_av_room&cmd=get", params, new ObjectParser<NotifyServerBean>(null) {
        }, new Net.Callback<NotifyServerBean>() {
            @Override
            public void callback(Result<NotifyServerBean> result) {
                if (result.getStatus() == 1) {
                    // Only status 1 updates and caches the room number; any other status keeps the
                    // previous value.
                    Myself.get().setMyRoomNum(result.getResult().getData().getAvRoomId());
                    Myself.get().writeToCache(InCarApplication.getContext());
                }
            }
        }, "getMyRoomId3");
    }

    /**
     * 获取礼物列表
     */
    public static void DoUpdateGifts() {
        RequestParams requestParams = new RequestParams("act", "list");
        Net.post("http://api.media-host.example//hdylv2_4/gift", requestParams, new ObjectParser<System_getsystemGift>(null) {
        }, new Net.Callback<System_getsystemGift>() {
            @Override
            public void callback(Result<System_getsystemGift> result) {
                if (result.getStatus() == 1) {
                    // The list goes to Hdyl.giftlist for in-memory use, and the whole response
                    // object goes to the JSON_GIFT file.
                    Hdyl.giftlist = result.getResult().getList();
                    System_getsystemGift system_getsystemGift = result.getResult();
                    JsonApi.saveToFile(BaseConstant.JSON_GIFT, system_getsystemGift);
                }
            }
        }, "获取gift");
    }

    /**
     * 获取个性头像列表
     */
    public static void DoUpdateHead() {
        RequestParams requestParams = new RequestParams("act", "head_list");
        Net.post("http://api.media-host.example//hdylv2_4/user_center", requestParams, new ObjectParser<System_getsystemHead>(null) {
        }, new Net.Callback<System_getsystemHead>() {
            @Override
            public void callback(Result<System_getsystemHead> result) {
                if (result.getStatus() == 1) {
                    // Girl and boy head lists are stored separately. The file gets only the list
                    // object, not the whole response that DoUpdateGifts and DoUpdateBack save.
                    Hdyl.girllist = result.getResult().getList().getGirl();
                    Hdyl.boylist = result.getResult().getList().getBoy();
                    JsonApi.saveToFile(BaseConstant.JSON_HEAD, result.getResult().getList());
                }
            }
        }, "获取head");
    }

    /**
     * 获取大背景列表
     */
    public static void DoUpdateBack() {
        RequestParams requestParams = new RequestParams("act", "back_list");
        Net.post("http://api.media-host.example//hdylv2_4/user_center", requestParams, new ObjectParser<System_getsystemCover>(null) {
        }, new Net.Callback<System_getsystemCover>() {
            @Override
            public void callback(Result<System_getsystemCover> result) {
                if (result.getStatus() == 1) {
                    Hdyl.bigbacklist = result.getResult().getList().getBig();
                    Hdyl.smallbacklist = result.getResult().getList().getSmall();
                    JsonApi.saveToFile(BaseConstant.JSON_BACK, result.getResult());
                }
            }
        }, "获取back");
    }

    /**
     * 获取发现页类型
     */
    private static void DoUpdateFind() {
        // The range parameter depends on the build flavour and on whether the host string contains
        // "dev". With the host shown, which lacks it, every branch sends range=1.
        RequestParams requestParams = new RequestParams("act", "get_type_list")
                .add("ver_find", "1");
        if (common.isXLVersion()) {
            int range = "http://api.media-host.example/".contains("dev") ? 3 : 1;
            if (common.isINCARVersion()) {
                range = "http://api.media-host.example/".contains("dev") ? 2 : 1;
            }
            requestParams.add("range", range + "");
        } else {
            int range = "http://api.media-host.example/".contains("dev") ? 2 : 1;
            requestParams.add("range", range + "");
        }
        requestParams.add("pub", "ZXKJ01");
        Net.post("http://api.media-host.example//hdylv2_4/find_new", requestParams, new ListParser<FindType>("list") {
        }, new Net.Callback<List<FindType>>() {
            @Override
            public void callback(Result<List<FindType>> result) {
                // Guards against a null result as well before saving the type list to
                // findlist.json.
                if (result != null && result.getStatus() == 1) {
                    JsonApi.saveToFile(FileManager.ConfigFilesDir + "findlist.json", result.getResult());
                }
            }
        }, "获取type");
    }

    /**
     * 获取个人信息
     */
    public void getMyHdylInfo() {
        // Any current SDK session is ended first, because a successful reply ends in loginSdk,
        // which logs in again with the fetched id.
        if (ILiveLoginManager.getInstance().isLogin()) {
            exit();
        }
        RequestParams param = new RequestParams("act", "get_uinfo");
        Net.post("http://api.media-host.example//hdylv2_4/user_center", param, new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject reg_response = new JSONObject(result.getResult());

                                // Each getString or getInt throws JSONException when its key is
                                // missing, which aborts the rest of the update and the login; only
                                // back_list is optional.
                                JSONObject info = reg_response.getJSONObject("userinfo");
                                Myself.get().setId(info.getString("uid"));
                                Myself.get().setNickName(info.getString("nick"));
                                Myself.get().setSex(info.getInt("sex"));
                                Myself.get().setAvatar(info.getString("head"));
                                Myself.get().setProvince(info.getString("province"));
                                Myself.get().setCity(info.getString("city"));
                                Myself.get().setTel(info.getString("tel"));
                                Myself.get().setCoin(info.getInt("coin"));
                                Myself.get().setLe_coin(info.getInt("le_coin"));
                                Myself.get().setDiamond(info.getInt("diamond"));
                                Myself.get().setTitle(info.getString("title"));
                                if (info.has("back_list")) {
                                    Myself.get().setBack_list(info.getString("back_list"));
                                }
                                Myself.get().setCover(info.getString("cover"));
                                Myself.get().setBubble(info.getString("bubble"));
                                Myself.get().setMyfans(info.getInt("fans"));
                                Myself.get().setStatus(info.getInt("status"));
                                Myself.get().setTags(info.getString("tags"));
                                Myself.get().setCost(info.getInt("cost"));
                                Myself.get().setNum(info.getInt("num"));

                                // Joins the tags with commas and no trailing comma, so
                                // ["a","b","c"] gives "a,b,c" and an empty array gives "". The
                                // same tags are also kept as a list.
                                JSONArray res = reg_response.getJSONArray("taglist");
                                StringBuilder str = new StringBuilder();
                                ArrayList<String> taglist = new ArrayList<>();
                                int size = res.length();
                                for (int i = 0; i < size; i++) {
                                    String tag = res.getString(i);
                                    if (i == size - 1) {
                                        str.append(tag);
                                    } else {
                                        str.append(tag + ",");
                                    }
                                    taglist.add(tag);
                                }
                                Myself.get().setTag(str.toString());
                                Myself.get().setTaglists(taglist);
                                //车主直播
                                if (reg_response.has("com_info")) {
                                    JSONObject com_info = reg_response.getJSONObject("com_info");
                                    Myself.get().setCom_info(true);
                                    Myself.get().setCom_id(com_info.getString("com_id"));
                                    Myself.get().setGroupid(com_info.getString("groupid"));
                                    Myself.get().setCom_open_head(com_info.getString("com_open_head"));
                                } else {
                                    Myself.get().setCom_info(false);
                                }
                                // Caching here keeps the stored profile in step with Myself before
                                // the login step starts.
                                Myself.get().writeToCache(InCarApplication.getContext());
                                loginSdk();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // On failure the user is told to check the network, and no login is
                            // attempted.
                            common.shownote("获取个人信息失败，请检查网络后重试");
                        }
                    }
                }, "get_uinfo6");
    }

    /**
     * 更新关注列表
     */
    public void getMyListData() {
        RequestParams params = new RequestParams();
        // onlyid=1 is sent with the concerns request, and the result list is read from the "lists"
        // key.
        params.add("act", "getconcerns").add("onlyid", "1");
        Net.post("http://api.media-host.example//hdyl/room", params, new ListParser<LiveInfoJson>("lists") {
                },
                new Net.Callback<List<LiveInfoJson>>() {
                    @Override
                    public void callback(Result<List<LiveInfoJson>> result) {
                        if (result.getStatus() == 1) {
                            // Replaces the shared followed list; the cast assumes ListParser
                            // returns an ArrayList.
                            Hdyl.myConternsList = (ArrayList<LiveInfoJson>) result.getResult();
                        } else {
                            common.showTest("获取关注列表失败");
                        }
                    }
                }, "关注列表");
    }
}
