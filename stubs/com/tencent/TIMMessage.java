/* Stand-in for the IM SDK: a message of elements; sender, conversation, time and state are filled in
   when TIMConversation sends it or TIMManager.receive delivers it (not the vendor's code). */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elems = new ArrayList<>();
    private final String msgId = String.valueOf(++lastId);
    String sender;
    TIMUserProfile senderProfile;
    TIMConversation conversation;
    boolean self = true;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public void addElement(TIMElem elem) {
        elems.add(elem);
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /** Null for the app's own messages and for a received one sent without a nickname. */
    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** Null until the message is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The same number as getMsgId. */
    public long getMsgUniqueId() {
        return Long.parseLong(msgId);
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }
}
