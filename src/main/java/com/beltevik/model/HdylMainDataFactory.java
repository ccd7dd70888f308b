/*
 * Loads and keeps the data behind the main map screen: nearby users and services, the user's own
 * profile, the followed list, and gift and emoji resource addresses. getUsers posts either a first
 * full query or a viewport query built from Hdyl's map corners and zoom. It then replaces
 * userLists and serviceLists and, for viewport queries, broadcasts map boxes on HermesEventBus.
 * getMyHdylInfo copies the profile into the Myself singleton and caches it, and getMyListData
 * stores the followed list in Hdyl.myConternsList. Every network method returns at once and does
 * its work in a callback.
 */
package com.beltevik.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.MapBoxsEvent;
import com.beltevik.presenters.HdylMainHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylMainDataFactory {

    /**
     * The simple class name serves as the log tag for every Log.e call here.
     */
    private String TAG = getClass().getSimpleName();
    private HdylMainHelper mMainHelper;
    /**
     * Reminder queue that holds at most two entries, as long as only updateSpecRemind adds to it.
     */
    private ArrayList<LiveInfoJson> onlineremindlists;
    private ArrayList<LiveInfoJson> userLists;
    private ArrayList<LiveInfoJson> serviceLists;

    public HdylMainDataFactory(HdylMainHelper mainHelper) {
        this.mMainHelper = mainHelper;
        onlineremindlists = new ArrayList<>();
        userLists = new ArrayList<>();
        serviceLists = new ArrayList<>();
    }

    /**
     * These getters fall back to a new empty list when the field is null, so callers can iterate
     * without a null check. The fallback is not stored, so adding to it does not change the
     * factory.
     */
    public ArrayList<LiveInfoJson> getOnlineremindlists() {
        return onlineremindlists == null ? new ArrayList<>() :
                onlineremindlists;
    }

    public ArrayList<LiveInfoJson> getUserLists() {
        return userLists == null ? new ArrayList<>() : userLists;
    }

    public ArrayList<LiveInfoJson> getServiceLists() {
        return serviceLists == null ? new ArrayList<>() : serviceLists;
    }

    /**
     * Synchronized so two callers cannot interleave the clear-and-add sequence below. A null
     * argument means remove rather than add.
     */
    public synchronized void updateSpecRemind(LiveInfoJson liveInfoJson) {
        if (liveInfoJson != null) {
            Log.e(TAG, "updateSpecRemind()  [" + liveInfoJson.toString() + "]");
            // Entries already present, judged by LiveInfoJson.equals, are ignored, so repeating a
            // reminder does not reorder the queue.
            if (!onlineremindlists.contains(liveInfoJson)) {
                // Keeps only the newest existing entry before appending. For example, [A, B] plus
                // C becomes [B, C]; [] becomes [C]; [A] becomes [A, C]. This method never lets the
                // list exceed two entries.
                if (onlineremindlists.size() > 1) {
                    LiveInfoJson info = onlineremindlists.get(onlineremindlists.size() - 1);
                    onlineremindlists.clear();
                    onlineremindlists.add(info);
                    onlineremindlists.add(liveInfoJson);
                } else {
                    onlineremindlists.add(liveInfoJson);
                }
            }

        } else {
            // Drops the oldest entry, so [B, C] becomes [C]; on an empty list nothing is removed.
            if (onlineremindlists.size() > 0) {
                onlineremindlists.remove(0);
            }
            Log.e(TAG, "updateSpecRemind()  [" + onlineremindlists.size() + "]");
        }
    }

    /**
     * When isFirst is true, it asks for act=getlists around the device position with num 0. When
     * false, it asks for act=getscreens and adds the visible map box if both corners are known.
     */
    public void getUsers(final boolean isFirst) {
        Log.e(TAG, "getUsers() called with: isFirst = [" + isFirst + "]");
        RequestParams params = new RequestParams();
        if (isFirst) {

            // Latitude and longitude are read from InCarApplication's stored position at the
            // moment of the call.
            params.add("act", "getlists").add("lat", InCarApplication
                    .myLatitude).add("lng", InCarApplication.myLongitude)
                    .add("num", 0);
        } else {
            params.add("act", "getscreens").add("lat", InCarApplication
                    .myLatitude).add("lng", InCarApplication.myLongitude);
            //这里应当判断是否为空
            if (Hdyl.southwestLatLng != null && Hdyl.northeastLatLng != null) {
                // Each corner is sent as "longitude,latitude" with six decimals under Locale.US,
                // so the decimal separator is always a dot, e.g. 12.345678,45.678900. lev carries
                // Hdyl.edit_zoom.
                params.add("zx", String.format(Locale.US, "%.6f", Hdyl.southwestLatLng.longitude) + "," + String.format(Locale.US, "%.6f",
                        Hdyl.southwestLatLng.latitude)).add("ys", String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.longitude)
                        + "," + String.format(Locale.US, "%.6f", Hdyl.northeastLatLng.latitude)).add("lev", Hdyl.edit_zoom);
            }

        }
        Net.post("http://api.demo-live.example//hdyl/act", params, new NoParser(), new Net
                .Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                try {
                    // Only status 1 with statuscode 0 updates anything; any other outcome,
                    // including a server error, is dropped without a message.
                    if (result.getStatus() == 1) {
                        JSONObject reg_response = new JSONObject(result
                                .getResult());
                        int ret = reg_response.getJSONObject("status")
                                .getInt("statuscode");
                        if (ret == 0) {
                            // Boxes are read only for viewport queries. A missing "boxs" key
                            // throws before the user and service lists are touched.
                            if (!isFirst) {
                                JSONArray boxs = reg_response
                                        .getJSONArray("boxs");
                                final Type boxsListType = new
                                        TypeToken<ArrayList<MapBoxsEvent>>() {
                                        }.getType();
                                ArrayList<MapBoxsEvent> boxsEvents = new
                                        Gson().fromJson(boxs.toString(),
                                        boxsListType);
                                // Posts the whole list as one event object through HermesEventBus.
                                HermesEventBus.getDefault().post(boxsEvents);
                            }
                            JSONArray record = reg_response
                                    .getJSONArray("list");
                            final Type listType = new
                                    TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                            // Replaces the list outright. If the "ser" key is then missing,
                            // userLists is already new while serviceLists keeps its old value.
                            userLists = new Gson().fromJson
                                    (record.toString(), listType);
                            // Logs the whole parsed list at error level on every successful
                            // response.
                            Log.e(TAG, "callback: " +
                                    userLists.toString());
                            JSONArray ser = reg_response.getJSONArray("ser");
                            final Type serlistType = new
                                    TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                            serviceLists = new Gson().fromJson(ser.toString(), serlistType);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "getUsers");
    }

    /**
     * Fills the Myself singleton field by field from the "userinfo" object. Every key except
     * back_list is read with getString or getInt, so a missing key throws, stops the remaining
     * setters, and skips writeToCache. Fields set before the failure stay set.
     */
    public void getMyHdylInfo() {
        RequestParams param = new RequestParams("act", "get_uinfo");
        Net.post("http://api.demo-live.example//hdylv2_4/user_center", param, new NoParser
                (), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject reg_response = new JSONObject(result
                                .getResult());
                        JSONObject info = reg_response.getJSONObject
                                ("userinfo");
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
                        // back_list is the one optional key in userinfo; when it is absent, Myself
                        // keeps its previous value.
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
                        JSONArray taglist = reg_response
                                .getJSONArray("taglist");
                        // Joins the tags with commas and no trailing separator: ["a", "b", "c"]
                        // gives "a,b,c", and an empty array gives "". The list keeps the same tags
                        // one by one.
                        StringBuilder builder = new StringBuilder();
                        ArrayList<String> tags = new ArrayList<String>();
                        int size = taglist.length();
                        for (int i = 0; i < size; i++) {
                            String s = taglist.getString(i);
                            if (i == size - 1) {
                                builder.append(s);
                            } else {
                                builder.append(s + ",");
                            }
                            tags.add(s);
                        }
                        Myself.get().setTag(builder.toString());
                        Myself.get().setTaglists(tags);
                        // com_info is optional. When present, the three ids are stored and the
                        // helper, if set, is told to update. When absent, the flag is set to
                        // false.
                        if (reg_response.has("com_info")) {
                            JSONObject com_info = reg_response
                                    .getJSONObject("com_info");
                            Myself.get().setCom_info(true);
                            Myself.get().setCom_id(com_info.getString
                                    ("com_id"));
                            Myself.get().setGroupid(com_info.getString
                                    ("groupid"));
                            Myself.get().setCom_open_head(com_info
                                    .getString("com_open_head"));
                            if (mMainHelper != null) {
                                mMainHelper.updateCom_info();
                            }
                        } else {
                            Myself.get().setCom_info(false);
                        }
                        // Persists the profile only after every field above has been read without
                        // error.
                        Myself.get().writeToCache(InCarApplication
                                .getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown only when the request itself fails (status not 1); JSON errors are
                    // just printed.
                    common.shownote("获取个人信息失败，请检查网络后重试");
                }
            }
        }, "get_uinfo1");
    }

    /**
     * Requests the followed list with onlyid=1. On success it stores the parsed "lists" array in
     * the shared Hdyl.myConternsList; on failure it shows a test note and keeps the old list.
     */
    public void getMyListData() {
        RequestParams params = new RequestParams();
        params.add("act", "getconcerns").add("onlyid", "1");
        Net.post("http://api.demo-live.example//hdyl/room", params, new
                        ListParser<LiveInfoJson>("lists") {},
                new Net.Callback<List<LiveInfoJson>>() {
                    @Override
                    public void callback(Result<List<LiveInfoJson>> result) {
                        if (result.getStatus() == 1) {
                            // The parsed result is cast to ArrayList, and the static field is
                            // replaced rather than merged.
                            Hdyl.myConternsList = (ArrayList<LiveInfoJson>)
                                    result.getResult();
                        } else {
                            common.showTest("获取关注列表失败");
                        }
                    }
                }, "关注列表");
    }


    /**
     * Fetches only gift resources; it does not call getEmojiResource.
     */
    public void getEmojiGift() {
        getGiftResource();
    }

    /*获取可缓存的礼物资源地址*/
    public void getGiftResource() {
        // Parses the gift list into a local variable rather than a field. Each gift's image and
        // big image address go through UrlParse.Parse, and the list is discarded afterwards.
        RequestParams params = new RequestParams();
        params.add("act", "list");
        Net.post("http://api.demo-live.example//hdylv2_4/gift", params, new NoParser(), new
                Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject reg_response = new JSONObject(result
                                        .getResult());
                                int ret = reg_response.getJSONObject("status")
                                        .getInt("statuscode");
                                if (ret == 0) {
                                    JSONArray record = reg_response
                                            .getJSONArray("list");
                                    final Type listType = new
                                            TypeToken<ArrayList<LiveGiftsInfo>>() {
                                            }.getType();
                                    ArrayList<LiveGiftsInfo> giftsInfos = new
                                            Gson().fromJson(record
                                            .toString(), listType);
                                    LiveGiftsInfo liveGiftsInfo;
                                    // Loops by index over every parsed gift; an empty list makes
                                    // no UrlParse calls.
                                    for (int i = 0; i < giftsInfos.size();
                                         i++) {
                                        liveGiftsInfo = giftsInfos.get(i);
                                        UrlParse.Parse
                                                (liveGiftsInfo.getImage());
                                        UrlParse
                                                .Parse(liveGiftsInfo
                                                .getBig_img());
                                    }
                                } else {
                                    String errorMsg = reg_response
                                            .getJSONObject("status").getString
                                                    ("msg");
                                    common.shownote(errorMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "getGiftResource");
    }

    /*获取可缓存的表情资源地址*/
    public void getEmojiResource() {
        // Uses the same request and checks as HdylChatDataFactory.getEmojis. Each emoji's img
        // address goes through UrlParse.Parse, and nothing is stored or handed to a helper.
        RequestParams params = new RequestParams();
        params.add("act", "getfaces");
        Net.post("http://api.demo-live.example//hdyl/room", params, new NoParser(), new
                Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject reg_response = new JSONObject(result
                                        .getResult());
                                int ret = reg_response.getJSONObject("status")
                                        .getInt("statuscode");
                                // A non-zero statuscode shows status.msg instead of parsing the
                                // list.
                                if (ret == 0) {
                                    JSONArray record = reg_response
                                            .getJSONArray("list");
                                    final Type listType = new
                                            TypeToken<ArrayList<EmojiInfo>>() {
                                            }.getType();
                                    ArrayList<EmojiInfo> emojiInfos = new
                                            Gson().fromJson(record
                                            .toString(), listType);
                                    EmojiInfo emojiInfo;
                                    for (int i = 0; i < emojiInfos.size();
                                         i++) {
                                        emojiInfo = emojiInfos.get(i);
                                        UrlParse.Parse
                                                (emojiInfo.getImg());
                                    }
                                } else {
                                    String errorMsg = reg_response
                                            .getJSONObject("status").getString
                                                    ("msg");
                                    common.shownote(errorMsg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "getEmojiResource");
    }

}
