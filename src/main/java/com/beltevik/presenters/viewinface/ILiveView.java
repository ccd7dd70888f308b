package com.beltevik.presenters.viewinface;

import com.beltevik.model.LiveInfoJson;

import java.util.ArrayList;

/**
 * 点播及直播时的界面
 */

public interface ILiveView extends MvpView {

    /** 进入房间回调
     */
    void enterRoomComplete(int errorCode, boolean isSucc);

    /** 退出房间回调
     */
    void quiteRoomComplete(int errorCode, boolean isSucc, Object obj);

    /**
     * 成员加入房间通知
     */
    void memberJoin(String uid, String name, String head);

    /**
     * 成员离开房间通知
     */
    void memberQuit(String uid, String name, String head);

    /**
     * 更新群人数
     */
    void updateMembers(int count, ArrayList<LiveInfoJson> liveInfoJsons);

    /**
     * 加入群组回调
     */
    void joinGroupComplete(int errorCode, boolean isSucc);

    /**
     * 主播关闭直播
     */
    void finishLive();
}
