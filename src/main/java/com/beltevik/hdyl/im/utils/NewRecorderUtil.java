/*
 * Records microphone audio to the shared voice-record path and measures its length in whole
 * seconds. startRecording does nothing while a recording is open. stopRecording releases the
 * recorder, stores the elapsed time and, when told the recording failed, deletes the file.
 * getContent reads a whole file into a byte array.
 */
package com.beltevik.hdyl.im.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 直播间语音消息的录音（MediaRecorder，AAC），写到 AudioFileFunc.getWavFilePath()
 */
public class NewRecorderUtil {

    private MediaRecorder recorder;
    private long startTime;
    private long timeInterval;

    /**
     * @param isLive 直播间里的录音
     */
    public NewRecorderUtil(Context context, boolean isLive) {
    }

    public void startRecording() {
        // A non-null recorder means a recording is in progress, so repeated start calls are
        // ignored.
        if (recorder != null) return;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(AudioFileFunc.getWavFilePath());
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        stopRecording(true);
    }

    /**
     * @param succ false 时丢掉这次录音
     */
    public void stopRecording(boolean succ) {
        if (recorder == null) return;
        try {
            // stop throws when no valid audio was captured, for example right after start. The
            // exception is only logged, and release still runs.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Integer division truncates, so a 2.9 s recording reports 2.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        if (!succ) new File(AudioFileFunc.getWavFilePath()).delete();
    }

    /**
     * 上次录音的时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public static byte[] getContent(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file length. The loop keeps reading because read can return
        // fewer bytes than requested, and it stops early at end of stream, leaving the rest of the
        // buffer zero.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
