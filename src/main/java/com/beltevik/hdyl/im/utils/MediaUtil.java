/*
 * A singleton wrapping one MediaPlayer for voice playback. play stops and resets any current
 * playback, then prepares and starts the given file descriptor synchronously. One EventListener
 * receives onStop when a new play call interrupts playback, and onComplete when a clip finishes.
 */
package com.beltevik.hdyl.im.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放语音消息，同一时间只放一条
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();
    private final MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    private MediaUtil() {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) eventListener.onComplete();
            }
        });
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 停掉正在放的，再放这一条
     */
    public void play(FileInputStream inputStream, String msgId) throws IOException {
        try {
            // onStop fires only when a listener is set and something is actually playing, so the
            // listener can update the previous message's state before the reset.
            if (eventListener != null && player.isPlaying()) {
                eventListener.onStop();
            }
            // A used player must be reset before setDataSource can be called on it again.
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public interface EventListener {
        void onStop();

        void onComplete();
    }
}
