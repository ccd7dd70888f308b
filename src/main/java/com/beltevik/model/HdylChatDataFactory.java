/*
 * Keeps the gift and emoji catalogues for a chat screen, loaded from the server with Net.post and
 * parsed from JSON into lists. The constructor starts a token-carrying gift fetch. getGifts and
 * getEmojis refetch on demand and, when parsing succeeds, call the HdylChatHelper with the
 * category plus the caller's kind and arg1. Every fetch finishes asynchronously and replaces its
 * list field wholesale. Until a response arrives, the getters return the empty lists made in the
 * constructor. The display list and audit list are only stored here for other code to set and
 * read.
 */
package com.beltevik.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.presenters.HdylChatHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdylChatDataFactory {

    private Context mContext;

    private ArrayList<LiveGiftsInfo> giftsInfos;
    private ArrayList<EmojiInfo> emojiInfos;

    private ArrayList<GifInFo> showGiftOrEmojiList;
    private HdylChatHelper mChatHelper;
    /**
     * Stays null until setAuditInfos is called; the constructor does not create it.
     */
    private ArrayList<AuditInfo> auditInfos;

    public HdylChatDataFactory(Context mContext,HdylChatHelper helper) {
        this.mContext = mContext;
        this.mChatHelper = helper;
        giftsInfos = new ArrayList<>();
        emojiInfos = new ArrayList<>();
        showGiftOrEmojiList = new ArrayList<>();

        RequestParams requestParams = new RequestParams();
        requestParams.add("token", sessioninfo.token).add("act","list");
        // The ListParser reads the response's "list" array. On status 1 the parsed list is cast to
        // ArrayList and replaces giftsInfos; any other status leaves giftsInfos unchanged.
        Net.post("http://api.demo-live.example//hdylv2_4/gift", requestParams, new
                        ListParser<LiveGiftsInfo>("list") {},
                new Net.Callback<List<LiveGiftsInfo>>() {
                    @Override
                    public void callback(Result<List<LiveGiftsInfo>> result) {
                        if (result.getStatus() == 1) {
                            giftsInfos = (ArrayList<LiveGiftsInfo>) result
                                    .getResult();
                        }
                    }
                }, "获取礼物信息");
    }

    /**
     * Posts act=list without the session token, unlike the constructor. It parses the raw JSON
     * string itself so it can read status.statuscode and the error message.
     */
    public void getGifts(final String kind,final String arg1) {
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
                                // A statuscode of 0 means success; any other value shows
                                // status.msg to the user and leaves giftsInfos unchanged.
                                if (ret == 0) {
                                    JSONArray record = reg_response
                                            .getJSONArray("list");
                                    final Type listType = new
                                            TypeToken<ArrayList<LiveGiftsInfo>>() {
                                            }.getType();
                                    giftsInfos = new Gson().fromJson
                                            (record
                                                    .toString(), listType);
                                    // The helper is notified only after giftsInfos holds the new
                                    // list, so a call to getGiftsInfos made from that notification
                                    // sees the fresh data.
                                    if (giftsInfos != null) {
                                        mChatHelper.getResource("gift", kind, arg1);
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
                }, "getLiveGiftsList");
    }

    /**
     * Same flow as getGifts, but it sends act=getfaces to the room endpoint, parses into
     * EmojiInfo, and notifies the helper with "emoji".
     */
    public void getEmojis(final String kind,final String arg1) {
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
                                if (ret == 0) {
                                    JSONArray record = reg_response
                                            .getJSONArray("list");
                                    final Type listType = new
                                            TypeToken<ArrayList<EmojiInfo>>() {
                                            }.getType();
                                    emojiInfos = new Gson().fromJson(record
                                            .toString(), listType);

                                    if (emojiInfos != null) {
                                        mChatHelper.getResource("emoji", kind, arg1);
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
                }, "getLiveEmojiList");
    }

    /**
     * Returns the field itself, so changes a caller makes are seen by every other user of this
     * factory.
     */
    public ArrayList<GifInFo> getShowGiftOrEmojiList() {
        return showGiftOrEmojiList;
    }


    public void setShowGiftOrEmojiList(ArrayList<GifInFo> showGiftOrEmojiList) {
        this.showGiftOrEmojiList = showGiftOrEmojiList;
    }


    public ArrayList<LiveGiftsInfo> getGiftsInfos() {
        return giftsInfos;
    }

    public ArrayList<EmojiInfo> getEmojiInfos() {
        return emojiInfos;
    }


    public ArrayList<AuditInfo> getAuditInfos() {
        return auditInfos;
    }

    public void setAuditInfos(ArrayList<AuditInfo> auditInfos) {
        this.auditInfos = auditInfos;
    }
}
