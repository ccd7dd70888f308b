/*
 * Enum in this package listing a single format, QR_CODE.
 */
package com.beltevik.meline.util.QRCodeUtil.zxing;

/**
 * 条码格式
 */
public enum BarcodeFormat {

    QR_CODE,

}
