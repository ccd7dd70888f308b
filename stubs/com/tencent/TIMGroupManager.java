/* Stand-in for the IM SDK: groups held in process, for the logged-in user. Joining a group id not yet
   known opens it, as there is no server to ask which groups the backend's rooms use; createGroup opens
   one for a host and refuses an id in use (not the vendor's code). */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static TIMGroupManager instance;

    private final Map<String, TIMGroupDetailInfo> groups = new HashMap<>();

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) {
            instance = new TIMGroupManager();
        }
        return instance;
    }

    synchronized boolean isMember(String groupId, String user) {
        TIMGroupDetailInfo g = groups.get(groupId);
        return g != null && g.members.contains(user);
    }

    private interface Op {
        /** Returns an error code, 0 for success. */
        int run(String user);
    }

    private void call(final Op op, final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                String user = TIMManager.getInstance().getLoginUser();
                int code;
                synchronized (TIMGroupManager.this) {
                    code = user == null ? TIMManager.ERR_NOT_LOGGED_IN : op.run(user);
                }
                if (cb == null) {
                    return;
                }
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, "group error " + code);
                }
            }
        });
    }

    public void createGroup(final String groupId, TIMCallBack cb) {
        call(new Op() {
            @Override
            public int run(String user) {
                if (groups.containsKey(groupId)) {
                    return TIMManager.ERR_GROUP_ID_IN_USE;
                }
                TIMGroupDetailInfo g = new TIMGroupDetailInfo(groupId);
                g.members.add(user);
                groups.put(groupId, g);
                return 0;
            }
        }, cb);
    }

    /**
     * Any logged-in user may delete any group here; the IM service lets only users with that
     * right, such as the group's owner, dismiss a group.
     */
    public void deleteGroup(final String groupId, TIMCallBack cb) {
        call(new Op() {
            @Override
            public int run(String user) {
                return groups.remove(groupId) == null ? TIMManager.ERR_GROUP_NOT_FOUND : 0;
            }
        }, cb);
    }

    /**
     * Here the user joins at once and reason is unused; in the IM service, depending on the
     * group's type and join option, an application may wait for approval or be refused.
     */
    public void applyJoinGroup(final String groupId, String reason, TIMCallBack cb) {
        call(new Op() {
            @Override
            public int run(String user) {
                TIMGroupDetailInfo g = groups.get(groupId);
                if (g == null) {
                    g = new TIMGroupDetailInfo(groupId);
                    groups.put(groupId, g);
                }
                return g.members.add(user) ? 0 : TIMManager.ERR_ALREADY_GROUP_MEMBER;
            }
        }, cb);
    }

    public void quitGroup(final String groupId, TIMCallBack cb) {
        call(new Op() {
            @Override
            public int run(String user) {
                return isMember(groupId, user) && groups.get(groupId).members.remove(user) ? 0 : TIMManager.ERR_NOT_GROUP_MEMBER;
            }
        }, cb);
    }

    public void modifyGroupIntroduction(final String groupId, final String introduction, TIMCallBack cb) {
        call(new Op() {
            @Override
            public int run(String user) {
                if (!isMember(groupId, user)) {
                    return TIMManager.ERR_NOT_GROUP_MEMBER;
                }
                groups.get(groupId).introduction = introduction;
                return 0;
            }
        }, cb);
    }

    /** The known groups among groupIds. */
    public void getGroupDetailInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                List<TIMGroupDetailInfo> list = new ArrayList<>();
                synchronized (TIMGroupManager.this) {
                    for (String id : groupIds) {
                        if (groups.containsKey(id)) {
                            list.add(groups.get(id));
                        }
                    }
                }
                cb.onSuccess(list);
            }
        });
    }
}
