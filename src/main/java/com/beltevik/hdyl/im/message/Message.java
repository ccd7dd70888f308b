/*
 * Abstract base for chat messages. Each subclass owns a TIMMessage in the package-visible field
 * and supplies its own summary text and row rendering. This class resolves the sender name and
 * shows the sender and the send status in a row. An optional desc lets callers replace the
 * displayed text.
 */
package com.beltevik.hdyl.im.message;

import android.content.Context;
import android.view.View;

import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 群消息的包装：发送者、显示文字，以及在消息列表一行里的显示
 */
public abstract class Message {

    /**
     * Every subclass constructor sets this field, and the methods here use it without a null
     * check.
     */
    TIMMessage message;

    /**
     * 替换显示的文字（如发送失败时的提示），为空时按消息内容显示
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 发送者：有资料时用昵称，否则用账号
     */
    public String getSender() {
        if (message.getSenderProfile() != null && message.getSenderProfile().getNickName() != null) {
            return message.getSenderProfile().getNickName();
        }
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 消息的文字摘要
     */
    public abstract String getTextInfo();

    /**
     * 在消息列表的一行里显示
     */
    public abstract void showMessage(IMChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 显示发送者和发送状态
     */
    void showStatus(IMChatAdapter.ViewHolder viewHolder) {
        // Each view in the holder is optional, so a row missing a sender, progress or error view
        // skips that part. The progress view is shown only for Sending status, and the error view
        // only for SendFail.
        if (viewHolder.sender != null) viewHolder.sender.setText(getSender() + "：");
        if (viewHolder.sending != null)
            viewHolder.sending.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        if (viewHolder.error != null)
            viewHolder.error.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
