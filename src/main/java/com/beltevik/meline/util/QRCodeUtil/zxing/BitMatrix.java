package com.beltevik.meline.util.QRCodeUtil.zxing;

/**
 * 编码结果的位矩阵（本包的 Writer 接口用到的类型；实际编码由 com.google.zxing 完成，见 QRCodeUtil）
 */
public final class BitMatrix {
}
