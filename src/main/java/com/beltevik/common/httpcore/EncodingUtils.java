/*
 * Static byte-to-text helper for the httpcore package; a bad charset name never throws, it only
 * changes the decoding.
 */
package com.beltevik.common.httpcore;

import java.io.UnsupportedEncodingException;

public class EncodingUtils {

    /**
     * 按charset把字节转成字符串，不支持的编码按系统默认编码
     */
    public static String getString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
