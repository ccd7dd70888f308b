package com.beltevik.presenters.viewinface;

import com.beltevik.model.LiveInfoJson;

/**
 * 语音匹配时的界面
 */

public interface IChatView extends MvpView {

    /**
     * 进入群聊成功回调
     */
    void enterRoomComplete(int errorCode, boolean isSucc);

    /**
     * 离开房间成功回调
     */
    void quiteRoomComplete(int errorCode, boolean isSucc, Object obj);

    /**
     * 成员加入房间通知
     */
    void memberJoin(String uid, String name, String head);

    /**
     * 成员退出房间通知
     */
    void memberQuit(String uid, String name, String head);

    /**
     * 主播麦克被禁言通知
     * @param type 禁言类型 0表示被禁言，1表示解禁言
     * @param hid_host 主播id
     */
    void showMicState(String type, String hid_host);

    /**
     * 展示排队信息
     */
    void showWaitLt(LiveInfoJson liveInfoJson);

    /**
     * 发送位置
     */
    void sendLocation(String file_url, String where);

}
