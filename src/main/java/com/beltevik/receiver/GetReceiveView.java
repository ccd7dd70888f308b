/*
 * Holds one shared ReceiveChatInvit, created lazily under a class lock, plus an isAddView flag;
 * emptyView drops both so the next getInstance builds a fresh view.
 */
package com.beltevik.receiver;

import android.content.Context;

/**
 * 单例模式生产receiveChatInvit
 */
public class GetReceiveView {

    private static ReceiveChatInvit receiveChatInvit;

    public static boolean isAddView = false;

    /**
     * Later calls ignore their context and return the view built from the first one.
     */
    public static ReceiveChatInvit getInstance(Context context) {
        synchronized(GetReceiveView.class){
            if (receiveChatInvit == null) {
                receiveChatInvit = new ReceiveChatInvit(context);
            }
            return receiveChatInvit;
        }
    }

    public static void emptyView() {
        receiveChatInvit = null;
        isAddView = false;
    }
}
