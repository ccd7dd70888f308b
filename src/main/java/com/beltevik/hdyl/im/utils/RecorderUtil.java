/*
 * Records microphone audio to a fixed cache file chosen by the isLive flag: one file for the live
 * room and another for chat. When built with a mic ImageView, a main-thread Runnable polls the
 * recorder's peak amplitude every 200 ms and switches between three level images. stopRecording
 * cancels that polling and restores the mic1 image. A second start while a recording is open is
 * ignored.
 */
package com.beltevik.hdyl.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beltevik.R;
import com.beltevik.main.InCarApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录音（MediaRecorder，AAC）。传入话筒图片时，录音中按音量切换图片。
 */
public class RecorderUtil {

    private static final int[] LEVELS = {R.drawable.hdyl_plus_record_1, R.drawable.hdyl_plus_record_2, R.drawable.hdyl_plus_record_3};

    private final String filePath;
    private MediaRecorder recorder;
    private ImageView micImage;
    private long startTime;
    private long timeInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateMic = new Runnable() {
        @Override
        public void run() {
            if (recorder == null || micImage == null) return;
            // getMaxAmplitude returns the peak since the previous call, up to 32767. Scaling by 3
            // / 32768 maps it to 0, 1 or 2; for example, 20000 gives 60000 / 32768 = 1. min caps
            // the index at the last image.
            int level = Math.min(LEVELS.length - 1, recorder.getMaxAmplitude() * LEVELS.length / 32768);
            micImage.setImageResource(LEVELS[level]);
            // The Runnable reposts itself, so polling continues until stopRecording removes it, or
            // until the recorder or the image is null.
            handler.postDelayed(this, 200);
        }
    };

    /**
     * @param isLive 直播间里的录音（与其他录音文件分开）
     */
    public RecorderUtil(Context context, boolean isLive) {
        filePath = new File(InCarApplication.getInstance().getCacheDir(), isLive ? "live_record.m4a" : "chat_record.m4a").getAbsolutePath();
    }

    public RecorderUtil(Context context, ImageView micImage) {
        this(context, false);
        this.micImage = micImage;
    }

    public void startRecording() {
        if (recorder != null) return;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // The Runnable is posted even when there is no mic image. In that case run returns at
            // once and does not repost itself.
            handler.post(updateMic);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Integer division truncates to whole seconds, so 1.8 s reports 1.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        handler.removeCallbacks(updateMic);
        // Restoring mic1 resets the image from whichever level image the polling set last.
        if (micImage != null) micImage.setImageResource(R.drawable.mic1);
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 上次录音的时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }
}
