/* Stand-in for the live SDK: log-in through the in-process IM (com.tencent.TIMManager) (not the vendor's
   code). */
package com.tencent.ilivesdk.core;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static ILiveLoginManager instance;

    public static synchronized ILiveLoginManager getInstance() {
        if (instance == null) {
            instance = new ILiveLoginManager();
        }
        return instance;
    }

    public void iLiveLogin(String id, String userSig, final ILiveCallBack cb) {
        TIMManager.getInstance().login(id, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                cb.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(null);
            }
        });
    }

    /**
     * Success is always reported, posted to the main looper after the IM logout; the SDK passes a
     * failed IM logout to onError instead.
     */
    public void iLiveLogout(final ILiveCallBack cb) {
        TIMManager.getInstance().logout();
        ILiveRoomManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(null);
            }
        });
    }

    public boolean isLogin() {
        return TIMManager.getInstance().getLoginUser() != null;
    }
}
