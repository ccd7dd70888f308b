/*
 * Callbacks a call screen implements so call logic can push elapsed time, mic state, queue state,
 * fans, coins, audit entries, gifts, emoji, messages and location to it.
 */
package com.beltevik.presenters.viewinface;

import com.beltevik.model.AuditInfo;
import com.beltevik.model.GifInFo;
import com.beltevik.model.LiveGiftsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 通话界面具备的方法
 */

public interface HdylChatView {

    /**
     * Receives both the formatter and the time value that is to be formatted with it.
     */
    void updateChatTime(SimpleDateFormat format, long formatTiem);

    void showMicState(String uid, String state);

    void showWaitLt(String alive);

    void memberJoin(String uid, String name);

    void updateOneFans(int ff);

    void updateTwoFans(int ff);

    void updateAudit(AuditInfo flow, boolean flag);

    /**
     * List form of the single-entry updateAudit above, taking the same flag.
     */
    void updateAudit(ArrayList<AuditInfo> flows, boolean flag);

    void updateOneCoin(long m);

    void updateTwoCoin(long m);

    void sendGiftSuccess(boolean flag, int type);

    void sendGift(boolean isPlus, LiveGiftsInfo info);

    void showSendMsg(String uid, String name, String msg);

    void cancelHdylDialog();

    void receiveGift(GifInFo info);

    void sendEmoji(int position);

    void receiveEmoji(GifInFo info);

    void receiveLocation(String uid, String message);

    void showHost(String uid);
}
