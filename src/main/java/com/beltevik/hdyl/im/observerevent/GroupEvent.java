/*
 * Singleton bridge from the TIM message listener to java.util.Observable. After init registers it,
 * each incoming message whose conversation is a group conversation is passed to the observers, one
 * message at a time.
 */
package com.beltevik.hdyl.im.observerevent;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * IM 群消息的观察者：init 后把每条群消息通知给已登记的 Observer
 */
public class GroupEvent extends Observable implements TIMMessageListener {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public void init() {
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            if (item.getConversation() != null && item.getConversation().getType() == TIMConversationType.Group) {
                // setChanged must come before notifyObservers; otherwise Observable skips the
                // notification.
                setChanged();
                notifyObservers(item);
            }
        }
        return false;
    }
}
