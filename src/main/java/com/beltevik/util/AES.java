/*
 * Encrypts text to Base64 and back with AES in ECB mode with PKCS5 padding under the fixed KEY.
 * Both directions build their Cipher through cipher(mode) and return null on any exception.
 */
package com.beltevik.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的id（nol、uid文件）的AES加解密，密文为Base64文本
 */
public class AES {

    private static final String KEY = "beltevik.incar.1";

    public static String Encrypt(String content) {
        try {
            // Text is encoded as UTF-8 and the output is Base64 without line breaks; Decrypt
            // expects exactly that form.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String Decrypt(String content) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // ECB takes no IV, so init needs only the mode and the key bytes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
