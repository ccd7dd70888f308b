/*
 * Callbacks a chat-invite screen implements for each invite step: showing, accepting, refusing or
 * cancelling an invite, showing the rate, sending to top-up, and returning to chat.
 */
package com.beltevik.presenters.viewinface;

public interface BaseChatView {

    /**
     * 接受方接受聊天邀请
     */
    void chatChat(int statue);

    /**
     * 拒绝方取消展示
     */
    void chatCanceled();

    /**
     * 发送方展示邀请框
     */
    void showInvited(int statue);

    /**
     * 接收方展示邀请icon
     */
    void showReceiveInvited();

    /**
     * 发送方拒绝
     */
    void showRefused();

    /**
     * 展示费率
     */
    void showCost(int cost);

    /**
     * 跳去充值
     */
    void showChongzhi(int statue);

    /**
     * 接受方被拒绝信息
     */
    void showSendAudit();

    /**
     * 去聊天
     */
    void gobackToChat();
}
