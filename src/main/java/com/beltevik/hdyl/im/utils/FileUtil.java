/*
 * Creates a uniquely named temporary audio file in the app cache directory. The type argument does
 * not change the name or the location.
 */
package com.beltevik.hdyl.im.utils;

import com.beltevik.main.InCarApplication;

import java.io.File;
import java.io.IOException;

/**
 * 临时文件
 */
public class FileUtil {

    public enum FileType {
        AUDIO
    }

    /**
     * 在缓存目录建一个临时文件
     */
    public static File getTempFile(FileType type) throws IOException {
        return File.createTempFile("tmp_audio", ".m4a", InCarApplication.getInstance().getCacheDir());
    }
}
