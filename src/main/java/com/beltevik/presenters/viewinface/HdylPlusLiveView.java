/*
 * Callbacks a live room screen implements to show member counts and lists, music data, voice
 * recording state, chat messages, gift sends and their results.
 */
package com.beltevik.presenters.viewinface;

import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;

import java.util.ArrayList;

public interface HdylPlusLiveView {

    void updateMembers(int total, ArrayList<LiveInfoJson> members);

    void sendMusicInfo(String data);

    void sendVoiceRecorder(boolean b);

    void showSendMsg(String uid, String name, String msg);

    void sendGift(boolean isPlus, LiveGiftsInfo info);

    void sendGiftSuccess(boolean isPlus, int type);
}
