/*
 * Plays voice messages one after another from a shared static queue. playAudio marks its message
 * as the only one playing, fetches the sound asynchronously, writes it to a temp file and hands it
 * to MediaUtil. When playback completes, or the message is skipped or fails to play, playNext
 * advances playPos and calls playAudio again, so the chain runs to the end of autoList. autoList
 * and playPos are static and shared by all callers.
 */
package com.beltevik.hdyl.im.model;

import android.util.Log;

import com.beltevik.hdyl.im.message.VoiceMessage;
import com.beltevik.hdyl.im.utils.FileUtil;
import com.beltevik.hdyl.im.utils.MediaUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AutoVoice {
    private static String TAG = "AutoVoice";
    public static ArrayList<VoiceMessage> autoList = new ArrayList<>();
    public static VoiceMessage lastMessage;
    public static int playPos = 0;

    public synchronized static void playAudio(final VoiceMessage message, boolean clicked) {
        // indexOf gives -1 for a message not in autoList; every entry is then reset below, and a
        // later playNext moves playPos from -1 to 0, the head of the list.
        playPos = autoList.indexOf(message);
        for (int i = 0; i < autoList.size(); i++) {
            if (i == playPos)
                continue;
            autoList.get(i).setPlayingThis(false);
        }
        Log.e(TAG, "AutoVoiceAutoVoice  playAudio----" + autoList.size() + "playPos---" + playPos);

        // A message without a frame animation is ignored entirely: nothing plays and playNext is
        // not called, so an automatic chain stops here.
        if (message.getFrameAnimatio() != null) {
            // Plays when clicked, when timestamp is -1, or when at least 30 seconds have passed
            // since timestamp; otherwise the message is skipped. Example: a timestamp 10000 ms ago
            // gives 10000 < 30000, so an automatic call skips to the next message.
            if (clicked || message.timestamp == -1 || System.currentTimeMillis() - message.timestamp >= 30*1000) {
                final TIMMessage timMessage = message.getMessage();
                TIMSoundElem elem = (TIMSoundElem) timMessage.getElement(0);
                // The sound is fetched asynchronously and written to a temp file before playing.
                // A getSound error is only logged; an I/O error resets this message and moves on
                // to the next.
                elem.getSound(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "onError() [" + i + "], s = [" + s + "]");
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            File audioFile = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                            // The file is fully written and closed in finally before it is
                            // reopened for reading, so the player gets the complete sound data.
                            FileOutputStream fileOutputStream = new FileOutputStream(audioFile);
                            try {
                                fileOutputStream.write(bytes);
                            } finally {
                                fileOutputStream.close();
                            }
                            FileInputStream fis = new FileInputStream(audioFile);
                            MediaUtil.getInstance().play(fis, timMessage.getMsgId());
                            message.setPlayingThis(true);
                            message.autoPlayVoice = false;
                            message.getFrameAnimatio().start();
                            // The listener is replaced on every play, so its callbacks refer to
                            // the message started last; only onComplete advances the queue, while
                            // onStop just resets this message.
                            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                @Override
                                public void onStop() {
                                    Log.e(TAG, "AutoVoiceAutoVoice  onStop() called");
                                    message.getFrameAnimatio().stop();
                                    message.getFrameAnimatio().selectDrawable(0);
                                    message.setPlayingThis(false);
                                }

                                @Override
                                public void onComplete() {
                                    message.getFrameAnimatio().stop();
                                    message.getFrameAnimatio().selectDrawable(0);
                                    message.setPlayingThis(false);
                                    playNext();
                                }
                            });

                        } catch (IOException e) {
                            Log.e(TAG, "onSuccess: play failed", e);
                            message.setPlayingThis(false);
                            message.autoPlayVoice = false;
                            playNext();
                        }

                    }
                });
            } else {
                Log.e(TAG, "playAudio: "+message.timestamp+"==="+( System.currentTimeMillis()- message.timestamp));
                // playNext runs before this message's flags are cleared and may start the next
                // message within this same call.
                playNext();
                message.setPlayingThis(false);
                message.autoPlayVoice = false;
            }
        }
    }

    public static void playNext() {
        Log.e(TAG, "AutoVoiceAutoVoice  playNext-----" + autoList.size() + "playPos---" + playPos);
        // Increments before checking, so after the last entry playPos equals autoList.size() and
        // nothing more plays.
        playPos++;
        if (playPos < autoList.size()) {
            playAudio(autoList.get(playPos), false);
        }

    }

    /**
     * Empties the queue; playPos is left as is because the next playAudio recomputes it with
     * indexOf.
     */
    public static void stopPlayAfterClear() {
        for (VoiceMessage message : autoList) {
        }
        autoList.clear();
    }

    public static void autoPlayAfterClear() {
        for (VoiceMessage message : autoList) {

        }
        autoList.clear();
    }


}
