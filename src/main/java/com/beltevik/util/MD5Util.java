/*
 * Hashes a string with MD5 and renders byte arrays as lowercase hex, two characters per byte.
 */
package com.beltevik.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串的MD5（32位小写十六进制）
     */
    public static String getStringMD5(String str) {
        try {
            // The string is turned into bytes with the platform default charset before hashing.
            return bufferToHex(MessageDigest.getInstance("MD5").digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bufferToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking drops the sign extension from >>; e.g. byte 0xAB (-85) gives -6 & 0xf = 10
            // and 0xB, so the output is "ab".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
