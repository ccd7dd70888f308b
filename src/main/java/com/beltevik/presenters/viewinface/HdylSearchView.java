package com.beltevik.presenters.viewinface;

import com.beltevik.model.LiveInfoJson;

import java.util.ArrayList;

/**
 * 正在搜索中界面接口
 */

public interface HdylSearchView {

    /**
     * 匹配但不跳转到房间界面
     */
    void allotServerSucc(boolean isCheck);

    /**
     * 匹配失败
     */
    void allotServerSucc(boolean isCheck, int statue);

    /**
     * 匹配并跳转
     */
    void allotServerSucc(boolean isCheck, LiveInfoJson liveInfoJson);

    /**
     * 取消匹配
     */
    void cancelHdylDialog();

    /**
     * 显示候选服务员
     */
    void showServiceList(ArrayList<LiveInfoJson> totalServer);

    /**
     * 显示连接状态
     * @param currItem 当前第几个服务员
     * @param currState 当前状态
     */
    void updateConnectingState(int currItem, int currState);

}
