package com.beltevik.meline.util.QRCodeUtil.zxing;

/** These are a set of hints that you may pass to Writers to
 * specify their behavior.
 *
 */
public enum EncodeHintType {

    /** Specifies what degree of error correction to use, if applicable. The value type depends on the
     * writer.
     */
    ERROR_CORRECTION,

    /** Specifies what character encoding to use where applicable (type {@link String}) */
    CHARACTER_SET,


    DATA_MATRIX_SHAPE,

   
    @Deprecated
    MIN_SIZE,


    @Deprecated
    MAX_SIZE,

 
    MARGIN,
    
  
    PDF417_COMPACT,


    PDF417_COMPACTION,


    PDF417_DIMENSIONS,


    AZTEC_LAYERS,


    QR_VERSION,

}
