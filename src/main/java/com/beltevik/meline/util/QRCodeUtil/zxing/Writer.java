/*
 * Interface for barcode encoders that turn a text string into a BitMatrix of the requested format
 * and size, optionally steered by encode hints.
 */
package com.beltevik.meline.util.QRCodeUtil.zxing;

import java.util.Map;

/**
 * bar code encoder.
 */
public interface Writer {

  BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException;


  BitMatrix encode(String contents,
                   BarcodeFormat format,
                   int width,
                   int height,
                   Map<EncodeHintType,?> hints) throws WriterException;

}
