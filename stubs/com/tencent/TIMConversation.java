/* Stand-in for the IM SDK: a one-to-one or group conversation held in process. It keeps the history
   of what was sent and received. A message the app sends is not handed back to its own listeners: the
   callers show their own messages themselves (ChatPresenter.sendMessage) (not the vendor's code). */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> history = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String user = TIMManager.getInstance().getLoginUser();
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    cb.onError(TIMManager.ERR_INVALID, "no message");
                } else if (user == null) {
                    msg.status = TIMMessageStatus.SendFail;
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, user)) {
                    msg.status = TIMMessageStatus.SendFail;
                    cb.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of group " + peer);
                } else {
                    if (msg.sender == null) {
                        msg.sender = user;
                    }
                    msg.self = true;
                    msg.conversation = TIMConversation.this;
                    msg.timestamp = System.currentTimeMillis() / 1000;
                    msg.status = TIMMessageStatus.SendSucc;
                    history.add(msg);
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first.
     */
    public void getMessage(final int count, final TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                int end = lastMsg == null ? history.size() : history.indexOf(lastMsg);
                List<TIMMessage> list = new ArrayList<>();
                for (int i = end - 1; i >= 0 && list.size() < count; i--) {
                    list.add(history.get(i));
                }
                cb.onSuccess(list);
            }
        });
    }

    /** No unread count is kept: nothing in the app reads one. */
    public void setReadMessage() {
    }
}
