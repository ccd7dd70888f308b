/* Stand-in for the IM SDK: kind of message element (not the vendor's code). */
package com.tencent;

public enum TIMElemType {
    Text, Custom, Sound
}
