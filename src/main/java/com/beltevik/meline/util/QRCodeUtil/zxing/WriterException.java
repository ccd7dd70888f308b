/*
 * Checked exception, so callers must catch or declare it.
 */
package com.beltevik.meline.util.QRCodeUtil.zxing;

/**
 * 编码失败
 */
public final class WriterException extends Exception {

    public WriterException() {
    }

    public WriterException(String message) {
        super(message);
    }
}
