/* Stand-in for the live SDK: audio categories (not the vendor's code). */
package com.tencent.ilivesdk.adapter;

public class CommonConstants {
    public static final int Const_AudioCategory_Host = 0;
    public static final int Const_AudioCategory_Guest = 1;
}
