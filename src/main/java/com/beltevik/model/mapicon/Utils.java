/*
 * Static helpers that fix where map avatar icons are stored: a cache subdirectory, with file names
 * taken from a lowercase MD5 hex of the URL.
 */
package com.beltevik.model.mapicon;

import com.beltevik.main.InCarApplication;

import java.io.File;
import java.security.MessageDigest;

/**
 * 地图头像图标的存放目录和文件名
 */
public class Utils {

    /**
     * 图标目录（应用缓存下的 mapicon，不存在时建立）
     */
    public static String getAppPath() {
        File dir = new File(InCarApplication.getInstance().getCacheDir(), "mapicon");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 小写 32 位 MD5
     */
    public static String MD5L(String s) {
        try {
            // String.valueOf turns a null input into the text null, so a null URL still hashes
            // instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and using %02x give two hex digits per byte (byte -1 becomes
                // ff), so the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
