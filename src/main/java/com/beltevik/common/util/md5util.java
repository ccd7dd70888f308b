/*
 * Produces MD5 hex strings for text and for files; text hashing and hex formatting go through
 * MD5Util, while files are streamed through MessageDigest.
 */
package com.beltevik.common.util;

import com.beltevik.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class md5util {

    /**
     * 字符串的MD5（32位小写十六进制）
     */
    public static String GetMD5Code(String str) {
        return MD5Util.getStringMD5(str);
    }

    /**
     * 文件的MD5，读失败时返回null
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 4096-byte chunks keeps a large file from being held in memory at once;
            // try-with-resources closes the stream.
            try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            in.close();
            }
            return MD5Util.bufferToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
