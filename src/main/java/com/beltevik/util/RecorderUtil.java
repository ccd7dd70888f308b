/*
 * Records microphone audio as AAC in an MPEG-4 file at one fixed path in the app cache, so each
 * recording overwrites the last. The recorder field doubles as the recording flag: start creates
 * it, while stop and a failed start release it and set it back to null.
 */
package com.beltevik.util;

import android.media.MediaRecorder;

import com.beltevik.main.InCarApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录制语音标签（MediaRecorder，AAC），录音文件固定一个，每次录音覆盖
 */
public class RecorderUtil {

    private final String filePath;
    private MediaRecorder recorder;

    public RecorderUtil() {
        filePath = new File(InCarApplication.getInstance().getCacheDir(), "voice_tag.m4a").getAbsolutePath();
    }

    public void startRecording() {
        // A second start while a recording is running is ignored.
        if (recorder != null) return;
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing and clearing the field lets the next startRecording try again.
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
    }

    public String getFilePath() {
        return filePath;
    }
}
