/*
 * Gives fixed file locations: a single voice-record file in the app cache directory that is reused
 * for every recording, and a music download directory under FileManager.MediaFilesDir.
 */
package com.beltevik.hdyl.im.utils;

import com.beltevik.common.FileManager;
import com.beltevik.main.InCarApplication;

import java.io.File;

/**
 * 录音和下载音乐的文件位置
 */
public class AudioFileFunc {

    /**
     * 语音消息的录音文件（NewRecorderUtil 写入）
     */
    public static String getWavFilePath() {
        return new File(InCarApplication.getInstance().getCacheDir(), "voice_record.m4a").getAbsolutePath();
    }

    /**
     * 下载的背景音乐目录（不存在时建立）
     */
    public static String getDownMusicFilePath() {
        File dir = new File(FileManager.MediaFilesDir + "downmusic/");
        // The result of mkdirs is ignored. It returns false when the directory already exists,
        // which is the usual case after the first call.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getMusicFilePath(String fileName) {
        // The slash is added because getAbsolutePath returns a path with no trailing separator.
        return getDownMusicFilePath() + "/" + fileName;
    }
}
