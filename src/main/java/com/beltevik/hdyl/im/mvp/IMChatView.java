package com.beltevik.hdyl.im.mvp;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * 会话界面视图层
 */
public interface IMChatView {
    /**
     * 发送消息失败
     * @param code
     * @param desc
     * @param message
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * 清除所有消息
     */
    void clearAllMessage();

    /**
     * 显示历史消息
     * @param msg
     */
    void showMessages(List<TIMMessage> msg);

    /**
     * 显示消息
     * @param message
     */
    void showMessage(TIMMessage message);

    /**
     * 聊天窗口复位
     */
    void restoreChatInput();

    /**
     * 发送文本
     */
    void sendText();



    /**
     * 开始发送语音
     */
    void startSendVoice();

    /**
     * 结束发送语音
     */
    void endSendVoice();

    /**
     * 更新录音状态
     * @param recordTime
     */
    void updateRecord(int recordTime);
    /**
     * @Description: 显示表情
     * @param emoji 表情
     * @param requestId 请求ID
     * @param memcount 成员数
     */
    void showEmoji(String emoji, String requestId, String memcount);
}
