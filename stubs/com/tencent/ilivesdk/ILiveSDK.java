/* Stand-in for the live SDK: entry point over the in-process IM (com.tencent.TIMManager) and the room
   state of ILiveRoomManager. No audio or video engine runs (not the vendor's code). */
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ILiveSDK {
    private static ILiveSDK instance;

    private final AVContext avContext = new AVContext();
    private final AVAudioCtrl avAudioCtrl = new AVAudioCtrl();

    public static synchronized ILiveSDK getInstance() {
        if (instance == null) {
            instance = new ILiveSDK();
        }
        return instance;
    }

    /** Nothing to set up in process. */
    public void initSdk(Context context, int appId, int accountType) {
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return avAudioCtrl;
    }

    public static class AVContext {
        /** Leaves the audio/video room only; the IM group stays joined. */
        public void exitRoom() {
            ILiveRoomManager.getInstance().exitAVRoom();
        }
    }

    public static class AVAudioCtrl {
        /** No audio runs in process, so there is no category to switch. */
        public void changeAudioCategory(int category) {
        }

        /** No microphone is opened in process. */
        public void enableMic(boolean enable) {
        }

        /** No speaker output in process. */
        public void enableSpeaker(boolean enable) {
        }
    }
}
