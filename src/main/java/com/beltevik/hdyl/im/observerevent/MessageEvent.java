/*
 * A lazily created singleton that forwards each new TIM message, one at a time, to the default
 * EventBus wrapped in an HdylMessageBean. clear drops the instance, so the next getInstance call
 * builds a fresh one.
 */
package com.beltevik.hdyl.im.observerevent;

import com.beltevik.hdyl.bean.HdylMessageBean;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * IM 新消息：收到或自己发出的消息以 HdylMessageBean 发到 EventBus（null 表示只刷新列表）
 */
public class MessageEvent implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            onNewMessage(item);
        }
        return false;
    }

    public void onNewMessage(TIMMessage message) {
        EventBus.getDefault().post(new HdylMessageBean(message));
    }

    /**
     * 退出直播间时丢掉实例，下次 getInstance 重新建
     */
    public void clear() {
        // Locking on the class uses the same monitor as the static synchronized getInstance, so
        // clearing the instance cannot interleave with creating it.
        synchronized (MessageEvent.class) {
            instance = null;
        }
    }
}
