/* Stand-in for the IM SDK: a small in-process IM with no network. It keeps who is logged in, the
   conversations with their history (TIMConversation) and the groups with their members
   (TIMGroupManager). Callbacks run on the main looper, after the call returns, as a server's answer
   would.
   The way in for a second client: TIMManager.receive(type, peer, sender, nickName, msg) delivers msg as
   sent by user sender, to the C2C conversation with peer or to the group peer; the registered
   TIMMessageListeners get it if the logged-in user is a party to that conversation (not the vendor's
   code). */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_INVALID = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_IO = 6004;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    static final int ERR_GROUP_ID_IN_USE = 10021;

    private static TIMManager instance;
    private static Handler handler;

    private String loginUser;
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    /** Nothing is reported by the stand-in. */
    public void disableBeaconReport() {
    }

    /** Nothing is reported by the stand-in. */
    public void disableCrashReport() {
    }

    /** The user signature is not checked (there is no server that issued it); an empty one is refused. */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                    cb.onError(ERR_INVALID, "identifier or userSig empty");
                } else {
                    loginUser = identifier;
                    cb.onSuccess();
                }
            }
        });
    }

    public void logout() {
        loginUser = null;
    }

    /** The logged-in id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + "/" + peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(type + "/" + peer, c);
        }
        return c;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Test hook: msg arrives from another user. For C2C, peer is the other user (normally sender).
     * Returns false, delivering nothing, when no one is logged in or, for a group, the logged-in user is
     * not a member. The listeners are called on the main looper.
     */
    public static boolean receive(TIMConversationType type, String peer, String sender, String nickName, final TIMMessage msg) {
        TIMManager im = getInstance();
        if (im.loginUser == null || (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, im.loginUser))) {
            return false;
        }
        msg.sender = sender;
        msg.senderProfile = nickName == null ? null : new TIMUserProfile(sender, nickName);
        msg.self = false;
        msg.conversation = im.getConversation(type, peer);
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        msg.conversation.history.add(msg);
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : new ArrayList<>(getInstance().listeners)) {
                    l.onNewMessages(Collections.singletonList(msg));
                }
            }
        });
        return true;
    }
}
