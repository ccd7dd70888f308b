/*
 * Walks external storage recursively and turns each matching audio or video file into a
 * mediaiteminfo, filtered by kind. Folders whose names start with "." are skipped, and files are
 * matched by extension. Items get negative ids in the order they are found, so ids depend on the
 * list's size at each step.
 */
package com.beltevik.common;

import android.os.Environment;

import com.beltevik.common.webapi.mediaiteminfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描外部存储上的本地媒体文件
 */
public class SDCardUtil {

    /**
     * Extensions include the dot and are lowercase; matches lowercases the file name first, so
     * ".MP3" counts too.
     */
    private static final String[] AUDIO = {".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg", ".wma"};
    private static final String[] VIDEO = {".mp4", ".3gp", ".mkv", ".avi", ".flv", ".rmvb", ".wmv", ".mov", ".ts"};

    /**
     * kind：-1 音频，-2 视频，其它 两者都要（与本地频道id相同）
     */
    public static List<mediaiteminfo> getAllMediaFilesFromExternalStorage(int kind) {
        List<mediaiteminfo> list = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), kind, list);
        return list;
    }

    private static void scan(File dir, int kind, List<mediaiteminfo> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith(".")) {
                    scan(f, kind, list);
                }
            } else if ((kind != ChannelManager.LOCAL_VIDEO && matches(f, AUDIO)) || (kind != ChannelManager.LOCAL_AUDIO && matches(f, VIDEO))) {
                mediaiteminfo item = new mediaiteminfo();
                // Ids count down from -1, so the third file found gets -3.
                item.id = -(list.size() + 1);
                item.catid = "" + kind;
                // Drops the extension; a matched name always contains a dot, so lastIndexOf finds
                // one.
                item.name = f.getName().substring(0, f.getName().lastIndexOf('.'));
                item.path = f.getAbsolutePath();
                list.add(item);
            }
        }
    }

    private static boolean matches(File f, String[] exts) {
        String name = f.getName().toLowerCase();
        for (String ext : exts) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
